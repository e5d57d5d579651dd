package app.bridge;

import com.tellevo.file.activity.RemoteManagerActivity;

import callback.ThrowingFunction;

public final class RemoteManagerStringMapper implements ThrowingFunction {
  public RemoteManagerStringMapper() {}

  @Override
  public Object apply(Object input) {
    // Input must be a String, or the cast throws before scanDevices runs.
    return RemoteManagerActivity.scanDevices((String) input);
  }

  public RemoteManagerStringMapper(int i) {}
}
