/*
 * Walks a binary XML stream chunk by chunk through one ChunkReader, switching on each chunk id. A
 * start tag notifies every listener with the path of its enclosing elements and then pushes its
 * name onto elementStack, and an end tag pops it, so the stack tracks nesting. Parsing stops at id
 * -1, at an unknown id or at end of stream.
 */
package xml.parse;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class XmlParser {

    public static final int NO_CHUNK = -1;

    public static final int CHUNK_END_DOCUMENT = 0x00080003;
    public static final int CHUNK_RESOURCE_MAP = 0x00080180;
    public static final int CHUNK_XML = 0x001C0001;

    public static final int CHUNK_START_NAMESPACE = 0x00100100;
    public static final int CHUNK_TEXT = 0x00100104;
    /**
     * Same value as CHUNK_START_NAMESPACE, as CHUNK_TEXT_MIRROR is for CHUNK_TEXT, so only one of
     * each pair can be a switch case.
     */
    public static final int CHUNK_START_NAMESPACE_MIRROR = 0x00100100;
    public static final int CHUNK_END_NAMESPACE = 0x00100101;
    public static final int CHUNK_START_ELEMENT = 0x00100102;
    public static final int CHUNK_END_TAG = 0x00100103;
    public static final int CHUNK_TEXT_MIRROR = 0x00100104;

    /**
     * Stays null when the stream has no resource map.
     */
    public int[] resourceIds;

    public List<ElementListener> listeners = new ArrayList<>();

    public Stack<String> elementStack = new Stack<>();


    public void addListener(ElementListener listener) {
        listeners.add(listener);
    }

    public final String getCurrentPath() {
        // A stack of a then b gives "//a/b/"; an empty stack gives "//".
        StringBuilder sb = new StringBuilder("//");
        for (String element : elementStack) {
            sb.append(element);
            sb.append("/");
        }
        return sb.toString();
    }

    /**
     * Parse binary XML file.
     *
     * @param in Input stream
     * @throws IOException
     */
    public synchronized void parse(InputStream in) throws IOException {
        // Each call starts with an empty string pool and namespace map, but resourceIds and
        // elementStack belong to the instance, so synchronized keeps concurrent parses from mixing
        // them.
        ChunkReader le = new ChunkReader(in);

        while (true) try {
            if (readChunk(le)) {
                break;
            }
        } catch (EOFException e) {
            // Running out of input ends parsing quietly, the same as the -1 id.
            break;
        }
    }

    public final boolean readChunk(ChunkReader le) throws IOException {
        boolean end = false;

        int chunkId = le.readChunkId();
        if (chunkId == NO_CHUNK) {
            end = true;
        } else {
            switch (chunkId) {
                case CHUNK_RESOURCE_MAP:
                    readResourceMap(le);
                    break;
                case CHUNK_XML:
                    le.readStringPool();
                    break;
                case CHUNK_START_NAMESPACE:
                    le.readNamespace(true);
                    break;
                case CHUNK_START_ELEMENT:
                    readStartElement(le);
                    break;
                case CHUNK_END_TAG:
                    readEndElement(le);
                    break;
                case CHUNK_END_NAMESPACE:
                    le.readNamespace(false);
                    break;
                case CHUNK_END_DOCUMENT:
                    le.skipInt();
                    break;
                case CHUNK_TEXT:
                    readText(le);
                    break;
                default:
                    // An unrecognised id prints the id, dumps the next eight ints and then ends
                    // the parse.
                    System.out.printf("Unknown Chunk ID 0x%08X (%d)%n", chunkId, chunkId);
                    for (int i = 0; i < 8; i++) {
                        le.dumpInt("debug");
                    }
                    end = true;
                    break;
            }
        }
        return end;
    }

    public final void readResourceMap(ChunkReader le) throws IOException {
        int mapSize = le.readInt();
        // The size includes the 8-byte id and size header, so 24 gives 24/4 - 2 = 4 ids; anything
        // below 8 would give a negative count.
        if (mapSize < 8) {
            throw new IOException("Invalid resource map size " + mapSize);
        }
        resourceIds = le.readIntArray(mapSize / 4 - 2);
    }

    public final void readStartElement(ChunkReader le) throws IOException {
        le.readInt(); // LineNumber
        le.readInt(); // CommentRef
        le.skipInt();
        le.readNamespaceRef();
        String name = le.readString();
        le.skipInt(); // Flags
        int attributeCount = le.readInt() & 0xFFFF;
        le.readInt(); // AttrClass

        NamedAttribute[] attributes = new NamedAttribute[attributeCount];
        for (int i = 0; i < attributeCount; i++) {
            attributes[i] = new NamedAttribute(le);
        }
        // Taken before the push, so the path names only the parents.
        String path = getCurrentPath();
        for (ElementListener listener : listeners) {
            listener.onStartElement(path, name, attributes);
        }
        elementStack.push(name);
    }

    public final void readEndElement(ChunkReader le) throws IOException {
        le.readInt();
        le.readInt();
        le.skipInt();
        le.readNamespaceRef();
        le.readString();
        // Names are not compared; an end tag with no open element throws EmptyStackException.
        elementStack.pop();
    }

    public final void readText(ChunkReader le) throws IOException {
        String[] args = new String[1];
        le.readInt(); // Size
        le.readInt(); // LineNumber
        le.skipInt(); // CommentRef
        args[0] = le.readString();
        le.skipInt();
        le.skipInt();
        // A String[] is passed straight through as printf's Object varargs array, so %s receives
        // the text.
        System.out.printf("# Text \"%s\"%n", args);
    }

}
