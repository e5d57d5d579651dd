/*
 * Holds typed references to the views of the dialog_deep_search layout, so callers reach them
 * without their own findViewById calls. inflate inflates the layout and hands its root to bind;
 * bind can also be called directly on a root that is already inflated. bind looks up all
 * thirty-six required children in alphabetical order of their IDs and passes them positionally to
 * the constructor, which only stores them. If any child is absent, no binding is built and bind
 * throws a NullPointerException naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.tellevo.file.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DialogDeepSearchBinding implements ViewBinding {
    /**
     * The layout's root, cast to NestedScrollView in bind and returned by getRoot.
     */
    @NonNull
    public final NestedScrollView root;

    /**
     * Typed as the Material auto-complete view, so a caller can use auto-complete methods such as
     * setAdapter on it without a cast.
     */
    @NonNull
    public final MaterialAutoCompleteTextView actvSuffix;

    /**
     * Both clear buttons and the search button share the type AppCompatImageButton. Only their IDs
     * tell them apart, so exchanging IDs in the layout would exchange the fields without any
     * error.
     */
    @NonNull
    public final AppCompatImageButton btnClearEndTime;

    @NonNull
    public final AppCompatImageButton btnClearStartTime;

    @NonNull
    public final AppCompatImageButton btnSearch;

    /**
     * Both check boxes share one type and are told apart only by the IDs cbIgnoreCase and
     * checkBoxSuffix.
     */
    @NonNull
    public final AppCompatCheckBox cbIgnoreCase;

    @NonNull
    public final AppCompatCheckBox checkBoxSuffix;

    @NonNull
    public final ConstraintLayout cl;

    @NonNull
    public final ConstraintLayout clSize;

    /**
     * Each date and time range input is bound as two fields: the TextInputEditText and the
     * TextInputLayout of the same prefix. Each has its own ID, so bind needs both to be present in
     * the layout.
     */
    @NonNull
    public final TextInputEditText dateEndRangeField;

    @NonNull
    public final TextInputLayout dateEndRangeLayout;

    @NonNull
    public final TextInputEditText dateStartRangeField;

    @NonNull
    public final TextInputLayout dateStartRangeLayout;

    /**
     * Bound from R.id.etPath as an AppCompatEditText, a different type from the TextInputEditText
     * inputs.
     */
    @NonNull
    public final AppCompatEditText etPath;

    @NonNull
    public final ImageView folder;

    /**
     * A Guideline is still a view with an ID, so it is required like the others; removing it from
     * the layout makes bind throw.
     */
    @NonNull
    public final Guideline guidelinevc;

    @NonNull
    public final TextInputEditText keyword;

    /**
     * maxSize and minSize each pair with a Spinner field of the same prefix plus Unit. The edit
     * texts and spinners are looked up separately, so the pairing exists only in the names.
     */
    @NonNull
    public final AppCompatEditText maxSize;

    @NonNull
    public final Spinner maxSizeUnit;

    @NonNull
    public final AppCompatEditText minSize;

    @NonNull
    public final Spinner minSizeUnit;

    @NonNull
    public final LinearLayout modiLl;

    /**
     * Assigned from the local rgFileFolder in bind. The three radio buttons after it are found by
     * their own IDs, not through this group.
     */
    @NonNull
    public final RadioGroup radioGroupFileFolder;

    @NonNull
    public final RadioButton rbFile;

    @NonNull
    public final RadioButton rbFileFolder;

    @NonNull
    public final RadioButton rbFolder;

    @NonNull
    public final RelativeLayout rlSuffix;

    /**
     * Looked up by the snake_case IDs text_input_keyword and text_input_suffix; these two fields
     * use the camelCase forms of those names.
     */
    @NonNull
    public final TextInputLayout textInputKeyword;

    @NonNull
    public final TextInputLayout textInputSuffix;

    @NonNull
    public final TextInputEditText timeEndRangeField;

    @NonNull
    public final TextInputLayout timeEndRangeLayout;

    @NonNull
    public final TextInputEditText timeStartRangeField;

    @NonNull
    public final TextInputLayout timeStartRangeLayout;

    /**
     * The four TextView fields are bound like the inputs. A missing one fails bind even though
     * these views take no input.
     */
    @NonNull
    public final TextView tvLastModified;

    @NonNull
    public final TextView tvMax;

    @NonNull
    public final TextView tvMin;

    @NonNull
    public final TextView tvSize;

    /**
     * Parameters come in the same order as bind's lookups and as the field list. Adding a view
     * means adding it at the same place in all four spots, or arguments shift into the wrong
     * parameters. Where two parameters share a type, such a shift still compiles.
     */
    public DialogDeepSearchBinding(
            @NonNull NestedScrollView rootView,
            @NonNull MaterialAutoCompleteTextView actvSuffix,
            @NonNull AppCompatImageButton btnClearEndTime,
            @NonNull AppCompatImageButton btnClearStartTime,
            @NonNull AppCompatImageButton btnSearch,
            @NonNull AppCompatCheckBox cbIgnoreCase,
            @NonNull AppCompatCheckBox checkBoxSuffix,
            @NonNull ConstraintLayout cl,
            @NonNull ConstraintLayout clSize,
            @NonNull TextInputEditText dateEndRangeField,
            @NonNull TextInputLayout dateEndRangeLayout,
            @NonNull TextInputEditText dateStartRangeField,
            @NonNull TextInputLayout dateStartRangeLayout,
            @NonNull AppCompatEditText etPath,
            @NonNull ImageView folder,
            @NonNull Guideline guidelinevc,
            @NonNull TextInputEditText keyword,
            @NonNull AppCompatEditText maxSize,
            @NonNull Spinner maxSizeUnit,
            @NonNull AppCompatEditText minSize,
            @NonNull Spinner minSizeUnit,
            @NonNull LinearLayout modiLl,
            @NonNull RadioGroup radioGroupFileFolder,
            @NonNull RadioButton rbFile,
            @NonNull RadioButton rbFileFolder,
            @NonNull RadioButton rbFolder,
            @NonNull RelativeLayout rlSuffix,
            @NonNull TextInputLayout textInputKeyword,
            @NonNull TextInputLayout textInputSuffix,
            @NonNull TextInputEditText timeEndRangeField,
            @NonNull TextInputLayout timeEndRangeLayout,
            @NonNull TextInputEditText timeStartRangeField,
            @NonNull TextInputLayout timeStartRangeLayout,
            @NonNull TextView tvLastModified,
            @NonNull TextView tvMax,
            @NonNull TextView tvMin,
            @NonNull TextView tvSize) {
        // The rootView parameter is stored as the root field, the one name that differs between
        // parameter and field.
        this.root = rootView;
        this.actvSuffix = actvSuffix;
        this.btnClearEndTime = btnClearEndTime;
        this.btnClearStartTime = btnClearStartTime;
        this.btnSearch = btnSearch;
        this.cbIgnoreCase = cbIgnoreCase;
        this.checkBoxSuffix = checkBoxSuffix;
        this.cl = cl;
        this.clSize = clSize;
        this.dateEndRangeField = dateEndRangeField;
        this.dateEndRangeLayout = dateEndRangeLayout;
        this.dateStartRangeField = dateStartRangeField;
        this.dateStartRangeLayout = dateStartRangeLayout;
        this.etPath = etPath;
        this.folder = folder;
        this.guidelinevc = guidelinevc;
        this.keyword = keyword;
        this.maxSize = maxSize;
        this.maxSizeUnit = maxSizeUnit;
        this.minSize = minSize;
        this.minSizeUnit = minSizeUnit;
        this.modiLl = modiLl;
        this.radioGroupFileFolder = radioGroupFileFolder;
        this.rbFile = rbFile;
        this.rbFileFolder = rbFileFolder;
        this.rbFolder = rbFolder;
        this.rlSuffix = rlSuffix;
        this.textInputKeyword = textInputKeyword;
        this.textInputSuffix = textInputSuffix;
        this.timeEndRangeField = timeEndRangeField;
        this.timeEndRangeLayout = timeEndRangeLayout;
        this.timeStartRangeField = timeStartRangeField;
        this.timeStartRangeLayout = timeStartRangeLayout;
        this.tvLastModified = tvLastModified;
        this.tvMax = tvMax;
        this.tvMin = tvMin;
        this.tvSize = tvSize;
    }

    /**
     * Returns the stored root without further lookup. ViewBinding callers pass this to a dialog or
     * container.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static DialogDeepSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the inflated view gets no parent layout parameters
        // and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDeepSearchBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is always false here, so the parent, when given, only supplies layout
        // parameters. Any attaching happens in the next step.
        View root = inflater.inflate(
                R.layout.dialog_deep_search,
                parent,
                false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDeepSearchBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing ID is reported.
        int id;
        // A break from this labeled block skips the return and reaches the throw, with id still
        // set to the ID that was not found. Later lookups are not tried, so only the first missing
        // view is reported.
        missingId: {
            id = R.id.actvSuffix;
            // ViewBindings.findChildViewById searches the children of rootView, not rootView
            // itself, and yields null when nothing with the ID is found.
            MaterialAutoCompleteTextView actvSuffix = ViewBindings.findChildViewById(rootView, id);
            if (actvSuffix == null) {
                break missingId;
            }
            id = R.id.btnClearEndTime;
            AppCompatImageButton btnClearEndTime = ViewBindings.findChildViewById(rootView, id);
            if (btnClearEndTime == null) {
                break missingId;
            }
            id = R.id.btnClearStartTime;
            AppCompatImageButton btnClearStartTime = ViewBindings.findChildViewById(rootView, id);
            if (btnClearStartTime == null) {
                break missingId;
            }
            id = R.id.btnSearch;
            AppCompatImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }
            id = R.id.cbIgnoreCase;
            AppCompatCheckBox cbIgnoreCase = ViewBindings.findChildViewById(rootView, id);
            if (cbIgnoreCase == null) {
                break missingId;
            }
            id = R.id.checkBoxSuffix;
            AppCompatCheckBox checkBoxSuffix = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxSuffix == null) {
                break missingId;
            }
            id = R.id.cl;
            ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
            if (cl == null) {
                break missingId;
            }
            id = R.id.clSize;
            ConstraintLayout clSize = ViewBindings.findChildViewById(rootView, id);
            if (clSize == null) {
                break missingId;
            }
            // The date fields and layouts are looked up in alphabetical order, so the end field is
            // checked before the start field.
            id = R.id.dateEndRangeField;
            TextInputEditText dateEndRangeField = ViewBindings.findChildViewById(rootView, id);
            if (dateEndRangeField == null) {
                break missingId;
            }
            id = R.id.dateEndRangeLayout;
            TextInputLayout dateEndRangeLayout = ViewBindings.findChildViewById(rootView, id);
            if (dateEndRangeLayout == null) {
                break missingId;
            }
            id = R.id.dateStartRangeField;
            TextInputEditText dateStartRangeField = ViewBindings.findChildViewById(rootView, id);
            if (dateStartRangeField == null) {
                break missingId;
            }
            id = R.id.dateStartRangeLayout;
            TextInputLayout dateStartRangeLayout = ViewBindings.findChildViewById(rootView, id);
            if (dateStartRangeLayout == null) {
                break missingId;
            }
            id = R.id.etPath;
            AppCompatEditText etPath = ViewBindings.findChildViewById(rootView, id);
            if (etPath == null) {
                break missingId;
            }
            id = R.id.folder;
            ImageView folder = ViewBindings.findChildViewById(rootView, id);
            if (folder == null) {
                break missingId;
            }
            // Checked like any other view. A layout that drops this Guideline fails here, naming
            // guidelinevc.
            id = R.id.guidelinevc;
            Guideline guidelinevc = ViewBindings.findChildViewById(rootView, id);
            if (guidelinevc == null) {
                break missingId;
            }
            id = R.id.keyword;
            TextInputEditText keyword = ViewBindings.findChildViewById(rootView, id);
            if (keyword == null) {
                break missingId;
            }
            id = R.id.maxSize;
            AppCompatEditText maxSize = ViewBindings.findChildViewById(rootView, id);
            if (maxSize == null) {
                break missingId;
            }
            id = R.id.maxSizeUnit;
            Spinner maxSizeUnit = ViewBindings.findChildViewById(rootView, id);
            if (maxSizeUnit == null) {
                break missingId;
            }
            id = R.id.minSize;
            AppCompatEditText minSize = ViewBindings.findChildViewById(rootView, id);
            if (minSize == null) {
                break missingId;
            }
            id = R.id.minSizeUnit;
            Spinner minSizeUnit = ViewBindings.findChildViewById(rootView, id);
            if (minSizeUnit == null) {
                break missingId;
            }
            id = R.id.modiLl;
            LinearLayout modiLl = ViewBindings.findChildViewById(rootView, id);
            if (modiLl == null) {
                break missingId;
            }
            // The local is named rgFileFolder, unlike the field it fills, but is passed in the
            // radioGroupFileFolder position of the constructor.
            id = R.id.radioGroupFileFolder;
            RadioGroup rgFileFolder = ViewBindings.findChildViewById(rootView, id);
            if (rgFileFolder == null) {
                break missingId;
            }
            id = R.id.rbFile;
            RadioButton rbFile = ViewBindings.findChildViewById(rootView, id);
            if (rbFile == null) {
                break missingId;
            }
            id = R.id.rbFileFolder;
            RadioButton rbFileFolder = ViewBindings.findChildViewById(rootView, id);
            if (rbFileFolder == null) {
                break missingId;
            }
            id = R.id.rbFolder;
            RadioButton rbFolder = ViewBindings.findChildViewById(rootView, id);
            if (rbFolder == null) {
                break missingId;
            }
            id = R.id.rlSuffix;
            RelativeLayout rlSuffix = ViewBindings.findChildViewById(rootView, id);
            if (rlSuffix == null) {
                break missingId;
            }
            // Uses the snake_case ID text_input_keyword; renaming the ID in the layout changes the
            // generated R.id constant this line refers to.
            id = R.id.text_input_keyword;
            TextInputLayout textInputKeyword = ViewBindings.findChildViewById(rootView, id);
            if (textInputKeyword == null) {
                break missingId;
            }
            id = R.id.text_input_suffix;
            TextInputLayout textInputSuffix = ViewBindings.findChildViewById(rootView, id);
            if (textInputSuffix == null) {
                break missingId;
            }
            id = R.id.timeEndRangeField;
            TextInputEditText timeEndRangeField = ViewBindings.findChildViewById(rootView, id);
            if (timeEndRangeField == null) {
                break missingId;
            }
            id = R.id.timeEndRangeLayout;
            TextInputLayout timeEndRangeLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeEndRangeLayout == null) {
                break missingId;
            }
            id = R.id.timeStartRangeField;
            TextInputEditText timeStartRangeField = ViewBindings.findChildViewById(rootView, id);
            if (timeStartRangeField == null) {
                break missingId;
            }
            id = R.id.timeStartRangeLayout;
            TextInputLayout timeStartRangeLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeStartRangeLayout == null) {
                break missingId;
            }
            // The last four lookups cover the text views. Any one missing still aborts the whole
            // bind.
            id = R.id.tvLastModified;
            TextView tvLastModified = ViewBindings.findChildViewById(rootView, id);
            if (tvLastModified == null) {
                break missingId;
            }
            id = R.id.tvMax;
            TextView tvMax = ViewBindings.findChildViewById(rootView, id);
            if (tvMax == null) {
                break missingId;
            }
            id = R.id.tvMin;
            TextView tvMin = ViewBindings.findChildViewById(rootView, id);
            if (tvMin == null) {
                break missingId;
            }
            id = R.id.tvSize;
            TextView tvSize = ViewBindings.findChildViewById(rootView, id);
            if (tvSize == null) {
                break missingId;
            }
            // Reached only if all thirty-six lookups returned a view. The cast fails with a
            // ClassCastException if the root is not a NestedScrollView.
            return new DialogDeepSearchBinding(
                    (NestedScrollView) rootView,
                    actvSuffix,
                    btnClearEndTime,
                    btnClearStartTime,
                    btnSearch,
                    cbIgnoreCase,
                    checkBoxSuffix,
                    cl,
                    clSize,
                    dateEndRangeField,
                    dateEndRangeLayout,
                    dateStartRangeField,
                    dateStartRangeLayout,
                    etPath,
                    folder,
                    guidelinevc,
                    keyword,
                    maxSize,
                    maxSizeUnit,
                    minSize,
                    minSizeUnit,
                    modiLl,
                    rgFileFolder,
                    rbFile,
                    rbFileFolder,
                    rbFolder,
                    rlSuffix,
                    textInputKeyword,
                    textInputSuffix,
                    timeEndRangeField,
                    timeEndRangeLayout,
                    timeStartRangeField,
                    timeStartRangeLayout,
                    tvLastModified,
                    tvMax,
                    tvMin,
                    tvSize);
        }
        // getResourceName turns the numeric id into package:type/entry form. For example, a
        // missing tvMin yields a message ending in package:id/tvMin.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
