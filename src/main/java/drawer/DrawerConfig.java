package drawer;

/**
 * Settings of a screen's slide-to-close gesture: the edge it starts from, the colors, the scrim
 * drawn behind the screen while it slides (alpha from start to end), the fling speed that closes it
 * and the width of the touch area in pixels. The screens fill the fields through a Builder.
 */
public class DrawerConfig {
    public DrawerGravity gravity = DrawerGravity.LEFT;
    public int primaryColor = -1;
    public int scrimColor = 0xff000000;
    public float scrimStartAlpha = 0.8f;
    public float scrimEndAlpha = 0f;
    public float velocityThreshold = 5f;
    public float touchSize = -1f;

    public static class Builder {
        public final DrawerConfig config = new DrawerConfig();

        public DrawerConfig build() {
            return config;
        }
    }
}
