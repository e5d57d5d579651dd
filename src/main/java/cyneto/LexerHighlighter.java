/*
 * Scans the source with XMLLexer token by token, adding a coloured span at each token's line and
 * column and using a stack to pair tag starts with their ends so that multi-line CodeBlocks can be
 * emitted. Lines become 0-based by subtracting one from the lexer's line. prev holds the last
 * token whose type is neither 6 nor 17, and prevPrev holds the value prev had one token earlier;
 * cases 16, 12 and 13 read these to find where a tag starts and ends. The scan stops at a null
 * token, at a token of type -1, or once the cancellation token is no longer active.
 */
package cyneto;

import java.io.IOException;
import java.io.StringReader;
import java.util.Stack;

import app.text.u52f_2;
import app.text.u588_2;
import app.text.u787_2;
import app.text.u795_2;

import analysis.Mp4Muxer;
import analysis.ThrowingFunction;

import io.github.rosemoe.sora.lang.styling.CodeBlock;

import xml.XMLLexer;

/**
 * Colours tokens from XMLLexer and records a CodeBlock for each tag whose opening and closing lie
 * on different lines.
 */
public class LexerHighlighter implements language.ContextHolder {

    /**
     * The 0-based line of the last token handled, which stays readable through getCurrentLine
     * after highlight returns.
     */
    public int currentLine;

    public LexerHighlighter() {}

    public int getCurrentLine() {
        return currentLine;
    }

    @Override
    public void highlight(CharSequence source, ThrowingFunction h, Mp4Muxer.Worker.Token cancellationToken) {
        try {

            u588_2 input = u52f_2.ՠ(new StringReader(source.toString()), "<unknown>");

            u787_2 l = new XMLLexer(input);

            u795_2 prev = null;
            u795_2 prevPrev = null;
            // Reset on each call, so a second highlight on the same object does not carry a line
            // over from an earlier run.
            currentLine = 1;
            boolean first = true;
            // Holds the CodeBlocks whose start is known, with the innermost open tag on top, so a
            // closing token always completes the most recent start.
            Stack<CodeBlock> tagStack = new Stack<>();

            while (cancellationToken.isActive()) {

                u795_2 token = l.nextToken();

                if (token == null) {
                    break;
                }

                if (token.getType() == -1) {
                    // The line is still recorded here, so currentLine reflects the position where
                    // the token stream ended.
                    currentLine = token.getLine() - 1;
                    break;
                }

                int line = token.getLine() - 1;
                int col = token.Ԩ();

                currentLine = line;

                // Token types are those of XMLLexer; the third argument of addSpan is a color id
                switch (token.getType()) {
                    case 1:
                        h.addSpan(line, col, 22);
                        break;
                    case 10:
                        h.addSpan(line, col, 21);
                        break;
                    case 6:
                    case 17:
                        // ensureFirstSpan is called only when the very first token has type 6 or
                        // 17; later tokens of these types get no span at all.
                        if (first) {
                            h.ensureFirstSpan();
                        }
                        break;
                    case 7:
                        h.addSpan(line, col, 21);
                        break;
                    case 8:
                        h.addSpan(line, col, 21);
                        // Adds two spans: colour 21 from col and colour 5 from col + 2, so for a
                        // token at column 4 the second span begins at column 6.
                        h.addSpan(line, col + 2, 5);
                        break;
                    case 14:
                    case 15:
                        h.addSpan(line, col, 24);
                        break;
                    case 16: {
                        String text = token.getText();
                        if (prev != null && prev.getType() == 13) {
                            h.addSpan(line, col, 21);
                        } else if (prev != null && prev.getType() == 7) {
                            h.addSpan(line, col, 21);
                            CodeBlock span = new CodeBlock();
                            span.startLine = prev.getLine() - 1;
                            span.startColumn = prev.Ԩ();
                            tagStack.push(span);
                        } else if (text.startsWith("xmlns:")) {
                            h.addSpan(line, col, 5);
                            // For the text "xmlns:x" (length 7), a second span with colour 25
                            // starts at col + 6; for a bare "xmlns:" only the first span is added.
                            if (text.length() > 6) {
                                h.addSpan(line, col + 6, 25);
                            }
                        } else if (text.contains(":")) {
                            // lastIndexOf picks the final colon: for "a:b:c" idx is 3, so colour
                            // 25 starts at col and colour 5 starts at col + 4. A trailing colon
                            // adds no second span.
                            int idx = text.lastIndexOf(':');
                            h.addSpan(line, col, 25);
                            if (idx != text.length() - 1) {
                                h.addSpan(line, col + idx + 1, 5);
                            }
                        } else {
                            h.addSpan(line, col, 5);
                        }
                        break;
                    }
                    case 12: {
                        h.addSpan(line, col, 21);
                        // A type-12 token with no open start is coloured but closes nothing.
                        if (!tagStack.isEmpty()) {
                            CodeBlock span = tagStack.pop();
                            span.endLine = line;
                            span.endColumn = col;
                            // A block whose start and end lie on the same line is popped and
                            // dropped. endOnSameLine is set when prev lies on this token's line.
                            if (span.startLine != line) {
                                if (prev.getLine() == token.getLine()) {
                                    span.endOnSameLine = true;
                                }
                                h.addBlock(span);
                            }
                        }
                        break;
                    }
                    case 13: {
                        h.addSpan(line, col, 21);
                        // A type-13 token closes a block only when it directly follows a type-7
                        // token. The block then ends at that type-7 token's position, and
                        // endOnSameLine compares the line of prevPrev with the line of prev.
                        if (prev != null && prev.getType() == 7 && !tagStack.isEmpty()) {
                            CodeBlock span = tagStack.pop();
                            span.endLine = prev.getLine() - 1;
                            span.endColumn = prev.Ԩ();
                            if (span.startLine != span.endLine) {
                                if (prevPrev.getLine() == prev.getLine()) {
                                    span.endOnSameLine = true;
                                }
                                h.addBlock(span);
                            }
                        }
                        break;
                    }
                    default:
                        h.addSpan(line, col, 5);
                        break;
                }

                // prevPrev takes prev on every token, including tokens of types 6 and 17 where
                // prev itself stays unchanged, so both can refer to the same token.
                if (prev != null) {
                    prevPrev = prev;
                }

                // Tokens of types 6 and 17 never become prev, so the look-back in cases 16, 12 and
                // 13 skips over them.
                if (token.getType() != 6 && token.getType() != 17) {
                    prev = token;
                }
                first = false;
            }
        } catch (IOException e) {
            // A read failure only prints the stack trace; spans and blocks added before the
            // failure are not removed here.
            e.printStackTrace();
        }
    }

    // The int argument is not used.
    public LexerHighlighter(int ignored) {}
}
