/*
 * Callbacks for a parser's error handling, each given the ParserContext: reporting, recovery after
 * an error, inline recovery returning a CopyResult, sync and reset.
 */
package app.text;

public interface ControlHandler {

    void reportError(ParserContext context, HistoryRecorder exception);

    void recover(ParserContext context, HistoryRecorder exception) throws HistoryRecorder;

    void reportMatch(ParserContext context);

    boolean inErrorRecoveryMode(ParserContext context);

    CopyResult recoverInline(ParserContext context) throws HistoryRecorder;

    void sync(ParserContext context);

    void reset(ParserContext context) throws HistoryRecorder;

}
