package com.tellevo.file;

import android.net.Uri;
import android.os.ParcelUuid;

import cn.talbetor.model.UriList;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.file.FtpFileProvider;
import com.tellevo.file.file.SftpFile;
import com.tellevo.file.file.SmbFileHandler;
import com.tellevo.file.file.WebDavFile;
import com.tellevo.file.file.WebDavFile2;

/**
 * The request builders the screens use. Each one gives the Request that FishRequestService runs;
 * the codes and keys are those of {@link RequestFlag}.
 */
public final class FileRequests {

    private FileRequests() {
    }

    // Local files: delete, trash, restore, copy and move

    public static Request newTrashUuidsRequest(ParcelUuid filePathList) {
        return RequestFlag.newTrashUuidsRequest(filePathList);
    }

    public static Request newDeleteUuidsRequest(ParcelUuid uuids) {
        return RequestFlag.newDeleteUuidsRequest(uuids);
    }

    /** Puts the trashed files of the list back where they were (TrashRestoreOpt). */
    public static Request restoreRequest(ParcelUuid filePathList) {
        Request request = new Request(RequestFlag.CODE_99);
        request.putParcelable("filePathList", filePathList);
        return request;
    }

    /** Keeps the files of the list as the ones the next paste moves. */
    public static Request pendingMoveRequest(ParcelUuid filePathList) {
        return RequestFlag.newSyncUuidsRequest(filePathList);
    }

    /** Forgets the files kept for the next paste. */
    public static Request cancelMoveRequest() {
        return RequestFlag.newRefreshAllRequest();
    }

    /** Keeps the files of the list as the ones the next paste copies. */
    public static Request newCopyRequest(ParcelUuid filePathList) {
        return RequestFlag.newSyncUuidsRequest(filePathList);
    }

    public static Request newCopyFromIdRequestForUuid(ParcelUuid filePathList) {
        return RequestFlag.newSyncUuidsRequest(filePathList);
    }

    public static Request newSyncUuidsRequest(ParcelUuid filePathList) {
        return RequestFlag.newSyncUuidsRequest(filePathList);
    }

    public static Request newRefreshAllRequest() {
        return RequestFlag.newRefreshAllRequest();
    }

    public static Request newCopyRequest(String fromPath, String toPath) {
        return RequestFlag.newCopyRequest(fromPath, toPath);
    }

    public static Request newMoveRequest(String fromPath, String toPath) {
        return RequestFlag.newMoveRequest(fromPath, toPath);
    }

    public static Request newPasteRequest(String toPath) {
        return RequestFlag.newPasteRequest(toPath);
    }

    public static Request newToPathRequest(String toPath) {
        return RequestFlag.newToPathRequest(toPath);
    }

    public static Request newUriCopyRequest(Uri toUri, boolean override) {
        return RequestFlag.newUriCopyRequest(toUri, override);
    }

    public static Request newUriListCopyRequest(UriList fromUriList, String toPath) {
        return RequestFlag.newUriListCopyRequest(fromUriList, toPath);
    }

    /** Copies, or with move moves, the dropped uris into the folder. */
    public static Request newUriListRequest(UriList uriList, String toPath, boolean move) {
        return RequestFlag.newUriListMoveRequest(uriList, toPath, move);
    }

    // Properties

    public static Request newDetailRequestForPath(String filePath, String innerPath) {
        return RequestFlag.newDetailRequestForPath(filePath, innerPath);
    }

    public static Request newDetailRequestForList(ParcelUuid filePathList) {
        return RequestFlag.newDetailRequestForUuids(filePathList);
    }

    public static Request newDetailRequestForUuid(ParcelUuid filePathList) {
        return RequestFlag.newDetailRequestForUuids(filePathList);
    }

    public static Request newLegacyPathRequest(String filePath) {
        return RequestFlag.newLegacyPathRequest(filePath);
    }

    // Media and app lists

    public static Request newAbortRequest() {
        return RequestFlag.newAbortRequest();
    }

    public static Request newVideoListRequest() {
        return RequestFlag.newCancelRequest();
    }

    public static Request newRefreshRequest() {
        return RequestFlag.newRefreshRequest();
    }

    public static Request newInitRequest() {
        return RequestFlag.newRefreshRequest();
    }

    public static Request newStartupRequest() {
        return RequestFlag.newRefreshRequest();
    }

    public static Request newTaskRequest() {
        return RequestFlag.newTaskRequest();
    }

    public static Request newClearRequest() {
        return RequestFlag.newClearRequest();
    }

    // Archives

    public static Request newCompressRequest(String rootPath, String type, ParcelUuid filePathList, String path, String password, int level) {
        return RequestFlag.newCompressRequest(rootPath, type, filePathList, path, password, level);
    }

    public static Request newCompressLevelRequest(String rootPath, ParcelUuid filePathList, String path, String password, int level) {
        return RequestFlag.newCompressLevelRequest(rootPath, filePathList, path, password, level);
    }

    public static Request newSevenZipTestRequest(String sevenZipPath, String password) {
        return RequestFlag.newSevenZipTestRequest(sevenZipPath, password);
    }

    public static Request newZipPreviewRequest(String zipFilePath) {
        return RequestFlag.newZipPreviewRequest(zipFilePath);
    }

    public static Request newZipListRequest(String zipPath, String charset, String sessionUid) {
        return RequestFlag.newZipListRequest(zipPath, charset, sessionUid);
    }

    public static Request newZipExtractRequest(String zipFilePath, String extractPath, String charset, String password) {
        return RequestFlag.newZipExtractRequest(zipFilePath, extractPath, charset, password);
    }

    public static Request newUnzipRequest(String zipFilePath, String extractPath, String charset, String password, String uuid) {
        return RequestFlag.newUnzipRequest(zipFilePath, extractPath, charset, password, uuid);
    }

    public static Request newRarExtractRequest(String rar, String toPath) {
        return RequestFlag.newRarExtractRequest(rar, toPath);
    }

    public static Request newRarExtractWithPasswordRequest(String rar, String toPath, String password) {
        return RequestFlag.newRarExtractWithPasswordRequest(rar, toPath, password);
    }

    // Downloads and remote storage

    public static Request newDownloadRequest(String url, String downloadFolder) {
        return RequestFlag.newDownloadRequest(url, downloadFolder);
    }

    public static Request newWebDavDetailRequest(WebDavFile2 webDavFile, String innerPath) {
        return RequestFlag.newWebDavDetailRequest(webDavFile, innerPath);
    }

    public static Request newWebDavDownloadRequest(WebDavFile webDavFile, String innerPath, String toPath, long fileLength) {
        return RequestFlag.newWebDavDownloadRequest(webDavFile, innerPath, toPath, fileLength);
    }

    public static Request newWebDavCopyRequest(WebDavFile2 webDavFile, String innerPath, String toPath, long fileLength) {
        return RequestFlag.newWebDavCopyRequest(webDavFile, innerPath, toPath, fileLength);
    }

    public static Request newWebDavMoveRequest(WebDavFile2 webDavFile, String innerPath, String dest) {
        return RequestFlag.newWebDavMoveRequest(webDavFile, innerPath, dest);
    }

    /** A rename on a WebDAV server is a move to the new name. */
    public static Request newWebDavRenameRequest(WebDavFile2 webDavFile, String innerPath, String dest) {
        return RequestFlag.newWebDavMoveRequest(webDavFile, innerPath, dest);
    }

    public static Request newWebDavUploadRequest(String fromPath, long fileLength, WebDavFile webDavFile, String innerPath) {
        return RequestFlag.newWebDavUploadRequest(fromPath, fileLength, webDavFile, innerPath);
    }

    public static Request newWebDavUploadWithSourceRequest(String fromPath, long fileLength, WebDavFile2 webDavFile, String innerPath) {
        return RequestFlag.newWebDavUploadWithSourceRequest(fromPath, fileLength, webDavFile, innerPath);
    }

    public static Request newSmbDownloadRequest(SmbFileHandler smbFile, String innerPath, String toPath, long fileLength) {
        return RequestFlag.newSmbDownloadRequest(smbFile, innerPath, toPath, fileLength);
    }

    public static Request newSmbUploadRequest(String fromPath, long fileLength, SmbFileHandler smbFile, String innerPath) {
        return RequestFlag.newSmbUploadRequest(fromPath, fileLength, smbFile, innerPath);
    }

    public static Request newFtpUploadRequest(String fromPath, long fileLength, FtpFileProvider ftpFile, String innerPath) {
        return RequestFlag.newFtpUploadRequest(fromPath, fileLength, ftpFile, innerPath);
    }

    public static Request newSftpUploadRequest(String fromPath, long fileLength, SftpFile sftpFile, String innerPath) {
        return RequestFlag.newSftpUploadRequest(fromPath, fileLength, sftpFile, innerPath);
    }

    public static Request newCopyToIdRequest(ParcelUuid ids, String toPath) {
        return RequestFlag.newCopyToIdRequest(ids, toPath);
    }

    public static Request newCopyFromIdRequest(ParcelUuid ids, String toPath) {
        return RequestFlag.newCopyFromIdRequest(ids, toPath);
    }

    public static Request newFolderCopyFromPathRequest(String fromPath, String toId, String toFolderDisplayName) {
        return RequestFlag.newFolderCopyFromPathRequest(fromPath, toId, toFolderDisplayName);
    }

    public static Request newFolderTargetWithPathRequest(String fromPath, String toPath, String toId, String toFolderDisplayName) {
        return RequestFlag.newFolderTargetWithPathRequest(fromPath, toPath, toId, toFolderDisplayName);
    }

    public static Request newUploadTokenRequest(String token, String fromId, long fromSize, String fromName, String toPath) {
        return RequestFlag.newUploadTokenRequest(token, fromId, fromSize, fromName, toPath);
    }

    public static Request newMoveWithTokenRequest(String token, String fromPath, String toPath) {
        return RequestFlag.newMoveWithTokenRequest(token, fromPath, toPath);
    }
}
