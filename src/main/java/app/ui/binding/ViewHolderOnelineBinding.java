/*
 * Abstract data-binding base for the one-line-with-icon row layout, holding the bindable Item that
 * subclasses render. The static bind and inflate methods pass the default binding component from
 * DataBindingUtil to the WithComponent variants. Those variants call into ViewDataBinding with
 * that layout and cast the result to this type. Subclasses such as ItemTextBinding implement
 * setItem and the actual binding logic.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tellevo.file.R;

import app.genre.Item;

public abstract class ViewHolderOnelineBinding extends ViewDataBinding {
    /**
     * ItemTextBinding assigns this field in setItem; getItem reads it back and may return null.
     */
    @Bindable
    public Item item;

    public static ViewHolderOnelineBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewHolderOnelineBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean isAttachedToRoot) {
        return inflateWithComponent(layoutInflater, viewGroup, isAttachedToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewHolderOnelineBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewHolderOnelineBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean isAttachedToRoot, @Nullable Object bindingComponent) {
        // The cast assumes the library's binding for this layout is a ViewHolderOnelineBinding
        // subclass; otherwise it throws ClassCastException.
        return (ViewHolderOnelineBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.viewholder_oneline_with_icon, viewGroup, isAttachedToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ViewHolderOnelineBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        return (ViewHolderOnelineBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.viewholder_oneline_with_icon, null, false, bindingComponent);
    }

    @Deprecated
    public static ViewHolderOnelineBinding bindWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        return (ViewHolderOnelineBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.viewholder_oneline_with_icon);
    }

    public ViewHolderOnelineBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Nullable
    public Item getItem() {
        return this.item;
    }
    /**
     * ItemTextBinding's version stores the item in the field above, marks it dirty and requests a
     * rebind.
     */
    public abstract void setItem(@Nullable Item item);

    // The last argument is not used.
    public ViewHolderOnelineBinding(Object bindingComponent, View root, int localFieldCount, int ignored) {
        // ItemTextBinding calls this form with a local field count of 0.
        super(bindingComponent, root, localFieldCount);
    }
}
