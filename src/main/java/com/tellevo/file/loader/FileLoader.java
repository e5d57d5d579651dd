/*
 * Lists one directory path into a PreloadFile under a settable FileListConfig.
 */
package com.tellevo.file.loader;

public interface FileLoader {
  void setConfig(FileListConfig config);
  PreloadFile load(String path);
}
