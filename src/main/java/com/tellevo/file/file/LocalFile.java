package com.tellevo.file.file;

/**
 * Client side of the JSON file server that the privileged (Shizuku) process runs for this app on
 * the loopback interface (see vFISHv.startJsonHttpServer): where the server listens and the
 * per-run id it answers to.
 */
public class LocalFile {
    public int port;
    public String name;
    /** The per-run id given to the server when it was started. */
    public String id;
    public String host;
    public String username;
    public String password;

    public LocalFile() {
    }

    public void setServer(String name, String id, String host, String username, String password) {
        this.name = name;
        this.id = id;
        this.host = host;
        this.username = username;
        this.password = password;
    }
}
