/*
 * Presents a remote SFTP server through the BaseFile operations, built on a JSch session for the
 * host, user, port and password taken from the base class. list, rename and createArchive work on
 * one shared channel, which ensureConnected reopens or rebuilds from a fresh session whenever it
 * is missing or dropped. delete, download, upload and openStream each open a channel of their own
 * through openSftpChannel and disconnect it when done, including on failure. The JSch objects and
 * the activity are transient, so a deserialized copy starts unconnected, and connect rebuilds them
 * on the first call that needs the server.
 */
package com.tellevo.file.file;

import android.app.Activity;
import android.text.TextUtils;

import cn.talbetor.common.FileIcons;
import cn.talbetor.greendao.FileItem;

import com.tellevo.file.R;
import com.tellevo.file.vFISHv;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.SftpProgressMonitor;

import app.copy.FileUtil2;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ssh.ui.ProgressCounter;
import ssh.ui.SshUserInfo;
import androidx.annotation.Nullable;

public class SftpFile extends BaseFile implements Serializable {

    public static final String PROTOCOL = "sftp";
    public static final String TYPE = "SFTPFile";

    /**
     * Shared channel used by list, rename and createArchive; the transfer methods leave it alone.
     */
    public transient ChannelSftp channel;
    public transient SshUserInfo userInfo;
    public transient Session session;
    /**
     * Held weakly so that a stored SftpFile does not keep a closed screen in memory.
     */
    public transient WeakReference<Activity> activityRef;

    public SftpFile(Activity activity) {
        activityRef = new WeakReference<>(activity);
        userInfo = new SshUserInfo(activityRef);
    }


    @Override
    public boolean delete(String dir) throws Exception {
        ChannelSftp sftpChannel = openSftpChannel();
        try {
            sftpChannel.rm(dir);
        } finally {
            sftpChannel.disconnect();
        }
        return true;
    }

    @Override
    public List<FileItem> list(final String tempDir) throws Exception {
        // Locks on this so concurrent listings do not reconnect or change the path at the same
        // time.
        synchronized (this) {
            String dir;
            if (!TextUtils.isEmpty(tempDir)) {
                // Normalizes the requested folder: null or empty gives "/", and "docs" gives
                // "/docs" with a parent prefix of "/docs/", so child "a.txt" gets "/docs/a.txt".
                dir = tempDir.startsWith("/")?tempDir:"/"+ tempDir;
            } else {
                dir = "/";
            }
            String parentPath = dir.endsWith("/")?dir:dir+"/";
            ensureConnected();

            Vector files = channel.ls(dir);
            if (files == null) {
                return null;
            }

            // The current path is updated only after the server returned a listing.
            setPath(dir);
            List<FileItem> itmes = new ArrayList<>();

            for (int i=0; i<files.size(); i++) {
                Object o = files.elementAt(i);
                if (o instanceof ChannelSftp.LsEntry) {
                    ChannelSftp.LsEntry file = (ChannelSftp.LsEntry) o;
                    String name = file.getFilename();
                    if (".".equals(name)) {// ignore
                        continue;
                    }
                    if ("..".equals(name)) {
                        continue;
                    }
                    FileItem item = new FileItem();
                    item.name = name;
                    item.absPath = parentPath + name;
                    // Defaults that stay in place when the server sends no attributes for an
                    // entry.
                    item.isDirectory = false;
                    item.length = 0L;
                    item.lastModified = 0L;

                    SftpATTRS attrs = file.getAttrs();
                    boolean isDir = false;
                    if (attrs != null) {
                        isDir = attrs.isDir();//是否是文件夹
                        long filesize = attrs.getSize();//文件大小
                        int mtime = attrs.getMTime();
                        int permissions = attrs.getPermissions();
                        item.isDirectory = isDir;
                        item.length = filesize;
                        // lastModified keeps the server's modification time in seconds, while
                        // createdTime below is the local listing time in milliseconds.
                        item.lastModified = (long)mtime;
                    }
                    int resId = R.drawable.otherfile;
                    FileType type = null;
                    if (isDir) {
                        resId = R.drawable.folder;
                    } else {
                        String extOf = FileUtil2.getExtensionOf(name);
                        type = FileIcons.findTypeBySuffix(extOf);
                        if (type != null) {
                            resId = type.iconRes;
                        }
                        String mime = FileUtil2.getMimeType(name, false);
                        // An image MIME result replaces any icon found from the suffix.
                        if ("image".equals(mime)) {
                            resId = R.drawable.icon_jpg;
                        }
                    }
                    String imageUri = "drawable://" + resId;
                    // suffix holds the FileType ordinal, 0 when the extension is unknown, and -1
                    // for folders.
                    item.suffix = type == null?0:type.ordinal();
                    if (isDir) {
                        item.suffix = -1;
                    }
                    item.coverImgUri = imageUri;
                    item.isHidden = !TextUtils.isEmpty(name) && '.' == name.charAt(0);
                    item.parentPath = dir;
                    item.isRemote = true;
                    item.createdTime = System.currentTimeMillis();
                    item.sourceType = 1;
                    item.exits = true;
                    itmes.add(item);
                }
            }
            return itmes;
        }
    }


    @Override
    public List<FileItem> search(String keyword) throws Exception {
        return null;
    }

    @Override
    public boolean rename(FileItem item, String newName) throws Exception {
        ensureConnected();
        // newName goes to JSch as the new path, so a bare name resolves against the channel's
        // current remote folder.
        channel.rename(item.getPath(), newName);
        return true;
    }


    @Override
    public boolean fetch(String fullName, String localPath) throws Exception {
        // A fresh ProgressCounter is used because fetch reports no progress to its caller.
        download(fullName, localPath, new ProgressCounter());
        return true;
    }

    public boolean download(String fullName, String localPath, SftpProgressMonitor monitor) throws Exception {
        ChannelSftp sftpChannel = openSftpChannel();
        try {
            // OVERWRITE replaces any file already at localPath.
            sftpChannel.get(fullName, localPath, monitor, ChannelSftp.OVERWRITE);
        } finally {
            sftpChannel.disconnect();
        }
        return true;
    }

    public final void ensureConnected() throws Exception {
        // Reconnects only when the shared channel is missing or dropped; a new session is built
        // only when the old one is no longer connected.
        if (channel == null || !channel.isConnected()) {
            if (session != null && session.isConnected()) {
                Channel c = session.openChannel(PROTOCOL);
                c.connect();
                channel = (ChannelSftp) c;
            } else {
                connect(getUser(), getHost(), getPort());
            }
        }
    }

    public final void connect(final String username, final String host, final int port) throws Exception {
        JSch jsch = new JSch();
        // Host keys the user accepted are kept in the app's files, so a copy of this server made
        // without a screen (the request service's) knows them too.
        File knownHosts = new File(vFISHv.getInstance().getFilesDir(), "known_hosts");
        // createNewFile leaves an existing file untouched, so host keys accepted earlier survive;
        // the call only makes sure JSch has a file to read and write.
        knownHosts.createNewFile();
        jsch.setKnownHosts(knownHosts.getAbsolutePath());
        session = jsch.getSession(username, host, port);

        String pwd = getPassword();
        // With no stored password, authentication depends on what the SshUserInfo answers during
        // connect.
        if (!TextUtils.isEmpty(pwd)) {
            session.setPassword(pwd);
        }

        if (userInfo == null) {
            // A copy restored without its transient fields has no userInfo, so one without an
            // activity is made here.
            userInfo = new SshUserInfo(null);
        }
        session.setUserInfo(userInfo);
        // Runs the handshake and host key check, which may call back into userInfo before
        // returning.
        session.connect();

        Channel channel = session.openChannel("sftp");
        channel.connect();
        this.channel = (ChannelSftp) channel;
    }

    /**
     * Forwards the new screen to the existing userInfo so later prompts appear on it.
     */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (userInfo != null) {
            userInfo.setActivity(activity);
        }
    }

    @Override
    public boolean disconnect() throws Exception {
        channel.quit();
        channel.exit();
        if (session != null) {
            session.disconnect();
        }

        return false;
    }

    /**
     * Each call opens a new channel on the session, and the caller owns it and must disconnect it.
     */
    public final ChannelSftp openSftpChannel() throws Exception {
        ensureConnected();
        Channel channel = session.openChannel(PROTOCOL);
        channel.connect();
        return (ChannelSftp)channel;
    }

    public void upload(String fullName, String remotePath, SftpProgressMonitor monitor) throws Exception {
        ChannelSftp sftpChannel1 = openSftpChannel();
        try {
            sftpChannel1.put(fullName, remotePath, monitor);
        } finally {
            sftpChannel1.disconnect();
        }
    }



    @Override
    public boolean canPreview(FileItem item) throws Exception {
        return false;
    }

    @Override
    public boolean createArchive(FileItem path) throws Exception {
        ensureConnected();
        ProgressCounter progressMonitor = new ProgressCounter();
        channel.put("abc.zip", ".", progressMonitor, ChannelSftp.OVERWRITE);
        return false;
    }

    /**
     * The returned stream owns its own channel: closing the stream disconnects that channel.
     */
    @Nullable
    public InputStream openStream(@Nullable String fullName) throws IOException {
        ChannelSftp channel;
        try {
            channel = openSftpChannel();
        } catch (Exception e) {
            // Only the message of the original exception is kept in the IOException.
            throw new IOException(e.getMessage());
        }
        try {
            final ChannelSftp sftp = channel;
            return new FilterInputStream(channel.get(fullName)) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        sftp.disconnect();
                    }
                }
            };
        } catch (SftpException e) {
            e.printStackTrace();
            // The channel is disconnected here because no stream exists to close it.
            channel.disconnect();
            throw new IOException(e.getMessage());
        }
    }
}
