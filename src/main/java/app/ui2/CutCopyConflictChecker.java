/*
 * Finds which selected files would clash with a same-named entry in the cut/copy destination, then
 * drives the skip, overwrite and rename prompt. run works on a background thread: it loads the
 * selection rows, checks each name against the fragment's toPath, and posts either the operation
 * or the prompt to the fragment's handler. The prompt and its button handlers run on the main
 * thread and share the fragment's conflictFiles, index, currentFile and dao. run fills all of
 * these before it posts anything, and each answer advances index until the list is used up and the
 * operation starts.
 */
package app.ui2;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import cn.talbetor.common.FileUtil;
import cn.talbetor.greendao.SelectionFileDao;

import com.tellevo.file.FileRequests;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.model.DaoMaster;
import app.model.DaoSession;
import app.model.Tag;

import app.copy.FileUtil2;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.logging.Logger2;

import app.bridge.DatabaseFactory;

/**
 * Holds only the fragment, activity and prompt text given at construction; every other piece of
 * state it reads or writes lives on the fragment.
 */
public class CutCopyConflictChecker implements Runnable {
    private final CutCopyDialogFragment fragment;
    private final Activity activity;
    private final String skipText;

    public CutCopyConflictChecker(CutCopyDialogFragment fragment, Activity activity, String skipText) {
        this.fragment = fragment;
        this.activity = activity;
        this.skipText = skipText;
    }

    @Override
    public void run() {
        // Cleared so the list holds only what this pass finds, since the prompt indexes into it by
        // position.
        this.fragment.conflictFiles.clear();

        ArrayList<String> tagNameList = new ArrayList<>();
        // Opens the app database on this worker thread, because getWritableDatabase may create or
        // upgrade the database, which is disk work.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this.activity, "dolphin-greendao-db", null, 0);
        SQLiteDatabase database = helper.getWritableDatabase();
        DaoSession daoSession = DatabaseFactory.create(database);
        SelectionFileDao selectionFileDao = daoSession.selectionFileDao;
        // Stored on the fragment here, before any prompt is posted, because the skip handlers
        // delete selection rows through it.
        this.fragment.dao = selectionFileDao;
        // Each row is one selected file. A null result posts nothing, so the dialog stays as it
        // was built.
        List tagsAll = selectionFileDao.loadAll();
        if (tagsAll != null) {

            File pathFile = new File(fragment.toPath);

            boolean conflicted = false;
            // Collects distinct non-null names in first-seen order, so a file selected twice is
            // checked and prompted once.
            for (Tag follower : (List<Tag>) tagsAll) {
                String            tagName = follower.getTagName();
                if (tagName != null && !tagNameList.contains(tagName)) {
                    tagNameList.add(tagName);
                }
            }

            for (String tagName : tagNameList) {
                File file = null;
                try {
                    file = new File(tagName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (file != null) {
                    // Only the last path segment is compared. For toPath /sdcard/Download and a
                    // name /sdcard/DCIM/a.jpg, the check is /sdcard/Download/a.jpg. The source
                    // File is what gets stored, so the prompt can show its name and skip can match
                    // its absolute path.
                    File newFile = new File(pathFile, file.getName());
                    if (newFile.exists()) {
                        fragment.conflictFiles.add(file);
                        conflicted = true;
                    }
                }
            }

            Logger2.getLogger(CutCopyDialogFragment.TAG)
                    .debug("conflicted:" + conflicted);

            // conflicted is true only after at least one entry was added, so the prompt's first
            // get(index++) always finds an item.
            if (!conflicted) {
                // Posts the operation to the main thread, as dismiss must run there.
                this.fragment.handler.post(() -> CutCopyDialogFragment.startCutCopy(fragment));
            } else {
                this.fragment.handler.post(() -> showConflictPrompt(skipText));
            }
        }
    }

    // Recursively checks whether any file below the directory already exists under the target.
    public final boolean hasConflictInDir(File currentDir, File targetParentDir) {
        File[] fromFileList = FileUtil2.listFilesNio(currentDir);
        String toPathRoot = targetParentDir.getAbsolutePath();
        String fromRootAbsPath = currentDir.getAbsolutePath();
        boolean hasConflict = false;
        // Each entry is checked under targetParentDir/<currentDir name>. For currentDir /a/docs
        // and target /b, file x.txt is checked as /b/docs/x.txt, and subfolder img recurses with
        // /a/docs/img and /b/docs, so nesting is mirrored level by level.
        for (File file : fromFileList) {
            String fileName = file.getName();
            String absPath = fromRootAbsPath + File.separator + fileName;
            String toParent = toPathRoot + File.separator + currentDir.getName();

            if (file.isFile()) {
                File newFile = new File(toParent, fileName);
                if (newFile.exists()) {
                    hasConflict = true;
                    // The first clashing file ends this level's loop. A clash found by recursion
                    // is ORed in, but the loop still goes on to later entries.
                    break;
                }
            } else {
                hasConflict = hasConflictInDir(new File(absPath), new File(toParent)) || hasConflict;
            }
        }
        return hasConflict;
    }

    /**
     * Shows the first conflict and wires the three buttons; run posts it to the main thread. From
     * here on, index points one past the file on screen, and every handler relies on that.
     */
    private void showConflictPrompt(String skipText) {
        fragment.progressBar.hide();
        fragment.title.setVisibility(View.VISIBLE);
        fragment.currentFile = fragment.conflictFiles.get(fragment.index++);
        if (fragment.currentFile != null) {
            fragment.currentFile.isFile();
        }
        // The prompt text is the localized message, a blank line, then the bare file name.
        fragment.infoTv.setText(skipText + "\n\n" + fragment.currentFile.getName());
        fragment.skipOrOverwriteAll.setVisibility(View.VISIBLE);
        fragment.btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The buttons stay disabled and the small progress bar shows while the delete runs
                // off the main thread, so the user can't press again before it ends.
                fragment.progressBarAll.show();
                fragment.btnSkip.setEnabled(false);
                fragment.btnOverwrite.setEnabled(false);
                fragment.btnRename.setEnabled(false);

                boolean applyToAllChecked = fragment.applyToAll.isChecked();
                if (applyToAllChecked) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File file = fragment.currentFile;
                            QueryBuilder queryBuilder = fragment.dao.queryBuilder();
                            WhereCondition condition = SelectionFileDao.Properties.AbsPath.eq(file.getAbsolutePath());
                            queryBuilder.where(condition);
                            // Deleting the row with this absolute path takes the skipped file out
                            // of the stored selection.
                            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

                            // Rows from index to the end are the conflicts not yet shown. With 3
                            // conflicts and the first on screen, index is 1, so entries 1 and 2
                            // are deleted along with the current one.
                            int index1 = fragment.index;
                            int size = fragment.conflictFiles.size();
                            for (int i = index1; i < size; i++) {
                                File conflictFile = fragment.conflictFiles.get(i);
                                String absPath = conflictFile.getAbsolutePath();

                                QueryBuilder queryBuilder2 = fragment.dao.queryBuilder();
                                WhereCondition condition2 = SelectionFileDao.Properties.AbsPath.eq(absPath);
                                queryBuilder2.where(condition2);
                                queryBuilder2.buildDelete().executeDeleteWithoutDetachingEntities();
                            }

                            // Both are posted through the clicked view, so startCutCopy and then
                            // the button reset run on the main thread, in that order.
                            v.post(() -> CutCopyDialogFragment.startCutCopy(fragment));

                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    fragment.btnSkip.setEnabled(true);
                                    fragment.btnOverwrite.setEnabled(true);
                                    fragment.btnRename.setEnabled(true);
                                    fragment.progressBarAll.hide();
                                }
                            });
                        }
                    }).start();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File file = fragment.currentFile;
                            QueryBuilder queryBuilder = fragment.dao.queryBuilder();
                            WhereCondition condition = SelectionFileDao.Properties.AbsPath.eq(file.getAbsolutePath());
                            queryBuilder.where(condition);
                            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

                            v.post(new Runnable() {
                                @Override
                                public void run() {

                                    // Shows the next conflict if one remains; otherwise it starts
                                    // the operation after every skipped row has been removed.
                                    if (fragment.index < fragment.conflictFiles.size()) {
                                        fragment.currentFile = fragment.conflictFiles.get(fragment.index++);
                                        fragment.infoTv.setText(skipText + "\n\n" + fragment.currentFile.getName());
                                    } else {
                                        CutCopyDialogFragment.startCutCopy(fragment);
                                    }

                                    fragment.btnSkip.setEnabled(true);
                                    fragment.btnOverwrite.setEnabled(true);
                                    fragment.btnRename.setEnabled(true);
                                    fragment.progressBarAll.hide();
                                }
                            });
                        }
                    }).start();
                }
            }
        });
        fragment.btnOverwrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrite leaves the selection rows in place, so the file stays in the
                // operation. With apply-to-all, every remaining conflict is kept too and the
                // operation starts at once.
                boolean applyToAllChecked = fragment.applyToAll.isChecked();
                if (applyToAllChecked) {
                    CutCopyDialogFragment.startCutCopy(fragment);
                } else {
                    if (fragment.index < fragment.conflictFiles.size()) {
                        fragment.currentFile = fragment.conflictFiles.get(fragment.index++);
                        fragment.infoTv.setText(skipText + "\n\n" + fragment.currentFile.getName());
                    } else {
                        CutCopyDialogFragment.startCutCopy(fragment);
                    }
                }
            }
        });
        // Rename keeps both: the current file (with apply-to-all also every conflict not yet shown)
        // goes alone to a free name such as a(1).txt, then leaves the batch as a skip does.
        fragment.btnRename.setOnClickListener(v -> {
            // index is one past the shown file, so the loop starts at the current conflict.
            // Without apply-to-all, end is index, which gives one pass. With index 2 and 4
            // conflicts, that is a single pass for i=1, or i=1 to 3 with apply-to-all.
            int end = fragment.applyToAll.isChecked() ? fragment.conflictFiles.size() : fragment.index;
            for (int i = fragment.index - 1; i < end; i++) {
                String from = fragment.conflictFiles.get(i).getAbsolutePath();
                String to = FileUtil.getUniqueFile(new File(fragment.toPath, fragment.conflictFiles.get(i).getName())).getAbsolutePath();
                fragment.sendRequest(fragment.isCut ? FileRequests.newMoveRequest(from, to) : FileRequests.newCopyRequest(from, to));
            }
            // performClick reads applyToAll again, so the skip deletes the selection rows of
            // exactly the files just renamed before it advances or starts the operation.
            fragment.btnSkip.performClick();
        });
    }
}
