package app.bridge;

import com.tellevo.file.file.WebDavFile2;

import callback.ThrowingFunction;

public final class RootFileListMapper implements ThrowingFunction {
  public RootFileListMapper() {}

  @Override
  public Object apply(Object input) throws Exception {
    // Passes null to list. Unlike FileListMapper, it captures no path.
    return ((WebDavFile2) input).list(null);
  }

  public RootFileListMapper(int i) {}
}
