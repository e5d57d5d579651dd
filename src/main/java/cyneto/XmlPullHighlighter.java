/*
 * Runs an XmlPullParser over the text only to find syntax errors, marking each error position
 * through SpanHelper.fixupSpans. The loop advances the parser until its position equals the end of
 * the text as computed by LineNumberCalculator. On a parse exception it marks the reported
 * position and tries again. Any other exception ends the run with a printed stack trace.
 */
package cyneto;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import io.github.rosemoe.sora.text.LineNumberCalculator;
import analysis.Mp4Muxer;
import analysis.ThrowingFunction;

/**
 * Uses Xml Pull Parser
 */
public class XmlPullHighlighter implements language.ContextHolder {

    public XmlPullHighlighter() {}

    @Override
    public void highlight(CharSequence source, ThrowingFunction h, Mp4Muxer.Worker.Token cancellationToken) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespace processing off, prefixed names are parsed as plain names and are not
            // checked against declared namespaces.
            factory.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            XmlPullParser xpp = factory.newPullParser();
            // locate(source.length()) leaves reader.line and reader.column at the end of the text;
            // the loop adds one to each before comparing them with the parser's line and column.
            LineNumberCalculator reader = new LineNumberCalculator(source);
            reader.locate(source.length());

            xpp.setInput(new StringReader(source.toString()) {
                @Override
                public String toString() {
                    return "xml";
                }
            });

            int lastLine = 0;
            int lastColumn = 0;
            xpp.getEventType();
            while (true) {
                try {
                    // Stop once the parser has reached the end of the text
                    if ((reader.line + 1) == xpp.getLineNumber() && (reader.column + 1) == xpp.getColumnNumber()) {
                        break;
                    }
                    xpp.next();
                } catch (XmlPullParserException e) {
                    // Mark each new error position; stop when the parser fails at the same position again
                    if (lastLine != xpp.getLineNumber() || lastColumn != xpp.getColumnNumber()) {
                        lastLine = xpp.getLineNumber();
                        lastColumn = xpp.getColumnNumber();
                        SpanHelper.fixupSpans(h, lastLine, lastColumn);
                        continue;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The int argument is not used.
    public XmlPullHighlighter(int ignored) {}
}
