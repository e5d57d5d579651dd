package yubikey;

import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

import com.yubico.yubikit.core.YubiKeyConnection;
import com.yubico.yubikit.core.YubiKeyDevice;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import androidx.annotation.CheckResult;

import com.yubico.yubikit.core.util.Pair;
import com.yubico.yubikit.core.util.Callback;

import com.yubico.yubikit.core.application.CommandState;

/**
 * Handles a connection to a YubiKey that supports one particular type of connection.
 *
 * @param <T> The type of {@link YubiKeyConnection} expected as an input to this connection handler.
 */
public abstract class TypedConnectionHandler<T extends YubiKeyConnection>
    extends BaseConnectionHandler {
  public static final Logger LOG = LoggerFactory.getLogger(TypedConnectionHandler.class);

  public final Class<T> connectionType;

  /**
   * @param connectionType The {@code T}'s {@link Class} to use to find a {@code T} from
   * the {@link YubiKeyDevice}.
   */
  public TypedConnectionHandler(Class<T> connectionType) {
    this.connectionType = connectionType;
  }

  @Override
  public final void connect(
      YubiKeyDevice byteClasses,
      Bundle extras,
      CommandState authenticators,
      Callback<Pair<Integer, Intent>> callback
  ) {
    // The callback gets a real result only when the key supports connectionType. Otherwise it gets
    // the shared DEFAULT_RESULT and createResult is never called.
    if (byteClasses.supports(connectionType)) {
      byteClasses.withConnection(connectionType, connection -> {
        // If createResult throws IOException, the callback is never invoked. The error is only
        // passed to onError, so callers must not wait on it.
        try {
          callback.invoke(createResult(
              connection.getPort(), extras, authenticators));
        } catch (IOException e) {
          onError(e);
        }
      });
    } else {
      com.yubico.yubikit.core.internal.Logger.info(LOG, "Connected YubiKey does not support desired connection type");
      // Signals that this handler cannot use the connection type of the connected YubiKey.
      callback.invoke(DEFAULT_RESULT);
    }
  }

  /**
   * Subclasses may override this to react to IOExceptions from createResult. By default it only
   * logs them.
   */
  @CheckResult
  public void onError(Exception e) {
    com.yubico.yubikit.core.internal.Logger.error(LOG, "Error connecting to YubiKey", e);
  }

  /**
   * Performs a transaction on the YubiKey.  This method should be interacted with via
   * {@link #connect(YubiKeyDevice, Bundle, CommandState, Callback)}.
   *
   * @param port A port to use to communicate with the desired YubiKey.
   * @param extras Extra fields passed to {@link #connect(YubiKeyDevice, Bundle, CommandState,
   * Callback)}.
   * @return The result that should be passed back to the caller of {@link #connect(YubiKeyDevice,
   * Bundle, CommandState, Callback)}.
   */
  @CheckResult
  public abstract Pair<Integer, Intent> createResult(
      T port,
      Bundle extras,
      CommandState authenticators
  ) throws IOException;
}
