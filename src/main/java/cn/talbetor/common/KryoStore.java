/*
 * Saves and loads an ArrayList of ItemRecord with Kryo, building a fresh Kryo instance from
 * createKryo on each call. writeList takes a file name inside the app's external cache directory,
 * while readList takes a full path. A reader must therefore pass that directory joined with the
 * same name.
 */
package cn.talbetor.common;

import android.content.Context;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.model.ItemRecord;

/**
 * Kryo 序列化
 */
public class KryoStore {

    public static Kryo createKryo() {
        Kryo kryo = new Kryo();
        kryo.register(ItemRecord.class);
        try {
            // "[B" is the JVM class name for byte[], so byte arrays are registered alongside
            // ItemRecord.
            kryo.register(Class.forName("[B"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return kryo;
    }

    public static ArrayList<ItemRecord> readList(String path) {
        Kryo kryo = createKryo();
        Input input = null;
        ArrayList list = null;
        try {
            input = new Input(new FileInputStream(path));
            // Any failure, including a missing file, is printed and leaves the result null, so
            // callers must check for null.
            list = kryo.readObject(input, ArrayList.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                input.close();
            }
        }
        return list;
    }

    public static boolean writeList(Context context, ArrayList<ItemRecord> list, String filename) {
        Kryo kryo = createKryo();

        boolean result;
        Output output = null;
        try {
            // getExternalCacheDir can return null when external storage is unavailable; the
            // resulting exception is caught below and reported as false.
            File model = new File(context.getExternalCacheDir().getAbsolutePath(), filename);
            output = new Output(new FileOutputStream(model.getAbsolutePath()));
            kryo.writeObject(output, list);
            // Closing flushes the buffered Output, and true is set only after that succeeds.
            output.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ignored) {
                }
            }
            result = false;
        }
        return result;
    }

}
