/*
 * Measures text widths with a Paint and caches the width of each char in a table that covers every
 * char value. Surrogates bypass the cache. Four chars that render as one glyph are counted once;
 * otherwise a surrogate is measured together with the char after it. The cached widths carry no
 * link to a Paint, so they reflect whichever paint filled them until clear() empties the table.
 */
package app.text2;

import android.graphics.Paint;

import java.util.Arrays;

import java.lang.Character;

public class TextWidthCache {

  /**
   * Indexed by char value, where 0 marks an unmeasured entry, so a char whose real width is 0 is
   * measured again on every call.
   */
  public final float[] charWidths;
  public final float[] widthBuffer;
  public final char[] charBuffer;

  public TextWidthCache() {
    charWidths = new float[Character.MAX_VALUE + 1];
    charBuffer = new char[5];
    widthBuffer = new float[10];
  }

  public void clear() {
    Arrays.fill(charWidths, 0);
  }

  public float charWidth(char c, Paint paint) {
    float width = charWidths[c];
    if (width == 0) {
      charBuffer[0] = c;
      width = paint.measureText(charBuffer, 0, 1);
      charWidths[c] = width;
      return width;
    }
    return width;
  }

  public float measureText(CharSequence text, int limit, int start, Paint paint) {
    float width = 0;
    // Measures the chars from index limit up to, but not including, start. If start is not above
    // limit, the width is 0.
    int i = limit;
    while (i < start) {
      char c = text.charAt(i);
      if (Character.isSurrogate(c) && i + 4 <= start) {
        paint.getTextWidths(text, i, i + 4, widthBuffer);
        // four chars drawn as one glyph: only the first has a width
        if (widthBuffer[0] > 0 && widthBuffer[1] == 0 && widthBuffer[2] == 0 && widthBuffer[3] == 0) {
          width += widthBuffer[0];
          i += 4;
          continue;
        }
      }
      if (Character.isSurrogate(c)) {
        int a = i;
        // Takes the surrogate and at most one more char, clipped at start: with start 3 and a
        // surrogate at index 1, chars 1 and 2 are measured together.
        int b = Math.min(start, i + 2);
        for (int j = a; j < b; j++) {
          charBuffer[j - a] = text.charAt(j);
        }
        width += paint.measureText(charBuffer, 0, b - a);
        i += (b - a);
      } else {
        width += charWidth(c, paint);
        i += 1;
      }
    }
    return width;
  }

  public float measureText(char[] text, int limit, int start, Paint paint) {
    float width = 0;
    int i = limit;
    while (i < start) {
      char c = text[i];
      if (Character.isSurrogate(c) && i + 4 <= start) {
        // This overload passes a count of 4, where the CharSequence version passes an end index of
        // i + 4.
        paint.getTextWidths(text, i, 4, widthBuffer);
        // four chars drawn as one glyph: only the first has a width
        if (widthBuffer[0] > 0 && widthBuffer[1] == 0 && widthBuffer[2] == 0 && widthBuffer[3] == 0) {
          width += widthBuffer[0];
          i += 4;
          continue;
        }
      }
      if (Character.isSurrogate(c)) {
        int a = i;
        int b = Math.min(start, i + 2);
        if (b - a >= 0) {
          System.arraycopy(text, a, charBuffer, 0, b - a);
        }
        width += paint.measureText(charBuffer, 0, b - a);
        i += (b - a);
      } else {
        width += charWidth(c, paint);
        i += 1;
      }
    }
    return width;
  }
}
