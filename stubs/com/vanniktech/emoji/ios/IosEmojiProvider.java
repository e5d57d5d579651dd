/*
 * Stand-in for com.vanniktech.emoji.ios.IosEmojiProvider (vanniktech Emoji's iOS emoji set), which no
 * registry serves for Emoji 0.16 and whose emoji art cannot be had. It provides no emoji categories, so
 * installed emoji views show the system's own emoji.
 */
package com.vanniktech.emoji.ios;

import com.vanniktech.emoji.EmojiCategory;
import com.vanniktech.emoji.EmojiProvider;

public final class IosEmojiProvider implements EmojiProvider {

    @Override
    public EmojiCategory[] getCategories() {
        return new EmojiCategory[0];
    }

    @Override
    public void release() {
    }
}
