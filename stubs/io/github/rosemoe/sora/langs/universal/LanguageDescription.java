// Stand-in for sora-editor 0.8's language-universal LanguageDescription (the old language modules are not
// served): the keywords and comment markers a UniversalLanguage highlights by.
package io.github.rosemoe.sora.langs.universal;

public class LanguageDescription {
    public final String[] keywords;
    public final String lineComment;
    public final String blockCommentStart;
    public final String blockCommentEnd;
    /** Whether "<name" starts a tag (HTML, XML). */
    public final boolean markup;

    public LanguageDescription(String[] keywords, String lineComment, String blockCommentStart, String blockCommentEnd, boolean markup) {
        this.keywords = keywords;
        this.lineComment = lineComment;
        this.blockCommentStart = blockCommentStart;
        this.blockCommentEnd = blockCommentEnd;
        this.markup = markup;
    }
}
