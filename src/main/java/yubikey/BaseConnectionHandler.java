package yubikey;

import android.content.Intent;
import android.os.Bundle;

import com.yubico.yubikit.core.util.Pair;

import com.yubico.yubikit.core.application.CommandState;

import com.yubico.yubikit.core.YubiKeyDevice;

import com.yubico.yubikit.core.util.Callback;

/**
 * Base class for {@link TypedConnectionHandler} that connects to a YubiKey and passes the result
 * of that connection to a callback.
 */
public abstract class BaseConnectionHandler {
  /** Request code of {@link #DEFAULT_RESULT}. */
  public static final int REQUEST_CODE = 101;

  /**
   * Result used if a {@link TypedConnectionHandler} does not support the connection type of the
   * connected YubiKey. It carries an empty {@link Intent}.
   */
  public static final Pair<Integer, Intent> DEFAULT_RESULT =
      new Pair<>(REQUEST_CODE, new Intent());

  /**
   * Connects to the {@link YubiKeyDevice} instance and constructs a result that is passed to the
   * callback.
   *
   * @param byteClasses An instance of {@link YubiKeyDevice}
   * that is connected to a YubiKey.
   * @param extras Extra fields passed on to the result.
   * @param authenticators Passed on to the result.
   * @param callback Should be called with the result of this {@link #connect(YubiKeyDevice,
   * Bundle, CommandState, Callback)}.
   */
  public abstract void connect(
      YubiKeyDevice byteClasses,
      Bundle extras,
      CommandState authenticators,
      Callback<Pair<Integer, Intent>> callback);
}
