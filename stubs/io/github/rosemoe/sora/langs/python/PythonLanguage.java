// Stand-in for sora-editor 0.8's PythonLanguage (language-python, not served).
package io.github.rosemoe.sora.langs.python;

import io.github.rosemoe.sora.langs.universal.LanguageDescription;
import io.github.rosemoe.sora.langs.universal.UniversalLanguage;

public class PythonLanguage extends UniversalLanguage {
    public PythonLanguage() {
        super(new LanguageDescription(new String[]{"False", "None", "True", "and", "as", "assert", "async", "await", "break", "class",
                "continue", "def", "del", "elif", "else", "except", "finally", "for", "from", "global", "if", "import", "in", "is",
                "lambda", "nonlocal", "not", "or", "pass", "raise", "return", "self", "try", "while", "with", "yield"},
                "#", null, null, false));
    }
}
