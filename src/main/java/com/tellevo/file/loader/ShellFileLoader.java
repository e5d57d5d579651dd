/*
 * Lists a directory through ShellService and converts each IFileItem with
 * LibsuFileLoader.toFileItem, skipping hidden entries unless configured and sorting in the
 * configured order.
 */
package com.tellevo.file.loader;

import cn.talbetor.greendao.FileItem;

import com.tellevo.file.CrashHandler;
import com.tellevo.file.aidl.IFileItem;
import com.tellevo.file.file.SortHelper;
import com.tellevo.file.vFISHv;

import java.util.ArrayList;
import java.util.List;

import service.ShellService;

public class ShellFileLoader implements FileLoader{
  private FileListConfig config = new FileListConfig();
  @Override
  public void setConfig(FileListConfig config) {
    if (config != null) this.config = config;
  }

  @Override
  public PreloadFile load(String path) {
    List<IFileItem> items = ShellService.listFiles(vFISHv.getInstance(), path, false);
    List<FileItem> fileItems;
    if (items.size() > 0) {
      fileItems = new ArrayList<>(items.size());
    } else {
      fileItems = new ArrayList<>();
    }

    // locationType is 12 for status 2000, 11 for status 0, and -1 when the status is null or any
    // other value.
    int loc = -1;
    Integer status = ShellService.getStatus();
    if (status != null) {
      if (status == 2000) {
        loc = 12;
      } else if (status == 0) {
        loc = 11;
      }
    }
    for (IFileItem f : items) {
      if (config.showHidden || f == null || !f.hidden) {
        FileItem item = LibsuFileLoader.toFileItem(f, config.showThumbnail);
        item.locationType = loc;
        fileItems.add(item);
      }
    }
    // Same sorting rule as LibsuFileLoader: displaySetting takes precedence over the comparator,
    // and a failure is reported while the list is returned as it stands.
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
    PreloadFile preloadFile = new PreloadFile();
    preloadFile.setPath(path);
    preloadFile.setFileItems(fileItems);
    return preloadFile;
  }
}
