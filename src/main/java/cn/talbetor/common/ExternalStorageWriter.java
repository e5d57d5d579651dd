package cn.talbetor.common;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public final class ExternalStorageWriter {
    /**
     * Writes the bytes to id under the external storage root, replacing any existing file. Returns
     * false only when storage is not mounted; write errors are printed and still return true.
     */
    public static final boolean writeBytesToExternal(final String id, final byte[] str) {
        String state = Environment.getExternalStorageState();

        // Only a mounted external storage is accepted
        if (!state.equals(Environment.MEDIA_MOUNTED))
            return false;

        File externalStorageDirectory = Environment.getExternalStorageDirectory();

        StatFs sf = new StatFs(externalStorageDirectory.getPath());
        String filepath = externalStorageDirectory.getPath() + "/" + id;
        Log.e("File path", filepath);
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filepath)));
            dos.write(str);
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dos != null)
                try {
                    dos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        return true;
    }


    /**
     * Appends the string plus a line separator to filename under the external storage root. If the
     * file cannot be opened, an empty file is created and nothing is written by this call.
     */
    public static final boolean writeTextToExternal(final String filename, final String string) {
        String state = Environment.getExternalStorageState();

        // Only a mounted external storage is accepted
        if (!state.equals(Environment.MEDIA_MOUNTED))
            return false;

        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(externalStorageDirectory.getPath());

        FileWriter fw = null;
        PrintWriter pw = null;
        try {
            fw = new FileWriter(externalStorageDirectory.getPath() + "/" + filename, true);
            pw = new PrintWriter(fw);
            pw.println(string);
        } catch (FileNotFoundException e) {
            try {
                new File(externalStorageDirectory.getPath() + "/" + filename).createNewFile();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //cleanup!
            if (pw != null)
                try {
                    // Closing pw also closes fw, so the later close has no further effect.
                    pw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            if (fw != null)
                try {
                    fw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }

        System.gc();

        return true;
    }
}
