/*
 * Folder chooser callback tied to a cached parcel. Choosing a folder shows a CutCopyDialogFragment
 * for that folder on the fragment manager of Whale. Cancelling drops the cached parcel and asks
 * Whale to refresh.
 */
package com.tellevo.file;

import android.net.Uri;
import android.os.ParcelUuid;

import app.archive.ParcelCache;
import app.ui2.CutCopyDialogFragment;

import com.tellevo.file.fragment.FolderChooserDialogFragment;

import androidx.annotation.NonNull;

public class WhaleFolderChooserCallback implements FolderChooserDialogFragment.FolderChooserCallback {
    public final Whale whale;
    public final ParcelUuid uuid;

    public WhaleFolderChooserCallback(final Whale whale, final ParcelUuid uuid) {
        this.whale = whale;
        this.uuid = uuid;
    }

    @Override
    public void onFolderChosen(@NonNull FolderChooserDialogFragment dialog, String folder) {
        // The false flag and the "saveDialogFragment" tag are passed on unchanged to
        // CutCopyDialogFragment.
        CutCopyDialogFragment.newInstanceAndShow(folder, false, this.whale.getSupportFragmentManager(), "saveDialogFragment");
    }

    @Override
    public void onCancelled(@NonNull FolderChooserDialogFragment dialog) {
        // Removes the ParcelCache entry keyed by this uuid before sending
        // RequestFlag.newRefreshAllRequest to Whale.
        ParcelCache.getInstance().remove(this.uuid.getUuid());

        this.whale.executeRequest(RequestFlag.newRefreshAllRequest());
    }

    @Override
    public void onUriChosen(@NonNull FolderChooserDialogFragment dialog, Uri folderUri) {

    }
}
