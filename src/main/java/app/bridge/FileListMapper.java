package app.bridge;

import com.tellevo.file.file.RequestFlag;

import callback.ThrowingFunction;

public final class FileListMapper implements ThrowingFunction {
  /**
   * Fixed at construction and listed on every RequestFlag input.
   */
  public final String path;

  public FileListMapper(String path) {
    this.path = path;
  }

  @Override
  public Object apply(Object input) throws Exception {
    return ((RequestFlag) input).list(path);
  }
}
