package com.tellevo.file.file;

import java.io.Serializable;
import java.util.List;

import cn.talbetor.greendao.FileItem;

/**
 * A remote file server (FTP, SFTP, SMB, WebDAV) as the file browser uses it: where it is, how to
 * log in, and the operations a back end may offer. A back end overrides the operations its
 * protocol has; the others throw UnsupportedOperationException.
 */
public abstract class BaseFile implements RemoteFile, Serializable {

    /** Host as entered: name or address, for WebDAV with its scheme, for SMB with the share. */
    public String host;
    public int port;
    public String user;
    public String password;
    /** Folder on the server that the connection opens in. */
    public String path;
    public String rootPath;
    public String displayName;
    public String protocol;
    public String encoding;
    public boolean passiveMode;
    /** "none" when the server is used without a login. */
    public String authMode;
    /** Windows (NTLM) domain of the SMB login; null for none. */
    public String domain;

    /** Sets the login and location in one call. */
    public void setCredentials(String user, String password, String host, String path, String rootPath) {
        this.user = user;
        this.password = password;
        this.host = host;
        this.path = path;
        this.rootPath = rootPath;
    }

    public void configure(String user, String password, String host, String path, String rootPath) {
        setCredentials(user, password, host, path, rootPath);
    }

    public String getHost() {
        return host;
    }

    public String getDomain() {
        return domain;
    }

    public int getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getUsername() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getRemoteRoot() {
        return rootPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    /** The server part of every URL (WebDAV: scheme and host). */
    public String getBaseUrl() {
        return host;
    }

    /** The server and share every SMB path starts with. */
    public String getBasePath() {
        return host;
    }

    private UnsupportedOperationException unsupported(String operation) {
        return new UnsupportedOperationException(operation + " is not supported by " + getClass().getSimpleName());
    }

    public abstract List<FileItem> list(String path) throws Exception;

    public abstract boolean delete(String path) throws Exception;

    public abstract List<FileItem> search(String key) throws Exception;

    public boolean rename(FileItem file, String newName) throws Exception {
        throw unsupported("rename");
    }

    public boolean download(String remotePath, String localPath) throws Exception {
        throw unsupported("download");
    }

    public boolean download(FileItem item, String localPath) throws Exception {
        throw unsupported("download");
    }

    public boolean fetch(String remotePath, String localPath) throws Exception {
        throw unsupported("fetch");
    }

    public boolean downloadTo(String remotePath, String localPath) throws Exception {
        throw unsupported("downloadTo");
    }

    public boolean upload(FileItem item) throws Exception {
        throw unsupported("upload");
    }

    public boolean createFile(FileItem item) throws Exception {
        throw unsupported("createFile");
    }

    public boolean createDirectory(FileItem item) throws Exception {
        throw unsupported("createDirectory");
    }

    public boolean createFolder(FileItem item) throws Exception {
        throw unsupported("createFolder");
    }

    public boolean createFolder(FileItem parent, String name) throws Exception {
        throw unsupported("createFolder");
    }

    public boolean createArchive(FileItem item) throws Exception {
        throw unsupported("createArchive");
    }

    public boolean deleteItem(FileItem item) throws Exception {
        throw unsupported("deleteItem");
    }

    public boolean logout() throws Exception {
        return true;
    }

    public boolean disconnect() throws Exception {
        return true;
    }

    public boolean isSupported() throws Exception {
        return true;
    }

    public boolean isVirtual() throws Exception {
        return false;
    }

    public boolean canPreview(FileItem item) throws Exception {
        return false;
    }

    public boolean canEdit(FileItem item) throws Exception {
        return false;
    }

    public boolean supportsThumbnail() throws Exception {
        return false;
    }
}
