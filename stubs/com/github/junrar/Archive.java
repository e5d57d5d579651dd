/*
 * Replaces com.github.junrar.Archive (junrar, with the password support of its Android forks), which
 * cannot be had here. The archive is read through 7-Zip-JBinding (net.sf.sevenzipjbinding, in the
 * build), which understands RAR 4 and RAR 5.
 */
package com.github.junrar;

import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import net.sf.sevenzipjbinding.ExtractOperationResult;
import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.PropID;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.SevenZipException;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Archive implements Closeable {

    private final RandomAccessFile file;
    private final IInArchive inArchive;
    private final String password;
    private final ArrayList<FileHeader> headers = new ArrayList<>();
    private int next;

    /**
     * @param callback unused (the progress callback of junrar's forks; callers pass null)
     * @param password null for an archive without one
     */
    public Archive(File rarFile, Object callback, String password, boolean unused) throws RarException, IOException {
        this(rarFile, password, unused);
    }

    public Archive(File rarFile, String password, boolean unused) throws RarException, IOException {
        this.password = password;
        this.file = new RandomAccessFile(rarFile, "r");
        try {
            inArchive = SevenZip.openInArchive(null, new RandomAccessFileInStream(file), password);
            int count = inArchive.getNumberOfItems();
            for (int i = 0; i < count; i++) {
                String path = (String) inArchive.getProperty(i, PropID.PATH);
                Boolean folder = (Boolean) inArchive.getProperty(i, PropID.IS_FOLDER);
                Long size = (Long) inArchive.getProperty(i, PropID.SIZE);
                Long packed = (Long) inArchive.getProperty(i, PropID.PACKED_SIZE);
                Date time = (Date) inArchive.getProperty(i, PropID.LAST_MODIFICATION_TIME);
                Boolean encrypted = (Boolean) inArchive.getProperty(i, PropID.ENCRYPTED);
                headers.add(new FileHeader(i, path == null ? "" : path.replace('\\', '/'),
                        Boolean.TRUE.equals(folder), size == null ? 0 : size, packed == null ? 0 : packed, time,
                        Boolean.TRUE.equals(encrypted)));
            }
        } catch (SevenZipException e) {
            file.close();
            throw new RarException(e);
        }
    }

    /** The entries in archive order. */
    public List<FileHeader> getFileHeaders() {
        return headers;
    }

    /** The entries one by one, in archive order; null after the last. */
    public FileHeader nextFileHeader() {
        return next < headers.size() ? headers.get(next++) : null;
    }

    public boolean isEncrypted() {
        for (FileHeader header : headers) {
            if (header.isEncrypted()) return true;
        }
        return false;
    }

    /**
     * True when the archive can be read with the password given: it is not encrypted, or its first
     * encrypted file extracts with that password.
     */
    public boolean isPass() {
        for (FileHeader header : headers) {
            if (header.isEncrypted() && !header.isDirectory()) {
                try {
                    return inArchive.extractSlow(header.getIndex(), data -> data.length, password) == ExtractOperationResult.OK;
                } catch (SevenZipException e) {
                    return false;
                }
            }
        }
        return true;
    }

    public void extractFile(FileHeader header, OutputStream out) throws RarException {
        ExtractOperationResult result;
        try {
            result = inArchive.extractSlow(header.getIndex(), data -> {
                try {
                    out.write(data);
                } catch (IOException e) {
                    throw new SevenZipException(e);
                }
                return data.length;
            }, password);
        } catch (SevenZipException e) {
            throw new RarException(e);
        }
        if (result != ExtractOperationResult.OK) {
            throw new RarException(header.getFileName() + ": " + result);
        }
    }

    @Override
    public void close() throws IOException {
        try {
            inArchive.close();
        } catch (SevenZipException e) {
            throw new IOException(e);
        } finally {
            file.close();
        }
    }
}
