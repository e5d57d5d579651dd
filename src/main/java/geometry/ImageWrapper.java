/*
 * Wraps one Android Image and returns either it or its planes, fetched anew on each call.
 */
package geometry;

import android.media.Image;

/** An image wrapper. */
public final class ImageWrapper {

  public final Image image;

  public ImageWrapper(Image image) {
    this.image = image;
  }

  public final Image getImage() {
    return image;
  }

  public final Image.Plane[] getPlanes() {
    return image.getPlanes();
  }
}
