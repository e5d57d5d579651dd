/*
 * Error strategy that stops at the first error instead of recovering. Both recovery paths record
 * the error on the current context and every parent up to the root, then throw ParseAbort; reset
 * keeps no state.
 */
package app.text;

import app.support.ParseAbort;

public class BailErrorStrategy extends Mp4Muxer {

    public BailErrorStrategy() {
    }

    public BailErrorStrategy(int unused) {
    }

    @Override
    public void recover(ParserContext recognizer, HistoryRecorder e) {
        ContextNode context = recognizer.getContext();
        while (context != null) {
            context.error = e;
            context = context.getParent();
        }
        throw new ParseAbort(e);
    }

    @Override
    public CopyResult recoverInline(ParserContext recognizer) throws HistoryRecorder {
        // No exception is passed in here, so a ContextAbort is built from the recognizer and
        // recorded instead.
        ContextAbort e = new ContextAbort(recognizer);
        ContextNode context = recognizer.getContext();
        while (context != null) {
            context.error = e;
            context = context.getParent();
        }
        throw new ParseAbort(e);
    }

    @Override
    public void reset(ParserContext recognizer) {
    }
}
