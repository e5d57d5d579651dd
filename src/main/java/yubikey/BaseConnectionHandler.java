package yubikey;

import android.content.Intent;
import android.os.Bundle;

import common.BaseRecyclerAdapter;

import scan.ByteScanner;

import usb.ByteClasses;

import common.BucketItem;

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
  public static final BaseRecyclerAdapter<Integer, Intent> DEFAULT_RESULT =
      new BaseRecyclerAdapter<>(REQUEST_CODE, new Intent());

  /**
   * Connects to the {@link ByteClasses} instance and constructs a result that is passed to the
   * callback.
   *
   * @param byteClasses An instance of {@link ByteClasses}
   * that is connected to a YubiKey.
   * @param extras Extra fields passed on to the result.
   * @param authenticators Passed on to the result.
   * @param callback Should be called with the result of this {@link #connect(ByteClasses,
   * Bundle, ByteScanner, BucketItem)}.
   */
  public abstract void connect(
      ByteClasses byteClasses,
      Bundle extras,
      ByteScanner authenticators,
      BucketItem<BaseRecyclerAdapter<Integer, Intent>> callback);
}
