/*
 * Remote-file contract extended with delete, download, edit check and upload, each answering a
 * boolean and allowed to throw.
 */
package com.tellevo.file.file;

import cn.talbetor.greendao.FileItem;

public interface FileOperations extends RemoteFile {

    boolean delete(String remoteCompletePath) throws Exception;
    boolean download(FileItem fromfi, String destinationUrl) throws Exception;
    boolean canEdit(FileItem fileItem)throws Exception;
    boolean upload(FileItem upload) throws Exception;
}
