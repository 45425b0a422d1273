/*
 * Stand-in for Java Advanced Imaging's javax.media.jai.PlanarImage: the result of JAI.create.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

public class PlanarImage {
    BufferedImage image;

    PlanarImage(BufferedImage image) {
        this.image = image;
    }

    public BufferedImage getAsBufferedImage() {
        return image;
    }
}
