/*
 * RxJava mapping function that casts each item to FtpFileProvider and returns the result of its
 * list(null) call.
 */
package app.ui2;

import com.tellevo.file.file.FtpFileProvider;

import io.reactivex.rxjava3.functions.Function;

public final class FileListMapper implements Function {
    public FileListMapper() {}

    @Override
    public final Object apply(Object self) throws Exception {
        return ((FtpFileProvider) self).list(null);
    }

    public FileListMapper(int i) {}
}
