package app.ui2;

import android.content.Context;

import com.tellevo.file.fragment.PropertyDialogFragment;

import io.reactivex.rxjava3.functions.Function;

/**
 * Calls onTextLoaded for its side effect, then passes the same string on unchanged to later
 * stages.
 */
public final class StringApplier implements Function {
    public final PropertyDialogFragment fragment;
    public final Context context;

    @Override
    public final Object apply(Object obj) {
        String text = (String) obj;
        PropertyDialogFragment.onTextLoaded(this.fragment, this.context, text);
        return text;
    }

    public StringApplier(PropertyDialogFragment propertyDialogFragment, Context context) {
        this.fragment = propertyDialogFragment;
        this.context = context;
    }
}
