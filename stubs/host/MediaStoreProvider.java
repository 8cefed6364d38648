/*
 * Stand-in for Android's media store: content://media/external/audio/media as an in-memory SQLite table
 * with the columns MusicFinder reads. Its Scanner stands in for the media scanner.
 */
package host;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT,"
				+ " _size INTEGER, date_added INTEGER, duration INTEGER, is_music INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// The URI is ignored here, so every media URI reads the one audio table, unlike Android's
		// media store, which routes each URI to its own table.
		return db.query("audio", projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.replace("audio", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("audio", values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("audio", selection, args);
	}

	@Override
	public String getType(Uri uri) {
		// Always null in this stub, while Android's media store returns a MIME type for its item
		// and directory URIs.
		return null;
	}

	/**
	 * The media scanner: ACTION_MEDIA_SCANNER_SCAN_FILE adds or refreshes the file's row, or drops the row
	 * of a file that is gone.
	 */
	public static class Scanner extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			File file = new File(intent.getData().getPath());
			if (!file.exists()) {
				context.getContentResolver().delete(Media.EXTERNAL_CONTENT_URI, Media.DATA + "=?",
						new String[] { file.getPath() });
				return;
			}
			ContentValues values = new ContentValues();
			values.put(Media.DATA, file.getPath());
			values.put(Media.DISPLAY_NAME, file.getName());
			values.put(Media.SIZE, file.length());
			values.put(Media.DATE_ADDED, file.lastModified() / 1000);
			values.put(Media.DURATION, Host.duration(file.getPath()));
			values.put(Media.IS_MUSIC, 1);
			context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
		}
	}
}
