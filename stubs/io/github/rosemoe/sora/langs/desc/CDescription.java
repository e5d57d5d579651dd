// Stand-in for sora-editor 0.8's CDescription (language-universal, not served): C keywords and comments.
package io.github.rosemoe.sora.langs.desc;

import io.github.rosemoe.sora.langs.universal.LanguageDescription;

public class CDescription extends LanguageDescription {
    public CDescription() {
        super(new String[]{"auto", "break", "case", "char", "const", "continue", "default", "do", "double", "else", "enum", "extern",
                "float", "for", "goto", "if", "inline", "int", "long", "register", "return", "short", "signed", "sizeof", "static",
                "struct", "switch", "typedef", "union", "unsigned", "void", "volatile", "while", "#include", "#define", "NULL"},
                "//", "/*", "*/", false);
    }
}
