/*
 * Stand-in for com.vanniktech.emoji.ios.IosEmojiProvider (vanniktech Emoji's iOS emoji set), which no
 * registry serves for Emoji 0.16 and whose emoji art cannot be had. EmojiManager needs at least one emoji,
 * so it provides one category holding the smiling face, shown with the system's own emoji glyph; the
 * category's icon is the library's search icon, a placeholder for the set's art.
 */
package com.vanniktech.emoji.ios;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Parcel;

import com.vanniktech.emoji.Emoji;
import com.vanniktech.emoji.EmojiCategory;
import com.vanniktech.emoji.EmojiAndroidProvider;
import com.vanniktech.emoji.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class IosEmojiProvider implements EmojiAndroidProvider {

    @Override
    public EmojiCategory[] getCategories() {
        return new EmojiCategory[] {new SmileysCategory()};
    }

    @Override
    public void release() {
    }

    @Override
    public int getIcon(EmojiCategory category) {
        return R.drawable.emoji_search;
    }

    @Override
    public Drawable getDrawable(Emoji emoji, Context context) {
        return new GlyphDrawable(emoji.getUnicode());
    }

    /** Draws the emoji's text with the system font, centred in its bounds. */
    static final class GlyphDrawable extends Drawable {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GlyphDrawable(String text) {
            this.text = text;
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            paint.setTextSize(getBounds().height() * 0.8f);
            canvas.drawText(text, getBounds().exactCenterX(), getBounds().exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    static final class SmileysCategory implements EmojiCategory {
        @Override
        public List<Emoji> getEmojis() {
            return Collections.singletonList(new SystemEmoji("\uD83D\uDE00", "grinning"));
        }

        @Override
        public Map<String, String> getCategoryNames() {
            return Collections.singletonMap("en", "Smileys");
        }
    }

    static final class SystemEmoji implements Emoji {
        private final String unicode;
        private final String shortcode;

        SystemEmoji(String unicode, String shortcode) {
            this.unicode = unicode;
            this.shortcode = shortcode;
        }

        @Override
        public Emoji getBase() {
            return this;
        }

        @Override
        public String getUnicode() {
            return unicode;
        }

        @Override
        public List<String> getShortcodes() {
            return Collections.singletonList(shortcode);
        }

        @Override
        public boolean isDuplicate() {
            return false;
        }

        @Override
        public List<Emoji> getVariants() {
            return Collections.emptyList();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(unicode);
            dest.writeString(shortcode);
        }
    }
}
