/*
 * Queries the platform media store for music files under the app's easyRecordTranscription folder
 * on external storage, newest first, and turns each row into an AudioItem carrying its display
 * name, formatted duration, size, date and path. formatFileSize renders byte counts with one
 * decimal and a unit prefix. removeRecording deletes the media store rows for a given file path.
 * The list from getRecordings is also kept in a field that each call replaces.
 */
package it.brarotor.easyrecordtranscription.freemium.services;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import it.brarotor.easyrecordtranscription.freemium.R;
import it.brarotor.easyrecordtranscription.freemium.model.AudioItem;
import it.brarotor.easyrecordtranscription.freemium.util.DurationUtils;

import java.util.ArrayList;
import java.util.Date;

public class MusicFinder {

    final String storageRoot = Environment.getExternalStorageDirectory().toString();
    /**
     * This raw list holds AudioItem objects and is replaced on each getRecordings call.
     */
    private ArrayList recordings;

    /**
     * With si the divisor is 1000 and the prefixes are kMGTPE; otherwise it is 1024, with KMGTPE
     * followed by "i". Sizes below one unit, including negative ones, print as plain bytes.
     */
    public static String formatFileSize(long size,boolean si) {
        int unit = si ? 1000 : 1024;
        String ret;
        if (size < unit) {
            ret = size + " B";
        } else {
            // exp is the largest power of unit not above size. For example, 1500000 with si gives
            // log ratio 2.06, so exp is 2, the prefix is "M" and the result is "1.5 MB"; 2048
            // binary gives exp 1 and "2.0 KiB". String.format uses the default locale, so the
            // decimal mark may be a comma.
            int exp = (int) (Math.log(size) / Math.log(unit));
            String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
            ret = String.format("%.1f %sB",size / Math.pow(unit, exp),pre);
        }
        return ret;
    }

	public ArrayList getRecordings(Context context) {
	    String selection = null;
	    String sortOrder = null;

        recordings = new ArrayList();

	    Cursor cursor;

            ContentResolver musicResolver = context.getContentResolver();
	    Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // The trailing % in LIKE matches files at any depth below the folder, and IS_MUSIC != 0
        // drops entries not flagged as music.
        selection = MediaStore.Audio.Media.IS_MUSIC + " !=0 AND " + MediaStore.Audio.Media.DATA + " LIKE '" + Environment.getExternalStorageDirectory().getPath() + "/easyRecordTranscription/%'";
        sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";
        String[] audioProjection = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE };

        // A null cursor skips the loop, so getRecordings returns an empty list.
        cursor = musicResolver.query(musicUri, audioProjection, selection, null, sortOrder);

	    if(cursor!=null)
	    {
	        // moveToFirst is false when there are no rows, which also yields an empty list.
	        if(cursor.moveToFirst()) {
	                do{
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    String filepath  = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String fileSize = formatFileSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)), true);
                    // DATE_ADDED is stored in seconds
                    Long dateMilliSeconds = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)) * 1000L;
                    // The date is formatted as day-month-year in the device's default time zone.
                    String date = DateFormat.format("dd-MM-yyyy", new Date(dateMilliSeconds)).toString();
                    Long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    String durationText = DurationUtils.formatDuration(duration);
	                    AudioItem audioItem = new AudioItem(R.drawable.ic_action_volume_on, title, durationText, fileSize, date, filepath, false);
	            	    recordings.add(audioItem);
	                } while (cursor.moveToNext());
                }
	            // The cursor is closed only after all rows have been read.
	            cursor.close();
	            } 
	    return recordings;
		}

    public void removeRecording(Context context,String path) {
        // @todo better use ID
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Matching is exact on the DATA column, and the path is bound as a selection argument
        // rather than spliced into the SQL text.
        resolver.delete(uri, MediaStore.Audio.Media.DATA + "=?", new String[] { path });
    }
	
}
