/*
 * Universal Image Loader listener bound to one ImageHolder; every callback does nothing except
 * onLoadingComplete, which reaches the holder's fragment and only checks whether it is still
 * attached to an activity.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImagesFragment$ImageHolder$1 implements ImageLoadingListener {

	public final ImagesFragment.ImageHolder holder;
	public ImagesFragment$ImageHolder$1 (final ImagesFragment.ImageHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// getActivity() is null once the fragment is detached; the method returns here and does
		// nothing more in either case.
		if (holder.fragment.getActivity() == null) {
			return;
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
};
