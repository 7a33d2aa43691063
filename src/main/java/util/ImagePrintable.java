/*
 * Prints an AWT component across one or more pages, either as a single Printable or as a Pageable
 * of tiles. The constructor registers the object as its own painter and derives a page grid from
 * the component's bounds. The fit methods shrink that size and the scale together. getPrintable
 * returns a wrapper that shifts the graphics to one tile and calls back into print, which paints
 * the scaled component.
 */
package util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class ImagePrintable implements
  Pageable,
  Printable {

    private static final boolean
      SYMMETRIC_SCALING = true,
      ASYMMETRIC_SCALING = false;

    /**
     * Factors applied in print; they start at 1.0 and only the fit methods lower them.
     */
    private double mScaleX, mScaleY;

    private int mNumPagesX, mNumPagesY;

    private int mNumPages;

    private Printable mPainter;

    private PageFormat mFormat;

    private boolean useScaleToFit = false;

    private boolean useSymmetricScaling = SYMMETRIC_SCALING;
  
    Component componentToPrint;

    public ImagePrintable(Component c,
				PageFormat format) {
  	// Set defaults
  	setPageFormat(format);
  	// Being its own painter means every tile from getPrintable ends up in print below.
  	this.setPrintable(this);
  	setComponent(c);
  	Rectangle r = c.getBounds(null);
  	setSize(r.width, r.height);
  	setScale(1.0, 1.0);
    }

    protected void setComponent(Component c) {
      componentToPrint = c;
    }
  
    protected void setScale(double x, double y) {
	mScaleX = x;
	mScaleY = y;
    }

    public void scaleToFitX() {
	PageFormat pf = getPageFormat();
	Rectangle r = componentToPrint.getBounds(null);
	double scale;

	scale = pf.getImageableWidth() / r.width;

	    // Only scale down
	if (scale < 1.0) {
	    double x = scale, y = scale;
	    // Width becomes exactly the imageable width, so there is one column; a 936-wide component
	    // on a 468-wide area gives scale 0.5, and the height halves too.
	    setSize((float) pf.getImageableWidth(),
		    (float) (r.height * y));
	    setScale(x, y);
	}
    }

    public void scaleToFitY() {
	PageFormat pf = getPageFormat();
	Rectangle r = componentToPrint.getBounds(null);
	double scale;
	scale = pf.getImageableHeight() / r.height;

	    // Only scale down
	if (scale < 1.0) {
	    double x = scale, y = scale;
	    setSize((float) (r.width * x),
		    (float) pf.getImageableHeight());
	    setScale(x, y);
	}
    }

    public void useScaleToFit(boolean _scaletofit, boolean _symmetric) {
      useScaleToFit = _scaletofit;
      useSymmetricScaling = _symmetric;
    }

    public void scaleToFit(boolean SYMMETRIC) {
	PageFormat pf = getPageFormat();
	Rectangle r = componentToPrint.getBounds(null);
	double x = pf.getImageableWidth() / r.width;
	double y = pf.getImageableHeight() / r.height;

	    // Only scale down
	if (x < 1.0 || y < 1.0) {
	    // Symmetric mode keeps the aspect ratio by taking the smaller factor: with a 468 by 648
	    // area and a 936 by 648 component, x is 0.5 and y is 1.0, both become 0.5, and the 468 by
	    // 324 result fits one page.
	    if (SYMMETRIC) {
		if (x < y) {
		    y = x;
		}
		else {
		    x = y;
		}
	    }
	    setSize((float) (r.width * x),
		    (float) (r.height * y));
	    setScale(x, y);
	}
    }

    protected void setPrintable(Printable p) {
	mPainter = p;
    }

    protected void setPageFormat(PageFormat pf) {
	mFormat = pf;
    }

    protected void setSize(float x, float y) {

      // Ceiling division per axis: width 1000 on a 468-wide area gives (1000 + 467) / 468 = 3.13,
      // truncated to 3 columns. mFormat must already be set, hence setPageFormat runs first in the
      // constructor.
      mNumPagesX = (int) ((x + mFormat.getImageableWidth() - 1)
			  / mFormat.getImageableWidth());

      mNumPagesY = (int) ((y + mFormat.getImageableHeight() - 1)
			  / mFormat.getImageableHeight());

      mNumPages = mNumPagesX * mNumPagesY;
      
    }

    public int getNumberOfPages() {
	return mNumPages;
    }

    public PageFormat getPageFormat() {
	return mFormat;
    }

    public PageFormat getPageFormat(int pageIndex)
              throws IndexOutOfBoundsException {

	if (pageIndex >= mNumPages) {
	    throw new IndexOutOfBoundsException();
	}
	return getPageFormat();
    }

    public Printable getPrintable(int pageIndex)
	throws IndexOutOfBoundsException {

	if (pageIndex >= mNumPages) {
	    throw new IndexOutOfBoundsException();
	}

	// Tiles run row by row: with 3 columns, page 4 is column 1, row 1.
	double x = (pageIndex % mNumPagesX) *
	    mFormat.getImageableWidth();

	double y = (pageIndex / mNumPagesX) *
	    mFormat.getImageableHeight();

	Point2D.Double origin = new Point2D.Double(x, y);
	return new TranslatedPrintable(mPainter, origin);
    }

    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {

      // The job's format replaces the stored one first, so when fitting is on, the page count
      // checked below is recomputed from this imageable area.
      setPageFormat(pf);

      // Use current ScaleToFit offset
      if (useScaleToFit) 
	scaleToFit(useSymmetricScaling);

      if (pageIndex < 0 | pageIndex >= mNumPages) {
	return NO_SUCH_PAGE;
      }

      Graphics2D g2d = (Graphics2D) g;
      // Use printable area.
      g2d.translate(pf.getImageableX(), pf.getImageableY());

      // Now use the component's origin.
      Rectangle r = componentToPrint.getBounds(null);
      g2d.translate(- r.x, - r.y);
      
      // This should do scaling.
      g2d.scale(mScaleX, mScaleY);
      
      // This should paint the object.
      componentToPrint.paint(g2d);
      return PAGE_EXISTS;
    
    }

    public static final class TranslatedPrintable 
	implements Printable {

	    private Printable mPainter;
	    private Point2D   mOrigin;
	    
	    public TranslatedPrintable(Printable painter,
				       Point2D origin) {
		
		mPainter = painter;
		mOrigin = origin;
	    }
	    
	    public int print(Graphics graphics,
			     PageFormat pageFormat,
			     int pageIndex)
		throws PrinterException {
		
		Graphics2D g2d = (Graphics2D) graphics;
		// The negative tile origin pulls that tile's region to the page corner before the wrapped
		// painter draws.
		g2d.translate(-mOrigin.getX(),
			      -mOrigin.getY());
		
		mPainter.print(g2d, pageFormat, pageIndex);
		return PAGE_EXISTS;
	    }
	}
	
  }
