/*
 * Abstract base for XML output writers that takes a char buffer from a u783_2 configuration,
 * reports the output location and turns bad input into XMLStreamException. Subclasses supply the
 * writing, flushing and finishing and the character and line counters. This class derives the
 * start position and the column from those counters. Every error path goes through
 * throwXmlException, which flushes pending output before throwing. Closing runs in a fixed order:
 * flush, give the buffer back, then finish the underlying writer.
 */
package xml.writer;

import java.io.IOException;
import java.text.MessageFormat;

import javax.xml.stream.XMLStreamException;

import xml.writer.u780_2;
import xml.writer.u781_2;
import xml.writer.u783_2;

/**
 * Base class for XML output writers: holds the copy buffer obtained from
 * the configuration, the output location counters and the error reporting
 * helpers.
 */
public abstract class XmlStreamWriterBase
    extends u781_2
{
    /**
     * These four bounds are 0xD800, 0xDBFF, 0xDC00 and 0xDFFF, the UTF-16 surrogate ranges.
     */
    public static final int HIGH_SURROGATE_FIRST = 55296;
    public static final int HIGH_SURROGATE_LAST = 56319;
    public static final int LOW_SURROGATE_FIRST = 56320;
    public static final int LOW_SURROGATE_LAST = 57343;
    public static final int MIN_COPY_LENGTH = 12;
    public static final int MIN_ATTR_COPY_LENGTH = 12;
    /**
     * Size requested from the configuration in the constructor.
     */
    public static final int SIZE_OF_BUF = 512;

    /*
    ////////////////////////////////////////
    // Output buffering, configuration
    ////////////////////////////////////////
     */

    /**
     * When set, error messages about white space characters note that
     * they can only be output as character entities.
     */
    public boolean useCharacterEntities = false;

    /**
     * Offset added to {@link #getCharCount()} for the start position
     */
    public int offset = 0;

    /**
     * Starts at 1 and is reported by getDepth.
     */
    public int depth = 1;

    /**
     * Offset of the first character of the current line
     */
    public int markOffset = 0;

    /**
     * Supplies the copy buffer and the flags read in the constructor and in close, and takes the
     * buffer back in releaseBuffer.
     */
    public final u783_2 config;

    /**
     * Copy buffer obtained from the configuration; given back by
     * {@link #releaseBuffer()}.
     */
    public char[] buffer;

    /**
     * Length of {@link #buffer}
     */
    public final int bufferSize;

    /**
     * Set from configuration flag 32.
     */
    public final boolean entityCheckingNeeded;

    /**
     * Always true, because the constructor sets it and the field is final.
     */
    public final boolean checkNames;

    public final boolean inCdata;

    /*
    ////////////////////////////////////////
    // Life-cycle
    ////////////////////////////////////////
     */

    public XmlStreamWriterBase(u783_2 ctxt)
    {
        super(0);
        config = ctxt;
        // bufferSize is taken from the length of the array actually returned, not from
        // SIZE_OF_BUF.
        bufferSize = (buffer = ctxt.ׯ(SIZE_OF_BUF)).length;
        entityCheckingNeeded = ctxt.ԫ(32);
        checkNames = true;
        inCdata = false;
    }

    /**
     * Number of bits of the configured encoding that can be output
     * directly.
     */
    public static final int encodingBits(u783_2 config)
    {
        String enc = config.֏;
        // A null or empty encoding skips every check and ends with 16.
        if (enc != null && enc.length() != 0) {
            // compared by identity against the normalized charset names
            String normalized = u21b.u528_2.Ԫ(enc);
            if (normalized == "UTF-8") {
                return 16;
            }
            if (normalized == "ISO-8859-1") {
                return 8;
            }
            if (normalized == "US-ASCII") {
                return 7;
            }
            // Any normalized name other than the five listed UTF-16 and UTF-32 forms counts as
            // 8-bit; those five forms fall through to 16.
            if (normalized != "UTF-16" && normalized != "UTF-16BE" && normalized != "UTF-16LE"
                    && normalized != "UTF-32BE" && normalized != "UTF-32LE") {
                return 8;
            }
        }
        return 16;
    }

    /**
     * These override abstract methods of u781_2: one takes a local name, the other a prefix and a
     * local name, and both return a u780_2, the name type that the write methods take.
     */
    @Override
    public abstract u780_2 Ϳ(String localName) throws XMLStreamException;

    @Override
    public abstract u780_2 Ԩ(String prefix, String localName) throws XMLStreamException;

    public abstract void finishWriter(boolean forceRealClose) throws IOException;

    /**
     * Gives the copy buffer back to the configuration.
     */
    public void releaseBuffer() {
        char[] buf = buffer;
        // The field is set to null before the array is handed back, so a second call does nothing
        // and the buffer goes back at most once.
        if (buf != null) {
            buffer = null;
            config.މ(buf);
        }
    }

    public final void close(boolean forceRealClose)
			throws IOException
	{
		// Flushing comes before releaseBuffer, so flushWriter still sees buffer as non-null.
		flushWriter();
		releaseBuffer();
        // Configuration flag 16 forces a real close even when the caller passes false.
        finishWriter(forceRealClose || config.ԫ(16));
	}

    public void enableCharacterEntities() {
        useCharacterEntities = true;
    }

    public abstract void flushWriter() throws IOException;

    /*
    ////////////////////////////////////////
    // Location support: can be used either if requested
    // explicitly (by the caller), or if required (error reporting)
    ////////////////////////////////////////
     */

    public int getStartPosition() {

        // Example: offset 100 and getCharCount() 40 give 140.
        return offset + getCharCount();
    }

    public int getColumn() {
        // The column is 1-based: markOffset 30 and getCharCount() 35 give column 6.
        return getCharCount() - markOffset + 1;
    }

    public abstract int getLineCount();

    public abstract int getCharCount();

    public int getDepth() { return depth; }

    public void reportInvalidChar(String errType, int value)
        throws XMLStreamException
    {
        // 65534 and 65535 are 0xFFFE and 0xFFFF. These two, the whole surrogate range and values
        // below 32 go to reportInvalidCharacter, which always throws.
        if (value == 65534 || value == 65535 || (value >= HIGH_SURROGATE_FIRST && value <= LOW_SURROGATE_LAST)) {
			reportInvalidCharacter(value);
		}
        if (value < 32) {
            reportInvalidCharacter(value);
        }
        // Only other values reach this line. MessageFormat formats the value by the default
        // locale, so a value such as 70000 may be shown with grouping separators.
        String msg = MessageFormat.format(u447.u529_2.ޏ, errType, new Integer(value));
        fail(msg);
    }

    /**
     * Method called when trying to serialize a character that
     * can not be encoded using current output encoding (or is otherwise
     * not allowed)
     */
    public void reportInvalidCharacter(int value) throws XMLStreamException {
        try
        {
            // An IOException from the flush is rethrown wrapped in u447.u52a_2, in place of the
            // XML error.
            flushWriter();
        }
        catch (IOException e) {
            throw new u447.u52a_2((Throwable) e);
        }

        if (value == 0) {
            fail("Invalid null character in text to output");
        }
        // Example: 0x85 lies in 127..159 and gets the white space message; the entity note is
        // added only after enableCharacterEntities.
        if (value < 32 || (value >= 127 && value <= 159)) {
            String msg = "Invalid white space character (0x" +Integer.toHexString(value) + ") in text to output";
            if (useCharacterEntities) {
                msg = msg + " (can only be output using character entity)";
            }
            fail(msg);
        }

        // Checks run in order and the first fail throws, so 0x110000 ends here and never reaches
        // the later checks.
        if (value > 0x10FFFF) { // too high for unicode?
            StringBuilder sb = new StringBuilder("Illegal unicode character point (0x");
            sb.append(Integer.toHexString(value));
            sb.append(") to output; max is 0x10FFFF as per RFC 3629");
            fail(sb.toString());
        }
        if (value >= 0xD800 && value <= 0xDFFF) { // surrogate?
            fail("Illegal surrogate pair -- can only be output via character entities (for current encoding), which are not allowed in this content");
        }
        // Values that pass every check above get this generic message; 0xFFFE is one example.
        String msg = "Invalid XML character " + u21b.u620_2.ԩ(value) + " in text to output";
        fail(msg);
    }

    /**
     * Method called when a name is empty (which is not allowed).
     */
    public void reportEmptyName() throws XMLStreamException {
        fail("Empty String is not a valid name (local name, prefix or processing instruction target)");
    }


    /**
     * All the fail variants lead to throwXmlException, so each one flushes before it throws.
     */
    public void fail(String msg)
        throws XMLStreamException
    {
        throwXmlException(msg);
    }

    /**
     * MessageFormat places arg1 into {0} and arg2 into {1} of the template.
     */
    public void failFormatted(String tmpltMsg, Object arg1, Object arg2)
        throws XMLStreamException
    {
        fail(MessageFormat.format(tmpltMsg, arg1, arg2));
    }

    /**
     * Despite the name, this behaves exactly like fail and throws the checked XMLStreamException.
     */
    public void failUnchecked(String msg)
        throws XMLStreamException
    {
        throwXmlException(msg);
    }

    public void failWithArg(String msg, Object arg)
            throws XMLStreamException
    {
        throwFormatted(msg, arg);
    }

    public void throwXmlException(String msg) throws XMLStreamException {
        try
        {
            // Pending output is flushed before the exception is thrown; if the flush fails,
            // u447.u52a_2 wrapping the IOException is thrown in place of the XMLStreamException.
            flushWriter();
        }
        catch (IOException e) {
            throw new u447.u52a_2((Throwable) e);
        }

        throw new XMLStreamException(msg);
    }

    public void throwFormatted(String tmpltMsg, Object arg)
        throws XMLStreamException
    {
        // Example: the template "Bad {0}" with arg "x" gives "Bad x".
        String msg = MessageFormat.format(tmpltMsg, arg);
        throwXmlException(msg);
    }

    /**
     * The three writeAttribute forms take the value as a String, through a ud7a.u37f_2 encoder, or
     * as a range of a char array.
     */
    public abstract void writeAttribute(u780_2 name, String value) throws IOException, XMLStreamException;

    public abstract void writeAttribute(u780_2 name, ud7a.u37f_2 encoder) throws IOException, XMLStreamException;

    public abstract void writeAttribute(u780_2 name, char[] cbuf, int off, int len) throws IOException, XMLStreamException;

    public abstract int writeCData(String data) throws IOException, XMLStreamException;

    public abstract int writeCData(char[] cbuf, int off, int len) throws IOException, XMLStreamException;

    public abstract void writeCharacters(String text) throws IOException, XMLStreamException;

    public abstract void writeCharacters(char[] cbuf, int off, int len) throws IOException, XMLStreamException;

    public abstract int writeComment(String data) throws IOException, XMLStreamException;

    public abstract void writeDTD(String data) throws IOException, XMLStreamException;

    public abstract void writeDTD(u780_2 rootName, String systemId, String publicId, String internalSubset)
            throws IOException, XMLStreamException;

    public abstract void writeEndTag(u780_2 name) throws IOException, XMLStreamException;

    public abstract void writeEntityReference(u780_2 name) throws IOException, XMLStreamException;

    public abstract int writePI(u780_2 target, String data) throws IOException, XMLStreamException;

    public abstract void writeRaw(String text, int off, int len) throws IOException, XMLStreamException;

    public abstract void writeRaw(char[] cbuf, int offset, int len) throws IOException, XMLStreamException;

    public abstract void writeSpace(String data) throws IOException, XMLStreamException;

    public abstract void writeSpace(char[] cbuf, int off, int len) throws IOException, XMLStreamException;

    public abstract void writeStartTagEmptyEnd() throws IOException, XMLStreamException;

    public abstract void writeStartTagEnd() throws IOException, XMLStreamException;

    public abstract void writeStartTagStart(u780_2 name) throws IOException, XMLStreamException;

    public abstract void writeTypedValue(ud7a.u37f_2 encoder) throws IOException, XMLStreamException;

    public abstract void writeXmlDeclaration(String version, String encoding, String standalone)
            throws IOException, XMLStreamException;
}
