/*
 * Robolectric tests for copying a file into the shared image collection through MediaStore. A real
 * file is written into the app's files directory, inserted, then found again by querying the
 * primary external images URI. The tests expect one finished row under DCIM/Camera with the same
 * bytes, or false and no row at all when the source path does not exist.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumsUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

    private Cursor rows() {
        // The projection order fixes the column indexes the tests read: 0 id, 1 display name, 2
        // relative path, 3 pending flag.
        return context.getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.RELATIVE_PATH,
                MediaStore.Images.Media.IS_PENDING}, null, null, null);
    }

    @Test
    public void copiesImageIntoCameraAlbum() throws Exception {
        byte[] bytes = {1, 2, 3, 4, 5, 6, 7, 8};
        File source = new File(context.getFilesDir(), "victory.png");
        Files.write(source.toPath(), bytes);

        assertTrue(PhotoAlbumsUtils.insertImageIntoPhotoAlbums(context, source.getPath()));

        try (Cursor cursor = rows()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("victory.png", cursor.getString(1));
            assertEquals("DCIM/Camera/", cursor.getString(2));
            // IS_PENDING 0 means the row was published after the bytes were written, so other apps
            // can see it.
            assertEquals(0, cursor.getInt(3));
            try (InputStream in = context.getContentResolver().openInputStream(
                    ContentUris.withAppendedId(images, cursor.getLong(0)))) {
                assertArrayEquals(bytes, in.readAllBytes());
            }
        }
    }

    @Test
    public void missingFileGivesFalseAndNoRow() {
        assertFalse(PhotoAlbumsUtils.insertImageIntoPhotoAlbums(context, "/no/such/shot.png"));
        try (Cursor cursor = rows()) {
            // No row at all means a failed copy leaves no half-made entry behind.
            assertEquals(0, cursor.getCount());
        }
    }
}
