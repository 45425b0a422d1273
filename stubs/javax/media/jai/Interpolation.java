/*
 * Stand-in for Java Advanced Imaging's javax.media.jai.Interpolation (JAI core is not
 * served by any registry): names the interpolation JAI.create uses.
 */
package javax.media.jai;

import java.awt.image.AffineTransformOp;

public class Interpolation {
    public static final int INTERP_NEAREST = 0;
    public static final int INTERP_BILINEAR = 1;

    int type;

    Interpolation(int type) {
        this.type = type;
    }

    public static Interpolation getInstance(int type) {
        return new Interpolation(type);
    }

    int getTransformType() {
        return type == INTERP_BILINEAR ? AffineTransformOp.TYPE_BILINEAR : AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
    }
}
