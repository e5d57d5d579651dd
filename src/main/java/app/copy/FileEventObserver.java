package app.copy;

import android.os.FileObserver;
import android.util.Log;

import androidx.annotation.Nullable;

/**
 * Observes a single path; attribute, create, delete and move events are
 * passed to a {@link FileEventListener}, other events are logged.
 */
public class FileEventObserver extends FileObserver {

    public static final String TAG = "MyFileObserver";
    /**
     * May be null; events are then only logged.
     */
    public FileEventListener listener;

    public String path;

    public interface FileEventListener{
        /**
         * @param sourcePath the observed path
         * @param target     full path of the affected file
         */
        void onCreate(String sourcePath, String target);
        void onDelete(String sourcePath, String target);
        void onMovedFrom(String sourcePath, String target);
        void onMovedTo(String sourcePath, String target);
        void onAttrib(String sourcePath, String target);
        void onModify(String sourcePath, String target);

    }

    public FileEventObserver(String path) {
        super(path);
        this.path = path;
    }

    public FileEventObserver(String path, int mask){
        super(path,mask);
        this.path = path;
    }

    /**
     * Listener callbacks run on the thread that delivers FileObserver events.
     */
    @Override
    public void onEvent(int event, @Nullable String name) {
        final int event_type;

        // keep only the event bits
        String targetPath = path;
        // Flag bits outside ALL_EVENTS are dropped so that the case labels below can match.
        event_type = event & FileObserver.ALL_EVENTS;

        // full path of the affected file
        if (path!=null && name!=null){
            // Example: "/sdcard" or "/sdcard/" with "a.txt" both give "/sdcard/a.txt". If path or
            // name is null, the observed path is passed as target.
            if (path.endsWith("/"))
                targetPath += name;
            else
                targetPath = path + "/" + name;
        }


        // A masked value holding more than one event bit matches no single case and goes to
        // default.
        switch (event_type) {
            case FileObserver.ACCESS:
            // These events are ignored without logging; no listener method is called.
            case FileObserver.MODIFY:
                // not handled
                break;
            case FileObserver.ATTRIB:
                //  metadata modified is chmod ,chgrp, or chown

                if(listener!=null)
                    listener.onAttrib(path, targetPath);
                break;
            case FileObserver.CLOSE_WRITE:
                Log.v(TAG, "CLOSE_WRITE :\t" + targetPath + " " + path + " " + name);

                break;
            case FileObserver.CLOSE_NOWRITE:
                Log.v(TAG, "CLOSE_NOWRITE :\t" + targetPath + " " + path + " " + name);

                break;
            case FileObserver.OPEN:
                Log.d(TAG, "OPEN :\t" + targetPath + " " + path + " " + name);

                break;
            case FileObserver.MOVED_FROM:
                if (listener!=null)
                    listener.onMovedFrom(path, targetPath);
                break;
            case FileObserver.MOVED_TO:
                if (listener!=null)
                    listener.onMovedTo(path, targetPath);
                break;
            case FileObserver.CREATE:
                if (listener!=null)
                    listener.onCreate(path, targetPath);
                break;
            case FileObserver.DELETE:
                if (listener!=null)
                    listener.onDelete(path, targetPath);
                break;
            case FileObserver.DELETE_SELF:
                Log.i(TAG, "DELETE_SELF :\t" + targetPath + " " + path + " " + name);
                break;
            case FileObserver.MOVE_SELF:
                Log.i(TAG, "MOVE_SELF :\t" + targetPath + " " + path + " " + name);
                break;
            case FileObserver.ALL_EVENTS:
                Log.v(TAG, "ALL_EVENTS :\t" + targetPath + " " + path + " " + name);
                break;
            default:
                Log.i(TAG, "onEvent: " +  " ,action:" + event_type + " ," + "\t" + targetPath + " " + path + " " + name);
                break;
        }
    }

    public String getPath() {
        return path;
    }

    public void setListener(FileEventListener l){
        this.listener = l;
    }
}
