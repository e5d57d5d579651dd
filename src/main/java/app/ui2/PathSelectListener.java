/*
 * Input-dialog confirm listener holding a DolphinFolderFragment and a datadroid Request. On
 * confirm it passes both, plus the entered text, to DolphinFolderFragment.onRequestResult, and it
 * always returns true as the confirm result.
 */
package app.ui2;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.fragment.DolphinFolderFragment;
import com.tellevo.file.fragment.InputTextDialogFragment;

public final class PathSelectListener implements InputTextDialogFragment.OnInputConfirmListener {
    public final DolphinFolderFragment fragment;
    public final Request request;

    public PathSelectListener(DolphinFolderFragment dolphinFolderFragment, Request datadroidRequest) {
        this.fragment = dolphinFolderFragment;
        this.request = datadroidRequest;
    }

    @Override
    public final boolean onConfirm(String str) {
        DolphinFolderFragment.onRequestResult(this.fragment, this.request, str);
        return true;
    }
}
