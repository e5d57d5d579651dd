package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads every image of a Windows icon (.ico) file. Entries stored as PNG are decoded by the
 * platform; entries stored as 32-bit BMP are converted pixel by pixel. Other entries are skipped.
 */
public final class BitmapReader {

    public static List<Bitmap> read(File file) throws IOException {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[6];
            in.readFully(header);
            int count = u16(header, 4);
            byte[] dir = new byte[16 * count];
            in.readFully(dir);
            for (int i = 0; i < count; i++) {
                int size = s32(dir, i * 16 + 8);
                int offset = s32(dir, i * 16 + 12);
                if (size <= 0 || offset < 0 || offset + (long) size > in.length()) continue;
                byte[] data = new byte[size];
                in.seek(offset);
                in.readFully(data);
                Bitmap bitmap = decode(data);
                if (bitmap != null) bitmaps.add(bitmap);
            }
        }
        return bitmaps;
    }

    private static Bitmap decode(byte[] data) {
        if (data.length > 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        // BITMAPINFOHEADER; the stored height covers the colour rows and the mask rows.
        if (data.length < 40) return null;
        int headerSize = s32(data, 0);
        int width = s32(data, 4);
        int height = s32(data, 8) / 2;
        int bpp = u16(data, 14);
        if (bpp != 32 || width <= 0 || height <= 0 || headerSize + (long) width * height * 4L > data.length) return null;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = headerSize + (height - 1 - y) * width * 4;
            for (int x = 0; x < width; x++) {
                int p = row + x * 4;
                pixels[y * width + x] = ((data[p + 3] & 0xff) << 24) | ((data[p + 2] & 0xff) << 16)
                        | ((data[p + 1] & 0xff) << 8) | (data[p] & 0xff);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int u16(byte[] b, int off) {
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8);
    }

    private static int s32(byte[] b, int off) {
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16) | ((b[off + 3] & 0xff) << 24);
    }
}
