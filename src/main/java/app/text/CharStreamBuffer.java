/*
 * Holds a whole character stream in memory and gives cursor-style access to it. seek moves a
 * position, consume advances it by one, and LA reads characters relative to it, returning -1 past
 * either end. Readers and input streams are drained fully by load during construction, while
 * strings and arrays are used directly. Because everything is held at once, mark and release keep
 * no state and reset simply rewinds to zero.
 */
package app.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;

import app.support.Interval;

public class CharStreamBuffer implements ByteClasses {

    public static final int DEFAULT_READ = 1024;
    public static final int DEFAULT_BUFFER = 1024;
    public char[] data;
    public int position = 0;
    public int size;
    public String name;

    public CharStreamBuffer(InputStream input) throws IOException {
        this(new InputStreamReader(input), DEFAULT_BUFFER);
    }

    public CharStreamBuffer(InputStream input, int bufferSize) throws IOException {
        this(new InputStreamReader(input), bufferSize);
    }

    public CharStreamBuffer(InputStream input, int bufferSize, int readSize) throws IOException {
        this(new InputStreamReader(input), bufferSize, readSize);
    }

    public CharStreamBuffer(Reader reader) throws IOException {
        this(reader, DEFAULT_BUFFER, DEFAULT_READ);
    }

    public CharStreamBuffer(Reader reader, int bufferSize) throws IOException {
        this(reader, bufferSize, DEFAULT_READ);
    }

    public CharStreamBuffer(Reader reader, int bufferSize, int readSize) throws IOException {
        super();
        load(reader, bufferSize, readSize);
    }

    public CharStreamBuffer(String string) {
        char[] data = string.toCharArray();
        this.data = data;
        this.size = string.length();
    }

    public CharStreamBuffer(char[] data, int size) {
        this.data = data;
        this.size = size;
    }

    public CharStreamBuffer() {

    }

    @Override
    public int index() {
        return position;
    }

    @Override
    public int size() {
        return size;
    }

    public String toString() {
        return new String(data, 0, size);
    }

    public String getText(Interval interval) {
        int bufferStart = interval.start;
        int bufferStop = interval.stop;
        // Clamps stop to the last character: with size 10, interval 5..20 becomes 5..9 and yields
        // 5 characters. A start at or beyond size yields the empty string.
        if (bufferStop >= size) {
            bufferStop = size - 1;
        }
        int count = bufferStop - bufferStart + 1;
        if (bufferStart >= size) {
            return "";
        } else {
            return new String(data, bufferStart, count);
        }
    }

    public int peek(int location) {
        return LA(location);
    }

    public void load(Reader input, int bufferSize, int readSize) throws IOException {
        // A null reader leaves data and size untouched.
        if (input == null) {
            return;
        }

        if (bufferSize <= 0) {
            bufferSize = DEFAULT_BUFFER;
        }

        if (readSize <= 0) {
            readSize = DEFAULT_READ;
        }

        try {
            char tmp[] = new char[bufferSize];
            data = tmp;
            int length = 0;
            int n;
            do {
                // The array doubles until readSize more characters fit after length. With 1024 and
                // 1024 the first read fits, and once length reaches 1024 the array grows to 2048.
                while (length + readSize > tmp.length) {
                    tmp = Arrays.copyOf(tmp, tmp.length * 2);
                    data = tmp;
                }
                n = input.read(tmp, length, readSize);
                length += n;
            } while (n != -1);

            size = length + 1; // undo the -1 added by the final read
        } finally {
            // The reader is closed here even on failure, so it cannot be read again after
            // construction.
            input.close();
        }
    }

    public void reset() {
        position = 0;
    }

    public void release(int marker) {
    }

    public String getSourceName() {
        return name == null || name.isEmpty() ? "<unknown>" : name;
    }

    public void seek(int index) {
        // Moving back or staying put sets position directly; moving forward is capped at size and
        // stepped through consume.
        if (index <= position) {
            position = index;
            return;
        }
        index = Math.min(index, size);
        while (position < index) consume();
    }

    public int LA(int i) {
        // LA(1) is the character at position and LA(-1) the one before it. At position 3, LA(1)
        // reads data[3], while LA(-1) turns i into 0 and reads data[2].
        if (i == 0) {
            return 0;
        }
        if (i < 0) {
            i += 1;
            if (position + i - 1 < 0) {
                return -1;
            }
        }
        if (position + i - 1 >= size) {
            return -1;
        }
        return (int) data[position + i - 1];
    }

    public int mark() {
        return -1;
    }

    public void consume() {
        // Consuming at the end is refused, so position never passes size.
        if (position >= size) {
            throw new IllegalStateException("cannot consume EOF");
        }
        if (position < size) {
            position++;
        }
    }
}
