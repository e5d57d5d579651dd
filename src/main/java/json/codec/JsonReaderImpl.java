package json.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import com.azure.json.implementation.jackson.core.JsonFactory;
import com.azure.json.implementation.jackson.core.JsonFactoryBuilder;
import com.azure.json.implementation.jackson.core.JsonParser;
import com.azure.json.implementation.jackson.core.JsonToken;

import com.azure.json.JsonReader;

/**
* JSON reader backed by a streaming parser.
*/
public final class JsonReaderImpl extends JsonReader {
  public static final JsonFactory DEFAULT_FACTORY;

  static {
    // One parser factory, built once when the class loads, is shared by every reader.
    JsonFactoryBuilder builder = (JsonFactoryBuilder) JsonFactory.builder();
    DEFAULT_FACTORY = new JsonFactory(builder);
  }

  public final boolean markSupported;
  public final String source;
  public final boolean allowNonNumeric;
  public final byte bytes[];
  public final JsonParser parser;

  public u930.u52d_2 currentToken;

  /**
   * @param json parser to read from.
   * @param options configuration for the reader.
   */
  public JsonReaderImpl(JsonParser json, boolean markSupported,
                          byte[] bytes, String source,
                          u930.u37f_2 options) {
    // Only options.Ϳ is kept, so readers made later by buffering or reset keep the same setting
    // without the options object.
    this(json, markSupported, bytes, source, options.Ϳ);
  }

  public JsonReaderImpl(
      JsonParser parser, boolean markSupported,
      byte[] bytes, String source, boolean allowNonNumeric
  ) {
    this.parser = parser;
    // The feature is set before any token is read, so it holds from the first token.
    this.parser.ބ(uec2.u52b_2.ALLOW_NON_NUMERIC_NUMBERS.ٽ, allowNonNumeric);
    this.markSupported = markSupported;
    this.bytes = bytes;
    this.source = source;
    this.allowNonNumeric = allowNonNumeric;
  }

  /**
   * Creates a reader over a byte array.
   * @param bytes bytes to read from.
   * @param options configuration for the reader.
   */
  public static JsonReader fromBytes(byte[] bytes, u930.u37f_2 options) throws IOException {
    // A byte array can always be reread, so reset is supported and the array is kept.
    return new JsonReaderImpl(DEFAULT_FACTORY.ޅ(bytes), true, bytes, null, options);
  }

  /**
   * Creates a reader over a character reader.
   * @param reader reader to wrap.
   * @param options configuration for the reader.
   */
  public static JsonReader fromReader(Reader reader, u930.u37f_2 options) throws IOException {
    // Neither bytes nor a source string are kept, so reset is not supported.
    return new JsonReaderImpl(DEFAULT_FACTORY.ނ(reader), false, null, null, options);
  }

  /**
   * Creates a reader over an input stream.
   * @param stream stream to read from.
   * @param options configuration for the reader.
   */
  public static JsonReader fromStream(InputStream stream, u930.u37f_2 options) throws IOException {
    return new JsonReaderImpl(DEFAULT_FACTORY.ށ(stream), false, null, null, options);
  }

  /**
   * Creates a reader over a string.
   * @param string string to read from.
   * @param options configuration for the reader.
   */
  public static JsonReader fromString(String string, u930.u37f_2 options) throws IOException {
    // The string is kept as the source to reparse on reset.
    return new JsonReaderImpl(DEFAULT_FACTORY.ރ(string), true, null, string, options);
  }

  /**
   * Maps a parser token to a reader token; a missing token after a previous one means end of document.
   */
  public static u930.u52d_2 mapToken(JsonToken token, u930.u52d_2 currentToken) {
    // A missing first token means empty input and gives null. After a real token, a missing one
    // gives END_DOCUMENT. Example: {} yields START_OBJECT, END_OBJECT, then END_DOCUMENT.
    if (token == null && currentToken == null) return null;
    if (token == null) return u930.u52d_2.END_DOCUMENT;

    switch (token) {
      case START_OBJECT: return u930.u52d_2.START_OBJECT;
      case END_OBJECT: return u930.u52d_2.END_OBJECT;
      case START_ARRAY: return u930.u52d_2.START_ARRAY;
      case END_ARRAY: return u930.u52d_2.END_ARRAY;
      case FIELD_NAME: return u930.u52d_2.FIELD_NAME;
      case VALUE_STRING: return u930.u52d_2.STRING;
      // Integer and floating values both map to NUMBER; the caller picks the getter.
      case VALUE_NUMBER_INT:
      case VALUE_NUMBER_FLOAT: return u930.u52d_2.NUMBER;
      case VALUE_TRUE:
      case VALUE_FALSE: return u930.u52d_2.BOOLEAN;
      case VALUE_NULL: return u930.u52d_2.NULL;
      // Any parser token not listed above is rejected.
      default: throw new IllegalStateException("Unsupported token type: '" + token + "'.");
    }
  }

  /**
   * Closes the underlying parser.
   */
  @Override
  public void close() throws IOException {
    parser.close();
  }

  /**
   * Buffers the current object into a new reader.
   *
   * @throws IllegalStateException if the current token is not start object or field name.
   */
  @Override
  public JsonReader ԩ() throws IOException {
    // Buffering may only start at an object start or a field name.
    if (currentToken != u930.u52d_2.START_OBJECT && currentToken != u930.u52d_2.FIELD_NAME) {
      throw new IllegalStateException("Cannot buffer a JSON object from a non-object, non-field name "
          + "starting location. Starting location: " + currentToken);
    }

    String json = ޏ();

    // The copy is built over a string, so it always supports reset and keeps allowNonNumeric.
    return new JsonReaderImpl(DEFAULT_FACTORY.ރ(json), true, null, json, allowNonNumeric);
  }

  /**
   * Returns the current token.
   */
  @Override
  public u930.u52d_2 Ԫ() {
    return currentToken;
  }

  /**
   * Returns the current value as bytes, or null for a JSON null.
   */
  @Override
  public byte[] ԫ() throws IOException {
    // A JSON null returns null without asking the parser.
    if (currentToken == u930.u52d_2.NULL) return null;

    return parser.ޏ();
  }

  @Override
  public boolean Ԭ() throws IOException {
    return parser.ޑ();
  }

  @Override
  public double ԭ() throws IOException {
    return parser.ޟ();
  }

  @Override
  public String Ԯ() throws IOException {
    return parser.ކ();
  }

  @Override
  public float ԯ() throws IOException {
    return parser.ޢ();
  }

  @Override
  public int ՠ() throws IOException {
    return parser.ޥ();
  }

  @Override
  public long ֈ() throws IOException {
    return parser.߾();
  }

  @Override
  public String ؠ() throws IOException {
    return parser.ࢊ();
  }

  /**
   * Returns whether this reader can be reset.
   */
  @Override
  public boolean ބ() {
    return markSupported;
  }

  /**
   * Advances to the next token and returns it.
   */
  @Override
  public u930.u52d_2 އ() throws IOException {
    // The mapped token is stored so the next call can tell end of document from empty input.
    return currentToken = mapToken(parser.ࢲ(), currentToken);
  }

  /**
   * Returns a new reader starting from the beginning of the same input.
   *
   * @throws IllegalStateException if this reader does not support reset.
   */
  @Override
  public JsonReader ޓ() throws IOException {
    // Reset builds a new reader from the start of the input; this parser is not rewound.
    if (!markSupported) throw new IllegalStateException("'reset' isn't supported by this JsonReader.");

    // Byte-backed readers are rebuilt from the array, and all others from the kept string.
    if (bytes != null) return new JsonReaderImpl(DEFAULT_FACTORY.ޅ(bytes), true, bytes, null, allowNonNumeric);
    else return new JsonReaderImpl(DEFAULT_FACTORY.ރ(source), true, null, source, allowNonNumeric);
  }

  @Override
  public void ޔ() throws IOException {
    parser.ൎ();
  }
}
