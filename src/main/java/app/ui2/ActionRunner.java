package app.ui2;

import com.tellevo.file.fragment.TransferReceiveFragment;

import listener.Action;

/**
 * This runs TransferReceiveFragment.forwardBackspace. The int constructor argument is unused.
 */
public final class ActionRunner implements Action {

    public ActionRunner() {
    }

    @Override
    public final void run() {
        TransferReceiveFragment.forwardBackspace();
    }

    public ActionRunner(int i) {
    }
}
