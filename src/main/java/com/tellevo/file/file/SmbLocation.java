package com.tellevo.file.file;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

/**
 * One SMB share location (host, share path, credentials and domain), handed between screens and the
 * transfer operations as a Serializable. Files are moved through jcifs.
 */
public class SmbLocation implements Serializable {

    /** Receives the bytes moved so far and the total of one transfer. */
    public interface SmbProgressMonitor {
        void onProgressChanged(long numBytes, long totalBytes);
    }

    private static final int BUFFER_SIZE = 8192;

    private String host;
    private String username;
    private String password;
    private String url;
    private String path;
    private String domain;

    public SmbLocation() {
    }

    public void init(String host, String username, String password, String path, String domain) {
        this.host = host;
        this.username = username;
        this.password = password;
        this.path = path;
        this.domain = domain;
    }

    public void configure(String username, String password, String url, String path, String domain) {
        this.username = username;
        this.password = password;
        this.url = url;
        this.path = path;
        this.domain = domain;
    }

    public String getHost() {
        return host;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getDomain() {
        return domain;
    }

    /** "smb://" + host (or the url) + share path + innerPath, each joined by exactly one '/'. */
    private String buildUrl(String innerPath) {
        String base;
        if (!TextUtils.isEmpty(url)) {
            base = url.startsWith("smb://") ? url.substring("smb://".length()) : url;
        } else {
            base = host == null ? "" : host;
        }
        if (!TextUtils.isEmpty(path)) base = join(base, path);
        if (!TextUtils.isEmpty(innerPath)) base = join(base, innerPath);
        return "smb://" + base;
    }

    private static String join(String a, String b) {
        if (a.endsWith("/")) a = a.substring(0, a.length() - 1);
        if (b.startsWith("/")) b = b.substring(1);
        return a.isEmpty() ? b : a + "/" + b;
    }

    private SmbFile open(String smbUrl) throws IOException {
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            return new SmbFile(smbUrl, NtlmPasswordAuthentication.ANONYMOUS);
        }
        return new SmbFile(smbUrl, new NtlmPasswordAuthentication(domain, username, password));
    }

    /**
     * Copies the remote file innerPath to toPath. When toPath is a directory the remote name is kept.
     */
    public void download(String innerPath, String toPath, SmbProgressMonitor monitor) throws IOException {
        SmbFile remote = open(buildUrl(innerPath));
        File target = new File(toPath);
        if (target.isDirectory()) target = new File(target, remote.getName());
        long total = remote.length();
        try (InputStream in = new BufferedInputStream(new SmbFileInputStream(remote));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
            copy(in, out, total, monitor);
        }
    }

    /** As the four-argument upload; a failure is only printed. */
    public void upload(String localPath, String innerPath) {
        try {
            upload(localPath, innerPath, null, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the local file into the remote directory innerPath under its own name. With append the
     * bytes are added to an existing remote file.
     */
    public void upload(String localPath, String innerPath, SmbProgressMonitor monitor, boolean append) throws IOException {
        File local = new File(localPath);
        String dirUrl = buildUrl(innerPath);
        SmbFile remote = open(join(dirUrl, local.getName()));
        try (InputStream in = new BufferedInputStream(new FileInputStream(local));
             OutputStream out = new BufferedOutputStream(new SmbFileOutputStream(remote, append))) {
            copy(in, out, local.length(), monitor);
        }
    }

    private static void copy(InputStream in, OutputStream out, long total, SmbProgressMonitor monitor) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long done = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            done += n;
            if (monitor != null) monitor.onProgressChanged(done, total);
        }
        out.flush();
    }
}
