package app.io3;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;

import app.io2.InputStreamSource;

import app.protocol.ArrayFinder;
import app.protocol.Charsets;
import app.protocol.ListHelper;
import app.protocol.ImportResult;

import app.paths.ByteScanner;

import app.share.BaseRecyclerAdapter;
import app.share.AppHolder;

import app.security.ContextHolder;
import app.attributes.BucketItem;

public class FileCopier {

    /**
     * Copy a local file to a path on the client.
     * @param file In file
     * @param client Client to write to
     * @param outFilePath Destination path on the client
     * @param overwriteExisting Whether an existing file is overwritten
     * @return Bytes copied
     * @throws IOException If there was a problem copying the file
     */
    public static int copyFileToArchive(File file, BaseRecyclerAdapter client,
                                        String outFilePath, boolean overwriteExisting)
            throws IOException {
        int bytesWritten = 0;
        // A null, missing, unreadable or non-regular file is skipped without error, and 0 is
        // returned.
        if (file != null && file.exists() && file.canRead() && file.isFile()) {
            try (InputStream is = new FileInputStream(file);) {
                // A null destination also returns 0, after the source stream has been opened and
                // closed.
                if (outFilePath != null) {
                    // overwriteExisting chooses FILE_OVERWRITE_IF over FILE_CREATE. Both the
                    // handle and the stream close before returning.
                    try (AppHolder entry = client.openFile(
                            outFilePath,
                            EnumSet.of(ContextHolder.GENERIC_WRITE),
                            EnumSet.of(BucketItem.FILE_ATTRIBUTE_NORMAL),
                            EnumSet.of(ListHelper.FILE_SHARE_WRITE),
                            overwriteExisting ? ArrayFinder.FILE_OVERWRITE_IF : ArrayFinder.FILE_CREATE,
                            EnumSet.noneOf(Charsets.class))) {
                        bytesWritten = entry.copyFrom(new InputStreamSource(is));
                    }
                }
            }
        }
        return bytesWritten;
    }

    public void createDirectory(BaseRecyclerAdapter baseClient, String dPath) throws ImportResult {
        // dPath is resolved against the client's root before walking up to existing ancestors.
        createDirectories(baseClient, new ByteScanner(baseClient.getRoot(), dPath));
    }

    public void createDirectories(BaseRecyclerAdapter baseUri, ByteScanner client) throws ImportResult {
        // Recurses to the nearest existing ancestor first, then creates each missing level, parent
        // first, on the way back.
        if (!baseUri.exists(client.getPath())) {
            createDirectories(baseUri, client.getParent());
            baseUri.mkdir(client.getPath());
        }
    }
}
