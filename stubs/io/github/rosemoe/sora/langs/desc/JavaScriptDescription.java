// Stand-in for sora-editor 0.8's JavaScriptDescription (language-universal, not served): JavaScript keywords and comments.
package io.github.rosemoe.sora.langs.desc;

import io.github.rosemoe.sora.langs.universal.LanguageDescription;

public class JavaScriptDescription extends LanguageDescription {
    public JavaScriptDescription() {
        super(new String[]{"async", "await", "break", "case", "catch", "class", "const", "continue", "debugger", "default", "delete",
                "do", "else", "export", "extends", "false", "finally", "for", "function", "if", "import", "in", "instanceof", "let",
                "new", "null", "return", "super", "switch", "this", "throw", "true", "try", "typeof", "undefined", "var", "void",
                "while", "with", "yield"},
                "//", "/*", "*/", false);
    }
}
