package com.evrivel.ue4;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Copies the contents of the source file to the destination file.
     */
	public static boolean copyFile(Context context, Uri srcUri, Uri dstUri) {
		// android.os.FileUtils.copy exists only from API 29 (Q), so older devices take the
		// FileChannel path instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
			return copyFileUnder29(context, srcUri, dstUri);
		return copyFileCurrent(context, srcUri, dstUri);
	}

    /**
     * Copies the contents of the source file to the destination file.
     */
	private static boolean copyFileCurrent(Context context, Uri srcUri, Uri dstUri){
		ContentResolver resolver = context.getContentResolver();
		// Both streams close when the block ends, also on failure. Any exception, including a
		// source that cannot be opened, turns into false. Mode "w" opens the destination for
		// writing.
		try (InputStream in = resolver.openInputStream(srcUri);
			 OutputStream out = resolver.openOutputStream(dstUri, "w")) {
			android.os.FileUtils.copy(in, out);
		} catch (Exception e) {
			Log.e(TAG, "Failed to copy file. File not found: " + srcUri.toString());
			return false;
		}

		return true;
	}

    /**
     * Copies the contents of the source file to the destination file.
     */
	private static boolean copyFileUnder29(Context context, Uri srcUri, Uri dstUri){
		ContentResolver resolver = context.getContentResolver();
		FileInputStream in = null;
		FileOutputStream out;

		// The auto-close streams also close the descriptors that openFileDescriptor returns.
		try {
			in = new ParcelFileDescriptor.AutoCloseInputStream(resolver.openFileDescriptor(srcUri, "r"));
			out = new ParcelFileDescriptor.AutoCloseOutputStream(resolver.openFileDescriptor(dstUri, "w"));
		} catch (FileNotFoundException e) {
			Log.e(TAG, "Failed to copy file. File not found: " + srcUri.toString());
			closeQuietly(in);
			return false;
		}

		FileChannel inChannel = in.getChannel();
		FileChannel outChannel = out.getChannel();

		boolean fileIdentical = false;
		try {
			// This is a single transferTo call. If it moves fewer bytes than the source holds, the
			// copy reports false rather than looping.
			long bytesTransferred = inChannel.transferTo(0, inChannel.size(), outChannel);
			fileIdentical = inChannel.size() == bytesTransferred;

			// Close the streams to ensure data is flushed
			in.close();
			out.close();
		} catch (IOException e) {
			closeQuietly(in);
			closeQuietly(out);
			return false;
		}

		return fileIdentical;
	}

	private static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) closeable.close();
		} catch (IOException ignored) {
		}
	}
}
