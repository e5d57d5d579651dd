package drawer;

/**
 * The screen edge a slide-to-close gesture starts from.
 */
public enum DrawerGravity {
    LEFT,
    RIGHT
}
