package app.bridge;

import com.tellevo.file.file.WebDavFile2;

import io.reactivex.rxjava3.functions.Function;

public final class FileListMapper implements Function {
  /**
   * Fixed at construction and listed on every WebDavFile2 input.
   */
  public final String path;

  public FileListMapper(String path) {
    this.path = path;
  }

  @Override
  public Object apply(Object input) throws Exception {
    return ((WebDavFile2) input).list(path);
  }
}
