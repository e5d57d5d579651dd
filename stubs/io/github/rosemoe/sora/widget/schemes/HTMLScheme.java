// Stand-in for sora-editor 0.8's HTMLScheme (0.23.5 dropped it): the light scheme with HTML tag, attribute and comment colours.
package io.github.rosemoe.sora.widget.schemes;


public class HTMLScheme extends EditorColorScheme {
    @Override
    public void applyDefault() {
        super.applyDefault();
        setColor(KEYWORD, 0xFF0000FF);
        setColor(HTML_TAG, 0xFF800000);
        setColor(ATTRIBUTE_NAME, 0xFFFF0000);
        setColor(ATTRIBUTE_VALUE, 0xFF0000FF);
        setColor(COMMENT, 0xFF008000);
        setColor(LITERAL, 0xFF8000FF);
        setColor(OPERATOR, 0xFF0000FF);
    }
}
