// Stand-in for sora-editor 0.8's JavaLanguage (language-java 0.8 is not served; 0.23.5 has no language-java on Central).
package io.github.rosemoe.sora.langs.java;

import io.github.rosemoe.sora.langs.universal.LanguageDescription;
import io.github.rosemoe.sora.langs.universal.UniversalLanguage;

public class JavaLanguage extends UniversalLanguage {
    public JavaLanguage() {
        super(new LanguageDescription(new String[]{"abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class",
                "const", "continue", "default", "do", "double", "else", "enum", "extends", "false", "final", "finally", "float", "for",
                "goto", "if", "implements", "import", "instanceof", "int", "interface", "long", "native", "new", "null", "package",
                "private", "protected", "public", "return", "short", "static", "strictfp", "super", "switch", "synchronized", "this",
                "throw", "throws", "transient", "true", "try", "var", "void", "volatile", "while"},
                "//", "/*", "*/", false));
    }
}
