/*
 * RxJava mapper that casts each input to WebDavFile2 and returns its list(null) result, unlike
 * FileListMapper, which passes a fixed path.
 */
package app.bridge;

import com.tellevo.file.file.WebDavFile2;

import io.reactivex.rxjava3.functions.Function;

public final class RootFileListMapper implements Function {
  public RootFileListMapper() {}

  @Override
  public Object apply(Object input) throws Exception {
    return ((WebDavFile2) input).list(null);
  }

  public RootFileListMapper(int i) {}
}
