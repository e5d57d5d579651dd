/*
 * Emoji click listener that forwards each clicked Emoji to the static
 * TransferReceiveFragment.forwardEmojiClick.
 */
package app.ui2;

import com.tellevo.file.fragment.TransferReceiveFragment;

import com.vanniktech.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;

public final class EventListener implements OnEmojiClickListener {
    public EventListener() {
    }

    @Override
    public final void onEmojiClick(Emoji emoji) {
        TransferReceiveFragment.forwardEmojiClick(emoji);
    }

    public EventListener(int marker) {
    }
}
