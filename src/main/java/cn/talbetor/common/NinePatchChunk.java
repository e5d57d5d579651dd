/*
 * Parses the serialized nine-patch chunk that Android attaches to a decoded Bitmap and uses it to
 * build a NinePatchDrawable. loadFromResource and loadFromFile decode a bitmap and pass it to
 * createDrawable. createDrawable checks the chunk with NinePatch.isNinePatchChunk, reads the
 * padding through parseChunk, and hands chunk, padding and bitmap to the drawable constructor.
 */
package cn.talbetor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk {

    public static final int FLAG_SET = 1;
    public static final int FLAG_UNSET = 0;

    public final Rect padding = new Rect();
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;

    /**
     * Each division count must be a positive even number: 2 and 4 pass, while 0 and 3 throw.
     */
    public static void checkDivisionCount(int cnt) {
        if ((cnt == 0) || ((cnt & 1) != 0))
            throw new RuntimeException("invalid nine-patch: " + cnt);
    }

    public static void readInts(int[] array, ByteBuffer bb) {
        for (int i = 0, n = array.length; i < n; ++i)
            array[i] = bb.getInt();
    }

    /**
     * Reads in native byte order. The layout is a flag byte (0 returns null), three count bytes,
     * two skipped ints, then padding left, right, top and bottom. After one more skipped int come
     * the x divisions, the y divisions and the colors. Counts are signed bytes, so only 0..127
     * give valid arrays.
     */
    public static NinePatchChunk parseChunk(byte[] chunk) {
        ByteBuffer bb = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        if (bb.get() == 0)
            return null;
        NinePatchChunk patchChunk = new NinePatchChunk();
        patchChunk.xDivs = new int[bb.get()];
        patchChunk.yDivs = new int[bb.get()];
        patchChunk.colors = new int[bb.get()];
        checkDivisionCount(patchChunk.xDivs.length);
        checkDivisionCount(patchChunk.yDivs.length);
        // two header ints are skipped
        bb.getInt();
        bb.getInt();
        patchChunk.padding.left = bb.getInt();
        patchChunk.padding.right = bb.getInt();
        patchChunk.padding.top = bb.getInt();
        patchChunk.padding.bottom = bb.getInt();
        bb.getInt(); // skipped
        readInts(patchChunk.xDivs, bb);
        readInts(patchChunk.yDivs, bb);
        readInts(patchChunk.colors, bb);
        return patchChunk;
    }

    public static NinePatchDrawable loadFromResource(Context context, int resId) {
        return createDrawable(context, BitmapFactory.decodeResource(context.getResources(), resId));
    }

    /**
     * Returns null for a null context, a null bitmap, or a bitmap whose chunk fails the nine-patch
     * check.
     */
    public static NinePatchDrawable createDrawable(Context context, Bitmap bitmap) {
        if ((context != null) && (bitmap != null)) {
            byte[] chunk = bitmap.getNinePatchChunk();
            if (NinePatch.isNinePatchChunk(chunk)) {
                NinePatchChunk patchChunk = parseChunk(chunk);
                return new NinePatchDrawable(context.getResources(), bitmap, chunk, patchChunk.padding, null);
            }
        }
        return null;
    }

    public static NinePatchDrawable loadFromFile(Context context, String name_) {
        return createDrawable(context, BitmapFactory.decodeFile(name_));
    }
}
