/*
 * Implements u282.u528_2 by forwarding each Ԩ call, with its u4d3.u528_2 argument, to
 * TransferSendFragment.onEmojiClicked.
 */
package app.ui2;

import com.tellevo.file.fragment.TransferSendFragment;

public final class TransferSendCallback implements u282.u528_2 {
   public TransferSendCallback() {
   }

   @Override
   public final void Ԩ(u4d3.u528_2 emoji) {
      TransferSendFragment.onEmojiClicked(emoji);
   }

   public TransferSendCallback(int unused) {
   }
}
