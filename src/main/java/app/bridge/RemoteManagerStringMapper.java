/*
 * RxJava mapper that casts each input to String and returns RemoteManagerActivity.scanDevices
 * applied to it; the int constructor ignores its argument.
 */
package app.bridge;

import com.tellevo.file.activity.RemoteManagerActivity;

import io.reactivex.rxjava3.functions.Function;

public final class RemoteManagerStringMapper implements Function {
  public RemoteManagerStringMapper() {}

  @Override
  public Object apply(Object input) {
    return RemoteManagerActivity.scanDevices((String) input);
  }

  public RemoteManagerStringMapper(int i) {}
}
