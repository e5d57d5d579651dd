// Stand-in for sora-editor 0.8's language-universal UniversalLanguage (not served; sora 0.23.5 has no such
// language): highlights keywords, comments, string and number literals and markup tags of a LanguageDescription.
package io.github.rosemoe.sora.langs.universal;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import io.github.rosemoe.sora.lang.EmptyLanguage;
import io.github.rosemoe.sora.lang.analysis.AnalyzeManager;
import io.github.rosemoe.sora.lang.analysis.SimpleAnalyzeManager;
import io.github.rosemoe.sora.lang.styling.MappedSpans;
import io.github.rosemoe.sora.lang.styling.Styles;
import io.github.rosemoe.sora.lang.styling.TextStyle;
import io.github.rosemoe.sora.widget.schemes.EditorColorScheme;

public class UniversalLanguage extends EmptyLanguage {
    protected final LanguageDescription description;
    protected boolean highlightTags = true;
    private final Set<String> keywords;
    private final AnalyzeManager analyzer = new SimpleAnalyzeManager<Void>() {
        @Override
        protected Styles analyze(StringBuilder text, Delegate<Void> delegate) {
            return UniversalLanguage.this.analyze(text, delegate);
        }
    };

    public UniversalLanguage(LanguageDescription description) {
        this.description = description;
        this.keywords = new HashSet<>(Arrays.asList(description.keywords));
    }

    @NonNull
    @Override
    public AnalyzeManager getAnalyzeManager() {
        return analyzer;
    }

    @Override
    public void destroy() {
        analyzer.destroy();
    }

    private Styles analyze(StringBuilder text, SimpleAnalyzeManager<Void>.Delegate<Void> delegate) {
        MappedSpans.Builder spans = new MappedSpans.Builder();
        LanguageDescription d = description;
        int line = 0, col = 0, i = 0, n = text.length();
        while (i < n && !delegate.isCancelled()) {
            char c = text.charAt(i);
            int start = i;
            int style;
            if (c == '\n') {
                line++;
                col = 0;
                i++;
                continue;
            } else if (d.blockCommentStart != null && startsWith(text, i, d.blockCommentStart)) {
                int end = text.indexOf(d.blockCommentEnd, i + d.blockCommentStart.length());
                i = end < 0 ? n : end + d.blockCommentEnd.length();
                style = EditorColorScheme.COMMENT;
            } else if (d.lineComment != null && startsWith(text, i, d.lineComment)) {
                while (i < n && text.charAt(i) != '\n') i++;
                style = EditorColorScheme.COMMENT;
            } else if (c == '"' || c == '\'') {
                i++;
                while (i < n && text.charAt(i) != c && text.charAt(i) != '\n') {
                    if (text.charAt(i) == '\\' && i + 1 < n && text.charAt(i + 1) != '\n') i++;
                    i++;
                }
                if (i < n && text.charAt(i) == c) i++;
                style = d.markup ? EditorColorScheme.ATTRIBUTE_VALUE : EditorColorScheme.LITERAL;
            } else if (Character.isDigit(c)) {
                while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '.')) i++;
                style = EditorColorScheme.LITERAL;
            } else if (Character.isJavaIdentifierStart(c)) {
                while (i < n && (Character.isJavaIdentifierPart(text.charAt(i)) || (d.markup && text.charAt(i) == '-'))) i++;
                style = keywords.contains(text.substring(start, i)) ? EditorColorScheme.KEYWORD : EditorColorScheme.TEXT_NORMAL;
            } else if (d.markup && highlightTags && c == '<' && i + 1 < n && (text.charAt(i + 1) == '/' || Character.isLetter(text.charAt(i + 1)))) {
                i += text.charAt(i + 1) == '/' ? 2 : 1;
                while (i < n && !Character.isWhitespace(text.charAt(i)) && text.charAt(i) != '>' && text.charAt(i) != '/') i++;
                style = EditorColorScheme.HTML_TAG;
            } else {
                i++;
                style = Character.isWhitespace(c) || Character.isLetter(c) ? EditorColorScheme.TEXT_NORMAL : EditorColorScheme.OPERATOR;
            }
            // the builder carries this style on to the next lines a block comment covers
            spans.addIfNeeded(line, col, TextStyle.makeStyle(style));
            for (int k = start; k < i; k++) {
                if (text.charAt(k) == '\n') {
                    line++;
                    col = 0;
                } else {
                    col++;
                }
            }
        }
        spans.addNormalIfNull();
        spans.determine(line);
        return new Styles(spans.build());
    }

    private static boolean startsWith(CharSequence text, int at, String s) {
        if (s.isEmpty() || at + s.length() > text.length()) return false;
        for (int k = 0; k < s.length(); k++) {
            if (text.charAt(at + k) != s.charAt(k)) return false;
        }
        return true;
    }
}
