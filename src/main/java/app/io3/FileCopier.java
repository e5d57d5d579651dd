package app.io3;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;

import app.io2.InputStreamSource;

import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.mssmb2.SMBApiException;

import com.hierynomus.smbj.common.SmbPath;

import com.hierynomus.smbj.share.DiskShare;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.FileAttributes;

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
    public static int copyFileToArchive(File file, DiskShare client,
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
                    try (com.hierynomus.smbj.share.File entry = client.openFile(
                            outFilePath,
                            EnumSet.of(AccessMask.GENERIC_WRITE),
                            EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                            EnumSet.of(SMB2ShareAccess.FILE_SHARE_WRITE),
                            overwriteExisting ? SMB2CreateDisposition.FILE_OVERWRITE_IF : SMB2CreateDisposition.FILE_CREATE,
                            EnumSet.noneOf(SMB2CreateOptions.class))) {
                        bytesWritten = entry.copyFrom(new InputStreamSource(is));
                    }
                }
            }
        }
        return bytesWritten;
    }

    public void createDirectory(DiskShare baseClient, String dPath) throws SMBApiException {
        // dPath is resolved against the client's root before walking up to existing ancestors.
        createDirectories(baseClient, new SmbPath(baseClient.getRoot(), dPath));
    }

    public void createDirectories(DiskShare baseUri, SmbPath client) throws SMBApiException {
        // Recurses to the nearest existing ancestor first, then creates each missing level, parent
        // first, on the way back.
        if (!baseUri.exists(client.getPath())) {
            createDirectories(baseUri, client.getParent());
            baseUri.mkdir(client.getPath());
        }
    }
}
