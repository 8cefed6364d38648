/*
 * Broadcasts the service recorder's amplitude and duration, then reposts itself on the service's
 * handler, forming a repeating 200 ms loop.
 */
package it.brarotor.easyrecordtranscription.freemium.recorder;

import android.content.Intent;

class AmplitudeUpdater implements Runnable {
	final EasyRecordTranscriptionService service;
	AmplitudeUpdater(EasyRecordTranscriptionService s) {
		service = s;
	}
	@Override
	public void run() {
		// Per la barra di salita e modifica tempo registrazione
		Intent intent = new Intent("it.example.eastrecordtranscription.recorder.action.UPDATE_AMPLITUDE");
        intent.putExtra("PARAM_SIZE", service.recorder.getAmplitude());
        intent.putExtra("DURATION", service.recorder.getDuration());
        service.sendBroadcast(intent);
		// The loop ends only when stopUpdates removes this runnable from the handler.
		service.handler.postDelayed(this, 200);
	}
}
