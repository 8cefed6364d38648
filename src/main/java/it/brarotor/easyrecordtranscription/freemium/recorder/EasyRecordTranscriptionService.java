/*
 * A background recording service driven by action intents: each start command is dispatched by its
 * action to start, stop, pause or resume the recorder, to start or stop amplitude updates, or to
 * report state. Starting a recording shows a status notification and holds a partial wake lock;
 * stopping releases both and stops the service. After each recorder change an UPDATE_STATE
 * broadcast carries the PLAY and PAUSE flags. Meanwhile AmplitudeUpdater, sharing this service's
 * recorder and handler, broadcasts level and duration every 200 ms.
 */
package it.brarotor.easyrecordtranscription.freemium.recorder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import it.brarotor.easyrecordtranscription.freemium.MainActivity;
import it.brarotor.easyrecordtranscription.freemium.R;

import java.io.IOException;

public class EasyRecordTranscriptionService extends Service { 
	private static final String TAG = EasyRecordTranscriptionService.class.toString();
    Recorder recorder = new Recorder();
    /**
     * The Handler binds to the looper of the thread that constructs the service, so the amplitude
     * loop runs on that thread.
     */
    protected Handler handler = new Handler();
    private Runnable amplitudeUpdater;
	private PowerManager.WakeLock wakeLock = null;
    private NotificationManager mNM;

    public EasyRecordTranscriptionService() {
    	amplitudeUpdater = new AmplitudeUpdater(this);
        RecorderConfig.mainActivityClass = MainActivity.class;
    }
    
	protected void showNotification() {
		Intent i = new Intent(this,MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	
		// The request code is the current time truncated to int, and FLAG_CANCEL_CURRENT replaces
		// any earlier pending intent, so each notification opens the activity with a fresh intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, (int)System.currentTimeMillis(), i, PendingIntent.FLAG_CANCEL_CURRENT );
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.logo_easyrecordtranscription).setContentTitle("EasyRecordTranscription");
        builder.setContentIntent(pendingIntent).setContentText(getString(R.string.recnotification));
        final Notification notification = builder.getNotification();
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 1 is the same id that stopRecording and onDestroy cancel.
        mNM.notify(1, notification);
    }
    
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		// With START_STICKY the system may restart a killed service with a null intent, which
		// handleIntent ignores.
		return START_STICKY;
	}

    protected void handleIntent(Intent i) {

    	if (i != null) {
	    	// Actions are checked in order, and an action matching none of them does nothing.
	    	if (i.getAction().equals("it.example.eastrecordtranscription.recorder.action.RECORD")) {
	    		showNotification();
	    		startRecording(i.getStringExtra("PARAM_FILENAME"));
	    	} else if (i.getAction().equals("it.example.eastrecordtranscription.recorder.action.STOP_RECORD")){
	    		stopRecording();
	    	} else if (i.getAction().equals("it.example.eastrecordtranscription.recorder.action.PAUSE_RECORD")){
	    		pauseRecording();
	    	} else if (i.getAction().equals("it.example.eastrecordtranscription.recorder.action.RESUME_RECORD")){
	    		resumeRecording();
	    	} else if (i.getAction().equals("it.example.eastrecordtranscription.recorder.action.START_UPDATE")){
	    		// Updates start only while actively recording, so a paused or idle recorder is not
	    		// polled.
	    		if(recorder.isRecording() && !recorder.isPaused()) {
	    			startUpdates();
	    		}
	    	} else if (i.getAction().equals("it.example.eastrecordtranscription.recorder.action.STOP_UPDATE")){
	    		stopUpdates();
	    	} else if (i.getAction().equals("it.example.eastrecordtranscription.recorder.action.GET_STATE")){
	    		broadcastState();
	    	}
    	}
	}
    
	protected void startRecording(String filename) {
		try {
			recorder.start(filename);
			// The first amplitude broadcast goes out immediately; the wake lock then keeps the CPU
			// running while the screen is off.
			startUpdates();
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EasyRecordTranscription WL");
			wakeLock.acquire();
		} catch (IOException e) {
			Log.d(TAG, "Error:" + e.getMessage());
		}
		// This runs even when start threw, so listeners always get the recorder's actual flags.
		broadcastState();
	}

	protected void stopRecording() {
		try {
			recorder.stop();
			stopUpdates();
			mNM.cancel(1);
	        stopForeground(true);
	        if(wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}
	        // stopSelf ends the service, and onDestroy then runs; because wakeLock was set to null
	        // above, it is not released a second time there.
	        stopSelf();
		} catch (IOException e) {
			Log.d(TAG, "Error:" + e.getMessage());
		}
		broadcastState();
	}
	
	protected void pauseRecording() {
		// Removing the loop before pausing means no amplitude broadcast follows the pause.
		stopUpdates();
		recorder.pause();
		broadcastState();
		stopUpdates();
	}
	
	protected void resumeRecording() {
		recorder.resume();
		broadcastState();
		startUpdates();
	}
	
	protected void broadcastState() {
        final Intent intent = new Intent("it.example.eastrecordtranscription.recorder.action.UPDATE_STATE");
        intent.putExtra("PLAY", recorder.isRecording());
        intent.putExtra("PAUSE", recorder.isPaused());
        sendBroadcast(intent);
	}
	
    public void startUpdates() {
    	// Calls run directly on the calling thread, so one broadcast goes out at once and the next
    	// is posted for 200 ms later.
    	amplitudeUpdater.run();
    }
    
    public void stopUpdates() {
	    	// removeCallbacks drops every pending post of this runnable.
	    	handler.removeCallbacks(amplitudeUpdater);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind, so all control comes through start commands.
		return null;
	}
	
	@Override
	public void onDestroy() {
		// Stop Recorder
		try {
			recorder.stop();
			// After a normal stopRecording, wakeLock is already null, so this check skips the
			// release.
			if (wakeLock != null) {
				wakeLock.release();
			}
			if(mNM != null) {
				mNM.cancel(1);
			}
		} catch (IOException e) {
			Log.d(TAG, "Error: " + e.getMessage());
		}
    }
}
