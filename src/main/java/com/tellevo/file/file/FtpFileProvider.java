/*
 * Exposes a remote FTP server as a browsable file source on top of BaseFile, using Apache Commons
 * Net. Each operation (delete, list, download, openStream, upload) opens a new client through
 * connect(), which splits the host into a name or an ip:port pair and logs in. The operation then
 * sets binary mode, changes into the base directory from getPath() and runs one command. The
 * newest client is kept in the shared ftpClient field, which logout() later uses. cacheForPreview
 * builds on download to copy small images into a local cache and point the item's thumbnail at the
 * copy.
 */
package com.tellevo.file.file;

import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.FileIcons;
import cn.talbetor.greendao.FileItem;

import com.tellevo.file.R;
import com.tellevo.file.vFISHv;

import app.copy.FileUtil2;
import app.io.IoUtil;
import app.logging.Logger2;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamListener;

public class FtpFileProvider extends BaseFile implements Serializable{
	public static final String TAG = "FtpFile";

	/**
	 * Holds the client from the most recent connect() call; each operation overwrites it and
	 * logout() acts on it. Being transient, it is not serialized with the provider.
	 */
	public transient FTPClient ftpClient;

	/**
	 * Passed to setListHiddenFiles before listing, downloading, opening or uploading, so it
	 * decides whether the server's listings include dot-files.
	 */
	public boolean listHidden = true;

	public boolean loggedIn;

	/**
	 * Returns a new logging listener on each call.
	 */
	public static CopyStreamListener newCopyListener() {
		return new FtpCopyListener();
	}

	/**
	 * Deletes path relative to the base directory. A refusal or any exception from the delete
	 * itself yields false, but exceptions from connect() or the setup calls before the try still
	 * propagate.
	 */
	@Override
	public boolean delete(String path) throws Exception {
		StringBuilder sb = new StringBuilder();
		String workingDir = getPath();
		if (workingDir != null) {
			sb.append(workingDir);
		}

		// A missing base path becomes the empty string, which the isEmpty check below treats as
		// staying in the login directory.
		workingDir = sb.toString();
		int reply;
		
		ftpClient = connect();
		reply = ftpClient.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftpClient.disconnect();
		}
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		if(!TextUtils.isEmpty(workingDir)){
			ftpClient.changeWorkingDirectory(workingDir);
		}
		ftpClient.setRemoteVerificationEnabled(true);
		// Passive mode has the client open the data connection to a port the server announces.
		ftpClient.enterLocalPassiveMode();
		try {
			boolean deleted = ftpClient.deleteFile(path);
			// The session is closed before the result is checked, so neither success nor refusal
			// leaves the connection open.
			ftpClient.disconnect();
			if (!deleted) {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Lists the directory formed by joining the base path and path, mapping each entry to a
	 * FileItem and dropping "." and "..". The result is null only when the server listing is null.
	 * Synchronized on the provider, so two listings do not interleave their use of the shared
	 * ftpClient field.
	 */
	@Override
	public synchronized List<FileItem> list(String path) throws Exception {
		List<FileItem> files_p = null;
		StringBuilder sb = new StringBuilder();
		String workingDir = getPath();
		if (workingDir != null) {
			sb.append(workingDir);
		}
		if (path != null) {
			// A separator is added only when the base does not already end in '/': base "/pub" or
			// "/pub/" with path "docs" both give "/pub/docs". With no base, the path is used as
			// is.
			if (workingDir == null || workingDir.endsWith("/")) {
			} else {
				sb.append('/');
			}
			sb.append(path);
		}
		workingDir = sb.toString();

		int reply;
		// Connect to server.
		ftpClient = connect();
		reply = ftpClient.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftpClient.disconnect();
		}
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		ftpClient.setListHiddenFiles(listHidden);
		FTPClientConfig config = new FTPClientConfig();
		ftpClient.configure(config);
		ftpClient.setCopyStreamListener(new FtpCopyListener());
		FTPFile[] files;
		// The finally block frees the session even when the cd or the listing throws; entries are
		// mapped only after the connection is closed.
		try {
			if(!TextUtils.isEmpty(workingDir)){
				ftpClient.changeWorkingDirectory(workingDir);
			}
			files = ftpClient.listFiles();
		} finally {
			ftpClient.disconnect();
		}

		if (files != null) {
			files_p = new ArrayList<FileItem>();

			for (FTPFile f : files) {
				String name = f.getName();
				if(".".equals(name) || "..".equals(name))
					continue;
				boolean isDirectory = f.isDirectory();
				long length = f.getSize();
				Calendar timestamp = f.getTimestamp();

				// The entry path is joined the same way: "/pub" plus "a.txt" gives "/pub/a.txt".
				// When the directory is empty, the bare name is used.
				String filePath = workingDir;
				if (!TextUtils.isEmpty(workingDir)) {
					if (workingDir.endsWith("/")) {
						filePath += name;
					} else {
						filePath += "/" + name;
					}
				} else {
					filePath = name;
				}
				int defaultIcon = R.drawable.otherfile;
				FileType fileType = null;
				// Folders get the folder icon. Files take the icon of the type matched by their
				// extension, and a MIME result equal to "image" overrides it. Files with unmatched
				// types keep the generic icon.
				if (!isDirectory) {
					String suffix = FileUtil2.getExtensionOf(name);
					fileType = FileIcons.findTypeBySuffix(suffix);
					if (fileType != null)
						defaultIcon = fileType.iconRes;
					String mimeType = FileUtil2.getMimeType(name, false);
					if ("image".equals(mimeType)) {
						defaultIcon = R.drawable.icon_jpg;
					}
				}else{
					defaultIcon = R.drawable.folder;
				}
				String iconPath = "drawable://" + defaultIcon;

				FileItem item = new FileItem();
				item.isDirectory = isDirectory;
				// suffix ends up as the matched type's ordinal, 0 when no type matched, and -1 for
				// any directory because of the second assignment.
				item.suffix = fileType == null ? 0 : fileType.ordinal();
				item.suffix = isDirectory ? -1 : item.suffix;
				item.coverImgUri = iconPath;
				// A trailing '/' is stripped before the name is stored and checked for a leading
				// dot.
				if(name != null && name.endsWith("/")){
					name = name.substring(0, name.length()-1);
				}
				item.name = name;
				item.absPath = filePath;
				item.parentPath = workingDir;
				item.innerPath = path;
				item.isRemote = Boolean.TRUE;
				item.sourceType = 1;
				long currentTimeMillis = System.currentTimeMillis();
				// createdTime is the moment of listing, not a server value; lastModified stays
				// unset when the server gives no timestamp.
				item.createdTime = currentTimeMillis;
				if (timestamp != null) {
					long timeInMillis = timestamp.getTimeInMillis();
					item.lastModified = timeInMillis;
				}
				// names starting with '.' are hidden
				boolean hidden = false;
				if(!TextUtils.isEmpty(name)){
					char c = name.charAt(0);
					if('.' == c){
						hidden = true;
					}
				}
				item.isHidden = hidden;
				item.length = length;
				item.exits = Boolean.TRUE;
				files_p.add(item);
			}
		}
		return files_p;
	}

	/**
	 * Parses getHost(), opens a new client, logs in and returns the client without storing it;
	 * callers assign the field. A failed login is only logged, so callers read the reply code
	 * themselves.
	 */
	public final FTPClient connect() throws IOException {
		String path = getHost();

		// protocol
		if (path != null && path.startsWith("ftp://")) {
			path = path.substring(6, path.length());
		}

		String ip = path;
		// port
		int port = -1;
		boolean hasPort = false;
		if (path != null && path.contains(":")) {
			hasPort = true;
		}

		// Text after the first ':' is the port and text before it the ip, so "host:2121" gives ip
		// "host" and port 2121. A non-numeric port such as "host:x" sets port to -1, which turns
		// hasPort false, and the unsplit string then goes to connect(path).
		if (hasPort) {
			String portStr = path.substring(path.indexOf(":") + 1, path.length());
			ip = path.substring(0, path.indexOf(":"));

			try {
				port = Integer.parseInt(portStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				port = -1;
			}

			if (port > -1) {
				hasPort = true;
			} else {
				hasPort = false;
			}
		}

		FTPClient ftpClient = new FTPClient();
		int reply;
		String user = getUsername();
		String pass = getPassword();
		// Without a username the login is anonymous with an empty password, and any stored
		// password is ignored; with a username, the stored password is used as is.
		String username = "anonymous";
		String password = "";
		if (TextUtils.isEmpty(user)) {
			if(!TextUtils.isEmpty(pass)){
			}
		} else {
			username = user;
			password = pass;
		}

		// A host without a valid port connects on the library's default port; an empty host takes
		// the ip/port branch instead.
		if (!TextUtils.isEmpty(path) && !hasPort) {
			// 域名
			ftpClient.setControlEncoding("UTF-8");
			ftpClient.connect(path);
			FTPClientConfig conf = new FTPClientConfig("UNIX");
			conf.setServerLanguageCode("zh");

			ftpClient.login(username, password);
			reply = ftpClient.getReplyCode();
			Log.e("FtpFile","reply:"+reply);
			if (FTPReply.isPositiveCompletion(reply)) {
				Logger2.tag(TAG).info("域名方式登录成功！");
			} else {
				Logger2.tag(TAG).error("域名方式登录失败！远程FTP登陆失败。");
			}

		} else {
			// ip and port
			ftpClient.setControlEncoding("UTF-8");
			ftpClient.connect(ip, port);
			FTPClientConfig conf = new FTPClientConfig("UNIX");
			conf.setServerLanguageCode("zh");

			ftpClient.login(username, password);
			reply = ftpClient.getReplyCode();
			Log.e("FtpFile","reply:"+reply);
			if (FTPReply.isPositiveCompletion(reply)) {
				Logger2.tag(TAG).info("IP端口方式登录成功！");
			} else {
				Logger2.tag(TAG).error("IP端口方式登录失败！");
			}
		}
		return ftpClient;
	}

	/**
	 * Logs out only the last stored client and only while it is still connected; with nothing to
	 * log out of, it returns true.
	 */
	@Override
	public boolean logout() throws Exception {
		boolean ret = true;
		if(ftpClient != null && ftpClient.isConnected()){
			ret = ftpClient.logout();
		}
		return ret;
	}

	/**
	 * Writes remoteName from the base directory into localPath and returns whether the server sent
	 * it. If the transfer throws, the stream and session are still closed, but the local file is
	 * kept.
	 */
	@Override
	public boolean download(String remoteName, String localPath)
			throws Exception {
		StringBuilder sb = new StringBuilder();
		String workingDir = getPath();
		if (workingDir != null) {
			sb.append(workingDir);
		}

		workingDir = sb.toString();
		int reply;
		ftpClient = connect();
		reply = ftpClient.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftpClient.disconnect();
		}
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		ftpClient.setListHiddenFiles(listHidden);
		FTPClientConfig config = new FTPClientConfig();
		ftpClient.configure(config);
		ftpClient.setCopyStreamListener(new FtpCopyListener());
		if(!TextUtils.isEmpty(workingDir)){
			ftpClient.changeWorkingDirectory(workingDir);
		}
		ftpClient.setRemoteVerificationEnabled(true);
		ftpClient.enterLocalPassiveMode();
		FileOutputStream fos = new FileOutputStream(localPath);
		boolean retrieved;
		try {
			retrieved = ftpClient.retrieveFile(remoteName, fos);
		} finally {
			IoUtil.close(fos);
			ftpClient.disconnect();
		}
		// A file the server did not send leaves no empty copy behind.
		if (!retrieved) {
			new File(localPath).delete();
		}
		return retrieved;
	}

	/**
	 * Returns the server's data stream for path, resolved against the base directory. The client
	 * is left connected in the ftpClient field, because the returned stream reads from its open
	 * data connection.
	 */
	public InputStream openStream(String path) throws IOException {
		StringBuilder sb = new StringBuilder();
		String workingDir = getPath();
		if (workingDir != null) {
			sb.append(workingDir);
		}
		
		workingDir = sb.toString();
		int reply;
		ftpClient = connect();
		reply = ftpClient.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftpClient.disconnect();
		}
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		ftpClient.setListHiddenFiles(listHidden);
		FTPClientConfig config = new FTPClientConfig();
		ftpClient.configure(config);
		ftpClient.setCopyStreamListener(new FtpCopyListener());
		if(!TextUtils.isEmpty(workingDir)){
			ftpClient.changeWorkingDirectory(workingDir);
		}
		ftpClient.setRemoteVerificationEnabled(true);
		ftpClient.enterLocalPassiveMode();
		
		return ftpClient.retrieveFileStream(path);
	}
	
	@Override
	public boolean createFile(FileItem fileItem) throws Exception {
		return false;
	}

	@Override
	public boolean createDirectory(FileItem fileItem) throws Exception {
		return false;
	}

	@Override
	public List<FileItem> search(String key) throws Exception {
		return null;

	}

	@Override
	public boolean rename(FileItem file, String newName) throws Exception {
		return false;
	}
	
    /**
     * Downloads an image file of 1 byte to 50 MB (52,428,800 bytes) into the ".ftp" folder of the
     * app cache and, on success, sets the item's thumbnail to a file URI for the copy.
     * Directories, empty files, files of unknown size, larger files and non-image names are
     * skipped.
     */
    public void cacheForPreview(final FileItem file) {
        if (null == file)
        	return;
        boolean isDir = file.isDirectory();
        long size = file.getSize() == null ? 0 : file.getSize();
        String name = file.getName();
        if (size > 50 * 1024 * 1024 || isDir) // 50 MB
            return;
        if (size <= 0)
            return;

        FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(name));

        File cacheDir = new File(vFISHv.getInstance().getMyCacheDir(), ".ftp");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The cache file is named after the remote path's hashCode, so the same path always maps
        // to the same file and each new preview overwrites it.
        String toPath = new File(cacheDir, "" + file.getPath().hashCode()).getAbsolutePath();
        Log.e(TAG, "toPath: "+toPath);
        String mimeType = FileUtil2.getMimeType(name, false);
        if(mimeType != null && mimeType.startsWith("image")){
        	String uriIcon = ImageDownloader.Scheme.FILE.wrap(toPath);
        	
        	try {
        		// file.getPath() is passed as remoteName, so it is resolved against the base
        		// directory after the cd. Exceptions are printed and leave the thumbnail
        		// unchanged.
        		if (download(file.getPath(), toPath)) {
        			file.setThumbnail(uriIcon);
        			file.setThumbnail(uriIcon);
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
        	return;
        }
	}
    
    /**
     * True for a non-directory of at most 5 MB (5,242,880 bytes). A file of unknown size counts as
     * 0 bytes and therefore passes.
     */
    public boolean isSmallFile(final FileItem file){
    	if(file == null || file.isDirectory()){
    		return false;
    	}
    	long size = file.getSize() == null ? 0 : file.getSize();
    	if(size > 5*1024*1024){
    		return false;
    	}
    	return true;
    }
    
	/**
	 * Stores localPath on the server as remoteFileName inside the base directory. A refused store
	 * becomes an IOException naming the file, so the method returns normally only when the server
	 * accepted the data.
	 */
	public void upload(String localPath, final String remoteFileName) throws IOException {
		StringBuilder sb = new StringBuilder();
		String ownPath = getPath();
		if (ownPath != null) {
			sb.append(ownPath);
		}
		String workingDir = sb.toString();
		int reply;
		ftpClient = connect();
		reply = ftpClient.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftpClient.disconnect();
		}
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		ftpClient.setListHiddenFiles(listHidden);
		FTPClientConfig config = new FTPClientConfig();
		ftpClient.configure(config);
		ftpClient.setCopyStreamListener(new FtpCopyListener());
		if(!TextUtils.isEmpty(workingDir)){
			ftpClient.changeWorkingDirectory(workingDir);
		}
		ftpClient.setRemoteVerificationEnabled(true);
		ftpClient.enterLocalPassiveMode();
		FileInputStream in = new FileInputStream(localPath);
		boolean stored;
		try {
			stored = ftpClient.storeFile(remoteFileName, in);
		} finally {
			IoUtil.close(in);
			ftpClient.disconnect();
		}
		if (!stored) {
			throw new IOException("Upload refused: " + remoteFileName);
		}
	}

}
