/*
 * Binds the circular progress dialog layout, holding its LinearLayout root, a
 * CircularProgressIndicator and a message text view. inflate creates the view tree and defers to
 * bind, which finds both children by id and throws if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.tellevo.file.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CircularProgressDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final CircularProgressIndicator circularProgressIndicator;

    @NonNull
    public final AppCompatTextView messageView;

    public CircularProgressDialogBinding(@NonNull LinearLayout rootView,
            @NonNull CircularProgressIndicator cpi, @NonNull AppCompatTextView tvMsg) {
        this.rootLayout = rootView;
        this.circularProgressIndicator = cpi;
        this.messageView = tvMsg;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CircularProgressDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so nothing is added to any
        // container.
        return CircularProgressDialogBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static CircularProgressDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate from attaching. When attachToParent is true the root is
        // added by hand, which requires a non-null parent.
        final View root = inflater.inflate(R.layout.dialog_circular_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CircularProgressDialogBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so a break leaves it naming the missing child. cpi is
        // checked before tvMsg, so if both are absent only cpi is reported.
        int id;
        missingId:
        {
            id = R.id.cpi;
            CircularProgressIndicator cpi = ViewBindings.findChildViewById(rootView, id);
            if (cpi == null) {
                break missingId;
            }

            id = R.id.tvMsg;
            AppCompatTextView tvMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }

            // Requires the layout root to be a LinearLayout, otherwise the cast fails with
            // ClassCastException.
            return new CircularProgressDialogBinding((LinearLayout) rootView, cpi, tvMsg);
        }
        String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
