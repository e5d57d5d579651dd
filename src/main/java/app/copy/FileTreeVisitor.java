/*
 * A FileVisitor over Path whose four interface callbacks each forward to a hook method that has no
 * checked exception in its signature. Every hook returns CONTINUE by default, so an unchanged
 * visitor walks the whole tree. The failure hook also logs the path and the exception message.
 * Subclasses override only the hooks they need.
 */
package app.copy;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

import androidx.annotation.RequiresApi;

/**
 * java.nio.file, including FileVisitor and Path, is available on Android only from API 26, which
 * is why the annotation is here.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class FileTreeVisitor implements FileVisitor<Path> {

    public static final String TAG = "MyVisitor";

    /**
     * 遍历完子文件后被回调
     */
    public @Override FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException{
        // exc is null when all entries of dir were visited, and it is the error when iteration of
        // dir ended early.
        return onPostDirectory(dir, exc);
    }


    /**
     * 遍历子文件前被回调
     */
    public @Override FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException{
        return onPreDirectory(dir, attrs);
    }

    /**
     * 访问到当前文件时被回调
     */
    public @Override FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException{
        return onFile(file, attrs);
    }

    /**
     * 访问文件失败时被回调
     */
    public @Override FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException{
        return onFileFailed(file, exc);
    }

    /**
     * 遍历完子文件后被回调
     */
    public FileVisitResult onPostDirectory(Path dir, IOException exc) {
        return FileVisitResult.CONTINUE;
    }
    /**
     * 遍历子文件前被回调
     */
    public FileVisitResult onPreDirectory (Path dir, BasicFileAttributes attrs) {
        return FileVisitResult.CONTINUE;
    }
    /**
     * 访问到当前文件时被回调
     */
    public FileVisitResult onFile(Path file, BasicFileAttributes attrs) {
        return FileVisitResult.CONTINUE;
    }

    /**
     * 访问文件失败时被回调
     */
    public FileVisitResult onFileFailed(Path file, IOException exc) {
        Log.d(TAG, "visitFileFailed: " + file + " " +exc.getMessage());
        // Returning CONTINUE means one unreadable file does not stop the rest of the walk.
        return FileVisitResult.CONTINUE;
    }

}
