/*
 * Folder chooser callback that saves a cropped image and then deletes its temporary file. When a
 * folder is chosen, it copies the content at resultUri to a timestamped jpg in that folder. On
 * cancel it only deletes the file at the path of resultUri.
 */
package com.tellevo.file;

import android.net.Uri;

import cn.talbetor.common.FileUtil;

import com.tellevo.file.fragment.FolderChooserDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import androidx.annotation.NonNull;

public class WhaleCropCallback implements FolderChooserDialogFragment.FolderChooserCallback {
    public final Whale whale;
    public final Uri resultUri;

    public WhaleCropCallback(final Whale whale, final Uri resultUri) {

        this.whale = whale;
        this.resultUri = resultUri;


    }

    @Override
    public void onFolderChosen(@NonNull FolderChooserDialogFragment dialog, String folder) {
        // Names have one-second precision, so two saves into the same folder within one second
        // produce the same file name.
        String format = "yyyy-MM-dd-HH-mm-ss";
        SimpleDateFormat s = new SimpleDateFormat(format);
        String timeStr = "" + s.format(new Date());
        String fileName = "crop_" + timeStr + ".jpg";

        File targetFile = new File(folder, fileName);
        FileUtil.copyUriToFile(this.whale, this.resultUri, targetFile.getAbsolutePath());
        // The path of the URI is treated as a local file, deleted after the copy call returns.
        File cacheFile = new File(this.resultUri.getPath());
        cacheFile.delete();

    }

    @Override
    public void onCancelled(@NonNull FolderChooserDialogFragment dialog) {
        File cacheFile = new File(this.resultUri.getPath());
        cacheFile.delete();
    }

    @Override
    public void onUriChosen(@NonNull FolderChooserDialogFragment dialog, Uri folderUri) {

    }
}
