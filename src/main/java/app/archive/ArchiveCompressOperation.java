/*
 * Compresses a set of files into one archive by binding to a separate compression service and
 * blocking the calling thread until that binding arrives. The file list comes out of a
 * process-wide parcel cache, keyed by a UUID in the request, and is de-duplicated. It is then sent
 * with the output path, level, type and optional password to the remote compress call. Progress
 * callbacks become notifications under a random task id, which is cancelled at the end. The result
 * code is returned under "ErrCode", and on success an event naming the output's parent folder is
 * posted.
 */
package app.archive;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.copy.FileUtil2;
import app.event.EventBus;
import app.event.UriItem;
import exception.RequestException;
import cn.talbetor.model.FilesList;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.P7zService;
import com.tellevo.file.R;
import com.tellevo.file.aidl.CompressCallback;
import com.tellevo.file.aidl.CompressService;
import com.tellevo.file.file.Archive;
import com.tellevo.file.file.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

public class ArchiveCompressOperation extends BaseNotifier {
    public static final String ROOT_PATH = "root_path";
    public static final String FILE_PATH_LIST = "filePathList";
    public static final String PATH = "path";
    public static final String PASSWORD = "password";
    public static final String TYPE = "type";
    public static final String LEVEL = "level";
    public static final String COMPRESS_TAG = "7ZipCompressOpt";
    /**
     * Set on the connection callbacks' thread through setService, and read once after the latch
     * opens.
     */
    public CompressService service;
    /**
     * Becomes true when the remote call fails with DeadObjectException or the service never
     * arrived, which forces the result to -1.
     */
    public boolean dead = false;

    @Override
    public Bundle execute(final Context context, Request request) throws RequestException {
        Bundle bundle = new Bundle();

        String rootPath = request.params.getString(ROOT_PATH);
        rootPath = rootPath == null ? "" : rootPath;
        if (rootPath.length() > 0) {
            rootPath.endsWith("/");
        }

        ParcelUuid wrapper = request.params.getParcelable(FILE_PATH_LIST);
        FilesList filesList = null;
        ParcelCache cache = ParcelCache.getInstance();
        if (wrapper != null) {
            // remove rather than get, so a cached list serves one request only; a missing entry
            // leaves filesList null and the operation returns an empty bundle below.
            filesList = (FilesList) cache.remove(wrapper.getUuid());
        }

        String path = request.params.getString(PATH);
        String password = request.params.getString(PASSWORD);
        String type = request.params.getString(TYPE);
        type = TextUtils.isEmpty(type) ? "zip" : type;
        // Bundle.getInt yields 0 when the level key is absent.
        int level = request.params.getInt(LEVEL);

        ArrayList<String> inputFiles = new ArrayList<>();
        if (filesList != null && filesList.paths != null) {
            for (String filePath : (List<String>) filesList.paths) {
                // Drops nulls and repeats but keeps first-seen order, e.g. [a, b, a, null] becomes
                // [a, b].
                if (filePath != null && !inputFiles.contains(filePath)) {
                    inputFiles.add(filePath);
                }
            }
        }
        if (inputFiles.isEmpty()) {
            Log.e(COMPRESS_TAG, "no input");
            // No ErrCode is put in this case, so callers get a bundle without it.
            return bundle;
        }

        // The id links every progress notification to the cancelDelayed calls below.
        final int taskId = new Random(System.currentTimeMillis()).nextInt();
        Archive archive = new ZipUtils(inputFiles, path);
        if (password != null) {
            archive.setPassword(password);
        }
        archive.setType(type);

        // Either connection callback opens this latch. Android delivers bind callbacks on the main
        // thread, so awaiting it on the main thread would never return.
        final CountDownLatch latch = new CountDownLatch(1);
        Intent service = new Intent(context, P7zService.class);
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                Log.e(COMPRESS_TAG, "onServiceConnected, isMainThread:" + cn.talbetor.common.AppUtil.isMainThread());
                setService(ArchiveCompressOperation.this, CompressService.Stub.asInterface(binder));
                if (latch.getCount() > 0) latch.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                setService(ArchiveCompressOperation.this, null);
                if (latch.getCount() > 0) latch.countDown();
                Log.e(COMPRESS_TAG, "onServiceDisconnected");
            }
        };
        context.bindService(service, conn, context.BIND_AUTO_CREATE);
        CompressService compressService = null;
        try {
            latch.await();
            compressService = this.service;
        } catch (InterruptedException e) {
            // Restores the interrupt flag; compressService stays null, so the call below takes the
            // dead path.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        int ret = -1;
        try {
            if (compressService == null) {
                // Sends a missing service into the same handling as a service that died mid-call.
                throw new DeadObjectException();
            }
            compressService.registerCallback(new CompressCallback.Stub() {
                @Override
                public void onProgress(String currentFile, int count, int total) throws RemoteException {
                    Log.e(COMPRESS_TAG, "onCompress: " + count + "/" + total);
                    currentFile = currentFile == null ? "" : currentFile;
                    // Percent is integer count*100/total, e.g. 3 of 12 files gives 25.
                    showProgress(context, taskId, currentFile, count * 100 / total, R.drawable.ic_notification_archive, null);
                }
            });

            // Blocking remote call; its return code becomes ErrCode unless dead is set.
            ret = compressService.compress(inputFiles, path, level, type, password);
        } catch (DeadObjectException e) {
            dead = true;
            Log.e(COMPRESS_TAG, "onServiceConnected, DeadObjectException!!!");
            cancelDelayed(context, taskId, 0);
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path so the binding is always released once execute finishes.
            context.unbindService(conn);
        }

        Log.e(COMPRESS_TAG, "dead: " + dead + ", isMainThread:" + cn.talbetor.common.AppUtil.isMainThread());
        if (dead) {
            ret = -1;
        }
        // Only codes 0 and 1 count as success, and the output file must also exist before the
        // folder event is posted.
        if ((ret == 0 || ret == 1) && !TextUtils.isEmpty(path)) {
            if (FileUtil2.fileExistsLegacy(path)) {
                File newFile = new File(path);

                UriItem item = new UriItem();
                item.selected = true;
                item.subtitle = newFile.getParent();
                EventBus.getInstance().post(item);
            }
        }

        cancelDelayed(context, taskId, 0);// cancel notify
        bundle.putInt("ErrCode", ret);
        return bundle;
    }

    public static void setService(ArchiveCompressOperation operation, CompressService service) {
        operation.service = service;
    }
}
