/*
 * Forwards taps on an adapter item to the owning AlbumsFragment's selectBucket, passing only the
 * tapped position; the view and row id are ignored.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

public final class AlbumItemSelectListener implements AdapterView.OnItemClickListener {
    public final AlbumsFragment owner;

    public AlbumItemSelectListener(final AlbumsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        owner.selectBucket(position);
    }

}
