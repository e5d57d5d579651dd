/*
 * Runnable holding a TransferSendFragment, a TextItem and a string; run calls
 * TransferSendFragment.connectToNetworkItem with the fragment, the item and the literal text "WPA"
 * as the third argument.
 */
package app.ui2;

import com.tellevo.file.fragment.TransferSendFragment;

public final class WpaConnectRunnable implements Runnable {
    public final TransferSendFragment fragment;
    public final TextItem item;
    public final String value;

    public WpaConnectRunnable(TransferSendFragment transferSendFragment, TextItem textItem, String str) {
        this.fragment = transferSendFragment;
        this.item = textItem;
        this.value = str;
    }

    @Override
    public final void run() {
        TransferSendFragment.connectToNetworkItem(this.fragment, this.item, "WPA");
    }
}
