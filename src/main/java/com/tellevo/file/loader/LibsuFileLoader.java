/*
 * Lists a directory through vfs NetworkFile and converts each entry into a FileItem for display. A
 * static initializer runs once when the class loads: if LibsuHelper reports no root, it installs a
 * default libsu Shell builder whose RootCheck initializer accepts only root shells. load takes
 * IFileItem records from listItems, drops hidden ones unless configured, converts each with
 * toFileItem, tags it with location type 10 and optionally sorts. fileToItem applies the same icon
 * and type rules to a java.io.File, and toFileItem is also used by ShellFileLoader.
 */
package com.tellevo.file.loader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.talbetor.common.FileIcons;
import cn.talbetor.common.FileUtil;
import cn.talbetor.greendao.FileItem;

import com.tellevo.file.CrashHandler;
import com.tellevo.file.R;
import com.tellevo.file.aidl.IFileItem;
import com.tellevo.file.file.FileType;
import com.tellevo.file.file.SortHelper;
import com.tellevo.file.su.libsu.LibsuHelper;
import com.tellevo.file.vFISHv;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.RequiresApi;
import androidx.annotation.NonNull;
import vfs.NetworkFile;
import app.copy.FileUtil2;
import com.topjohnwu.superuser.Shell;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

@RequiresApi(19)
public class LibsuFileLoader implements FileLoader {
  private static final String TAG = "LibsuFileLoader";
  private Activity activity;
  private FileListConfig config = new FileListConfig();
  /**
   * Non-image files at or above 100 MiB (104857600 bytes) never get a thumbnail URI; images get
   * one regardless of size.
   */
  public static final long LARGE_FILE_LIMIT = 100 * 1024 * 1024;
  static {
    boolean gotShell = LibsuHelper.INSTANCE.getRootAvailable();
    Log.i(TAG, "gotShell: "+ gotShell);
    if (!gotShell) {
      Shell.Builder builder = Shell.Builder.create();
      // Shells later built from libsu's default builder get this flag value and the RootCheck
      // initializer.
      builder.setFlags(8);
      builder.setInitializers(new Class[]{RootCheck.class});
      Shell.setDefaultBuilder(builder);
      Log.w(TAG, "static initializer for topjohnwu.superuser shell");
    }
  }
  /**
   * Prefers the real file when its path exists locally, so size, hidden flag and space come from
   * java.io.File; otherwise the item is built from the IFileItem fields alone. A name starting
   * with '.' counts as hidden even when the hidden flag is false.
   */
  public static FileItem toFileItem(IFileItem fileItem, boolean thumbnail) {
    if (FileUtil2.fileExists(fileItem.path)) {
      return fileToItem(new File(fileItem.path), thumbnail);
    } else {
      int thumbnailResId = R.drawable.otherfile;
      FileType type = null;
      boolean isDir = fileItem.directory;
      String path = fileItem.path;
      String name = fileItem.name;
      long lastModified = fileItem.lastModified;
      boolean hidden = fileItem.hidden || (name!= null && name.length() > 0 && name.charAt(0) == '.');
      long freeSpace = fileItem.freeSpace;
      long totalSpace = fileItem.totalSpace;
      long size = fileItem.length;
      FileItem item = new FileItem();
      item.path = path;
      item.name = name;
      item.directory = isDir;
      item.hidden = hidden;
      // Directories store size -1 instead of a length.
      item.size = isDir ? -1L : size;
      item.freeSpace = freeSpace;
      item.totalSpace = totalSpace;
      item.lastModified = lastModified;
      item.selected = Boolean.FALSE;
      item.extraPath = fileItem.extraPath;
      String thumbnailUri = null;
      if (!isDir) {
        String ext = FileUtil2.getExtensionOf(name);
        type = FileIcons.findTypeBySuffix(ext);
        thumbnailResId = type != null? type.iconRes : R.drawable.otherfile;
        String mime = FileUtil2.getMimeType(name, false);
        // Images get a thumbnail URI when thumbnail is true, else the generic image icon. Other
        // files below LARGE_FILE_LIMIT get a thumbnail URI only while thumbnails are enabled and
        // thumbnail is true; otherwise they keep their type icon.
        if (mime != null && mime.startsWith("image")) {
          if (thumbnail) {
            thumbnailUri = ImageDownloader.Scheme.FILE.wrap(path);
          } else thumbnailResId = R.drawable.icon_jpg;
        } else if (FileUtil.isThumbnailEnabled(null) && size < LARGE_FILE_LIMIT) {
          if (type != null)
            thumbnailResId = type.iconRes;
          if (thumbnail) {
            thumbnailUri = ImageDownloader.Scheme.FILE.wrap(path);
          }
        }
        if (mime != null && mime.startsWith("video"))
          thumbnailResId = R.drawable.icon_mpg;
      } else {
        thumbnailResId = R.drawable.folder;
      }
      item.iconUri = thumbnailUri != null ? thumbnailUri : "drawable://" + thumbnailResId;
      // fileType and category both take the FileType ordinal, or 0 when the suffix matched no
      // type.
      int typeIndex = type != null? type.ordinal():0;
      // directories are marked with -1
      if (isDir) typeIndex = -1;
      item.viewType = 1;
      item.fileType = typeIndex;
      item.category = typeIndex;
      item.tag = null;
      return item;
    }
  }

  /**
   * Same icon, thumbnail and type rules as toFileItem, applied to a java.io.File; hidden comes
   * from File.isHidden, and freeSpace and extraPath are not set.
   */
  public static FileItem fileToItem(File file, boolean thumbnail) {
    int thumbnailResId = R.drawable.otherfile;
    String thumbnailUri = null;
    FileType type = null;
    boolean isDir = file.isDirectory();
    String path = file.getAbsolutePath();
    String name = file.getName();
    long lastModified = file.lastModified();
    boolean hidden = file.isHidden();
    long totalSpace = file.getTotalSpace();
    long size = file.length();
    FileItem item = new FileItem();
    item.path = path;
    item.name = name;
    item.directory = isDir;
    item.hidden = hidden;
    item.size = isDir ? -1L : size;
    item.totalSpace = totalSpace;
    item.lastModified = lastModified;
    item.selected = Boolean.FALSE;
    if (!isDir) {
      String ext = FileUtil2.getExtensionOf(name);
      type = FileIcons.findTypeBySuffix(ext);
      thumbnailResId = type != null? type.iconRes : R.drawable.otherfile;
      String mime = FileUtil2.getMimeType(name, false);
      if (mime != null && mime.startsWith("image")) {
        if (thumbnail) {
          thumbnailUri = ImageDownloader.Scheme.FILE.wrap(path);
        } else thumbnailResId = R.drawable.icon_jpg;
      } else if (FileUtil.isThumbnailEnabled(null) && size < LARGE_FILE_LIMIT) {
        if (type != null)
          thumbnailResId = type.iconRes;
        if (thumbnail) {
          thumbnailUri = ImageDownloader.Scheme.FILE.wrap(path);
        }
      }
      if (mime != null && mime.startsWith("video"))
        thumbnailResId = R.drawable.icon_mpg;
    } else {
      thumbnailResId = R.drawable.folder;
    }
    item.iconUri = thumbnailUri != null ? thumbnailUri : "drawable://" + thumbnailResId;
    int typeIndex = type != null? type.ordinal():0;
    // directories are marked with -1
    if (isDir) typeIndex = -1;
    item.viewType = 1;
    item.fileType = typeIndex;
    item.category = typeIndex;
    item.tag = null;
    return item;
  }

  /**
   * A null result from listFiles becomes an empty list. totalSpace is filled with the entry's
   * length; freeSpace and extraPath are not set.
   */
  public static List<IFileItem> listItems(NetworkFile file) {
    NetworkFile[] files = file.listFiles();
    if (files == null) {
      files = new NetworkFile[0];
    }
    ArrayList<IFileItem> output = new ArrayList<>();
    for (NetworkFile f: files) {
      IFileItem item = new IFileItem();
      item.path = f.getAbsolutePath();
      item.name = f.getName();
      item.directory = f.isDirectory();
      item.lastModified = f.lastModified();
      item.hidden = f.isHidden();
      item.length = f.length();
      item.totalSpace = f.length();
      output.add(item);
    }
    return output;
  }

  @Override
  public void setConfig(FileListConfig config) {
    if (config != null) this.config = config;
  }

  @Override
  public PreloadFile load(String path) {
    boolean thumbnail = config.showThumbnail;
    NetworkFile parent = new NetworkFile(path);
    List<IFileItem> output = listItems(parent);

    if (activity == null) {
      vFISHv.getInstance();
    }
    List<FileItem> fileItems;
    if (output.size() > 0) {
      fileItems = new ArrayList<>(output.size());
    } else {
      fileItems = new ArrayList<>();
    }

    for (IFileItem f : output) {
      // An entry is kept when hidden files are shown or the entry is not hidden.
      if (config.showHidden || f == null || !f.hidden) {
        FileItem item = LibsuFileLoader.toFileItem(f, config.showThumbnail);
        item.locationType = 10;
        fileItems.add(item);
      }
    }
    // Sorting runs only with a comparator and at least two items; a displaySetting takes
    // precedence over the comparator, and a sort failure is logged and reported while the list is
    // returned as it stands.
    if (config.comparator != null && fileItems.size() > 1) {
      try {
        if (config.displaySetting != null) {
          SortHelper.INSTANCE.sortFileList(config.displaySetting, fileItems);
        } else {
          fileItems.sort(config.comparator);
        }
      } catch (Exception e) {
        e.printStackTrace();
        CrashHandler.reportToCrashlytics(e);
      }
    }
    // Load time stays unset here; FilePreLoader sets it for the root and for preloaded children.
    PreloadFile preloadFile = new PreloadFile();
    preloadFile.setPath(path);
    preloadFile.setFileItems(fileItems);
    return preloadFile;
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  /**
   * Returning false for a non-root shell reports its initialization as failed to libsu.
   */
  public static class RootCheck extends Shell.Initializer {
    @Override
    public boolean onInit(@NonNull Context context, @NonNull Shell shell) {
      return shell.isRoot();
    }
  }
}
