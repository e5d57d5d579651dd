package com.tellevo.file.view;

/**
 * The look of a screen's bar shadow: its colour, length, shadow colour, alpha, offset, size and
 * the side it falls from. Screens fill one through a Builder and keep it.
 */
public class ShadowStyle {
    public enum Gravity { LEFT, TOP, RIGHT, BOTTOM }

    public int color;
    public float length;
    public int shadowColor;
    public float alpha;
    public float offset;
    public float size;
    public Gravity gravity = Gravity.LEFT;

    public static class Builder {
        public final ShadowStyle style = new ShadowStyle();

        public ShadowStyle build() {
            return style;
        }
    }
}
