package app.bridge;

import com.tellevo.file.file.WebDavFile2;

import io.reactivex.rxjava3.functions.Function;

/**
 * Lists a WebDavFile2 with a null argument; exceptions from list reach the caller.
 */
public final class FileListFunction implements Function {
    public FileListFunction() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return ((WebDavFile2) obj).list(null);
    }

    public FileListFunction(int i) {
    }
}
