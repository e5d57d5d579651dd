/*
 * RxJava mapping function that lists a WebDavFile2 with a null argument; any exception from the
 * listing goes on down the stream.
 */
package app.bridge;

import com.tellevo.file.file.WebDavFile2;

import io.reactivex.rxjava3.functions.Function;

public final class FileListFunction implements Function {
    public FileListFunction() {
    }

    @Override
    public final Object apply(Object input) throws Exception {
        return ((WebDavFile2) input).list(null);
    }

    public FileListFunction(int i) {
    }
}
