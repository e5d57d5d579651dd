package sftp;

import android.util.Log;

import org.apache.sshd.server.session.ServerSession;
import org.apache.sshd.server.subsystem.sftp.AbstractSftpEventListenerAdapter;

/** Logs the start and end of each SFTP session of the server. */
public class SftpListener extends AbstractSftpEventListenerAdapter {
    public static final String TAG = "SftpListener";

    public SftpListener() {
    }

    public SftpListener(int unused) {
    }

    @Override
    public void initialized(ServerSession session, int version) {
        Log.i(TAG, "sftp session " + session + " v" + version);
    }

    @Override
    public void destroying(ServerSession session) {
        Log.i(TAG, "sftp session closed " + session);
    }
}
