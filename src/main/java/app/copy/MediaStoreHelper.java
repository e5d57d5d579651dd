package app.copy;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

public class MediaStoreHelper {

    /**
     * Saves a Bitmap as a JPEG image to the system MediaStore, together
     * with a small thumbnail, and fills in DATE_ADDED and DATE_TAKEN.
     *
     * @param cr          the content resolver to insert with.
     * @param source      {@link Bitmap} image to be saved.
     * @param title       {@link String} the title to give the saved image.
     * @param description {@link String} the description of the saved image.
     * @return {@link String} the stored image URL, or null on failure
     */
    public static final String insertImage(ContentResolver cr, Bitmap source, String title, String description) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Add the date meta data
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        // DATE_ADDED above is in seconds, DATE_TAKEN in milliseconds.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        long imageId = -1;
        Uri url = null;
        String stringUrl = null; /* value to be returned */
        try {
            // The row is inserted before any data is written. Every failure path below deletes it
            // again and returns null.
            url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (source != null) {
                // Mode "rwt" truncates anything already at the URI. JPEG quality is 50.
                OutputStream imageOut = cr.openOutputStream(url, "rwt");
                try {
                    source.compress(Bitmap.CompressFormat.JPEG, 50, imageOut);
                } finally {
                    imageOut.close();
                }
                // The id is the last path segment of the inserted URI.
                imageId = ContentUris.parseId(url);
                // Wait until MINI_KIND thumbnail is generated.
                Bitmap miniThumb = MediaStore.Images.Thumbnails.getThumbnail(cr, imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
                // The micro thumbnail is scaled from the mini thumbnail to 50 × 50.
                createThumbnail(cr, miniThumb, imageId, 50f, 50f, MediaStore.Images.Thumbnails.MICRO_KIND);
            } else {
                // A null source stores nothing and returns null.
                cr.delete(url, null, null);
                url = null;
            }
        } catch (Exception e) {
            if (url != null) {
                cr.delete(url, null, null);
                url = null;
            }
        }
        if (url != null) {
            stringUrl = url.toString();
        }
        return stringUrl;
    }

    /**
     * Scales the source bitmap to the given size and stores it as a
     * thumbnail of the given kind for the image with the given id.
     *
     * @return the scaled bitmap, or null if it could not be written
     */
    public static final Bitmap createThumbnail(ContentResolver cr, Bitmap source, long id, float targetWidth,
                                                float targetHeight, int kind) {
        Matrix matrix = new Matrix();
        // Width and height are scaled independently, so the aspect ratio is not kept. A 512 × 384
        // source becomes about 50 × 50.
        matrix.setScale(targetWidth / source.getWidth(), targetHeight / source.getHeight());
        Bitmap picturething = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.Thumbnails.KIND, kind);
        // The image id is stored as an int.
        values.put(MediaStore.Images.Thumbnails.IMAGE_ID, (int) id);
        values.put(MediaStore.Images.Thumbnails.HEIGHT, picturething.getHeight());
        values.put(MediaStore.Images.Thumbnails.WIDTH, picturething.getWidth());
        Uri url = cr.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values);
        // Only IOException is caught here and yields null.
        try {
            OutputStream thumbOut = cr.openOutputStream(url, "rwt");
            picturething.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut);
            thumbOut.close();
            return picturething;
        } catch (IOException e) {
            return null;
        }
    }
}
