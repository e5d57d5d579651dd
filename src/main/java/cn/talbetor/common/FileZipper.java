/*
 * Builds zip archives from a file or a directory tree. zipPath and zipFile open a ZipOutputStream
 * on the target and pass the source to addFile, which starts addFiles with an empty parent.
 * addFiles recurses through directories, carrying the path of the enclosing directory names, and
 * hands each regular file to writeEntry, which names the entry and copies its bytes. addFile,
 * addPath and addFiles write into a stream the caller owns and leave closing it to the caller.
 */
package cn.talbetor.common;

import app.copy.FileUtil2;
import text.PathJoiner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@Deprecated
public class FileZipper {
    /**
     * 
     * @param sourceFile 源文件
     * @param zipFile 生成的zip文件
     * @throws IOException
     */
    public static void zipFile(File sourceFile, File zipFile) throws IOException {
        ZipOutputStream zos = null;
        try {
            // Closing the stream in the finally block also makes ZipOutputStream write the zip
            // central directory, so the archive is complete only after zipFile returns.
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            addFile(sourceFile, zos);
        }  catch(Exception e) {
        	throw e;
        } finally {
            if (zos != null) {
                zos.close();
            }
        }
    }

    public static void addFile(File file, ZipOutputStream zos) throws IOException {
        addFiles(file, zos, "");
    }


    /**
     * 
     * @param file 要压缩的文件或目录
     * @param zos zip输出流
     * @param parent 条目的父路径
     * @throws IOException
     */
    public static void addFiles(File file, ZipOutputStream zos, String parent) throws IOException {
        // 目录则递归压缩其中的文件
        if (file.isDirectory()) {
            File[] files = FileUtil2.listFilesNio(file);
            if (files.length > 0) {
                for (File f : files) {
                    // The prefix starts from the directory's own name, so the top directory
                    // becomes the archive's root folder: zipping directory a that holds x.txt
                    // gives the entry a/x.txt.
                    String p = file.getName();
                    if (!"".equals(parent)) {
                        p = PathJoiner.join(parent, "/", p);
                    }
                    addFiles(f, zos, p);
                }
            }
            // A directory with no listed files adds no entry, so empty folders do not appear in
            // the archive.
            return;
        } else {
            writeEntry(file, zos, parent);
        }

    }

    /**
     *
     * @param sourcePath 源文件路径
     * @param zipPath 生成的zip文件路径
     * @throws IOException
     */
    public static void zipPath(String sourcePath, String zipPath) throws IOException {
        zipFile(new File(sourcePath), new File(zipPath));
    }

    /**
     *
     * @param path 要压缩的文件或目录路径
     * @param zos zip输出流
     * @throws IOException
     */
    public static void addPath(String path, ZipOutputStream zos) throws IOException {
        File file = new File(path);
        addFiles(file, zos, "");
    }

    public static void writeEntry(File file, ZipOutputStream zos, String parent) throws IOException {
        byte[] buffer = new byte[1024];
        String zipName = file.getName();
        // With an empty parent, a file zipped on its own is stored under its bare name at the
        // archive root.
        if (!"".equals(parent)) {
            zipName = parent + "/" + file.getName();
        }
        ZipEntry ze = new ZipEntry(zipName);
        zos.putNextEntry(ze);
        FileInputStream fis = new FileInputStream(file);
        try {
            int len = 0;
            while ((len = fis.read(buffer)) > 0) {
                zos.write(buffer, 0, len);
                zos.flush();
            }
            zos.closeEntry();
        } finally {
            fis.close();
        }
    }

    public static void zipDefaultDirectory(String[] args) throws IOException {
        zipPath("D:/java/", "D:/java.zip");
    }
}
