package app.bridge;

import com.tellevo.file.file.WebDavFile2;

import app.reactive.ThrowingFunction;

/**
 * Lists a WebDavFile2 with a null argument; exceptions from list reach the caller.
 */
public final class FileListFunction implements ThrowingFunction {
    public FileListFunction() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return ((WebDavFile2) obj).list(null);
    }

    public FileListFunction(int i) {
    }
}
