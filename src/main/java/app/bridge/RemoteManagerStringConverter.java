/*
 * RxJava mapper that casts each input to String and returns RemoteManagerActivity.buildDeviceList
 * applied to it; the int constructor ignores its argument.
 */
package app.bridge;

import com.tellevo.file.activity.RemoteManagerActivity;

import io.reactivex.rxjava3.functions.Function;

public final class RemoteManagerStringConverter implements Function {
  public RemoteManagerStringConverter() {}

  @Override
  public Object apply(Object input) {
    return RemoteManagerActivity.buildDeviceList((String) input);
  }

  public RemoteManagerStringConverter(int i) {}
}
