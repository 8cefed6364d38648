/*
 * Builds file paths for new recordings inside a temp folder on external storage, creating the
 * folder when it is missing. Each path joins the folder, a prefix, an underscore, a timestamp with
 * one-second resolution and the extension.
 */
package it.brarotor.easyrecordtranscription.freemium.recorder.util;

import android.app.Notification;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordingStorage {  
	@SuppressWarnings("rawtypes")
    private static final Class[] startForegroundSignature = new Class[] {int.class, Notification.class};  
	@SuppressWarnings("rawtypes")
    private static final Class[] stopForegroundSignature = new Class[] {boolean.class};  
	@SuppressWarnings("rawtypes")
    private static final Class[] setForegroundSignature = new Class[] {boolean.class};  
	
  public static String getTempDirectory ()  
  {  
	    File directory = new File(Environment.getExternalStorageDirectory().getPath()
	    		+ "/easyRecordTranscription" + "/temp" );   
      // If mkdirs fails, the failure is only logged and the path is still returned, so a later
      // write to that path may fail.
      if (!directory.exists() && !directory.mkdirs())  
      {  
    	  Log.d( "Utils", "failed to create directory");  
      }  
  	return directory.getPath ();  
  }  
public static String createRecordingPath ( String prefix, String extension )  
{  
	
  // Two calls in the same second with the same prefix and extension return the same path.
  String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());  
  return getTempDirectory () + File.separator + prefix + "_" + timeStamp + extension;  
}
}
