/*
 * Marks the spans around a 1-based error position in h's span map with flags 8 and colour 35, and
 * returns the line and column it marked. The line index is clamped to the map's last line, and a
 * position past the end gets a new span on that line instead.
 */
package cyneto;

import java.util.List;

import analysis.ThrowingFunction;

import io.github.rosemoe.sora.lang.styling.Span;

public class SpanHelper {

    /**
     * Marks the span at the given 1-based line and column as an error.
     * Returns the span line and the start column of the marked span.
     */
    public static int[] fixupSpans(ThrowingFunction h, int currentLine, int currentCol) {
        int max = h.getSpanMap().size();
        List<Span> currentSpans = h.getSpanMap().get(Math.min(currentLine - 1, max - 1));
        int col = 0;
        Span prevSpan = null;
        int[] res = new int[2];
        res[0] = Math.min(currentLine - 1, max - 1);

        // When the line lies beyond the map, a span at column 0 is put on that line and res[0]
        // becomes max, the size of the map.
        if (currentLine - 1 >= max) {
            Span s = Span.obtain(0, 35);
            s.flags = 8;
            h.putSpan(currentLine - 1, s);
            res[0]++;

            return res;
        }

        // Example: with spans at columns 0, 4 and 9 and currentCol 6, the target is 5. The pair 4
        // and 9 brackets it, so both spans are marked and res[1] is 4.
        for (Span currentSpan : currentSpans) {
            if (prevSpan != null) {
                if (prevSpan.column <= currentCol - 1 && currentSpan.column >= currentCol - 1) {
                    currentSpan.flags = 8;
                    prevSpan.flags = 8;
                    currentSpan.colorId = 35;
                    prevSpan.colorId = 35;
                    res[1] = prevSpan.column;
                    return res;
                }
            }

            // The last span is marked if it starts at or before the target; if nothing matches,
            // res[1] stays 0.
            if (col == currentSpans.size() - 1) {
                if (currentSpan.column <= currentCol - 1) {
                    currentSpan.flags = 8;
                    currentSpan.colorId = 35;
                    res[1] = currentSpan.column;
                    return res;
                }
            }

            col++;
            prevSpan = currentSpan;
        }

        return res;
    }
}
