// Stand-in for sora-editor 0.8's CppDescription (language-universal, not served): C++ keywords and comments.
package io.github.rosemoe.sora.langs.desc;

import io.github.rosemoe.sora.langs.universal.LanguageDescription;

public class CppDescription extends LanguageDescription {
    public CppDescription() {
        super(new String[]{"auto", "bool", "break", "case", "catch", "char", "class", "const", "constexpr", "continue", "default",
                "delete", "do", "double", "else", "enum", "explicit", "extern", "false", "float", "for", "friend", "goto", "if",
                "inline", "int", "long", "namespace", "new", "nullptr", "operator", "private", "protected", "public", "return",
                "short", "signed", "sizeof", "static", "struct", "switch", "template", "this", "throw", "true", "try", "typedef",
                "typename", "union", "unsigned", "using", "virtual", "void", "volatile", "while"},
                "//", "/*", "*/", false);
    }
}
