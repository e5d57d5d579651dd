/*
 * Wraps the inflated chmod dialog layout and exposes its three spinners, five text views and two
 * guidelines as typed final fields. Both inflate overloads build the view tree and hand the root
 * to bind. bind looks up each child by id and passes them to the constructor, or throws if any
 * child is missing, so a partly filled binding is never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ChmodDialogBinding implements ViewBinding {
	
	@NonNull
	public final ConstraintLayout rootLayout;

	@NonNull
	public final AppCompatSpinner groupSpinner;

	@NonNull
	public final Guideline guidelineOneOfThree;

	@NonNull
	public final Guideline guidelineTwoOfThree;

	@NonNull
	public final AppCompatSpinner otherSpinner;

	@NonNull
	public final AppCompatTextView changeText;

	@NonNull
	public final AppCompatTextView groupText;

	@NonNull
	public final AppCompatTextView otherText;

	@NonNull
	public final AppCompatTextView pathText;

	@NonNull
	public final AppCompatTextView userText;

	@NonNull
	public final AppCompatSpinner userSpinner;

	/**
	 * Arguments are mapped to fields by position, not by name: tvChange becomes changeText and
	 * guidelinevOneOfThree becomes guidelineOneOfThree. The three spinners share a type, so
	 * swapping two of them in bind would still compile.
	 */
	public ChmodDialogBinding(@NonNull ConstraintLayout rootView,
			@NonNull AppCompatSpinner groupSpinner,
			@NonNull Guideline guidelinevOneOfThree,
			@NonNull Guideline guidelinevTwoOfThree,
			@NonNull AppCompatSpinner otherSpinner,
			@NonNull AppCompatTextView tvChange,
			@NonNull AppCompatTextView tvGroup,
			@NonNull AppCompatTextView tvOther,
			@NonNull AppCompatTextView tvPath,
			@NonNull AppCompatTextView tvUser,
			@NonNull AppCompatSpinner userSpinner) {
		this.rootLayout = rootView;
		this.groupSpinner = groupSpinner;
		this.guidelineOneOfThree = guidelinevOneOfThree;
		this.guidelineTwoOfThree = guidelinevTwoOfThree;
		this.otherSpinner = otherSpinner;
		this.changeText = tvChange;
		this.groupText = tvGroup;
		this.otherText = tvOther;
		this.pathText = tvPath;
		this.userText = tvUser;
		this.userSpinner = userSpinner;
	}

	/**
	 * Returns the same object as getRoot but typed as ConstraintLayout, so callers need no cast.
	 */
	@NonNull
	public ConstraintLayout getRootLayout() {
		return rootLayout;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootLayout;
	}

	@NonNull
	public static ChmodDialogBinding inflate(@NonNull LayoutInflater inflater) {
		// Delegates with a null parent and no attachment, so the returned root is not in any view
		// hierarchy.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ChmodDialogBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflation is told not to attach, so the root itself comes back. Attachment is done by
		// hand below, which needs a non-null parent whenever attachToParent is true.
		View root = inflater.inflate(R.layout.dialog_chmod, parent, false);

		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public static ChmodDialogBinding bind(@NonNull View rootView) {
		// id is set before every lookup, so after a break it holds the id of the first child not
		// found. Lookups stop at that first gap, so later missing views are not reported.
		int id;
		missingId:
		{
			id = R.id.groupSpinner;
			AppCompatSpinner groupSpinner = ViewBindings.findChildViewById(rootView, id);
			if (groupSpinner == null) {
				break missingId;
			}

			id = R.id.guidelinevOneOfThree;
			Guideline guidelineOneOfThree = ViewBindings.findChildViewById(rootView, id);
			if (guidelineOneOfThree == null) {
				break missingId;
			}

			id = R.id.guidelinevTwoOfThree;
			Guideline guidelineTwoOfThree = ViewBindings.findChildViewById(rootView, id);
			if (guidelineTwoOfThree == null) {
				break missingId;
			}

			id = R.id.otherSpinner;
			AppCompatSpinner otherSpinner = ViewBindings.findChildViewById(rootView, id);
			if (otherSpinner == null) {
				break missingId;
			}

			id = R.id.tvChange;
			AppCompatTextView changeText = ViewBindings.findChildViewById(rootView, id);
			if (changeText == null) {
				break missingId;
			}

			id = R.id.tvGroup;
			AppCompatTextView groupText = ViewBindings.findChildViewById(rootView, id);
			if (groupText == null) {
				break missingId;
			}

			id = R.id.tvOther;
			AppCompatTextView otherText = ViewBindings.findChildViewById(rootView, id);
			if (otherText == null) {
				break missingId;
			}

			id = R.id.tvPath;
			AppCompatTextView pathText = ViewBindings.findChildViewById(rootView, id);
			if (pathText == null) {
				break missingId;
			}

			id = R.id.tvUser;
			AppCompatTextView userText = ViewBindings.findChildViewById(rootView, id);
			if (userText == null) {
				break missingId;
			}

			id = R.id.userSpinner;
			AppCompatSpinner userSpinner = ViewBindings.findChildViewById(rootView, id);
			if (userSpinner == null) {
				break missingId;
			}

			// The cast requires the layout's root element to be a ConstraintLayout; any other type
			// raises ClassCastException here.
			return new ChmodDialogBinding((ConstraintLayout) rootView, groupSpinner,
					guidelineOneOfThree, guidelineTwoOfThree, otherSpinner, changeText,
					groupText, otherText, pathText, userText, userSpinner);
		}
		// Example: if only tvUser is absent, id equals R.id.tvUser here, and the message ends with
		// that id's full package:type/entry resource name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
