/*
 * Extracts a single entry from a zip archive on an IO thread, then either opens it, shares it or
 * saves it to a folder the user picks. Each path builds a fresh ZipUtils for filePath. When the
 * fragment is currently browsing that same archive, the new ZipUtils copies the archive's password
 * and charset. Success is judged by whether the expected output file exists; an empty string
 * reports failure to the main-thread subscriber. Subscriptions are tied to the fragment's
 * lifecycle through AutoDispose.
 */
package com.tellevo.file.fragment

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap
import app.copy.FileUtil2
import cn.talbetor.common.FileUtil
import cn.talbetor.common.Md5Digest
import cn.talbetor.greendao.FileItem
import com.tellevo.file.R
import com.tellevo.file.file.ZipUtils
import com.tellevo.file.vFISHv
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * filePath is the archive itself, fileName is the entry name inside it, and container holds the
 * item that onFileItem hands back to the fragment.
 */
class FileOpenActionListener(
    private val fragment: DolphinFolderFragment,
    private val fileName: String,
    private val filePath: String,
    private val container: Ref.ObjectRef<FileItem>
) : DolphinFolderFragment.FileOpenListener {
    /**
     * Extracts the entry into the temp dir for this archive, then lets the fragment pick a viewer
     * by extension and MIME type.
     */
    override fun onOpen() {
        fragment.showProgressDialog("... " + fileName, true)
        // The MD5 of the archive path names the temp subdirectory, so every entry from one archive
        // lands in the same dir and different archives never collide.
        val tempExtraDir = Md5Digest.md5HexOfString(
            filePath
        )
        val tempPath =
            FileUtil2.createExternalTempDir(vFISHv.getInstance(), tempExtraDir)
                .absolutePath
        val observable = io.reactivex.rxjava3.core.Observable.just(fileName)
            .map { file: String ->
                val archiveTask = fragment.mArchive
                val zipFile2: ZipUtils
                // reuse password and charset of the archive currently browsed
                if (archiveTask is ZipUtils &&
                    filePath.equals(archiveTask.mPath, false)
                ) {
                    Log.i("FVFrag", "same archiveFile")
                    zipFile2 = ZipUtils(filePath)
                    zipFile2.setPassword(archiveTask.password)
                    zipFile2.setCharset(archiveTask.charset)
                } else {
                    zipFile2 = ZipUtils(filePath)
                }
                val success =
                    zipFile2
                        .extractOneFile(
                            { f: Float, s: String? ->
                                Log.i("FVFrag", "extracting: $s  $f")
                            },
                            file,
                            tempPath
                        )
                // The returned flag is only logged; the existence check below decides the result.
                Log.d("FVFrag", "extractOneFile: $success")
                var path = ""
                // The entry name is joined to the temp dir as given, so an entry such as
                // docs/a.txt is expected at tempPath/docs/a.txt. A file left there by an earlier
                // extraction also counts as success.
                val outFile = File(tempPath, file)
                if (outFile.exists()) {
                    path = outFile.absolutePath
                }
                path
            }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        // AutoDispose disposes the subscription when the fragment's lifecycle ends, so the
        // callback below does not run against a destroyed fragment.
        observable.to(autodispose2.AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(fragment)))
            .subscribe(
                { file: String ->
                    fragment.dismissProgressDialog()
                    if (TextUtils.isEmpty(file)) {
                        fragment.showToast("failed to open $fileName")
                    } else {
                        var type: String? = null
                        val localFile = File(file)
                        // The extension from FileUtil2 is passed separately from the MIME type, so
                        // the fragment still gets an extension when MIME lookup fails.
                        val extension = app.copy.FileUtil2.getExtensionOf(localFile.name)
                        try {
                            val fileUri = Uri.fromFile(localFile).toString()
                            // getFileExtensionFromUrl works on the file URI string. For names it
                            // cannot parse it returns an empty string, and the MIME lookup then
                            // gives null.
                            val urlExtension = MimeTypeMap.getFileExtensionFromUrl(fileUri)
                            val mimeTypeAndroid =
                                android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(urlExtension)
                            type = mimeTypeAndroid
                            Log.d(
                                "FVFrag",
                                "MimeTypeMap extension: " + urlExtension + " mimeTypeAndroid: " + mimeTypeAndroid
                            )
                        } catch (e: Exception) {
                            // Any exception here leaves type null, and the file is still opened
                            // using only its extension.
                            e.printStackTrace()
                        }
                        fragment.openFileWith(localFile, extension, type)
                    }
                }) { obj: Throwable -> obj.printStackTrace() }
    }

    /**
     * Despite its name, this saves the extracted entry into a user-chosen folder instead of
     * renaming anything. No progress dialog is shown for this path.
     */
    override fun onRename() {
        val dialog = FolderChooserDialogFragment.newInstance(
            fragment.getString(R.string.save),
            FileUtil.getStorageRoot()
        )
        val callback: FolderChooserDialogFragment.FolderChooserCallback =
            object : FolderChooserDialogFragment.FolderChooserCallback {
            // Choosing by URI does nothing, so only a plain folder path leads to extraction.
            override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri) {
            }

            override fun onFolderChosen(dialog: FolderChooserDialogFragment, folder: String) {
                val observable = io.reactivex.rxjava3.core.Observable.just(fileName)
                    .map { s: String ->
                        val archiveTask = fragment.mArchive
                        val zipFile: ZipUtils
                        // reuse password and charset of the archive currently browsed
                        if (archiveTask is ZipUtils &&
                            filePath.equals(archiveTask.mPath, false)
                        ) {
                            Log.i("FVFrag", "same archiveFile")
                            zipFile = ZipUtils(filePath)
                            zipFile.setPassword(archiveTask.password)
                            zipFile.setCharset(archiveTask.charset)
                        } else {
                            zipFile = ZipUtils(filePath)
                        }
                        val success =
                            zipFile
                                .extractOneFile(
                                    { f: Float, name: String? ->
                                        Log.i("FVFrag", "extracting: $name  $f")
                                    },
                                    s,
                                    folder,
                                    true
                                )
                        Log.d("FVFrag", "extractOneFile: $success")
                        var path = ""
                        // Only the last name segment is joined to the folder, unlike onOpen. For
                        // example, entry docs/a.txt saved to /sdcard/Download is expected at
                        // /sdcard/Download/a.txt, and this matches the extra true argument passed
                        // to extractOneFile.
                        val file = File(folder, File(s).name)
                        if (file.exists()) {
                            path = file.absolutePath
                        }
                        path
                    }
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                observable.to(autodispose2.AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(fragment)))
                    .subscribe(
                        { s: String ->
                            if (TextUtils.isEmpty(s)) {
                                fragment.showToast("failed to save $fileName")
                            } else {
                                // On success the toast shows the full saved path.
                                fragment.showToast("save $s")
                            }
                        }) { throwable: Throwable ->
                        throwable.printStackTrace()
                    }
            }

            override fun onCancelled(dialog: FolderChooserDialogFragment) {
            }
        }

        dialog.callback = callback
        dialog.show(fragment.getChildFragmentManager(), "SaveZipItem")
    }

    /**
     * Delegates to the fragment with whatever item the shared reference holds at call time.
     */
    override fun onFileItem() {
        DolphinFolderFragment.handleFileItem(fragment, container.element)
    }

    /**
     * Uses the same temp-dir extraction as onOpen, but hands the result to the fragment's share
     * action instead of a viewer.
     */
    override fun onConfirm() {
        fragment.showProgressDialog("... " + fileName, true)
        val tempExtraDir = Md5Digest.md5HexOfString(
            filePath
        )
        val tempPath =
            FileUtil2.createExternalTempDir(vFISHv.getInstance(), tempExtraDir)
                .absolutePath
        val observable = io.reactivex.rxjava3.core.Observable.just(fileName)
            .map { file: String ->
                val archiveTask = fragment.mArchive
                val zipFile2: ZipUtils
                // reuse password and charset of the archive currently browsed
                if (archiveTask is ZipUtils &&
                    filePath.equals(archiveTask.mPath, false)
                ) {
                    Log.i("FVFrag", "same archiveFile")
                    zipFile2 = ZipUtils(filePath)
                    zipFile2.setPassword(archiveTask.password)
                    zipFile2.setCharset(archiveTask.charset)
                } else {
                    zipFile2 = ZipUtils(filePath)
                }
                val success =
                    zipFile2
                        .extractOneFile(
                            { f: Float, s: String? ->
                                Log.i("FVFrag", "extracting: $s  $f")
                            },
                            file,
                            tempPath
                        )
                Log.d("FVFrag", "extractOneFile: $success")
                var path = ""
                val outFile = File(tempPath, file)
                if (outFile.exists()) {
                    path = outFile.absolutePath
                }
                path
            }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        observable.to(autodispose2.AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(fragment)))
            .subscribe(
                { file: String ->
                    fragment.dismissProgressDialog()
                    if (TextUtils.isEmpty(file)) {
                        fragment.showToast("failed to share $fileName")
                    } else {
                        fragment.shareFile(File(file))
                    }
                }) { throwable: Throwable ->
                throwable.printStackTrace()
            }
    }
}
