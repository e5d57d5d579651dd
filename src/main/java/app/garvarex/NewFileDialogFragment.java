/*
 * Shows a dialog for naming a new file, a new directory or a .nomedia entry under a path or
 * document uri, and reports the chosen name to a FileCallback2 instead of creating anything
 * itself. Callers build it through one of the two factories, which store the path, the uri and the
 * doWorkInListener flag in the arguments bundle; onCreate and onCreateDialog read these back into
 * fields. onCreateDialog connects a radio group to a text switcher that holds the name field, and
 * the OK button runs onPositiveClick, which checks the name and calls onPathAdded or
 * onPathChanged. Nothing is reported unless setRefreshListener was called before OK.
 */
package app.garvarex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.ui2.FileCallback2;

import cn.talbetor.common.FileUtil;

import com.tellevo.base.BaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public class NewFileDialogFragment extends BaseFragment {
    public static final String KEY_DO_WORK_IN_LISTENER = "doWorkInListener";
    public static final String KEY_PATH = "path";
    public static final String KEY_URI = "uri";
    public String name;
    /**
     * Receives the entered name when OK is pressed; while it is null, OK only validates the input
     * and dismisses.
     */
    public FileCallback2 refreshListener;
    public static final String TAG = "NewFileOrDirFrag";
    public static final int REQUEST_CODE = 20000;
    /**
     * Stays "/" only when the fragment has no arguments; onCreate replaces it with the bundle
     * value, which may be null.
     */
    public String path = "/";
    public boolean dirty = false;
    /**
     * Set by onPositiveClick: true for a file or .nomedia entry, false for a directory. It stays
     * false until OK is pressed with a valid choice.
     */
    public boolean createFile = false;
    public Uri uri = null;
    /**
     * When true and a listener is set, onPositiveClick returns right after calling the listener
     * instead of calling dismiss itself.
     */
    public boolean doWorkInListener = false;

    /**
     * Used for the Cancel button through DismissClickListener; the button index is ignored.
     */
    public static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * A null uri or path is left out of the bundle, so it reads back as null in onCreate.
     */
    public static NewFileDialogFragment newInstanceWithUri(Uri uri, String path, boolean doWorkInListener) {
        NewFileDialogFragment newFileDialogFragment = new NewFileDialogFragment();
        Bundle bundle = new Bundle();
        if (uri != null) {
            bundle.putParcelable("uri", uri);
        }
        if (path != null) {
            bundle.putString("path", path);
        }
        bundle.putBoolean(KEY_DO_WORK_IN_LISTENER, doWorkInListener);
        newFileDialogFragment.setArguments(bundle);
        return newFileDialogFragment;
    }

    /**
     * Unlike newInstanceWithUri, this always stores the path key, even when it is null, and never
     * stores a uri, so onCreate reads the uri back as null.
     */
    public static NewFileDialogFragment newInstanceWithPath(String path, boolean doWorkInListener) {
        NewFileDialogFragment newFileDialogFragment = new NewFileDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putBoolean(KEY_DO_WORK_IN_LISTENER, doWorkInListener);
        newFileDialogFragment.setArguments(bundle);
        return newFileDialogFragment;
    }

    private void notifyRefresh() {
        if (this.refreshListener != null) {
            this.refreshListener.onComplete();
        }
    }

    @Override
    public void handleRequestError(Request request, Bundle bundle, int i) {
    }

    @Override
    public void handleRequestSuccess(Request request, Bundle bundle) {
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // With no arguments the field defaults stay in place: path "/", uri null, doWorkInListener
        // false.
        if (arguments != null) {
            this.path = arguments.getString("path");
            this.uri = arguments.getParcelable("uri");
            this.doWorkInListener = arguments.getBoolean(KEY_DO_WORK_IN_LISTENER);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Activity activity = getActivity();
        // Before the fragment is attached there is no activity to inflate the custom view with, so
        // the base dialog is returned instead.
        if (activity == null) {
            return super.onCreateDialog(bundle);
        }
        Bundle arguments = getArguments();
        // Path and uri are read again here, while doWorkInListener is read only in onCreate.
        if (arguments != null) {
            this.path = arguments.getString("path");
            this.uri = arguments.getParcelable("uri");
        }
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.new_doc_dialog, null);
        final RadioGroup radioGroup = dialogView.findViewById(R.id.new_radio);
        final TextSwitcher textSwitcher = dialogView.findViewById(R.id.switcher);
        TextView textView = dialogView.findViewById(R.id.tvPath);
        // The label shows the path. When the path is null or empty but a uri is present, it
        // becomes the PathBuilder result for the empty label and an opening parenthesis, followed
        // by the uri and a closing parenthesis.
        String pathLabel = this.path != null ? this.path : "";
        if (TextUtils.isEmpty(this.path) && this.uri != null) {
            StringBuilder pathBuilder = text.PathBuilder.of(pathLabel, "(");
            pathBuilder.append(this.uri);
            pathBuilder.append(")");
            pathLabel = pathBuilder.toString();
        }
        textView.setText(pathLabel);
        // The factory builds each EditText the switcher holds. Its hint follows whichever radio
        // button is checked when it is built, and it gets no hint when none is checked.
        textSwitcher.setFactory(() -> {
            TextView inputView = new EditText(activity);
            // top | center_horizontal
            inputView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
            if (checkedRadioButtonId == R.id.newfile_radio) {
                inputView.setHint(R.string.hint_create_file);
                return inputView;
            }
            if (checkedRadioButtonId == R.id.newdir_radio) {
                inputView.setHint(R.string.menu_create_dir);
                return inputView;
            }
            if (checkedRadioButtonId == R.id.nomedia_radio) {
                inputView.setHint(R.string.nomedia);
            }
            return inputView;
        });
        Animation fadeIn = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
        Animation fadeOut = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        textSwitcher.setInAnimation(fadeIn);
        textSwitcher.setOutAnimation(fadeOut);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.RoundShapeTheme);
        builder.setIcon(R.drawable.ic_add_gray);
        builder.setTitle(R.string.str_new);
        builder.setView(dialogView);
        // OK is handled by onPositiveClick, which validates the name before reporting it; Cancel
        // goes through DismissClickListener.
        builder.setPositiveButton(R.string.alert_dialog_ok, (dialogInterface, which) -> onPositiveClick(textSwitcher, radioGroup, dialogInterface, which));
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DismissClickListener(0));
        final AlertDialog alertDialog = builder.create();
        // Changing the choice touches only the current input view. File and directory re-enable it
        // with a new hint; .nomedia disables it, because onPositiveClick uses a fixed name for
        // that choice.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            TextView currentView = (TextView) textSwitcher.getCurrentView();
            if (checkedId == R.id.newfile_radio) {
                currentView.setEnabled(true);
                currentView.setHint(R.string.new_file);
                return;
            }
            if (checkedId == R.id.newdir_radio) {
                currentView.setEnabled(true);
                currentView.setHint(R.string.menu_create_dir);
                return;
            }
            if (checkedId == R.id.nomedia_radio) {
                currentView.setEnabled(false);
                currentView.setHint(R.string.nomedia);
            }
        });
        setDialogBlur(alertDialog, 5, false);
        return alertDialog;
    }

    public final void onPositiveClick(TextSwitcher textSwitcher, RadioGroup radioGroup, DialogInterface dialogInterface, int which) {
        // The switcher's current view is the EditText built by the factory, so its text is the
        // name the user typed.
        TextView textView = (TextView) textSwitcher.getCurrentView();
        String fileName = textView.getText().toString();
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        // For a file or directory choice, an empty or invalid name shows a long toast and returns
        // before any callback. The .nomedia choice skips validation and uses its fixed name.
        if (checkedRadioButtonId != R.id.nomedia_radio) {
            if (TextUtils.isEmpty(fileName)) {
                showToastResource(1, R.string.please_input_file_name);
                return;
            } else if (!FileUtil.isValidFileName(fileName)) {
                showToastText(1, textView.getContext().getString(R.string.file_name_could_not_contains) + " \\/?*<>|\":");
                return;
            }
        } else {
            fileName = ".nomedia";
        }
        // A null or empty path, which happens when only a uri was given, falls back to "/".
        if (TextUtils.isEmpty(this.path)) {
            this.path = "/";
        }
        // A file or .nomedia entry goes to onPathAdded and a directory to onPathChanged. If
        // doWorkInListener is set and a listener exists, this returns without dismissing.
        if (checkedRadioButtonId == R.id.newfile_radio || checkedRadioButtonId == R.id.nomedia_radio) {
            this.createFile = true;
            // If the fragment has been detached, nothing is reported and this method does not
            // dismiss the dialog.
            if (getActivity() == null) {
                return;
            }
            if (this.refreshListener != null) {
                this.refreshListener.onPathAdded(fileName);
                if (this.doWorkInListener) {
                    return;
                }
            }
        } else if (checkedRadioButtonId == R.id.newdir_radio) {
            this.createFile = false;
            if (getActivity() == null) {
                return;
            }
            if (this.refreshListener != null) {
                this.refreshListener.onPathChanged(fileName);
                if (this.doWorkInListener) {
                    return;
                }
            }
        }
        // Reached after a report when doWorkInListener is off, when no listener is set, or when no
        // radio button is checked; in that last case nothing is reported and createFile keeps its
        // old value.
        dialogInterface.dismiss();
    }

    /**
     * Only this one listener is kept, and it has to be set before OK is pressed for the name to be
     * reported.
     */
    public void setRefreshListener(FileCallback2 fileCallback2) {
        this.refreshListener = fileCallback2;
    }

    public final void showToastResource(int length, @StringRes int messageRes) {
        FragmentActivity activity = getActivity();
        // Any nonzero length becomes 1, which is Toast.LENGTH_LONG; 0 stays LENGTH_SHORT. Nothing is
        // shown while detached.
        int duration = length == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        if (activity != null) {
            Toast.makeText(activity, messageRes, duration).show();
        }
    }

    /**
     * Follows the same length rule and detached check as showToastResource, but shows a ready-made
     * string.
     */
    public final void showToastText(int length, String message) {
        FragmentActivity activity = getActivity();
        int duration = length == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        if (activity != null) {
            Toast.makeText(activity, message, duration).show();
        }
    }
}
