/*
 * Marked deprecated. Walks FileLister output for the constructor's paths, deduplicates by absolute
 * path and sums directories, files, hidden entries, file bytes and the newest modification time.
 * Snapshots go out at most every 500 ms, and a final snapshot is built after the loop, including
 * when cancellation stops it early. The listener gets only the five totals, with no flag to tell
 * the final call from partial ones. Log output under TAG records cancellation and the final
 * totals.
 */
package app.loader2;

import android.os.AsyncTask;
import android.util.Log;

import cn.talbetor.common.FileLister;

import com.tellevo.file.file.DirInfo;

import java.io.File;
import java.util.HashSet;
import java.util.List;

@Deprecated
public class FileStatsTask extends AsyncTask<List<String>,DirInfo,DirInfo> {
  public static final int THROTTLE_MS = 500;
  public static final String TAG = "FileFilterIteratorTask";
  public List<String> paths;
  public DirInfoListener listener;


  public FileStatsTask(List<String> paths) {
    this.paths = paths;
  }




  @Override
  public void onCancelled(DirInfo result) {
    super.onCancelled(result);
    Log.e(TAG,"onCancelled with result");
  }

  @Override
  public void onCancelled() {
    super.onCancelled();
    Log.e(TAG,"onCancelled");
  }

  @Override
  public DirInfo doInBackground(List<String>... lists) {
    DirInfo dirInfo = new DirInfo();
    if (paths != null && !paths.isEmpty()) {
      long start = System.currentTimeMillis();
      long lastUpdateTime = start;
      Iterable<File> iterable = FileLister.create(paths,false);
      long totalSize = 0;
      long dirCounter = 0;
      long fileCounter = 0;
      long hiddenCounter = 0;
      // Keys are absolute paths, so a path reached through two listed roots is counted once.
      HashSet<String> statedPaths = new HashSet<>();
      long lastModified =0;
      for (File file : iterable) {
        if (file == null) continue;
        String absPath = file.getAbsolutePath();
        // Modification times of duplicate paths still feed lastModified, because the maximum is
        // taken before the duplicate check.
        lastModified =Math.max(lastModified,file.lastModified());
        if(statedPaths.contains(absPath)) continue;
        statedPaths.add(absPath);

        if (file.isDirectory()) {
          dirCounter++;
        } else {
          totalSize += file.length();
          fileCounter++;
        }

        if (file.isHidden()) hiddenCounter++;
        // A new dirInfo object is filled for every partial publish. Only totals from this
        // pass are copied into it.
        if (System.currentTimeMillis() - lastUpdateTime > THROTTLE_MS){
          dirInfo = new DirInfo();
          dirInfo.setDirCounter(dirCounter);
          dirInfo.setFileCounter(fileCounter);
          dirInfo.setHiddenCounter(hiddenCounter);
          dirInfo.setTotalSize(totalSize);
          dirInfo.setLastModified(lastModified);
          publishProgress(dirInfo);
          // The clock is read again after publishing, so the next snapshot needs a file handled
          // more than 500 ms after this point, not after the check above.
          lastUpdateTime = System.currentTimeMillis();
        }

        if (isCancelled()) {
          Log.e(TAG,"isCancelled");
          break;
        }
      }
      Log.e(TAG,">> file: " + fileCounter + " dir:  " + dirCounter + " Size: " + totalSize + " hidden:" + hiddenCounter + " lastModified:" + lastModified);
      dirInfo = new DirInfo(dirCounter,fileCounter,hiddenCounter,totalSize,lastModified,0,true,null);
      publishProgress(dirInfo);//最后,一定publishprogress
      statedPaths.clear();
    }
    return dirInfo;
  }

  @Override
  public void onProgressUpdate(DirInfo... values) {
    super.onProgressUpdate(values);
    if (listener != null){
      DirInfo latestDirInfo = values[0];
      listener.onDirInfo(latestDirInfo.getDirCounter(),latestDirInfo.getFileCounter(),latestDirInfo.getHiddenCounter(),latestDirInfo.getTotalSize(),latestDirInfo.getLastModified());
    }

  }

  public void setListener(DirInfoListener listener) {
    this.listener = listener;
  }


  public interface DirInfoListener{
    void onDirInfo(long dirCounter,long fileCounter,long hiddenCounter,long totalSize,long lastModified);
  }

}
