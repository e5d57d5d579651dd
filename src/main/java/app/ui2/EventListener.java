package app.ui2;

import com.tellevo.file.fragment.TransferReceiveFragment;

public final class EventListener implements emoji.EmojiClickListener {
    public EventListener() {
    }

    @Override
    public final void onEvent(emojidata.Emoji emoji) {
        // Forwards each emoji click unchanged to TransferReceiveFragment.forwardEmojiClick.
        TransferReceiveFragment.forwardEmojiClick(emoji);
    }

    public EventListener(int marker) {
    }
}
