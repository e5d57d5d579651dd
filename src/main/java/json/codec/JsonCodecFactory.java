package json.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import com.azure.json.implementation.DefaultJsonWriter;

import com.azure.json.JsonReader;
import com.azure.json.JsonWriter;

/**
 * Factory for JSON readers and writers
 */
public final class JsonCodecFactory implements u930.u528_2 {
    /**
     * The two messages differ only in the class name, so readers must pass the reader message and
     * writers the writer message.
     */
    public static final String READER_NULL_ARGS_MESSAGE = "Both 'json' and 'options' must be passed as non-null to create an instance of JsonReader.";
    public static final String WRITER_NULL_ARGS_MESSAGE = "Both 'json' and 'options' must be passed as non-null to create an instance of JsonWriter.";

    public JsonCodecFactory() {
    }

    /**
     * Throws a NullPointerException with the given message if either argument is null.
     */
    public static void requireBothNonNull(Object json, u930.u37f_2 options, String message) {
        // Both arguments are checked in one place so a caller gets one message that names both;
        // neither is otherwise inspected.
        if (json == null || options == null) throw new NullPointerException(message);
    }

    /**
     * Creates a reader over an input stream.
     *
     * @param stream stream to read from.
     * @param options options used for reading.
     * @throws NullPointerException if either argument is null.
     */
    @Override
    public JsonReader Ϳ(InputStream stream, u930.u37f_2 options) throws IOException {
        // The null check runs first, so a null never reaches the parser factory.
        requireBothNonNull(stream, options, READER_NULL_ARGS_MESSAGE);
        return JsonReaderImpl.fromStream(stream, options);
    }

    /**
     * Creates a reader over a byte array.
     *
     * @param bytes bytes to read from.
     * @param options options used for reading.
     * @throws NullPointerException if either argument is null.
     */
    @Override
    public JsonReader Ԩ(byte[] bytes, u930.u37f_2 options) throws IOException {
        requireBothNonNull(bytes, options, READER_NULL_ARGS_MESSAGE);
        // The reader keeps this array so it can restart from the first byte.
        return JsonReaderImpl.fromBytes(bytes, options);
    }

    /**
     * Creates a writer over an output stream.
     *
     * @param stream stream to write to.
     * @param options options to use.
     * @throws NullPointerException if either argument is null.
     */
    @Override
    public JsonWriter ԩ(OutputStream stream, u930.u37f_2 options) throws IOException {
        requireBothNonNull(stream, options, WRITER_NULL_ARGS_MESSAGE);
        // Writers are built by u529_2, while every reader is built by JsonReaderImpl.
        return DefaultJsonWriter.toStream(stream, options);
    }

    /**
     * Creates a reader over a string.
     *
     * @param string string to read from.
     * @param options options used for reading.
     * @throws NullPointerException if either argument is null.
     */
    @Override
    public JsonReader Ԫ(String string, u930.u37f_2 options) throws IOException {
        requireBothNonNull(string, options, READER_NULL_ARGS_MESSAGE);
        // The reader keeps this string so it can restart from the beginning.
        return JsonReaderImpl.fromString(string, options);
    }

    /**
     * Creates a reader over a character reader.
     *
     * @param reader input to read from.
     * @param options options used for reading.
     * @throws NullPointerException if either argument is null.
     */
    @Override
    public JsonReader ԫ(Reader reader, u930.u37f_2 options) throws IOException {
        requireBothNonNull(reader, options, READER_NULL_ARGS_MESSAGE);
        return JsonReaderImpl.fromReader(reader, options);
    }

    /**
     * Creates a writer over a character writer.
     *
     * @param writer writer to write to.
     * @param options options to use.
     * @throws NullPointerException if either argument is null.
     */
    @Override
    public JsonWriter Ԭ(Writer writer, u930.u37f_2 options) throws IOException {
        requireBothNonNull(writer, options, WRITER_NULL_ARGS_MESSAGE);
        return DefaultJsonWriter.toWriter(writer, options);
    }

    /**
     * The int is never read; this behaves like the no-argument constructor.
     */
    public JsonCodecFactory(int ignored) {
    }

}
