package app.bridge;

import com.tellevo.file.file.RequestFlag;

import io.reactivex.rxjava3.functions.Function;

public final class FileListMapper implements Function {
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
