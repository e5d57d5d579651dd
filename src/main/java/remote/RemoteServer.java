package remote;

/**
 * Connection details of a remote (FTP) server found by a scanned code, posted on the event bus once
 * the user accepts it.
 */
public class RemoteServer {
    public String user;
    public String password;
    public String host;
    public int port;
    public boolean passiveMode;
    public String encoding;
}
