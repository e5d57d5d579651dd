/*
 * Shows a dialog for creating a new file, a new folder or a .nomedia file inside directoryPath,
 * which comes from the "path" argument. The dialog's radio group picks the kind, and a
 * TextSwitcher holds the name field. OK hands both to onOkClicked, which checks the name and
 * builds targetPath. It then leaves the work to the FileCallback2 listener, creates the item
 * through FileOps when the su checks pass, or starts a worker thread. Each worker method sets the
 * shared created flag and posts a result method to the UI thread, which shows a toast and calls
 * notifyFolderRefresh. A separate result handler saves a picked document-tree URI in the default
 * preferences.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.MediaUtils;
import cn.talbetor.common.StorageAccessUtil;
import cn.talbetor.common.StringUtils2;

import com.tellevo.base.BaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.vFISHv;

import java.io.File;


import androidx.documentfile.provider.DocumentFile;

import root.DebugFlags;
import shell.FileOpException;
import root.FileOps;

import app.copy.FileUtil2;

public class AddFileOrDirFragment extends BaseFragment {
	public static final String TAG = "AddFileOrDirFrag";
	public static final String ARG_PATH = "path";
	public static final String ARG_DO_WORK_IN_LISTENER = "doWorkInListener";
	/**
	 * Full path of the item being created; onOkClicked sets it before any creation code reads it,
	 * and the success toasts show it.
	 */
	public String targetPath;
	/**
	 * Folder the new item goes into. onCreate and onCreateDialog replace it with the "path"
	 * argument, and onOkClicked resets it to "/" when it is empty or null.
	 */
	public String directoryPath = "/";
	/**
	 * Result of the last background creation; it is written on the worker thread and read by the
	 * show*Result methods after runOnUiThread.
	 */
	public boolean created = false;
	/**
	 * True for the new-file choice and false for the folder choice; it is passed to
	 * FileUtil.createFileOrDirectory.
	 */
	public boolean createFile = false;
	/**
	 * When true and a listener is set, onOkClicked only notifies the listener and creates nothing
	 * itself.
	 */
	public boolean doWorkInListener = false;
	
	/**
	 * create an instance of this fragment.
	 */
	public static AddFileOrDirFragment newInstance(String path, boolean doWorkInListener) {
		// Values go into the fragment arguments Bundle, which onCreate reads back, so they survive
		// re-creation of the fragment.
		AddFileOrDirFragment fragment = new AddFileOrDirFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putBoolean(ARG_DO_WORK_IN_LISTENER, doWorkInListener);
		fragment.setArguments(args);
		return fragment;
	}

	public static final int REQUEST_CODE_PICK = 20000;

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Context context=this.getActivity();
        if (context == null)
            return;
        // Results for REQUEST_CODE_PICK and for code 101 are handled alike; any other request code
        // goes straight to super.
        if (requestCode == REQUEST_CODE_PICK || requestCode == 101) {
            SharedPreferences preferences=context.
                    getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
            String existUriString=preferences.getString("URI", null);
            Uri existUri;
            if(existUriString!=null){
                existUri=Uri.parse(existUriString);
            }else{
                existUri=null;
            }
            Uri uri=null;
            // On success the returned URI is opened as a document tree and its children are logged
            // with name and size. The URI string is then saved under the "URI" key with commit,
            // which writes synchronously.
            if (resultCode == Activity.RESULT_OK) {
                uri=data.getData();
                Log.d(TAG, "Uri: " + uri.toString());
                DocumentFile storageFile=DocumentFile.fromTreeUri(context,uri);
                for(DocumentFile s:storageFile.listFiles()){
                    Log.d(TAG,"file:"+s.getName()+",size:"+s.length());
                }
                preferences.edit().putString("URI", uri.toString()).commit();
            }
            // Any result other than OK for these two codes returns here without calling super.
            if(resultCode != Activity.RESULT_OK){
                if (uri != null) {
                    preferences.edit().putString("URI",existUri.toString()).commit();
                }
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them directoryPath stays "/" and doWorkInListener stays
        // false.
        Bundle arguments = getArguments();
		if (arguments != null) {
			directoryPath = arguments.getString(ARG_PATH);
			doWorkInListener = arguments.getBoolean(ARG_DO_WORK_IN_LISTENER);
		}
	}
	
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Activity activity = getActivity();
		if (activity != null) {
			Bundle arguments = getArguments();
			if (arguments != null) {
				// The path is read again here, so any value set on directoryPath after onCreate is
				// replaced by the argument.
				directoryPath = arguments.getString(ARG_PATH);
			}
			View view = LayoutInflater.from(activity).inflate(R.layout.new_alert, null);
			final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.new_radio);
			final TextSwitcher switcher = (TextSwitcher) view.findViewById(R.id.switcher);
			// The factory builds each EditText the switcher shows and picks its hint from the
			// radio button checked at that moment. For the file and folder choices, focus and the
			// soft keyboard are requested 100 ms later through postDelayed. The .nomedia choice
			// clears focus and hides the keyboard at once.
			switcher.setFactory(() -> {
					EditText textView = new EditText(activity);
					textView.setFocusable(View.FOCUSABLE_AUTO);
					textView.setSingleLine(true);
					textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

					int checkedId = radioGroup.getCheckedRadioButtonId();
					if (checkedId == R.id.newfile_radio) {
						textView.setHint(R.string.hint_create_file);
						textView.postDelayed(() -> {
								textView.requestFocus();
								StringUtils2.showSoftInput(activity,textView);
							},100);
					} else if (checkedId == R.id.newdir_radio) {
						textView.setHint(R.string.menu_create_dir);
						textView.postDelayed(() -> {
								textView.requestFocus();
								StringUtils2.showSoftInput(activity,textView);
							},100);
					} else if (checkedId == R.id.nomedia_radio) {
						textView.setHint(R.string.nomedia);
						textView.clearFocus();
						StringUtils2.hideSoftInput(activity, textView);
					}
					return textView;
				});
			Animation in = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
			Animation out = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
			switcher.setInAnimation(in);
			switcher.setOutAnimation(out);
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.RoundShapeTheme);
			dialogBuilder.setIcon(R.drawable.ic_add_gray);
			dialogBuilder.setTitle(R.string.str_new);
			dialogBuilder.setView(view);
			// OK passes the views captured here to onOkClicked; Cancel only dismisses the dialog.
			dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> onOkClicked(switcher, radioGroup, activity, dialog, which));
			dialogBuilder.setNegativeButton(android.R.string.cancel, AddFileOrDirFragment::dismissDialog);
			AlertDialog dialog = dialogBuilder.create();
			// Changing the choice updates the switcher's current view in place instead of
			// switching views. The .nomedia choice disables the field, and onOkClicked ignores its
			// text in that case.
			radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
					final TextView textView = (TextView) (switcher.getCurrentView());
					if (checkedId == R.id.newfile_radio) {
						textView.setEnabled(true);
						textView.setHint(R.string.new_file);
						textView.requestFocus();
						StringUtils2.showSoftInput(textView.getContext(),textView);
						textView.setVisibility(View.VISIBLE);
					} else if (checkedId == R.id.newdir_radio) {
						textView.setEnabled(true);
						textView.setHint(R.string.menu_create_dir);
						textView.requestFocus();
						StringUtils2.showSoftInput(textView.getContext(),textView);
						textView.setVisibility(View.VISIBLE);
					} else if (checkedId == R.id.nomedia_radio) {
						textView.setEnabled(false);
						textView.setHint(R.string.nomedia);
						textView.clearFocus();
						StringUtils2.hideSoftInput(activity, textView);
					}
				});
			StringUtils2.setSoftInputMode(dialog, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE, true);
			return dialog;
		}
		// Without an activity nothing can be inflated, so the base class builds the dialog.
		return super.onCreateDialog(savedInstanceState);
	}
	
	/**
	 * Runs on the UI thread after createFileInBackground. On success it refreshes the folder
	 * through the listener before showing the toast.
	 */
	public final void showCreateResult() {
		if (created) {
			notifyFolderRefresh();//文件创建成功后需刷新目录
			showShortToast("\"" + targetPath + "\" " + vFISHv.getInstance().getString(R.string.file_is_created));
		} else {
			showShortToast(R.string.file_create_failed);
		}
	}
	
	/**
	 * Called on a worker thread, so the blocking create runs there; only the result display is
	 * posted to the UI thread.
	 */
	public final void createFileInBackground(final Activity context) {
		created = FileUtil.createFileOrDirectory(context, createFile, targetPath);
		context.runOnUiThread(() -> showCreateResult());
	}
	
	/**
	 * On failure the absolute path is passed to StorageAccessUtil.handleCreateFailure before the
	 * failure toast is shown.
	 */
	public final void showDirResult(final Activity context, final File file) {
			if (created) {
				notifyFolderRefresh();
				showLongToast("\"" + targetPath + "\" " + vFISHv.getInstance().getString(R.string.file_is_created));
			} else {
				StorageAccessUtil.handleCreateFailure(context, file.getAbsolutePath());
				showLongToast(R.string.file_create_failed);
			}
	}
	
	public final void createDirectoryInBackground(final Activity context, final File file) {
		created = FileUtil.createFileOrDirectory(context, createFile, targetPath);
        context.runOnUiThread(() -> showDirResult(context, file));
	}

	/**
	 * Shows nothing on failure. On success the parent folder of the new file is passed to
	 * MediaUtils.scanFilesWithCallback.
	 */
	public final void showNomediaResult(Activity context, final File file) {
		if (created) {
			notifyFolderRefresh();
			showLongToast("\".nomedia\" " + vFISHv.getInstance().getString(R.string.file_is_created));
			MediaUtils.scanFilesWithCallback(context, new String[]{file.getParent()}, null, null);
		}
	}
	
	/**
	 * context is used to post the result to the UI thread, while activity is passed on to
	 * showNomediaResult. If .nomedia already exists, nothing is created and no result is posted.
	 */
	public final void createNomediaInBackground(Activity context, Activity activity) {
		File nomediaFile = new File(directoryPath, ".nomedia");
	    if (!nomediaFile.exists()) {
			try {
				created = nomediaFile.createNewFile();
			} catch (Exception e) {
				showLongToast(e.getMessage() + "");
			}
			context.runOnUiThread(() -> showNomediaResult(activity, nomediaFile));
	    }
	}
	
	public final void onOkClicked(TextSwitcher switcher, RadioGroup radioGroup, final Activity activity, DialogInterface dialog, int which) {
		// Reads the text from whichever view the switcher currently shows.
		final TextView textView = (TextView)(switcher.getCurrentView());
		String fileName = textView.getText().toString();
		int checkedId = radioGroup.getCheckedRadioButtonId();
		// The .nomedia choice ignores the typed text, so the empty-name and invalid-name checks
		// apply only to the file and folder choices.
		if (checkedId == R.id.nomedia_radio) {
			fileName = ".nomedia";
		} else {
			if (TextUtils.isEmpty(fileName)) {
				showShortToast(R.string.please_input_file_name);
				return;
			} else if (!cn.talbetor.common.FileUtil.isValidFileName(fileName)) {
				showShortToast(textView.getContext().getString(R.string.file_name_could_not_contains) + " \\/?*<>|\":");
				return;
			}
		}

		if (TextUtils.isEmpty(directoryPath)) {
			directoryPath = "/";
		}

		// A slash is added only when needed. For example, "/" + "a.txt" gives "/a.txt", and
		// "/sdcard/docs" + "a.txt" gives "/sdcard/docs/a.txt".
		if (directoryPath.endsWith("/")) {
			targetPath = directoryPath + fileName;
		} else {
			targetPath = directoryPath + "/" + fileName;
		}
		final File file = new File(targetPath);
		// An existing path of any kind stops creation here, including an existing .nomedia, before
		// createNomediaInBackground checks again.
		if (file.exists()) {
			showShortToast(getString(R.string.file_name_exist) + "");
			return;
		} else {
			if (checkedId == R.id.newfile_radio) {
				createFile = true;
				// A path that fails FileUtil.isValidPath only gets a toast; control then falls
				// through to dialog.dismiss below.
				if (!FileUtil.isValidPath(targetPath)) {
					showLongToast("请输入正确的格式(不包含//)!");
				} else {
					final Activity context = getActivity();
					if (context == null) {
						return;
					}
					// The listener learns the new name before anything is created. With
					// doWorkInListener set, creation is left to the listener and this method
					// returns before dialog.dismiss.
					if (folderRefreshListener != null) {
						folderRefreshListener.onPathAdded(fileName);
						if (doWorkInListener) {
							return;
						}
					}
					// paths outside the regular storage are created through FileOps
					boolean ok;
					// With su enabled, FileOps is used when the folder passes
					// FileUtil2.isAccessibleRoot, or is a top-level path outside external storage,
					// or is outside both external storage and vFISHv's external SD check. Without
					// su, ok is false and the worker thread is used.
					if (DebugFlags.isSuEnabled()) {
						ok = FileUtil2.isAccessibleRoot(directoryPath)
							|| (FileUtil2.isTopLevelPath(directoryPath)
								&& !FileUtil2.isUnderExternalStorage(directoryPath))
							|| (!FileUtil2.isUnderExternalStorage(directoryPath) && !vFISHv.getInstance().inExternalSD(directoryPath));
					} else {
						ok = false;
					}
					// On a FileOpException a failure toast is shown and no refresh is sent. In
					// either case the dialog is not dismissed.
					if (ok) {
						try {
							FileOps.createFile(targetPath);
						} catch (FileOpException e) {
							e.printStackTrace();
							showShortToast(R.string.file_create_failed);
							return;
						}
						notifyFolderRefresh();
						return;
					} else {
						// The worker's result reaches the user through showCreateResult, while
						// dialog.dismiss runs right away below.
						new Thread(() -> createFileInBackground(context)).start();
					}
				}
			} else if (checkedId == R.id.newdir_radio) {
				createFile = false;
				if (!FileUtil.isValidPath(targetPath)) {
					showLongToast("请输入正确的格式(不包含//)!");
				} else {
					final Activity context = getActivity();
					if (context == null) {
						return;
					}

					// Same flow as the file branch, except the listener gets onPathChanged and
					// FileOps receives the folder and the name separately.
					if (folderRefreshListener != null) {
						folderRefreshListener.onPathChanged(fileName);
						if (doWorkInListener) {
							return;
						}
					}
					boolean ok;
					if (DebugFlags.isSuEnabled()) {
						ok = FileUtil2.isAccessibleRoot(directoryPath)
							|| (FileUtil2.isTopLevelPath(directoryPath)
								&& !FileUtil2.isUnderExternalStorage(directoryPath));
						ok = ok || (!FileUtil2.isUnderExternalStorage(directoryPath) && !vFISHv.getInstance().inExternalSD(directoryPath));
					} else {
						ok = false;
					}
					if (ok) {
						try {
							FileOps.createDirectory(directoryPath, fileName);
						} catch (FileOpException e) {
							e.printStackTrace();
							showShortToast(R.string.file_create_failed);
							return;
						}
						notifyFolderRefresh();
						return;
					} else {
						// file is passed along so showDirResult can report its absolute path on
						// failure.
						new Thread(() -> createDirectoryInBackground(context, file)).start();
					}
				}
			} else if (checkedId == R.id.nomedia_radio) {
				final Activity context = getActivity();
				if (context == null) {
					return;
				}
				// The .nomedia choice has no listener call and no su check; creation always runs
				// on a worker thread.
				new Thread(() -> createNomediaInBackground(context, activity)).start();
			}
		}
		// Reached after a worker thread starts or after an invalid-path toast; every earlier
		// return skips it.
		dialog.dismiss();
	}

	public void setFolderRefreshListener(FileCallback2 listener) {
		folderRefreshListener = listener;
	}

	public FileCallback2 folderRefreshListener;
	
	/**
	 * Tells the listener that the folder changed. The FileOps paths call it after a successful
	 * create, and the worker result methods call it when created is true.
	 */
	public final void notifyFolderRefresh() {
		if (folderRefreshListener != null) {
			folderRefreshListener.onComplete();
		}
	}
	
	@Override
	public void handleRequestSuccess(Request request, Bundle resultData) {}
	@Override
	public void handleRequestError(Request request, Bundle resultData, int errorCode) {}

	/**
	 * Static, so it can serve as a method reference for the Cancel button.
	 */
	public static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
