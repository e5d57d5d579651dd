/*
 * Declares the data-bound header row for the viewholder_header layout. It has two bindable
 * variables, a Genre and a click listener, plus final references to the expandedIcon, icon and
 * subtitle views. The setters are abstract, so a subclass decides how a new value is stored and
 * how rebinding is scheduled; the getters only return the current field. The static inflate and
 * bind methods pass the layout ID to ViewDataBinding, use DataBindingUtil's default component when
 * none is given, and cast the result to this type.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tellevo.file.R;

import app.genre.Genre;

public abstract class ViewholderHeaderBinding extends ViewDataBinding {

    /**
     * Written by the subclass's setGenre and read by getGenre and during binding; null is allowed.
     */
    @Bindable
    public Genre genre;
    @Bindable
    public android.view.View.OnClickListener onHeaderExpandedByClick;

    /**
     * The views arrive already found. _localFieldCount goes to ViewDataBinding unchanged, and
     * ViewholderHeaderBindingImpl passes 0.
     */
    public ViewholderHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView expandedIcon
        , android.widget.ImageView icon
        , android.widget.TextView subtitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expandedIcon = expandedIcon;
        this.icon = icon;
        this.subtitle = subtitle;
    }

    @androidx.annotation.NonNull
    public final android.widget.ImageView expandedIcon;

    @androidx.annotation.NonNull
    public final android.widget.ImageView icon;

    @androidx.annotation.NonNull
    public final android.widget.TextView subtitle;

    public abstract void setGenre(@androidx.annotation.Nullable Genre genre);

    @androidx.annotation.Nullable
    public Genre getGenre() {
        return genre;
    }
    public abstract void setOnHeaderExpandedByClick(@androidx.annotation.Nullable android.view.View.OnClickListener onHeaderExpandedByClick);

    @androidx.annotation.Nullable
    public android.view.View.OnClickListener getOnHeaderExpandedByClick() {
        return onHeaderExpandedByClick;
    }

    @Deprecated
  /** Bind the view and returns ViewholderHeaderBinding. */
    public static ViewholderHeaderBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable Object bindingComponent) {
        // Passes this layout's ID to the inherited static bind and casts the result to this type.
        return (ViewholderHeaderBinding)bind(bindingComponent, view, R.layout.viewholder_header);
    }

    /** Inflates the view and returns ViewholderHeaderBinding. */

    @androidx.annotation.NonNull
    public static ViewholderHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /** Inflates and attaches the view to root and returns ViewholderHeaderBinding. */

    @androidx.annotation.NonNull
    public static ViewholderHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default component, which is null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /** Inflates and attaches the view to root and returns ViewholderHeaderBinding. */
    @Deprecated
    @androidx.annotation.NonNull
    public static ViewholderHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
        // inflateInternal inflates viewholder_header and returns its binding; attachToRoot is
        // honored by the inflation itself here, unlike the plain view bindings, which call
        // addView.
        return (ViewholderHeaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.viewholder_header, root, attachToRoot, bindingComponent);
    }
    /** Inflates the view and returns ViewholderHeaderBinding. */

    @Deprecated
    @androidx.annotation.NonNull
    public static ViewholderHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        // No parent and no attaching.
        return (ViewholderHeaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.viewholder_header, null, false, bindingComponent);
    }

  /** Bind the view and returns ViewholderHeaderBinding. */
    public static ViewholderHeaderBinding bind(@androidx.annotation.NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
