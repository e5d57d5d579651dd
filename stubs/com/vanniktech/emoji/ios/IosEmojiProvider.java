/*
 * Stand-in for com.vanniktech.emoji.ios.IosEmojiProvider (vanniktech Emoji's iOS emoji set), which no
 * registry serves for Emoji 0.16 and whose emoji art cannot be had. EmojiManager needs at least one emoji,
 * so it provides one category holding the smiling face, shown with the system's own emoji glyph.
 */
package com.vanniktech.emoji.ios;

import android.os.Parcel;

import com.vanniktech.emoji.Emoji;
import com.vanniktech.emoji.EmojiCategory;
import com.vanniktech.emoji.EmojiProvider;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class IosEmojiProvider implements EmojiProvider {

    @Override
    public EmojiCategory[] getCategories() {
        return new EmojiCategory[] {new SmileysCategory()};
    }

    @Override
    public void release() {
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
