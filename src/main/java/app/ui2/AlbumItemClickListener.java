/*
 * Forwards taps on an adapter item to the owning AlbumsFragment's openImage, passing the tapped
 * position and view, with the last flag false.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    public final AlbumsFragment owner;

    public AlbumItemClickListener(final AlbumsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        owner.openImage(position, view, false);
    }

}
