/*
 * CharStreamBuffer filled from a file. The constructor records the file name and reads its
 * characters through FileUtils with an optional encoding, taking the array length as size.
 */
package app.text;

import java.io.IOException;

import app.support.FileUtils;

public class FileCharStream extends CharStreamBuffer {

    public String sourceName;

    public FileCharStream(String fileName) throws IOException {
        this(fileName, null);
    }

    public FileCharStream(String fileName, String encoding) throws IOException {
        super();
        this.sourceName = fileName;
        load(fileName, encoding);
    }

    public void load(String fileName, String encoding) throws IOException {
        data = FileUtils.readChars(fileName, encoding);
        size = data.length;
    }

    @Override
    public String getSourceName() {
        return sourceName;
    }


}
