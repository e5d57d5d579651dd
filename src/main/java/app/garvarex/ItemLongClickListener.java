/*
 * Long-click listener tied to one fragment and one FileFolderBinding; it forwards the pressed view
 * together with both of them to GarvaRexFragment.onCountedLongClick.
 */
package app.garvarex;

import android.view.View;

import app.ui.binding.FileFolderBinding;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final GarvaRexFragment fragment;
    public final FileFolderBinding binding;

    public ItemLongClickListener(GarvaRexFragment garvaRexFragment, FileFolderBinding fileFolderBinding) {
        this.fragment = garvaRexFragment;
        this.binding = fileFolderBinding;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        GarvaRexFragment.onCountedLongClick(this.fragment, this.binding, view);
        // Returning true marks the long press as consumed, so the view does not also report an
        // ordinary click.
        return true;
    }
}
