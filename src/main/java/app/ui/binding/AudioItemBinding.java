/*
 * Binds the audio_item layout, whose root is a LinearLayout holding an image view and a text view;
 * inflate creates the tree and hands it to bind, which finds both children by id and throws naming
 * the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class AudioItemBinding implements ViewBinding {
	@NonNull
	public final LinearLayout root;

	/**
	 * Same instance as root; bind passes the cast root view for both.
	 */
	@NonNull
	public final LinearLayout audioItem;

	@NonNull
	public final AppCompatImageView audioItemIv;

	@NonNull
	public final AppCompatTextView audioItemTv;

	public AudioItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout audioItem,
			@NonNull AppCompatImageView audioItemIv, @NonNull AppCompatTextView audioItemTv) {
		this.root = rootView;
		this.audioItem = audioItem;
		this.audioItemIv = audioItemIv;
		this.audioItemTv = audioItemTv;
	}

	@Override
	@NonNull
	public View getRoot() {
		return root;
	}

	@NonNull
	public LinearLayout getRootLayout() {
		return root;
	}

	@NonNull
	public static AudioItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static AudioItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Parent is used only for layout params here; attaching, if requested, is done by addView
		// below and needs a non-null parent.
		View view = inflater.inflate(R.layout.audio_item, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static AudioItemBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			// Cast first, so a root of another type throws ClassCastException before any child
			// lookup.
			LinearLayout linearLayout = (LinearLayout) rootView;
			id = R.id.audio_item_iv;
			AppCompatImageView audioItemIv = ViewBindings.findChildViewById(rootView, id);
			if (audioItemIv != null) {
				id = R.id.audio_item_tv;
				AppCompatTextView audioItemTv = ViewBindings.findChildViewById(rootView, id);
				if (audioItemTv != null) {
					return new AudioItemBinding((LinearLayout) rootView, linearLayout, audioItemIv, audioItemTv);
				}
			}
			break missingId;
		}
		// Reached only when a lookup returned null; id names that view, e.g. R.id.audio_item_tv if
		// only the text view is absent.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
