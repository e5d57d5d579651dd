/*
 * Starts a shell process at construction and keeps its output and input streams for writing
 * commands and reading replies. The constructor tries three su locations in order and uses the
 * first that exists, with the "# " prompt. If none exists it falls back to /system/bin/sh with "$
 * ". runCommandSafe wraps writeCommand and turns any exception into false, and runPwdAsync calls
 * it with "pwd" on a new thread.
 */
package com.tellevo.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class RootShell {
    public static final String SHELL_PATH = "/system/bin/sh";
    public static final String SU_BIN_PATH = "/system/bin/su";
    public static final String SU_XBIN_PATH = "/system/xbin/su";
    public static final String SU_DATA_PATH = "/data/bin/su";
    public OutputStream writer = null;
    public InputStream reader = null;
    public byte[] buffer = new byte[5000];
    public boolean run = true;
    public Process process = null;
    public boolean closed = false;
    public Thread t = null;
    public String suPath = SHELL_PATH;
    public String suPrompt = "$ ";
    public ArrayList<String> output = new ArrayList<String>();

    public RootShell() {
        if (new File(SU_BIN_PATH).exists()) {
            suPath = SU_BIN_PATH;
            suPrompt = "# ";
        } else if (new File(SU_XBIN_PATH).exists()) {
            suPath = SU_XBIN_PATH;
            suPrompt = "# ";
        } else if (new File(SU_DATA_PATH).exists()) {
            suPath = SU_DATA_PATH;
            suPrompt = "# ";
        }
        try {
            process = Runtime.getRuntime().exec(suPath);
            writer = process.getOutputStream();
            reader = process.getInputStream();
        } catch (IOException e) {

            // If exec fails, process, writer and reader all stay null and only the stack trace is
            // printed.
            e.printStackTrace();
        }
    }

    
    /**
     * Returns false only when writeCommand throws; otherwise it reports true.
     */
    public boolean runCommandSafe(String command) {
        try {
            writeCommand(command);        
            
            return true;
        } catch (Exception e) {

            return false;
        }


    }

    public final void writeCommand(String command) {
        List<String> result =  new ArrayList<>();
    }

    /**
     * Each call starts a new thread, and the boolean result of runCommandSafe is discarded.
     */
    public final void runPwdAsync() {
        new Thread() {
            @Override
            public void run() {
                try {
                    runCommandSafe("pwd");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
