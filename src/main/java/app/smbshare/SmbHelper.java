package app.smbshare;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import app.logging.Logger2;

import text.PathJoiner;

public class SmbHelper {

  public static Executor executor = Executors.newFixedThreadPool(5);

  public static final String TAG= "JcifsHelper";

  public static final String SMB_PREFIX = "smb://";

  /** The message of the last failure downloadSafely reported, or null. */
  private static volatile String lastMessage;

  public static String getLastMessage() {
    return lastMessage;
  }

  public static ArrayList<String> scanHosts(String subnet) {
    ArrayList<String> hosts = new ArrayList<String>();
    // Skips 0 and 255; probes run one after another with a 300 ms timeout each, so 254 silent
    // hosts take about 254 × 0.3 ≈ 76 seconds.
    for (int i = 1; i < 255; i++) {
      String host = PathJoiner.join(subnet, ".", i);
      try {
        if (InetAddress.getByName(host).isReachable(300)) {
          Log.v(TAG, "host: " + host);
          hosts.add(host);
        }
      } catch (IOException e) {
        // A host that fails to resolve or probe is printed and skipped, and the scan goes on.
        e.printStackTrace();
      }
    }
    return hosts;
  }

  // Copying is not performed; always reports failure.
  public static boolean copyToLocal(final SmbFile file, final String localDirectory) {
    return false;
  }

  public static boolean downloadFromShare(String remoteUsername, String remotePassword, String remoteFilepath, String localDirectory)
    throws Exception {
    boolean success = false;
    // Only relative remote paths and local directories ending in a separator are handled
    if (!remoteFilepath.startsWith("/") && !remoteFilepath.startsWith("\\") && (localDirectory.endsWith("/") || localDirectory.endsWith("\\"))) {
      SmbFile remoteFile = null;
      // Credentials are used only when both username and password are non-empty; otherwise the URL
      // carries no user info.
      if (isNotEmpty(remoteUsername) && isNotEmpty(remotePassword)) {
        remoteFile = new SmbFile(SMB_PREFIX + remoteUsername + ":" + remotePassword + "@" + remoteFilepath);
        // The log line replaces the password with ***.
        Logger2.log(SMB_PREFIX + remoteUsername + ":***@" + remoteFilepath);
      } else {
        remoteFile = new SmbFile(SMB_PREFIX + remoteFilepath);
        Logger2.log(SMB_PREFIX + remoteFilepath);
      }
      // isDirectory and isFile contact the server, so network and logon errors surface here as
      // SmbException, which downloadSafely catches.
      if (remoteFile.isDirectory()) {
        SmbFile[] remoteFiles = remoteFile.listFiles();
        if (remoteFiles != null) {
          for (SmbFile myFile : remoteFiles) {
            Log.e(TAG, "file: " + myFile.getName());
          }
        }
      } else if (remoteFile.isFile()) {

      }
    }

    return success;
  }

  public static boolean isNotEmpty(String str) {
    // TextUtils.isEmpty treats null and "" alike, so both count as empty.
    return !TextUtils.isEmpty(str);
  }

  public static String listServers() {
    SmbFile[] servers = null;
    StringBuilder s = new StringBuilder();
    try {
      // Each entry's getServer value is appended on its own line; a failure partway keeps what was
      // gathered so far.
      servers = new SmbFile(SMB_PREFIX).listFiles();
      if (servers != null) {
        for (SmbFile serverName : servers) {
          String server = serverName.getServer();
          s.append(server);
          s.append('\n');
          Log.e(TAG, "smb sever: " + server);
        }
      }
    } catch (SmbException e) {
      e.printStackTrace();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return s.toString();
  }


  public static void downloadSafely(final String username, final String password, final String ip,
    final String path) {
    try {
      // ip goes in as the remote file path and path as the local directory; a normal return leaves
      // lastMessage untouched, so an earlier message remains.
      downloadFromShare(username, password, ip, path);
      return;
    } catch (SmbAuthException e) {
      e.printStackTrace();
      Log.e(TAG, "Logon failure: unknown user name or bad password.");
      lastMessage = "Logon failure: unknown user name or bad password.";
    } catch (SmbException e) {
      e.printStackTrace();
      lastMessage = e.getMessage();
    } catch (Exception e) {
      e.printStackTrace();
      lastMessage = e.getMessage();
    }
  }
}
