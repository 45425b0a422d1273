/*
 * Stand-in for Java Advanced Imaging's javax.media.jai.JAI: only the "Rotate" operation,
 * done with java.awt.geom. Its parameters are those of JAI's Rotate: the x and y origin,
 * the angle in radians and the Interpolation; the result is moved to start at (0,0).
 */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;

public class JAI {
    public static PlanarImage create(String operation, ParameterBlock pb, RenderingHints hints) {
        if (!"Rotate".equalsIgnoreCase(operation))
            throw new IllegalArgumentException("unsupported operation: " + operation);
        BufferedImage src = (BufferedImage) pb.getRenderedSource(0);
        float x = pb.getFloatParameter(0);
        float y = pb.getFloatParameter(1);
        float angle = pb.getFloatParameter(2);
        Interpolation interp = (Interpolation) pb.getObjectParameter(3);
        AffineTransform at = AffineTransform.getRotateInstance(angle, x, y);
        Rectangle2D bounds = at.createTransformedShape(
            new Rectangle2D.Float(0, 0, src.getWidth(), src.getHeight())).getBounds2D();
        AffineTransform shift = AffineTransform.getTranslateInstance(-Math.round(bounds.getX()), -Math.round(bounds.getY()));
        shift.concatenate(at);
        BufferedImage dst = new BufferedImage((int) Math.round(bounds.getWidth()), (int) Math.round(bounds.getHeight()),
            BufferedImage.TYPE_INT_ARGB);
        new AffineTransformOp(shift, interp.getTransformType()).filter(src, dst);
        return new PlanarImage(dst);
    }
}
