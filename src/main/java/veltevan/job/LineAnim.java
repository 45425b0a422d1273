/*
 * Draws a circular progress dial: a ring of small dots around a circle, with a red arrow from the
 * centre whose angle, together with the green-filled dots, shows a percentage. reset sizes the
 * figure and samples the dot positions from a flattened circle, and it must run before render,
 * which uses the points, path and stroke that reset builds. setProgressValue and getProgressValue
 * convert between a percentage and the arrow angle held in rAmt[0], and step turns that angle by a
 * fixed speed.
 */
package veltevan.job;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

public  class LineAnim extends AnimatingSurface {
	private  BasicStroke[] strokes;
	private  Line2D[] lines = new Line2D[1];
	private  int[] direction, speed, rAmt = new int[lines.length];
	private  Ellipse2D ellipse;
	private  static Color[] colors = new Color[]{Color.red,
													Color.green,
													Color.lightGray};
	private  static int[] caps = {
		BasicStroke.CAP_BUTT,
		BasicStroke.CAP_SQUARE,
		BasicStroke.CAP_ROUND
	};
	private  static int[] joins = {
		BasicStroke.JOIN_MITER,
		BasicStroke.JOIN_BEVEL,
		BasicStroke.JOIN_ROUND
	};
	private  static BasicStroke bs1 = new BasicStroke(1.0f);
	private  GeneralPath path;
	private  float size;

	private static final int COUNTERCW = 1;
	private static final int CLOCKWISE = 0;
	private  Point2D[] pts;
	private int Percentage;

	public LineAnim(){
		direction = new int[lines.length];
		speed = new int[lines.length];
		strokes = new BasicStroke[lines.length];
		ellipse = new Ellipse2D.Double();
        Percentage = 0;
        setBackground(Color.white);
        rAmt[0]=270;
	}

	public int getProgressValue(){
		// Inverts setProgressValue by adding 90 to the angle, wrapping below 360 and scaling by
		// 100/360; for example, rAmt 0 gives 90*100/360 = 25.
		int ret = rAmt[0]+90;
		if(ret>=360) ret -= 360;
		return ret*100/360;
	}

	public  void render(int w, int h, Graphics2D g2){
		ellipse.setFrame(
			w/2-size, h/2-size, size*2f, size*2f);
		g2.setColor(Color.black);
		g2.draw(ellipse);
		g2.setStroke(bs1);
		g2.setColor(Color.black);
        for(int i=0;i<pts.length;i++)
        {
            ellipse.setFrame(pts[i].getX(), pts[i].getY(), 9, 9);
            g2.draw(ellipse);
        }
        if(Percentage>=100)
        {
            g2.setColor(colors[1]);
            for(int i=0;i<pts.length;i++)
            {
                ellipse.setFrame(pts[i].getX()+0.3, pts[i].getY()+0.3, 8, 8);
                g2.fill(ellipse);
            }

            AffineTransform at = AffineTransform.getTranslateInstance(w/2, h/2);
		    at.rotate(Math.toRadians(rAmt[0]));
            g2.setStroke(strokes[0]);
			g2.setColor(colors[0]);
			g2.draw(at.createTransformedShape(lines[0]));
			g2.draw(at.createTransformedShape(path));
        }
        else{
            g2.setColor(Color.lightGray);
            for(int i=0;i<pts.length;i++)
            {
                ellipse.setFrame(pts[i].getX()+0.3, pts[i].getY()+0.3, 8, 8);
                g2.fill(ellipse);
            }

            AffineTransform at = AffineTransform.getTranslateInstance(w/2, h/2);
		    at.rotate(Math.toRadians(rAmt[0]));
            g2.setStroke(strokes[0]);
			g2.setColor(colors[0]);
			g2.draw(at.createTransformedShape(lines[0]));
			g2.draw(at.createTransformedShape(path));
            g2.setColor(colors[1]);

            // j is the dot index at the arrow's angle, and 270*n/360 is the index of the 0 percent
            // dot. With 40 dots, 50 percent gives rAmt 90 and j 10, so the first loop fills dots
            // 30 to 39 and the second fills 0 to 10; 0 percent fills only dot 30.
            int j=rAmt[0]*pts.length/360;
            for(int k=270*pts.length/360;k<pts.length && ((k<=j && j>=270*pts.length/360)||j<270*pts.length/360);k++)
            {
                ellipse.setFrame(pts[k].getX()+0.3, pts[k].getY()+0.3, 8, 8);
                g2.fill(ellipse);
            }
            for(int k=0;k<270*pts.length/360 && k<=j && j<270*pts.length/360;k++)
            {
                ellipse.setFrame(pts[k].getX()+0.3, pts[k].getY()+0.3, 8, 8);
                g2.fill(ellipse);
            }

        }
	}

	public  void reset(int w, int h){
		// The arrow length is a sixth of the smaller side, and the dot ring sits at twice that
		// radius.
		size = w>h?h/6f:w/6f;
		for(int i=0;i<lines.length;i++){
			lines[i] = new Line2D.Float(0,0,size,0);
			strokes[i] = new BasicStroke(size/3f, caps[i], joins[i]);
			direction[i] = 0;
			speed[i] = 5;
		}
		path = new GeneralPath();
		path.moveTo(size, -size/2f);
		path.lineTo(size+size/2f, 0f);
		path.lineTo(size, size/2f);
		// Shifting the ring by 4.5 centres each 9-pixel dot, which render draws with its corner at
		// the sampled point.
		ellipse.setFrame(
			w/2-size*2f-4.5f, h/2-size*2f-4.5f, size*4f, size*4f);
        // Flattening with a tolerance of 0.9 turns the circle into segments whose end points
        // become the dots; the buffer holds up to 100 of them.
        PathIterator pi = ellipse.getPathIterator(null, 0.9);
        Point2D[] points = new Point2D[100];
        int num_pts = 0;
        while (!pi.isDone()) {
            float pt[] = new float[6];
            switch(pi.currentSegment(pt)) {
                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    points[num_pts] = new Point2D.Float(pt[0], pt[1]);
                    num_pts++;

            }
            pi.next();
        }

        // The flattened closed outline ends at its starting point, so the last point is dropped to
        // avoid drawing the same dot twice.
        pts = new Point2D[num_pts-1];
        System.arraycopy(points, 0, pts, 0, num_pts-1);
	}

	public void setProgressValue(int percentage){
		this.Percentage = percentage;
		// Integer arithmetic maps 0 percent to 270, 25 to 0 and 50 to 90; for example, 33 gives
		// 118 - 90 = 28.
		rAmt[0]=percentage*360/100-90;
		if(rAmt[0]<0) rAmt[0] += 360;
		repaint();
	}

	public  void step(int w, int h){
		for(int i=0;i<lines.length;i++){
			if(direction[i]==CLOCKWISE){
				rAmt[i]+=speed[i];
				if(rAmt[i]==360){
					rAmt[i] = 0;
				}
			}else{
				rAmt[i]-=speed[i];
				if(rAmt[i]==0){
					rAmt[i] = 360;
				}
			}
		}
	}
}
