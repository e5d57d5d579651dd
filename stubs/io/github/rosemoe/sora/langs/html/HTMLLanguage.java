// Stand-in for sora-editor 0.8's HTMLLanguage (language-html, not served): tags, attributes, values and comments.
package io.github.rosemoe.sora.langs.html;

import io.github.rosemoe.sora.langs.universal.LanguageDescription;
import io.github.rosemoe.sora.langs.universal.UniversalLanguage;

public class HTMLLanguage extends UniversalLanguage {
    public HTMLLanguage() {
        super(new LanguageDescription(new String[]{"class", "id", "style", "href", "src", "type", "name", "value", "alt", "title",
                "rel", "content", "charset", "width", "height"},
                null, "<!--", "-->", true));
    }
}
