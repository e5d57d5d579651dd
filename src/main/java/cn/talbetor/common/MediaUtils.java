/*
 * Classifies MIME types by prefix, removes MediaStore rows matched by file path, and asks the
 * media scanner to index files. deleteMedia resolves a path's type with FileUtil.getMimeType and
 * uses it to pick the image, audio, video or generic files table. moveMedia pairs that delete with
 * a scan broadcast for the new path, and scanFiles and scanFilesByMime both pass through
 * scanFilesWithCallback.
 */
package cn.talbetor.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Locale;

public class MediaUtils {

	public static final String TAG = "MediaUtils";

	/**
	 * Return whether given MIME type is audio
	 */
	public static boolean isAudioMime(final String mimeType) {
		// This is a case-sensitive prefix test, so mimeType must be non-null and lowercase;
		// "Audio/mpeg" gives false.
		return mimeType.startsWith("audio");
	}
	/**
	 * Return whether given MIME type is image
	 */
	public static boolean isImageMime(final String mimeType) {
		return mimeType.startsWith("image");
	}

	/**
	 * Return whether path is MediaFile
	 */
	public static boolean isMediaPath(final String path) {
		// The resolved type goes through isMediaMime, so a null or empty result gives false.
		return isMediaMime(FileUtil.getMimeType(path, false));
	}

	/**
	 * Return whether given MIME type is a media type
	 */
	public static boolean isMediaMime(final String mime) {
		
		if (TextUtils.isEmpty(mime)) {
			return false;
		}
		
		// Locale.US keeps the lowercasing independent of the device locale, so "VIDEO/MP4" still
		// matches as video.
		final String mimeType = mime.toLowerCase(Locale.US);
		
		return mimeType.startsWith("image") || mimeType.startsWith("audio") || mimeType.startsWith("video");
	}

	public static boolean isVideoMime(final String mimeType) {
		return mimeType.startsWith("video");
	}


	public static int deleteAudio(final Context context, final String path) {
		final ContentResolver resolver = context.getContentResolver();
		// Returns the count of rows whose DATA column equals path exactly; the file itself is not
		// touched.
		return resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Audio.Media.DATA + "=?", new String[] { path });
	}

	/**
	 * Runs four independent deletes so that a failing table does not stop the rest, and only logs
	 * the counts.
	 */
	public static void deleteMediaInDir(final Context context, final String path) {
		final ContentResolver resolver = context.getContentResolver();
		int iDel = 0;
		try {
			// The pattern path + "/%" matches every entry below the directory at any depth, but
			// not the directory's own row.
			iDel = resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Files.FileColumns.DATA + " like ?",  new String[] { path+"/%" });
		} catch (Exception e) {
			e.printStackTrace();
		}

		int vDel = 0;
		try {
			vDel = resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Files.FileColumns.DATA + " like ?",  new String[] { path+"/%" });
		} catch (Exception e) {
			e.printStackTrace();
		}
		int aDel = 0;
		try {
			aDel = resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Files.FileColumns.DATA + " like ?", new String[] { path+"/%" });
		} catch (Exception e) {
			e.printStackTrace();
		}
		int fDel = 0;
		try {
			// The generic files table also catches non-media entries below the directory.
			fDel = resolver.delete(MediaStore.Files.getContentUri("external"),
					MediaStore.Files.FileColumns.DATA + " like ?", new String[] { path+"/%" });
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("MediaUtils", "iDel:" + iDel + ",vDel:" + vDel + ",aDel:" + aDel + ",fDel:" + fDel);
	}

	public static int deleteFileEntry(final Context context, final String path) {
		final ContentResolver resolver = context.getContentResolver();
		return resolver.delete(MediaStore.Files.getContentUri("external"),
				MediaStore.Files.FileColumns.DATA + "=?", new String[] { path });
	}

	public static int deleteImage(final Context context, final String path) {
		final ContentResolver resolver = context.getContentResolver();
		return resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Files.FileColumns.DATA + "=?", new String[] { path });
	}

	public static int deleteMedia(final Context context, final String path) {
		// For example, "Video/MP4" lowercases to video/mp4 and goes to deleteVideo, while
		// text/plain falls through to deleteFileEntry.
		final String mime = FileUtil.getMimeType(path, false);
		if (mime != null) {
			final String mimeType = mime.toLowerCase(Locale.US);
			if (mimeType.startsWith("image")) {
				return deleteImage(context, path);
			} else if (mimeType.startsWith("audio")) {
				return deleteAudio(context, path);
			} else if (mimeType.startsWith("video")) {
				return deleteVideo(context, path);
			} else {
				return deleteFileEntry(context, path);
			}
		}
		// A path with no resolvable type deletes nothing and reports zero rows.
		return 0;
	}

	public static int deleteVideo(final Context context, final String path) {
		final ContentResolver resolver = context.getContentResolver();
		return resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Video.Media.DATA + "=?", new String[] { path });
	}

	public static int moveMedia(final Context context, final String oldPath, final String newPath) {
		// Only the index changes: the old row is removed, then the scanner is asked to index
		// newPath. The result is always 0, whatever the delete count.
		deleteMedia(context, oldPath);
		broadcastScanFile(context, newPath);
		return 0;
	}

	public static void scanFiles(final Context context, final String[] paths) {
		scanFilesWithCallback(context, paths, null, null);
	}

	/**
	 * Scan files by given paths with the given MIME types
	 */
	public static void scanFilesByMime(final Context context, final String[] paths, final String[] mimeTypes) {
		scanFilesWithCallback(context, paths, mimeTypes, null);
	}

	public static void scanFilesWithCallback(final Context context,
			final String[] paths, final String[] mimeTypes, final MediaScannerConnection.OnScanCompletedListener callback) {
		if (paths == null || paths.length == 0) {
			Log.i(TAG, "scanFiles paths = null or paths.length=0 paths=" + paths);
			return;
		}
		try {
			// Null mimeTypes lets the scanner infer the types. A non-null callback is told about
			// each path, and any exception is printed and swallowed.
			MediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void broadcastScanFile(Context context, String file){
		File f = new File(file);
		if (context != null) {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
		}
	}
	
}
