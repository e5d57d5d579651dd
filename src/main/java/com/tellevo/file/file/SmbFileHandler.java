package com.tellevo.file.file;

import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.FileIcons;
import cn.talbetor.greendao.FileItem;

import com.tellevo.file.R;

import app.copy.FileUtil2;
import app.logging.Logger2;
import app.io.IoUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

import com.hierynomus.mssmb2.SMBApiException;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.msdtyp.FileTime;

/**
 * Lists and transfers files on SMB shares.
 */
public class SmbFileHandler extends BaseFile implements Serializable {
  public static final boolean DEBUG = false;
  public static final String TAG = "JcifsFile";
  public static final int BUFFER_SIZE = 16384;
  public boolean connected = false;

  /**
   * TextUtils.isEmpty is true only for null or zero length, so a value of spaces still counts as
   * present here.
   */
  public static boolean isNotEmpty(String val) {
    return (!TextUtils.isEmpty(val));
  }

  // Only the characters that end or escape the user info of a URL are percent-encoded: jcifs
  // decodes each %XX as one ASCII char, and reads ';' in the user info as the domain separator.
  private static String encodeUserInfo(String val) {
    if (val == null) return null;
    StringBuilder sb = new StringBuilder();
    for (char c : val.toCharArray()) {
      // Each listed char becomes '%' plus two uppercase hex digits, so "p@ss:1" becomes
      // "p%40ss%3A1". Every other char, including ';' and non-ASCII, passes through unchanged.
      if ("%@:/?#".indexOf(c) >= 0) sb.append(String.format("%%%02X", (int) c));
      else sb.append(c);
    }
    return sb.toString();
  }

  @Override
  public boolean delete(String item) throws Exception {
    if (TextUtils.isEmpty(item)) return false;
    if (item.startsWith("smb://")){
      item = item.substring("smb://".length(), item.length());
    }
    SmbFile smbFile;
    final String username = getUsername();
    final String password = getPassword();
    if (isNotEmpty(username) && isNotEmpty(password)) {
      // A listed item's path already holds the credentials.
      String usernameAndP = encodeUserInfo(username) + ":" + encodeUserInfo(password) + "@";
      smbFile = new SmbFile("smb://" + (item.contains(usernameAndP) ? "" : usernameAndP) + item);
    } else {
      // If either credential is empty, both are ignored and the URL carries no user info.
      setAuthMode("none");
      smbFile = new SmbFile("smb://" + item);
      Logger2.log("smb://" + item);
    }
    deleteSmbFile(smbFile);
    return false;
  }

  @Override
  public boolean rename(FileItem old, String newPath2) throws Exception {
    return false;
  }

  @Override
  public boolean createFolder(FileItem fileItem) throws Exception {
    return false;
  }

  @Override
  public boolean deleteItem(FileItem fileItem) throws Exception {
    return false;
  }

  @Override
  public boolean isSupported() throws Exception {
    return false;
  }

  @Override
  public boolean download(String urlSrc, String urlDist) throws Exception {
    // The download runs with no progress listener.
    downloadFile(urlSrc, urlDist, null);
    // A failed copy throws from copyFromSmb; a finished one also returns false.
    return false;
  }

  /**
   * Failures reported by jcifs reach the caller as SmbException.
   */
  public final void deleteSmbFile(SmbFile smbFile) throws SmbException {
    smbFile.delete();
  }

  /**
   * Download a file in smb or cifs
   * @param urlSrc smb path
   * @param urlDist local path
   * @param listener listener
   * @return always false
   */
  public boolean downloadFile(String urlSrc, final String urlDist, FileUtil2.ProgressListener listener) throws Exception {
    // An empty or null source returns before any network access, and nothing is written locally.
    if (TextUtils.isEmpty(urlSrc)) return false;
    if (urlSrc.startsWith("smb://")){
      urlSrc = urlSrc.substring("smb://".length(), urlSrc.length());
    }
    SmbFile smbFile;
    final String username = getUsername();
    final String password = getPassword();
    if (isNotEmpty(username) && isNotEmpty(password)) {
      // A listed item's path already holds the credentials.
      String usernameAndP = encodeUserInfo(username) + ":" + encodeUserInfo(password) + "@";
      smbFile = new SmbFile("smb://" + (urlSrc.contains(usernameAndP) ? "" : usernameAndP) + urlSrc);
    } else {
      setAuthMode("none");
      smbFile = new SmbFile("smb://" + urlSrc);
      Logger2.log("smb://" + urlSrc);
    }
    // The local file at urlDist is created or overwritten by copyFromSmb, which removes it again
    // if the copy fails midway.
    copyFromSmb(smbFile, urlDist, listener);
    return false;
  }

  /**
   * Builds the URL the same way as downloadFile, but leaves the transfer to the caller, who owns
   * the returned stream and must close it. Returns null for an empty path.
   */
  public InputStream openInputStream(String urlSrc) throws IOException {
    if (TextUtils.isEmpty(urlSrc)) return null;
    if (urlSrc.startsWith("smb://")){
      urlSrc = urlSrc.substring("smb://".length(), urlSrc.length());
    }
    SmbFile smbFile;
    final String username = getUsername();
    final String password = getPassword();
    if (isNotEmpty(username) && isNotEmpty(password)) {
      // A listed item's path already holds the credentials.
      String usernameAndP = encodeUserInfo(username) + ":" + encodeUserInfo(password) + "@";
      smbFile = new SmbFile("smb://" + (urlSrc.contains(usernameAndP) ? "" : usernameAndP) + urlSrc);
    } else {
      setAuthMode("none");
      smbFile = new SmbFile("smb://" + urlSrc);
      Logger2.log("smb://" + urlSrc);
    }
    return new SmbFileInputStream(smbFile);
  }

  @Override
  public synchronized List<FileItem> list(String item) throws Exception {
    String imageUrl = getBasePath();
    // Only the base path and item form the listed URL; the extra path from getPath appears only in
    // the logged URL.
    if (item != null) imageUrl = imageUrl + item;
    StringBuilder theURLToUse = new StringBuilder(getBasePath());
    String path = getPath();
    if (path != null) theURLToUse.append(path);
    if (item != null) theURLToUse.append(item);
    Log.d(TAG, "url: " + theURLToUse.toString());
    // A path beginning with '/' or '\' returns null before any network call.
    if (imageUrl.startsWith("/") || imageUrl.startsWith("\\")) return null;
    List<FileItem> list = null;
    try {
      // Every exception, including an authentication failure, is printed and yields null, so
      // callers cannot tell a failed listing from a path that is neither folder nor file.
      list = listFiles(imageUrl);
    } catch (SmbAuthException e){
      e.printStackTrace();
    } catch (Exception e){
      e.printStackTrace();
    }
    return list;
  }

  @Override
  public List<FileItem> search(String query) throws Exception {
    return null;
  }

  public boolean exists() {
    String imageUrl = getBasePath();
    StringBuilder theURLToUse = new StringBuilder(getBasePath());
    String path = getPath();
    if (path != null) theURLToUse.append(path);
    Log.d(TAG, "url: " + theURLToUse.toString());
    List<FileItem> list = null;
    try {
      // Only the base path is listed; getPath affects just the log line.
      list = listFiles(imageUrl);
    } catch (SmbAuthException e){
      e.printStackTrace();
      // An authentication failure shows the server answered, so the path is reported as existing.
      return true;
    } catch (Exception e){
      // Any other failure leaves list null, which makes the result false.
      e.printStackTrace();
    }
    if (list != null && list.size() > 0) return true;
    // an empty listing still means the path exists
    return list != null;
  }

  public boolean isConnected() {
    return connected;
  }

  public final List<FileItem> listFiles(String item) throws Exception {
    if (TextUtils.isEmpty(item)) return null;
    if (item.startsWith("smb://")){
      item = item.substring("smb://".length(), item.length());
    }
    SmbFile smbFile;
    final String username = getUsername();
    final String password = getPassword();
    if (isNotEmpty(username) && isNotEmpty(password)) {
      String newSmbItem = !item.startsWith("smb://") ? "smb://".concat(item) : item;
      String usernameAndP = encodeUserInfo(username) + ":" + encodeUserInfo(password) + "@";
      String smbUrl = !item.contains(usernameAndP) ? "smb://" + usernameAndP + item : newSmbItem;
      smbFile = new SmbFile(smbUrl);
    } else {
      setAuthMode("none");
      smbFile = new SmbFile("smb://" + item);
      Logger2.log("smb://" + item);
    }
    // A directory gives one FileItem per child, a plain file gives a one-item list with fewer
    // fields set, and anything else, such as a missing path, gives null.
    if (smbFile.isDirectory()) {
      ArrayList<FileItem> list = new ArrayList<>();
      SmbFile[] remoteFileList = smbFile.listFiles();
      // If jcifs returns no child array, the result is an empty list rather than null.
      if (remoteFileList != null) {
        if (remoteFileList.length > 0) {
          list = new ArrayList<>(remoteFileList.length);
        } else {
          list = new ArrayList<>();
        }
        // Recomputed here so it can be stripped from each child URL below.
        String usernameAndP = encodeUserInfo(username) + ":" + encodeUserInfo(password) + "@";
        for (SmbFile file : remoteFileList) {
          boolean isDirectory = file.isDirectory();
          String name = file.getName();
          int icon = R.drawable.otherfile;
          FileType byExtension = null;
          // Folders get the folder icon. Files take the icon of the type found by suffix, and an
          // "image" MIME type overrides that with the image icon.
          if (!isDirectory) {
            String extensionOf = FileUtil2.getExtensionOf(name);
            byExtension = FileIcons.findTypeBySuffix(extensionOf);
            if (byExtension != null) icon = byExtension.iconRes;
            String mimeType = FileUtil2.getMimeType(name, false);
            if ("image".equals(mimeType)) {
              icon = R.drawable.icon_jpg;
            }
          } else {
            icon = R.drawable.folder;
          }
          String imageURI = "drawable://" + icon;
          FileItem fileItem = new FileItem();
          fileItem.setDirectory(isDirectory);
          // The file type is the matching FileType ordinal, 0 when no type matches, and -1 for
          // every directory.
          fileItem.setFileType(byExtension == null ? 0 : byExtension.ordinal());
          if (isDirectory) fileItem.setFileType(-1);
          fileItem.setCoverUrl(imageURI);
          // jcifs ends directory names with '/', so "docs/" is shown as "docs".
          if (name != null && name.endsWith("/")) name = name.substring(0, name.length() - 1);
          fileItem.setName(name);
          fileItem.setUrl(file.getPath());
          // The URL from getURL replaces the getPath value when present; toURI only checks its
          // syntax, and a failure is printed and ignored.
          URL theURL = file.getURL();
          if (theURL != null){
            fileItem.setUrl(theURL.toString());
            try {
              theURL.toURI();
            } catch (URISyntaxException e){
              e.printStackTrace();
            } catch (Exception e){
              e.printStackTrace();
            }
          }
          // The path is copied before the user info is stripped from url, so path keeps the
          // credentials that delete and downloadFile later detect, while url is the form without
          // them.
          fileItem.setPath(fileItem.getUrl());
          if (isNotEmpty(username) && isNotEmpty(password)){
            // keep the credentials out of the displayed url
            String url = fileItem.getUrl();
            if (url != null && url.contains(usernameAndP)){
              // Pattern.quote keeps characters such as '.' in the user info from acting as regex
              // syntax; only the first occurrence is removed.
              url = url.replaceFirst(Pattern.quote(usernameAndP), "");
            }
            fileItem.setUrl(url);
          }
          fileItem.setParentPath(file.getParent());
          fileItem.setLink(file.getPath());
          fileItem.setIsShow(true);
          fileItem.setSourceType(1);
          // The create time is the listing time, not a time reported by the server.
          fileItem.setCreateTime(System.currentTimeMillis());
          fileItem.setModifyTime(file.getDate());
          fileItem.setHidden(file.isHidden());
          fileItem.setSize(file.length());
          fileItem.setRemote(true);
          list.add(fileItem);
        }
      }
      return list;
    } else if (smbFile.isFile()) {
      FileItem fileItem = new FileItem();
      fileItem.setDirectory(false);
      fileItem.setName(smbFile.getName());
      fileItem.setUrl(smbFile.getPath());
      fileItem.setPath(smbFile.getPath());
      fileItem.setIsShow(true);
      fileItem.setCreateTime(System.currentTimeMillis());
      fileItem.setModifyTime(smbFile.getDate());
      fileItem.setHidden(smbFile.isHidden());
      fileItem.setSize(smbFile.length());
      ArrayList<FileItem> list = new ArrayList<>();
      list.add(fileItem);
      return list;
    }
    return null;
  }

  /**
   * Splits the base path into server, share and folder. For example, "//srv/music" with
   * remotePaths "rock" gives server "srv", share "music" and folder "rock". In "//srv/music/rock/"
   * the folder "rock/" comes from the base path and remotePaths is ignored.
   */
  public final List<FileItem> listRemoteFiles(String remotePaths) {
    String basePath = getBasePath();
    String serverPath = basePath;
    String server = serverPath;
    if (server != null && server.startsWith("//")) server = server.substring("//".length(), server.length());
    String iPath = "";
    if (server != null && server.contains("/")){
      iPath = server.substring(server.indexOf("/") + 1, server.length());
      server = server.substring(0, server.indexOf("/"));
    }
    if (iPath == null) iPath = "";
    if (iPath.contains("/")){
      int length = iPath.length();
      int countOfSlash = 0;
      for (int i = 0; i < length; i++){
        if (iPath.charAt(i) == '/'){
          countOfSlash++;
        }
      }
      // drop the trailing '/'
      if (countOfSlash == 1 && iPath.endsWith("/")) iPath = iPath.substring(0, iPath.length() - 1);
    }
    // the first segment is the share name, the rest the folder inside the share
    String sharePath;
    if (iPath != null && iPath.contains("/")) {
      sharePath = iPath.substring(iPath.indexOf("/") + 1, iPath.length());
      iPath = iPath.substring(0, iPath.indexOf("/"));
    } else {
      sharePath = remotePaths;
    }
    List<FileItem> result = null;
    SMBClient client = new SMBClient();
    try {
      String username = getUsername();
      String password = getPassword();

      // Port 445 is the standard port for SMB over TCP.
      Connection connection = client.connect(server, 445);
      AuthenticationContext authenticationContext;
      // The session is anonymous only when both credentials are empty; otherwise a null password
      // becomes an empty char array and no domain is passed.
      if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
        authenticationContext = AuthenticationContext.anonymous();
      } else {
        authenticationContext = new AuthenticationContext(username, password == null ? new char[0] : password.toCharArray(), null);
      }

      DiskShare share = (DiskShare) connection.authenticate(authenticationContext).connectShare(iPath);
      // A null search pattern asks for every entry in the folder.
      List<FileIdBothDirectoryInformation> fileIdBothDirectoryInformationList = share.list(sharePath, (String) null);
      // Returning here still runs the finally block, so the client is closed.
      if (fileIdBothDirectoryInformationList == null) return null;
      result = new ArrayList<>();
      for (FileIdBothDirectoryInformation fileIdBothDirectoryInformation : fileIdBothDirectoryInformationList) {
        String fileNameInFileIdBotnDirectoryInformation = fileIdBothDirectoryInformation.getFileName();
        String fileName;
        // The short name is used only when the long name is empty.
        if (TextUtils.isEmpty(fileNameInFileIdBotnDirectoryInformation)) {
          fileName = fileIdBothDirectoryInformation.getShortName();
        } else {
          fileName = fileNameInFileIdBotnDirectoryInformation;
        }
        // The "." and ".." entries are skipped so the result holds only real children.
        if (".".equals(fileName) || "..".equals(fileName)) continue;

        FileTime attrs = fileIdBothDirectoryInformation.getLastWriteTime();
        long fileAttributes = fileIdBothDirectoryInformation.getFileAttributes();
        boolean isDirectory = (fileAttributes & 0x10L) == 0x10L/*directory attribute*/;
        boolean isHidden = (fileAttributes & 0x02L) == 0x02L/*hidden attribute*/;
        int icon = R.drawable.otherfile;
        FileType byExtension = null;
        if (!isDirectory) {
          String extensionOf = FileUtil2.getExtensionOf(fileName);
          byExtension = FileIcons.findTypeBySuffix(extensionOf);
          if (byExtension != null) icon = byExtension.iconRes;
          String mimeType = FileUtil2.getMimeType(fileName, false);
          if ("image".equals(mimeType)) {
            icon = R.drawable.icon_jpg;
          }
        } else {
          icon = R.drawable.folder;
        }
        String imageURI = "drawable://" + icon;
        FileItem fileItem = new FileItem();
        fileItem.setFileType(byExtension == null ? 0 : byExtension.ordinal());
        if (isDirectory) fileItem.setFileType(-1);
        fileItem.setDirectory(isDirectory);
        fileItem.setCoverUrl(imageURI);
        String name = fileName;
        if (name != null && name.endsWith("/")) name = name.substring(0, name.length() - 1);
        fileItem.setName(name);
        // The URL has no scheme. For example, server "srv", share "music", folder "rock" and file
        // "a.mp3" give "srv/music/rock/a.mp3". A null folder drops its segment.
        StringBuilder theURLToUse = new StringBuilder(server);
        theURLToUse.append('/');
        theURLToUse.append(iPath);
        if (sharePath != null) {
          theURLToUse.append('/');
          theURLToUse.append(sharePath);
        }
        theURLToUse.append('/');
        theURLToUse.append(fileName);
        fileItem.setUrl(theURLToUse.toString());
        fileItem.setIsShow(true);
        fileItem.setSourceType(1);
        fileItem.setCreateTime(System.currentTimeMillis());
        // A missing write time becomes 0.
        fileItem.setModifyTime(attrs != null ? attrs.toEpochMillis() : 0L);
        fileItem.setHidden(isHidden);
        // The end-of-file value is the file's size in bytes.
        fileItem.setSize(fileIdBothDirectoryInformation.getEndOfFile());
        result.add(fileItem);
      }
    } catch (IOException e) {
      // After an I/O or SMB API error, the result is null if no entry was added yet, or the
      // entries built so far.
      e.printStackTrace();
    } catch (SMBApiException e) {
      e.printStackTrace();
    } finally {
      IoUtil.close(client);
    }
    return result;
  }

  public final void renameFile(SmbFile src, SmbFile dist) throws SmbException {
    // Failures reported by jcifs reach the caller as SmbException.
    src.renameTo(dist);
  }

  /**
   * Every exception is printed and rethrown to the caller. If the copy fails after the output is
   * opened, the partial file at dist is deleted.
   */
  public final void copyFromSmb(SmbFile src, String dist, FileUtil2.ProgressListener listener) throws IOException {
    BufferedInputStream bis = null;
    BufferedOutputStream bos = null;
    boolean copied = false;
    try {
      // The source opens before the local file, so if the remote file cannot be read, dist is
      // never touched.
      bis = new BufferedInputStream(new SmbFileInputStream(src));
      bos = new BufferedOutputStream(new FileOutputStream(dist));
      FileUtil2.copyStream(bis, bos, listener);
      // The flush comes before copied is set, so an error writing the last buffered bytes still
      // counts as a failure.
      bos.flush();
      copied = true;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      throw e;
    } catch (UnknownHostException e) {
      e.printStackTrace();
      throw e;
    } catch (SmbException e) {
      e.printStackTrace();
      throw e;
    } catch (MalformedURLException e) {
      e.printStackTrace();
      throw e;
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      IoUtil.close(bis);
      IoUtil.close(bos);
      // The partial file is deleted only when the local output was opened; if the source never
      // opened, a file already at dist stays.
      if (!copied && bos != null) new File(dist).delete();
    }
  }

  public boolean isSmallEnough(final FileItem selectedItem) {
    // files up to 5 MB
    return selectedItem != null && !selectedItem.isDirectory()
        && (selectedItem.getSize() == null ? 0L : selectedItem.getSize().longValue()) <= 5242880L;
  }

  /**
   * Uploads a local file to the given SMB file.
   */
  public void copyToSmb(SmbFile dist, String src, FileUtil2.ProgressListener listener) throws IOException {
    // Errors are printed and rethrown as in copyFromSmb, but the remote file may be left partly
    // written.
    File file = new File(src);
    BufferedInputStream bis = null;
    SmbFileOutputStream bos = null;
    try {
      // The local file is opened first, so a missing source throws FileNotFoundException before
      // the remote file is opened.
      bis = new BufferedInputStream(new FileInputStream(file));
      bos = new SmbFileOutputStream(dist);
      FileUtil2.copyStream(bis, bos, listener);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      throw e;
    } catch (UnknownHostException e) {
      e.printStackTrace();
      throw e;
    } catch (SmbException e) {
      e.printStackTrace();
      throw e;
    } catch (MalformedURLException e) {
      e.printStackTrace();
      throw e;
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      // Both streams are closed even when the copy throws, input first.
      IoUtil.close(bis);
      IoUtil.close(bos);
    }
  }
}
