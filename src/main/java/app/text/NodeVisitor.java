/*
 * Visitor callbacks that receive a parser context, a token stream and an error sink for leaf, set
 * and bits cases, the last two with a BitSet of elements. A separate callback handles each child
 * of an ElementNode and receives its index, type, name and a HistoryRecorder.
 */
package app.text;

import java.util.BitSet;

public interface NodeVisitor {

    void visitLeaf(ParserContext context, app.tokens.TokenStream tokens, int ruleIndex, int tokenIndex, int nodeType, app.handlers.ErrorSink errorHandler);

    void visitSet(ParserContext context, app.tokens.TokenStream tokens, int tokenType, int text, boolean inLexer,
                  BitSet elements, app.handlers.ErrorSink errorHandler);

    void visitBits(ParserContext context, app.tokens.TokenStream tokens, int tokenType, int text,
                  BitSet elements, app.handlers.ErrorSink errorHandler);

    void visitElement(ElementNode<?,?> parent, Object child, int childIndex, int tokenType, String cstName,
                      HistoryRecorder exception);

}
