// Stand-in for Android-TiffBitmapFactory (its native libtiff decoder can't be had here): it reads the image size from
// the TIFF header, and decodes only what the platform BitmapFactory can; otherwise it throws DecodeTiffException.
package org.beyka.tiffbitmapfactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.beyka.tiffbitmapfactory.exceptions.CantOpenFileException;
import org.beyka.tiffbitmapfactory.exceptions.DecodeTiffException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class TiffBitmapFactory {
    private TiffBitmapFactory() {
    }

    public static class Options {
        public boolean inJustDecodeBounds;
        public int inSampleSize = 1;
        public long inAvailableMemory = 8000 * 8000 * 4;
        public int outWidth;
        public int outHeight;
    }

    public static Bitmap decodePath(String path) {
        return decodeFile(new File(path), new Options());
    }

    public static Bitmap decodeFile(File file, Options options) {
        if (!file.canRead()) throw new CantOpenFileException("Can't open " + file);
        readSize(file, options);
        if (options.inJustDecodeBounds) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = Math.max(1, options.inSampleSize);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), o);
        if (bitmap == null) throw new DecodeTiffException("No TIFF decoder available for " + file);
        return bitmap;
    }

    /** Width and height from the first image directory (tags 256 and 257). */
    private static void readSize(File file, Options options) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[8];
            in.readFully(head);
            boolean le = head[0] == 'I';
            if (!(le || head[0] == 'M') || u(head, 2, 2, le) != 42) throw new DecodeTiffException("Not a TIFF file: " + file);
            in.seek(u(head, 4, 4, le));
            byte[] n = new byte[2];
            in.readFully(n);
            byte[] entry = new byte[12];
            for (long i = u(n, 0, 2, le); i > 0; i--) {
                in.readFully(entry);
                long tag = u(entry, 0, 2, le), type = u(entry, 2, 2, le);
                int value = (int) (type == 3 ? u(entry, 8, 2, le) : u(entry, 8, 4, le));
                if (tag == 256) options.outWidth = value;
                else if (tag == 257) options.outHeight = value;
            }
        } catch (IOException e) {
            throw new CantOpenFileException("Can't read " + file + ": " + e.getMessage());
        }
    }

    private static long u(byte[] b, int off, int len, boolean le) {
        long v = 0;
        for (int i = 0; i < len; i++) v |= (long) (b[off + i] & 0xff) << (8 * (le ? i : len - 1 - i));
        return v;
    }
}
