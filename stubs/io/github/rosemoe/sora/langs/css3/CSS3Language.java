// Stand-in for sora-editor 0.8's CSS3Language (language-css3, not served).
package io.github.rosemoe.sora.langs.css3;

import io.github.rosemoe.sora.langs.universal.LanguageDescription;
import io.github.rosemoe.sora.langs.universal.UniversalLanguage;

public class CSS3Language extends UniversalLanguage {
    public CSS3Language() {
        super(new LanguageDescription(new String[]{"import", "media", "font-face", "keyframes", "important", "color", "background",
                "border", "margin", "padding", "width", "height", "display", "position", "font", "font-size", "font-family",
                "text-align", "none", "block", "inline", "flex", "auto", "absolute", "relative"},
                null, "/*", "*/", false));
    }
}
