/*
 * Counts directories, files, hidden entries, total file bytes and the newest modification time
 * under the constructor's paths on a background thread, walking what FileLister yields. Running
 * totals are published as fresh DirInfo snapshots at most about every 200 ms. A final snapshot is
 * built after the walk, even when cancellation ends it early. The listener receives finished as
 * true only for that final object, and the link and permission counters it takes are always passed
 * as 0.
 */
package app.loader2;

import android.os.AsyncTask;

import cn.talbetor.common.FileLister;

import com.tellevo.file.file.DirInfo;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public class FileStatsQuickTask extends AsyncTask<List<String>,DirInfo,DirInfo> {
  public static final int QUICK_THROTTLE_MS = 200;

  public List<String> paths;
  public DetailedDirInfoListener listener;
  public boolean finished = false;
  /**
   * Identity marker for the final snapshot; onProgressUpdate compares against it so that an
   * earlier snapshot delivered after the flag flips is not reported as finished.
   */
  private volatile DirInfo finalDirInfo;

  public FileStatsQuickTask(List<String> paths) {
    this.paths = paths;
  }
  @Override
  public void onCancelled(DirInfo result) {
    super.onCancelled(result);
  }

  @Override
  public void onCancelled() {
    super.onCancelled();
  }

  @Override
  public DirInfo doInBackground(List<String>... lists) {
    DirInfo dirInfo = new DirInfo();
    if (paths != null && !paths.isEmpty()) {
      long lastUpdateTime = System.currentTimeMillis();
      Iterable<File> iterable = FileLister.create(paths, false);
      long totalSize = 0;
      long dirCounter = 0;
      long fileCounter = 0;
      long hiddenCounter = 0;
      finished = false;
      HashSet<String> statedPaths = new HashSet<>(2048);
      long lastModified =0;
      for (File file : iterable) {
        if (file == null) continue;
        String absPath = file.getAbsolutePath();
        // The newest time is taken before the duplicate check, so a path seen twice still counts
        // toward lastModified but not toward the counters.
        lastModified =Math.max(lastModified,file.lastModified());
        if(statedPaths.contains(absPath)) continue;
        statedPaths.add(absPath);
        if (file.isDirectory()){
          dirCounter++;
        }else {
          totalSize += file.length();
          fileCounter++;
        }

        if (file.isHidden()) hiddenCounter++;

        long now = System.currentTimeMillis();
        // Example: a file handled 250 ms after the last publish triggers one (250 > 200); the next
        // publish needs another gap above 200 ms.
        if (now - lastUpdateTime > QUICK_THROTTLE_MS){
          dirInfo = new DirInfo();
          dirInfo.setDirCounter(dirCounter);
          dirInfo.setFileCounter(fileCounter);
          dirInfo.setHiddenCounter(hiddenCounter);
          dirInfo.setTotalSize(totalSize);
          dirInfo.setLastModified(lastModified);
          publishProgress(dirInfo);
          lastUpdateTime = now;
        }

        if (isCancelled()) {
          break;
        }
      }

      dirInfo = new DirInfo(dirCounter,fileCounter,hiddenCounter,totalSize,lastModified,0,true,null);
      finalDirInfo = dirInfo;
      finished = true;
      publishProgress(dirInfo);
      statedPaths.clear();
    }
    return dirInfo;
  }

  @Override
  public void onProgressUpdate(DirInfo... dirInfos) {
    super.onProgressUpdate(dirInfos);
    if (listener != null){
      DirInfo dirInfo = dirInfos[0];
      listener.onDetailedDirInfo(dirInfo.getDirCounter(),dirInfo.getFileCounter(),dirInfo.getHiddenCounter(),dirInfo.getTotalSize(),dirInfo.getLastModified(),finished && dirInfo == finalDirInfo,0,0,0,0,0,0,0,0);
    }
  }

  public void setListener(DetailedDirInfoListener listener) {
    this.listener = listener;
  }

  public interface DetailedDirInfoListener{
     void onDetailedDirInfo(long dirCounter, long fileCounter, long hiddenCounter, long totalSize,long lastModified,
                            boolean finished,long totalSizeLink,long totalFileLink,long totalDirLink, long totalReadDenied, long totalWriteDenied,
                            long totalSymlinkOpeningDirDenied,long totalSymlinkAcessDenied,long totalRecursiveLinks);
  }

}
