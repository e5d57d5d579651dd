package app.bridge;

import com.tellevo.file.file.FtpFileProvider;

import callback.ThrowingFunction;

public final class FileEntryListMapper implements ThrowingFunction {
  public FileEntryListMapper() {}

  @Override
  public Object apply(Object input) throws Exception {
    // Lists with a null argument on an FtpFileProvider; other inputs fail the cast.
    return ((FtpFileProvider) input).list(null);
  }

  public FileEntryListMapper(int i) {}
}
