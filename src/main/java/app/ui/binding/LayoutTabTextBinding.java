/*
 * Binds the layout_tab_text layout, whose root view is itself the AppCompatTextView, so there are
 * no child lookups; inflate creates that view and passes it to bind, which wraps it after a null
 * check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.tellevo.file.R;

public final class LayoutTabTextBinding implements ViewBinding {
	@NonNull
	public final AppCompatTextView root;

	public LayoutTabTextBinding(@NonNull AppCompatTextView rootView) {
		this.root = rootView;
	}

	@Override
	@NonNull
	public View getRoot() {
		return root;
	}

	@NonNull
	public AppCompatTextView getRootTextView() {
		return root;
	}

	@NonNull
	public static LayoutTabTextBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutTabTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View view = inflater.inflate(R.layout.layout_tab_text, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static LayoutTabTextBinding bind(@NonNull View rootView) {
		// Explicit check despite the NonNull annotation, which is not enforced at runtime; the
		// message names the parameter.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// A root of any other class throws ClassCastException here.
		return new LayoutTabTextBinding((AppCompatTextView) rootView);
	}
}
