/*
 * Binds the create dialog layout under a ConstraintLayout root: a name field inside a
 * TextInputLayout, and a RadioGroup with two radio buttons. bind looks up all five children by id
 * and builds the binding, throwing if any is missing. The inflate overloads create the view tree
 * and delegate to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tellevo.file.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CreateDialogBinding implements ViewBinding {
	
	@NonNull
	public final ConstraintLayout rootLayout;

	@NonNull
	public final TextInputEditText nameEdit;

	@NonNull
	public final RadioGroup typeRadioGroup;

	@NonNull
	public final AppCompatRadioButton newDirRadio;

	@NonNull
	public final AppCompatRadioButton newFileRadio;

	@NonNull
	public final TextInputLayout nameInputLayout;

	/**
	 * newRadio maps to typeRadioGroup, and newdirRadio and newfileRadio map to newDirRadio and
	 * newFileRadio. The two buttons share a type, so swapping their positions in bind would
	 * compile but bind them backwards.
	 */
	public CreateDialogBinding(@NonNull ConstraintLayout rootView,
			@NonNull TextInputEditText etName,
			@NonNull RadioGroup newRadio,
			@NonNull AppCompatRadioButton newdirRadio,
			@NonNull AppCompatRadioButton newfileRadio,
			@NonNull TextInputLayout textInputName) {
		this.rootLayout = rootView;
		this.nameEdit = etName;
		this.typeRadioGroup = newRadio;
		this.newDirRadio = newdirRadio;
		this.newFileRadio = newfileRadio;
		this.nameInputLayout = textInputName;
	}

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
	public static CreateDialogBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static CreateDialogBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// inflate is told not to attach. Attachment happens only through addView below, which
		// needs a non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.dialog_create, parent, false);

		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public static CreateDialogBinding bind(@NonNull View rootView) {
		// Tracks the id being searched so the exception can name it. Lookups run as etName,
		// new_radio, newdir_radio, newfile_radio, text_input_name, and only the first missing one
		// is reported.
		int id;
		missingId:
		{
			id = R.id.etName;
			TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
			if (etName == null) {
				break missingId;
			}

			id = R.id.new_radio;
			RadioGroup newRadio = ViewBindings.findChildViewById(rootView, id);
			if (newRadio == null) {
				break missingId;
			}

			id = R.id.newdir_radio;
			AppCompatRadioButton newdirRadio = ViewBindings.findChildViewById(rootView, id);
			if (newdirRadio == null) {
				break missingId;
			}

			id = R.id.newfile_radio;
			AppCompatRadioButton newfileRadio = ViewBindings.findChildViewById(rootView, id);
			if (newfileRadio == null) {
				break missingId;
			}

			id = R.id.text_input_name;
			TextInputLayout textInputName = ViewBindings.findChildViewById(rootView, id);
			if (textInputName == null) {
				break missingId;
			}

			// The cast requires the root to be a ConstraintLayout; any other root type throws
			// ClassCastException.
			return new CreateDialogBinding((ConstraintLayout) rootView, etName, newRadio,
					newdirRadio, newfileRadio, textInputName);
		}
		// This local variable shares its name with the block label. Java keeps labels and
		// variables in separate namespaces, so there is no clash.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
