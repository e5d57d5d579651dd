/*
 * NodeVisitor whose every callback does nothing, for use where a visitor is required but no
 * reaction is wanted. The int constructor ignores its argument, like the no-argument one.
 */
package app.text;

import java.util.BitSet;

public class NoOpListener implements NodeVisitor {

    public NoOpListener() {
    }

    public NoOpListener(int unused) {
    }

    @Override
    public void visitLeaf(ParserContext context, app.tokens.TokenStream tokens, int ruleIndex, int tokenIndex,
                                int nodeType, app.handlers.ErrorSink errorHandler) {

    }

    @Override
    public void visitSet(ParserContext context, app.tokens.TokenStream tokens, int tokenType, int text, boolean inLexer,
                               BitSet elements, app.handlers.ErrorSink errorHandler) {

    }

    @Override
    public void visitBits(ParserContext context, app.tokens.TokenStream tokens, int tokenType, int text,
                               BitSet elements, app.handlers.ErrorSink errorHandler) {
    }

    @Override
    public void visitElement(ElementNode<?,?> parent, Object child, int childIndex, int tokenType,
                                  String cstName, HistoryRecorder exception) {

    }


}
