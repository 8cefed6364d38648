/*
 * Adapts a recorder to Runnable so that each run calls its tick method.
 */
package it.brarotor.easyrecordtranscription.freemium.recorder;

class RecorderTicker implements Runnable {
	final Recorder recorder;
	RecorderTicker(Recorder s) {
		recorder = s;
	}
	
	@Override
	public void run() {
		recorder.tick();
	}
}
