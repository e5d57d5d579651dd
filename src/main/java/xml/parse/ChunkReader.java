/*
 * Reads the string pool and namespace chunks of a binary XML stream on top of ChunkReaderBase's
 * reads. readStringPool fills the strings array that readString resolves indices against, so names
 * come back null until a pool has been read. readNamespace adds a namespace on a start chunk and
 * removes it on an end chunk, so one reader has to see the whole stream for this state to carry
 * over.
 */
package xml.parse;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import xml.io.ChunkReaderBase;

/**
 * Reads binary XML data in little-endian
 */
public class ChunkReader extends ChunkReaderBase {

    public String[] strings = new String[0];
    public Map<String, Namespace> namespaces = new HashMap<>();

    public ChunkReader(InputStream _in) {
        super(_in, 0);
    }


    /**
     * Any out-of-range index, -1 included, gives null instead of throwing.
     */
    public String getString(int ix) {
        if (ix < 0 || ix >= strings.length) return null;
        return strings[ix];
    }

    public final int readUint16(final byte[] buf, final int offs) {
        // Little-endian with the byte at offs as the low byte; the masks undo sign extension, so
        // bytes 0x34, 0x12 give 0x1234.
        return (buf[offs + 1] << 8) & 0xFF00 | buf[offs] & 0xFF;
    }

    public final String readUtf16String(final byte[] buf, final int offs) throws UnsupportedEncodingException {
        if (offs < 0) return null;

        int n = readUint16(buf, offs);

        // The length counts UTF-16 code units; each pair is swapped because the "UTF-16" decoder
        // assumes big-endian without a byte-order mark, so 0x41 0x00 becomes 0x00 0x41, "A".
        byte[] rev = new byte[n * 2];
        for (int i = 0; i < n; i++) {
            rev[i * 2 + 1] = buf[offs + 2 + i * 2];
            rev[i * 2] = buf[offs + 2 + i * 2 + 1];
        }

        return new String(rev, "UTF-16");
    }


    public int readChunkId() throws IOException {
        return readInt();
    }

    public int readChunkSize() throws IOException {
        return readInt();
    }

    public void readNamespace(boolean start) throws IOException {
        readChunkSize();
        readInt();
        skipInt();
        String prefix = readString();
        String uri = readString();

        // Keyed by URI: a repeated start for one URI replaces the earlier entry and a single end
        // removes it.
        if (start) {
            Namespace ns = new Namespace(prefix, uri);
            namespaces.put(uri, ns);
        } else {
            namespaces.remove(uri);
        }
    }

    public Namespace readNamespaceRef() throws IOException {
        String prefix = readString();
        if (prefix == null)
            return Namespace.EMPTY;
        return namespaces.get(prefix);
    }

    public String readString() throws IOException {
        return getString(readInt());
    }

    public void readStringPool() throws IOException {
        int chunkSize = readInt();
        int stringCount = readInt();
        int styleCount = readInt();
        skipInt();
        int stringDataOffset = readInt();
        int stylesOffset = readInt();
        // The 28-byte header plus 4 bytes per string and style offset must fit; long math avoids
        // overflow, e.g. 3 strings and no styles need chunkSize of at least 40.
        if (stringCount < 0 || styleCount < 0 || chunkSize < 28
                || 28L + 4L * stringCount + 4L * styleCount > chunkSize) {
            throw new IOException("Invalid string pool header");
        }
        if (stringDataOffset < 0 || stringDataOffset > chunkSize
                || (stylesOffset > 0 && (stylesOffset < stringDataOffset || stylesOffset > chunkSize))) {
            throw new IOException("Invalid string pool offsets");
        }
        int[] stringOffsets = readIntArray(stringCount);
        readIntArray(styleCount);
        // With no styles (offset 0) the data runs to the chunk end, e.g. chunkSize 100 and
        // stringDataOffset 40 give 60 bytes.
        int sizeStringData = (stylesOffset > 0) ? (stylesOffset - stringDataOffset) : (chunkSize - stringDataOffset);
        byte[] stringData = readByteArray(sizeStringData);
        if (stylesOffset > 0) {
            readByteArray(chunkSize - stylesOffset);
        }
        // The old pool is replaced before the offsets are checked, so a bad offset leaves a partly
        // filled array.
        strings = new String[stringCount];
        for (int i = 0; i < stringCount; i++) {
            int offs = stringOffsets[i];
            // A negative offset yields null; any other offset needs its length field plus 2 bytes
            // per unit inside the data, e.g. offset 0 with length 5 needs 12 bytes.
            if (offs >= 0 && (offs > stringData.length - 2
                    || offs + 2L + 2L * readUint16(stringData, offs) > stringData.length)) {
                throw new IOException("Invalid string offset " + offs);
            }
            strings[i] = readUtf16String(stringData, offs);
        }
    }

}
