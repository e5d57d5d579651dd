package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.TransferSendFragment;

/**
 * Keeps no state; every click goes to TransferSendFragment.handleClick.
 */
public final class TransferClickListener implements View.OnClickListener {
    public TransferClickListener() {}

    @Override
    public final void onClick(View view) {
        TransferSendFragment.handleClick(view);
    }

    public TransferClickListener(int i) {}
}
