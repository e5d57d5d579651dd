/*
 * Exposes file operations and process information to binder clients from the process hosting the
 * service. The server start/stop calls, copy and move do no work and return fixed values, while
 * delete, createNewFile and mkdirs act directly on java.io.File. list() builds IFileItem entries
 * for one directory, using FileUtil2.listRootFiles for some system paths. It passes the result to
 * the IFoldervCallback last given to registerCallback and then returns it. visitO walks a tree
 * with FastVisit and converts each collected file; exit() and destroy() end the hosting process.
 */
package com.tellevo.file;

import android.content.Context;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Keep;

import app.copy.FileItemFactory;
import app.copy.FileUtil2;
import cn.talbetor.common.FastVisit;
import com.tellevo.file.aidl.FoldervService2;
import com.tellevo.file.aidl.IFileItem;
import com.tellevo.file.aidl.IFoldervCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FoldervServiceStub extends FoldervService2.FoldervServiceStub2 {
    public static final String TAG = "FoldervStub";
    /**
     * Set by registerCallback and read by list(). While it is null, list() only returns its
     * result, and each new registration replaces the earlier one.
     */
    public IFoldervCallback callback;
    public FoldervServiceStub(){
        Log.i(TAG,"constructor default");
    }

    @Keep
    public FoldervServiceStub(Context context){
        if(context != null)
            Log.i(TAG,"constructor with context="+context.getPackageName()+" "+context.getClass().getName()+" "+context);
        else
            Log.i(TAG,"constructor context=null");

    }
    @Override
    public boolean isDavServerAlive(int port, String username, String password) throws RemoteException {
        // Reports false for any port and credentials without probing anything.
        return false;
    }

    @Override
    public boolean isJsonServerAlive(int port, String path) throws RemoteException {
        return false;
    }

    /**
     * The started thread has an empty body, so no server is launched, and 0 is returned whatever
     * the arguments.
     */
    @Override
    public long startDavServer(int port, String username, String password, String path) throws RemoteException {
        new Thread(new Runnable(){

            @Override
            public void run() {
            }
        }).start();
        return 0;
    }

    @Override
    public long startJsonServer(int port, String username, String password, String path, String ChangePath) throws RemoteException {
        // Returns 0 for any arguments without starting anything.
        return 0;
    }

    @Override
    public long stopDavServer(int port, String username, String password) throws RemoteException {
        // As in startDavServer, the thread body is empty and the result is a fixed 0.
        new Thread(new Runnable(){
            @Override
            public void run() {
            }
        }).start();
        return 0;
    }

    @Override
    public long stopJsonServer(int port, String change) throws RemoteException {
        return 0;
    }

    @Override
    public void exit() throws RemoteException {
        // Same effect as destroy(): the hosting process ends.
        destroy();
    }

    @Override
    public boolean copy(String src, String dest) throws RemoteException {
        // Nothing is copied here; false comes back for any pair of paths.
        return false;
    }

    @Override
    public boolean move(String src, String dest) throws RemoteException {
        // Nothing is moved here; false comes back for any pair of paths.
        return false;
    }

    @Override
    public boolean delete(String path) throws RemoteException {
        // File.delete removes a file or an empty directory only, so a non-empty directory or a
        // missing path gives false. A null path throws NullPointerException from the File
        // constructor, and nothing here catches it.
        return new File(path).delete();
    }

    @Override
    public void destroy() throws RemoteException {
        Log.i(TAG,"destroy");
        // Terminates the whole hosting process with status 0, so code after a call to destroy()
        // never runs.
        System.exit(0);
    }

    @Override
    public long elapsedRealtime() throws RemoteException {
        // Milliseconds since boot, including deep sleep. This clock is system-wide, so the value
        // can be compared with one read in the client process.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public int getPid() throws RemoteException {
        return Process.myPid();
    }

    @Override
    public int getUid() throws RemoteException {
        return Process.myUid();
    }
    @Override
    public boolean createNewFile(String path) throws RemoteException {
        // createNewFile returns false when the file already exists and throws IOException when the
        // parent directory is missing. Both cases end as false, the second through the catch.
        try {
           File f = new File(path);
           boolean result = f.createNewFile();
           Log.i(TAG,"createNewFile: "+result+" "+path);
            return result;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean mkdirs(String path) throws RemoteException {
        try {
            // mkdirs also returns false when the directory already exists, so false does not mean
            // the path is absent.
            boolean result = new File(path).mkdirs();
            Log.i(TAG,"mkdirs: "+result+" "+path);
            return result;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public long testTimeMillisUsed(long timeMillis) throws RemoteException {
        // Reports how long ago the caller's timestamp was taken. For example, a client that sends
        // 5000 while the call arrives at 5012 gets 12. The result is only meaningful if timeMillis
        // came from SystemClock.elapsedRealtime.
        return SystemClock.elapsedRealtime()-timeMillis;
    }

    @Override
    public List<IFileItem> list(String path, boolean hidden) throws RemoteException {
        File file = new File(path);
        // A relative path is resolved against the process working directory, and this absolute
        // form is what the path checks below compare.
        String pathChecked = file.getAbsolutePath();

        boolean isDir = file.isDirectory();

        // Plain listing first; where the process cannot read the directory it may be null or
        // incomplete.
        File[] files = FileUtil2.listFilesLocal(file, hidden);
        // For an unreadable root, any path under /data, and exactly /storage or /storage/emulated,
        // the plain listing is passed to FileUtil2.listRootFiles, and its returned array replaces
        // it.
        if("/".equals(pathChecked) && !new File("/").canRead()){
            files = FileUtil2.listRootFiles(null, pathChecked, files,true);
        }else if(pathChecked != null && pathChecked.startsWith("/data")){
            files = FileUtil2.listRootFiles(null, pathChecked, files,true);

        }else if(pathChecked != null && pathChecked.startsWith("/data/local")){
            files = FileUtil2.listRootFiles(null, pathChecked, files,true);

        }else if("/storage".equals(pathChecked) || "/storage/".equals(pathChecked)){
            files = FileUtil2.listRootFiles(null, pathChecked, files,true);

        }else if("/storage/emulated".equals(pathChecked) || "/storage/emulated/".equals(pathChecked)){
            files = FileUtil2.listRootFiles(null, pathChecked, files,true);
        }
        List<IFileItem> items = new ArrayList<>();
        // A null listing produces an empty list rather than null.
        if(files != null){
            for(File f : files){
                items.add(FileItemFactory.fromFile(f,hidden));
            }
        }
        // Copied to a local so a concurrent registerCallback cannot swap it between the null check
        // and the call.
        IFoldervCallback callback = this.callback;
        if(callback != null){
            // A failing callback is only logged, so the caller still gets the items.
            try {
                callback.onItemsReady(path, items);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return items;
    }

    @Override
    public List<IFileItem> visitO(String path, boolean recursive) throws RemoteException {

        // Filled only inside onWalkFinished; whatever it holds when walk(true) returns is what the
        // client receives.
        final List<IFileItem> list = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        paths.add(path);
        final FastVisit walker = new FastVisit(paths, null, false, true);
        walker.walkListener = new FastVisit.WalkListener(){
            @Override
            public void onWalkFinished(@NonNull List<? extends File> collectedFiles, @NonNull Map<String, ? extends List<File>> dirFileMap, @NonNull List<String> collectedDirs, @NonNull List<String> emptyDirs, @NonNull List<String> errorDirs, long totalSize, long collectedFiles1, long collectedDirs1) {
                if(collectedFiles != null){
                    for(File f : collectedFiles){
                        // Files that toFileItemDetailed turns into null are dropped.
                        IFileItem item = FileUtil2.toFileItemDetailed(f);
                        if(item != null){
                            list.add(item);
                        }
                    }
                }
            }

            @Override
            public void onProgress(@Nullable String currentPath, int totalDirs, int totalFiles, long totalCount) {

            }
        };
        walker.walk(true);
        return list;
    }

    @Override
    public void registerCallback(IFoldervCallback iFolderVCallback) throws RemoteException {
        // Replaces any earlier callback; passing null stops list() from notifying anyone.
        callback = iFolderVCallback;
    }
}
