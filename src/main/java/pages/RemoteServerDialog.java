package pages;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.event.EventBus;
import remote.RemoteServer;

/**
 * Shows a scanned server's address and, when the user accepts, posts it on the event bus so the
 * main screen opens it.
 */
public final class RemoteServerDialog {
    private RemoteServerDialog() {
    }

    public static void show(Activity activity, RemoteServer server) {
        String who = server.user != null && !server.user.isEmpty() ? server.user + "@" : "";
        new AlertDialog.Builder(activity)
                .setTitle("FTP")
                .setMessage("ftp://" + who + server.host)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> EventBus.getInstance().post(server))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
