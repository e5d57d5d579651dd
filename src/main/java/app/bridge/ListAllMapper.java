/*
 * RxJava mapper that casts each input to SmbFileHandler and returns its list(null) result; the int
 * constructor ignores its argument.
 */
package app.bridge;

import com.tellevo.file.file.SmbFileHandler;

import io.reactivex.rxjava3.functions.Function;

public final class ListAllMapper implements Function {
  public ListAllMapper() {}

  @Override
  public Object apply(Object input) throws Exception {
    return ((SmbFileHandler) input).list(null);
  }

  public ListAllMapper(int i) {}
}
