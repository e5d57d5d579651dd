// Stand-in for the editor's XML language (an old sora-editor language module, not served): tags, attributes, values and comments.
package io.github.rosemoe.sora.langs.xml;

import io.github.rosemoe.sora.langs.universal.LanguageDescription;
import io.github.rosemoe.sora.langs.universal.UniversalLanguage;

public class XMLLanguage extends UniversalLanguage {
    public XMLLanguage() {
        super(new LanguageDescription(new String[]{"xmlns", "version", "encoding"}, null, "<!--", "-->", true));
        highlightTags = false;
    }

    /** Whether element names are coloured as tags. */
    public void setHighlightTags(boolean highlight) {
        highlightTags = highlight;
    }
}
