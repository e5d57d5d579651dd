/*
 * Image-loading listener bound to one album view holder. The start, failure and cancel callbacks
 * are empty. On completion it only fetches the owning fragment's activity, so no callback changes
 * view or fragment state.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AlbumsFragment$AlbumViewHolder$1 implements ImageLoadingListener {
    /**
     * Holder whose fragment is looked up on completion; it is set once in the constructor.
     */
    public final AlbumsFragment.AlbumViewHolder owner;

    public AlbumsFragment$AlbumViewHolder$1(final AlbumsFragment.AlbumViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        owner.getFragment().getActivity();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
