/*
 * Data-binding class that shows an Item's name in a single TextView. setItem or setVariable stores
 * the item, marks it dirty and requests a rebind. executeBindings later takes and clears the dirty
 * bits under the object's lock and writes the name only when a bit was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.genre.Item;

public class ItemTextBinding extends ViewHolderOnelineBinding {

    @Nullable
    public static final IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        sparseIntArray = null;
    }

    // Bit 1: item changed, bit 2: everything invalidated.
    public long dirtyFlags;
    @NonNull
    public final TextView textView;

    public ItemTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for one bound view, with no included layouts and no ID map; the
        // other constructor reads that view from index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, sparseIntArray));
    }

    public ItemTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 0);
        // The flags start fully set; invalidateAll just below replaces them with 2, so the first
        // executeBindings writes the text.
        this.dirtyFlags = -1;
        this.textView = (TextView) bindings[0];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 2 is the binding id of the item variable
        if (2 != variableId) {
            return false;
        }
        setItem((Item) variable);
        return true;
    }

    @Override
    public void setItem(@Nullable Item item) {
        this.item = item;
        synchronized (this) {
            // The OR keeps any pending invalidate bit: if the flags were 2, they become 3.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }


    @Override
    public void executeBindings() {
        long dirtyFlags;
        String name;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are cleared inside the lock, so a setItem that arrives during binding sets
            // a fresh bit and is picked up on the next pass.
            this.dirtyFlags = 0;
        }
        Item mItem = this.item;
        // Mask 3 covers both bits. Flags of 1, 2 or 3 give a non-zero value and rewrite the text,
        // while 0 leaves the text untouched; a null item writes null text.
        long itemDirty = dirtyFlags & 3;
        if (itemDirty != 0 && mItem != null) {
            name = mItem.getName();
        } else {
            name = null;
        }
        if (itemDirty != 0) {
            TextViewBindingAdapter.setText(this.textView, name);
        }
    }

}
