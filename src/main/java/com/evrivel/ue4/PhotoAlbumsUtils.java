/*
 * Copies an image from a local file path into the shared image collection under DCIM/Camera and
 * registers it with the media store. Before Android 10 it picks a free file name by appending
 * "(n)", records the absolute path in the DATA column and copies the bytes straight to that file.
 * On 10 and later it inserts a pending row with a relative path, copies into the content Uri the
 * insert returns, then clears the pending flag. If any step after the insert fails, the inserted
 * row is deleted. A private helper looks up the first row whose title or display name matches a
 * name.
 */
package com.evrivel.ue4;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;

public class PhotoAlbumsUtils {

    private static final String TAG = "PhotoAlbumsUtils";

	/**
	 * 将图片写入到系统相册
	 */
    public static boolean insertImageIntoPhotoAlbums(Context context, String filePath) {
        // A missing source returns false before anything is inserted into the media store.
        File srcFile = new File(filePath);
        if (!srcFile.exists()) {
            return false;
        }

        //1 得到扩展名
        String fileName = srcFile.getName();
        String extension = "jpg";
        // Splits at the last dot: "shot.png" gives name "shot" and extension "png", and
        // "a.b.png" gives "a.b" and "png". Without a dot the extension stays "jpg".
        if (fileName.lastIndexOf(".")!=-1){
            extension = fileName.substring(fileName.lastIndexOf(".") + 1);
            fileName = fileName.substring(0,fileName.lastIndexOf("."));
        }

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // An extension that MimeTypeMap does not know gives null here, and that null is what gets
        // stored in MIME_TYPE.
        String mimeType = mime.getMimeTypeFromExtension(extension);

        ContentValues values = new ContentValues();

        Uri collection;
		// Used as a public directory path before Android 10 and as RELATIVE_PATH from Android 10
		// on.
		String relativeDir = Environment.DIRECTORY_DCIM + "/Camera/";
        Uri mediaUri = null;
        String uniqueFileName = fileName;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			// below 10
			// build a unique path
			int index = 0;
			File mediaFile = Environment.getExternalStoragePublicDirectory(relativeDir+uniqueFileName+"."+extension);
			File dir = Environment.getExternalStoragePublicDirectory(relativeDir);
			if (!dir.exists()){ dir.mkdirs(); }

			// Tries "photo(1)", "photo(2)" and so on while the candidate exists; after 1000 tries
			// the last candidate is kept whether or not it exists.
			while (mediaFile.exists() && index<1000){
				uniqueFileName = String.format("%s(%d)", fileName, ++index);
				mediaFile = Environment.getExternalStoragePublicDirectory(relativeDir+uniqueFileName+"."+extension);
			}

			// Before Android 10 this file Uri, not the inserted content Uri, is the copy
			// destination.
			mediaUri = Uri.fromFile(mediaFile);
			collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			values.put(MediaStore.MediaColumns.DATA, mediaFile.getPath());

		} else {
			// above 10
			collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
			values.put(MediaStore.Images.Media.RELATIVE_PATH, relativeDir);
			// Keeps the row pending until the copy finishes and the flag is cleared below.
			values.put(MediaStore.Images.Media.IS_PENDING, 1);
		}

		values.put(MediaStore.Images.Media.TITLE, uniqueFileName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, uniqueFileName + "." + extension);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.SIZE, srcFile.length());

        long current = System.currentTimeMillis();
        // DATE_ADDED and DATE_MODIFIED are stored in seconds, while DATE_TAKEN below uses the raw
        // milliseconds.
        long addTime = current / 1000;
        values.put(MediaStore.Images.Media.DATE_ADDED, addTime);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, addTime);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			values.put(MediaStore.Images.Media.DATE_TAKEN, current);
		}



        //get the content resolver
        ContentResolver resolver = context.getContentResolver();
		boolean success = false;
		Uri insertUri = null;
		try {
			insertUri = resolver.insert(collection, values);
			if (insertUri != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					if (FileUtils.copyFile(context, Uri.fromFile(srcFile), insertUri)) {
						values.clear();
						values.put(MediaStore.Images.Media.IS_PENDING, 0);
						// Removes any expiry the provider attached to the pending row, so that the
						// finished item keeps it.
						values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
						int updated = resolver.update(insertUri, values, null, null);
						// The item counts as saved only when the update actually changed a row.
						if (updated > 0) {
							resolver.notifyChange(insertUri, null);
							success = true;
						}
					}
				} else {
					// copy the image directly to the file path (9 and below)
					if (FileUtils.copyFile(context, Uri.fromFile(srcFile), mediaUri)) {
						resolver.notifyChange(insertUri, null);
						success = true;
					}
				}
			}
		} catch (Exception e){
			// Any exception leaves success false, so the cleanup below still runs.
			Log.w(TAG, e.toString());
		}

		if (!success){
			Log.w(TAG, "Failed to insert image");
			// remove only the entry inserted above
			if (insertUri != null) {
				// From Android 10 on, deleting the row also discards the pending item that goes
				// with it.
				resolver.delete(insertUri, null, null);
			}
		}

		return success;
	}


	/**
	 * Matches on TITLE before Android 10 and on DISPLAY_NAME after, and returns the Uri of the
	 * first matching id, or null when no row matches.
	 */
	private static Uri queryFileFromMediaStore(Context context, Uri mediaUri, String uniqueFileName){
		ContentResolver resolver = context.getContentResolver();

		String titlePart;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
			titlePart = MediaStore.MediaColumns.TITLE;
		} else {
			titlePart = MediaStore.MediaColumns.DISPLAY_NAME;
		}

		String[] projections = { BaseColumns._ID };
		Cursor c = resolver.query(
				mediaUri,
				projections,
				titlePart + " = ?",
				new String[]{ uniqueFileName },
				null
		);

		int idColIndex = c.getColumnIndexOrThrow(BaseColumns._ID);
		while (c.moveToNext()) {
			Uri photoUri = ContentUris.withAppendedId(mediaUri, c.getLong(idColIndex));
			if (photoUri != null) {
				// found existing uri
				return photoUri;
			}
		}

		return null;
	}
}
