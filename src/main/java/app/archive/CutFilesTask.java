/*
 * Moves a set of files and folders into one target directory as a background request, showing
 * progress in a notification and reporting through the event bus. The source paths are the
 * distinct tag names read from a database table, which is emptied once read, and the target comes
 * from the request bundle. A first pass renames each path directly when nothing clashes at the
 * target and the storage checks pass. Whatever is left then goes through a second pass that uses a
 * root move or the FileUtil moves. Each success posts a FileMovedEvent through postMove plus
 * UriItem events for the affected folders, and the returned bundle holds the overall outcome under
 * "boolean".
 */
package app.archive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.FileUtil;
import cn.talbetor.model.FilesList;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.CrashHandler;
import com.tellevo.file.R;
import com.tellevo.file.ResultUtil;
import com.tellevo.file.activity.InfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.event.EventBus;
import app.event.FileMovedEvent;
import app.event.UriItem;
import app.model.Tag;

import org.greenrobot.greendao.AbstractDao;

import androidx.core.app.NotificationCompat;

import exception.RequestException;

import shell.FileOpException;
import root.FileOps;

import util.PathUtils;

import cn.talbetor.common.StringUtils2;

import app.logging.DebugLog;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;

/**
 * The notification helpers called here without a qualifier (showProgress, showProgressWithIcon,
 * cancelDelayed, updateNotification) are inherited through BaseNotifier.
 */
public class CutFilesTask  extends BaseNotifier {

    public static final String KEY_FROM_LIST = "fromList";
     public static final String KEY_TO_PATH = "toPath";
   
    public static final String    TAG              = "\u0620";
    /**
     * Time of the last progress refresh, shared by both passes so the notification is redrawn only
     * after more than 125 ms have passed; being an instance field, it carries over between execute
     * calls on the same object.
     */
    public long                   _lastUpdateTime  = System.currentTimeMillis();

    @Override
	public Bundle execute(Context cxt, Request request) throws RequestException {
        Bitmap bitmap = BitmapFactory.decodeResource(cxt.getResources(), R.drawable.ic_launcher);
        Random random = new Random(System.currentTimeMillis());
        	// Random id for this run's notification; the same generator later supplies the
        	// PendingIntent request code.
        	int notificationId = random.nextInt();
    		
    		String title = cxt.getString(R.string.cut);
    		
    		ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
    		
    		showProgressWithIcon(cxt, notificationId, title, 0, bitmap, R.drawable.ic_notification_cut,actions);
            
        StringBuilder failedItemsDesc = new StringBuilder();
		Bundle result = new Bundle();
		
		FilesList fl = request.params.getParcelable(KEY_FROM_LIST);
		String toPath = request.params.getString(KEY_TO_PATH);
		
	  	 // Root is decided first from the target; in the second pass it can also switch on per
	  	 // source path, and once true it stays true for every later path.
	  	 boolean suDo =  CopyTask.needsRootAccess (toPath);
	  	 File tp = null;
		 boolean valid = true;
	 	// A target that is missing, not a directory, or whose check throws marks the request
	 	// invalid; a null target leaves tp null and valid true.
	 	if (toPath != null) {
			try {
				tp = new File(toPath);
				if (tp.exists() && tp.isDirectory()) {
					toPath  = tp.getAbsolutePath();
				}else {valid = false;}
			} catch (Exception ex) {ex.printStackTrace();valid = false;	}
		} 
		
		List<String> paths = new ArrayList<>();
    	
    	SQLiteDatabase db = null; 
		 db = DatabaseHelperFactory.openWritableDatabase(cxt,"dolphin-greendao-db",null);
		AbstractDao dao = DatabaseFactory.create(db).selectionFileDao;
		// The paths to move are the tag names of the rows in this table, not values from the
		// request bundle.
		List<Tag> allTags = dao.loadAll();
		if(allTags != null){
	        
		    for (Tag  t: allTags) {
		   
		        String tagName = t.getTagName();
		        // Null names are skipped and duplicates are dropped, so tags "a", "a", "b" give
		        // paths [a, b] and allCount 2.
		        if (tagName != null && !paths.contains(tagName) ) {
		            paths.add(tagName);
		        }
		    }
		    // The table is cleared before any move is tried, so its rows are gone whatever the
		    // outcome; a result code is then emitted on the default bus.
		    dao.deleteAll();
		   ResultUtil.emitResult(10100, EventBus.getDefault());
		    
		}else{valid = false;}
				
		// A failure to close is reported and printed, but does not stop the move.
		try {
	    db.close();
		} catch (Throwable  e) { CrashHandler.reportToCrashlytics( e);e.printStackTrace();	}
		
		
	int allCount = paths.size();
	    // With nothing to move, the request returns false at once.
	    if (allCount < 1) { 
	    
	    result.putBoolean("boolean", false);
	        return result;
	    } 
	    // Without root, an invalid or null target returns the valid flag as the result.
	    if (! suDo && (!valid || tp == null) ) {
	    	result.putBoolean("boolean", valid);
	    	
	        return result;
	    }  
	    
	   
	    int finishCount = 0;
	    boolean allOk = true;
	      
	    	String targetPath = tp != null ? tp.getAbsolutePath() : toPath;
	    	 boolean moveAll = true;
	    	String[] oldFolders = new String[allCount];
	    	paths.toArray(oldFolders);
	    	// If any source's name already exists in the target, the rename pass is skipped for
	    	// all paths, not only the clashing one.
	    	for (String p : paths) {
	    		 File source = new File(p);
	    		File old = new File(targetPath, source.getName());
	    		if (old.exists()) {moveAll = false;break;}
	    		
	    	}
	    	
	    	   // Indexing oldFolders[0] relies on the empty case having returned above.
	    	   boolean invAll =  FileUtil.areAllInExternalStorage(cxt, oldFolders) && FileUtil.areAllInExternalStorage(cxt, oldFolders[0], targetPath);
	    	   List<String> movedPaths = new ArrayList<>();
	    	   
	    	if (moveAll && invAll) {

	            File dest = tp;
	            //first level direcory
	            int i = 0;
	            for (String p : paths) {
	                File source = new File(p);
	                File target = dest;
	                File realDest = new File(target, source.getName());
	                
	                // renameTo reports failure by returning false; paths that fail are not added
	                // to movedPaths, so the second pass retries them.
	                boolean succ = source.renameTo(realDest);
	                
	                allOk = allOk && succ;
	               
	                if (succ) {
	                    movedPaths.add(p);
	                    UriItem ui = new  UriItem();
	                    ui.selected = Boolean.TRUE;
	                    ui.path = targetPath;
	                    // Listeners get one refresh for the target folder and, when there is one,
	                    // another for the folder the item left.
	                    EventBus.getDefault().post(ui);
	                    postMove(p, realDest.getAbsolutePath());
	                    if (source.getParent() != null) {
		                    ui = new  UriItem();
		                    ui.selected = Boolean.TRUE;
		                    ui.path = source.getParent();
		                    EventBus.getDefault().post(ui);
	                    }
	                }
	              
	                finishCount++;
					// Progress is the share of paths handled, so 3 of 4 gives 75.
					if (System.currentTimeMillis() - _lastUpdateTime > 125L) {

						showProgressWithIcon(cxt, notificationId, p, finishCount * 100 / allCount, bitmap,
								R.drawable.ic_notification_cut, null);
						_lastUpdateTime = System.currentTimeMillis();
					}
	            
	                
	                i++;
	            }
	            Log.i(TAG, "cutAllOk?: " + allOk);
	            // When every rename worked, the notification shows done, is cancelled after 3000
	            // ms, and the request returns true without entering the second pass.
	            if (allOk) {
	            	showProgress(cxt, notificationId, PathUtils.concat(title, "  ✅"), "", 100,
					bitmap, R.drawable.ic_notification_cut, null);

				cancelDelayed(cxt, notificationId, 3000);
					UriItem ui = new  UriItem();
                    ui.selected = Boolean.TRUE;
                    ui.path = targetPath;
                    EventBus.getDefault().post(ui);
	            	result.putBoolean("boolean", allOk);
	                return result;
	            }else{
	            	int progress = finishCount * 100 / allCount;
	            	Log.e(TAG, "error: " + i + "/" + allCount);
	            }
	        }
    	
	    // the progress of the fallback pass is counted from zero again
	    finishCount = 0;
	    allOk = true;
	    for (String p : paths) {
	    	// Items already renamed in the first pass are skipped, so only the failures or all
	    	// items (if that pass did not run) are moved here.
	    	if (movedPaths.contains(p)) continue;
	    	if (! suDo) suDo = CopyTask.needsRootAccess(p);
				Log.i(TAG, "suDo: " + suDo);
	            if (suDo) {
	                try {
	                    // A root move that throws is printed and recorded as failed. It does not
	                    // change the progress count.
	                    FileOps.move(p, targetPath);
	                
	                } catch (FileOpException ex) {
	                    allOk = false;
	                    StringUtils2.appendAll(failedItemsDesc,"move failed:", p, " => ", targetPath);
	                    failedItemsDesc.append("\n");
	                	ex.printStackTrace();
	                }
	            } else  {
	            File sourceFile = null;
	            	try {
		                 sourceFile = new File(p);
	            	} catch  (Exception  e) {
	            	    e.printStackTrace();
	            }
	            boolean cutSuccess = false;
	          
	                if (sourceFile != null) {
	                    String oldPath = sourceFile.getAbsolutePath();
	                    File sourceParent = sourceFile.getParentFile();
	                    String realSource = null;
	                    if (sourceParent != null && sourceParent.exists() ) {
	                    	realSource = sourceParent.getAbsolutePath();
	                    }
	                    
	                    if (sourceFile.isFile()) {
	                        // A file whose parent is already the target counts as moved without
	                        // touching it; for example /a/x.txt with target /a succeeds at once.
	                        cutSuccess = TextUtils.equals(targetPath, realSource) ? true  : FileUtil.moveFile(cxt, oldPath, targetPath);
	                    } else if (sourceFile.isDirectory()) {
	                    	   // A folder cannot be moved into itself or one of its own
	                    	   // subfolders; such a path is recorded as failed and skips the
	                    	   // success events and progress.
	                    	   if (FileUtil.isPathUnderFolder(targetPath, oldPath) ) {
	                      
	                    		 StringUtils2.appendAll(failedItemsDesc,"move failed:", oldPath, " => ", targetPath);
	                               failedItemsDesc.append("\n");
	                               Log.e(TAG, "isInFolder: " + targetPath + " is in " + oldPath);
	                               allOk = false;
	                    
	                               continue;
	                    	   }
	                        cutSuccess = TextUtils.equals(targetPath, realSource) ? true : FileUtil.moveDirectory(cxt, oldPath, targetPath);
	                    }else{
	                    
	                    	// A path that is neither a file nor a folder, such as one that no
	                    	// longer exists, leaves cutSuccess false and is recorded as failed
	                    	// below.
	                    	DebugLog.log("???", oldPath, TAG);
	                    }
	                    
	                    // allOk can only go from true to false, so one failure marks the whole
	                    // request failed.
	                    if (allOk) {
	                    	allOk = cutSuccess;
	                    }
	                  
	                    if (!cutSuccess) {
	                        StringUtils2.appendAll(failedItemsDesc,"move failed:", oldPath, " => ", targetPath);
	                        failedItemsDesc.append("\n");
	                        
	                        DebugLog.log("mv failed:", oldPath, TAG);
	                    }else{
	                        UriItem ui = new  UriItem();
		                    ui.selected = Boolean.TRUE;
		                    ui.path = targetPath;
		                    EventBus.getDefault().post(ui);
	                        // The new location is the target joined with the item's own name,
	                        // matching where the move helpers place it.
	                        String newPath = FileUtil.joinPath(targetPath, sourceFile.getName());
	                        postMove(oldPath, newPath);
	                        if (realSource != null) {
	                        	ui = new  UriItem();
			                    ui.selected = Boolean.TRUE;
			                    ui.path = realSource;
			                    EventBus.getDefault().post(ui);
	                        }
	                        
	                        // Only successful non-root moves advance the progress shown here.
	                        finishCount++;
							if (System.currentTimeMillis() - _lastUpdateTime > 125L) {
								showProgressWithIcon(cxt, notificationId, p, finishCount * 100 / allCount, bitmap,
										R.drawable.ic_notification_cut, null);
								_lastUpdateTime = System.currentTimeMillis();
							}
	                    }
	                }
	            }  
				
	        }
	    
		if (allOk) {
			showProgress(cxt, notificationId, PathUtils.concat(title, "  ✅"), "", 100,
					bitmap, R.drawable.ic_notification_cut, null);
			cancelDelayed(cxt, notificationId, 3000);
		} else {

			// For example, 2 successes out of 4 paths leave the failed notification at 50.
			int progress = finishCount * 100 / allCount;

			String errorDesc = failedItemsDesc.toString();

			NotificationCompat.Builder notification = showProgress(cxt, notificationId, PathUtils.concat(title, " ❌"),
					errorDesc, progress, bitmap, R.drawable.ic_notification_cut,null);
					// The failure notification is made dismissable; tapping it opens InfoActivity
					// with the collected "move failed" lines as its info text.
					notification.setOngoing(false);
					notification.build();

			Intent it = new Intent(cxt, InfoActivity.class);
			it.putExtra("title", "❌ " + title);
			it.putExtra("info", errorDesc);

			notification.setContentIntent(PendingIntent.getActivity(cxt, random.nextInt(), it,
					PENDING_INTENT_FLAGS));
			
			updateNotification(cxt,notificationId, notification);
		}
		// A final refresh of the target folder is posted for success and failure alike, before the
		// outcome is returned.
		UriItem ui = new  UriItem();
        ui.selected = Boolean.TRUE;
        ui.path = targetPath;
        EventBus.getDefault().post(ui);
		
        result.putBoolean("boolean", allOk);
		return result;
		}
    
    /**
     * Tells listeners the old and new location of one moved item; both passes call it once per
     * successful move.
     */
    public final void postMove(String oldPath, String newPath) {
       
        FileMovedEvent fme = new FileMovedEvent(oldPath, newPath);
        EventBus.getDefault().post(fme);
        
    }
}
