package cn.talbetor.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Message digests of files and streams as lower-case hex, several algorithms in one pass, and
 * the Dropbox content hash.
 */
public class DigestUtil {

    private static final int BUFFER_SIZE = 64 * 1024;
    /** Dropbox hashes a file in blocks of 4 MiB. */
    private static final int DROPBOX_BLOCK_SIZE = 4 * 1024 * 1024;

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /**
     * Reads the stream once and returns algorithm -> hex digest for each algorithm (e.g. "MD5",
     * "SHA-1", "SHA-256"). The stream is not closed.
     */
    public static HashMap<String, String> getDigests(InputStream in, String[] algorithms) throws IOException, NoSuchAlgorithmException {
        List<MessageDigest> digests = new ArrayList<>();
        for (String algorithm : algorithms) {
            digests.add(MessageDigest.getInstance(algorithm));
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = in.read(buffer)) != -1) {
            for (MessageDigest md : digests) {
                md.update(buffer, 0, n);
            }
        }
        HashMap<String, String> result = new HashMap<>();
        for (int i = 0; i < algorithms.length; i++) {
            result.put(algorithms[i], toHex(digests.get(i).digest()));
        }
        return result;
    }

    public static HashMap<String, String> digest(File file, String[] algorithms) throws IOException, NoSuchAlgorithmException {
        try (InputStream in = new FileInputStream(file)) {
            return getDigests(in, algorithms);
        }
    }

    public static HashMap<String, String> computeDigests(File file, String[] algorithms) throws IOException, NoSuchAlgorithmException {
        return digest(file, algorithms);
    }

    /** Hex digest of the file, or null when it cannot be read. */
    public static String getFileDigest(File file, String algorithm) {
        try {
            return digest(file, new String[]{algorithm}).get(algorithm);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The Dropbox content hash: SHA-256 over the SHA-256 of each 4 MiB block, as hex; null when
     * the file cannot be read.
     */
    public static String digest(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest overall = MessageDigest.getInstance("SHA-256");
            MessageDigest block = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[BUFFER_SIZE];
            int inBlock = 0;
            int n;
            while ((n = in.read(buffer, 0, Math.min(buffer.length, DROPBOX_BLOCK_SIZE - inBlock))) != -1) {
                block.update(buffer, 0, n);
                inBlock += n;
                if (inBlock == DROPBOX_BLOCK_SIZE) {
                    overall.update(block.digest());
                    inBlock = 0;
                }
            }
            if (inBlock > 0) {
                overall.update(block.digest());
            }
            return toHex(overall.digest());
        } catch (Exception e) {
            return null;
        }
    }
}
