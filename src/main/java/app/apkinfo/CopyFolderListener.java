/*
 * Folder chooser callback for the APK copy dialog. A chosen folder is written into the given path
 * field and saved under key_apk_path in preferences_user, which showCopyDialog and
 * chooseCopyFolder read as their starting folder next time. Cancelling or choosing a URI does
 * nothing.
 */
package app.apkinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;

import com.tellevo.file.fragment.FolderChooserDialogFragment;

import androidx.annotation.NonNull;

public class CopyFolderListener implements FolderChooserDialogFragment.FolderChooserCallback {
    public final EditText editText;
    public final ApkInfoDialogFragment apkInfoFragment;

    public CopyFolderListener(final ApkInfoDialogFragment apkInfoFragment, final EditText editText) {
        this.apkInfoFragment = apkInfoFragment;
        this.editText = editText;
    }

    @Override
    public void onFolderChosen(@NonNull FolderChooserDialogFragment fragment, @NonNull String path) {
        editText.setText(path);
        Context context = this.apkInfoFragment.getActivity();
        SharedPreferences pref = context.getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("key_apk_path", path);
        // commit writes synchronously, so the folder is already stored when the chooser closes.
        editor.commit();
    }

    @Override
    public void onCancelled(@NonNull FolderChooserDialogFragment fragment) {

    }

    @Override
    public void onUriChosen(@NonNull FolderChooserDialogFragment fragment, Uri uri) {

    }
}
