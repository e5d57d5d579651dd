package com.tellevo.file.loader;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The loader's cache tree (PreloadFile): finding a cached child of a folder keeps that child and hands its
 * brothers back to the pool.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadFileTest {

    @Test
    public void findingTheSameChildTwiceKeepsIt() {
        PreloadFile download = folder("/storage/emulated/0/Download", null);
        PreloadFile books = folder("/storage/emulated/0/Download/Books", download);
        folder("/storage/emulated/0/Download/Music", download);

        assertSame(books, download.findFolder(books.getPath()));
        assertSame(books, download.findFolder(books.getPath()));
    }

    private static PreloadFile folder(String path, PreloadFile parent) {
        PreloadFile f = new PreloadFile();
        f.setPath(path);
        if (parent != null) {
            f.parent = parent;
            parent.children.put(path, f);
        }
        return f;
    }
}
