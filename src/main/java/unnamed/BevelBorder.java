/*
 * Draws a two-pixel bevelled frame in four colours, with the two outer lines on one side of each
 * corner and the two inner lines one pixel further in. When the inherited fill colour has a
 * nonzero top (alpha) byte, paint first fills the interior inside the frame. The raised flag
 * decides whether the highlight pair goes on the top and left edges or on the bottom and right.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BevelBorder extends Border {

	/**
	 * Two pixels on every side, one for each line that paint draws per edge.
	 */
	private static final EdgeInsets DEFAULT_INSETS = new EdgeInsets(2, 2, 2, 2);
	
	private int raised;
	private int highlightOuter;
	private int highlightInner;
	private int shadowInner;
	private int shadowOuter;
	
	public BevelBorder(int aRaised, int aHighlightOuter, int aHighlightInner, int aShadowOuter, int aShadowInner) {
		super(DEFAULT_INSETS);
		
		this.raised = aRaised;
		this.highlightOuter = aHighlightOuter;
		this.highlightInner = aHighlightInner;
		this.shadowOuter = aShadowOuter;
		this.shadowInner = aShadowInner;
	}
	
	public final void paint(Graphics g, int x, int y, int width, int height) {
        // The fill starts two pixels in from each side, so a 20 by 10 area gets a 16 by 6 fill at
        // (x+2, y+2).
        if ((getFillColor() & 0xff000000) != 0) {
    		g.setColor(getFillColor());
    		g.fillRect(x + 2, y + 2, width - 4, height - 4);
        }
        
		g.setStrokeStyle(Graphics.SOLID);
		// ThemeApplier passes 0 for a theme type of "raised", which puts the highlight colours on
		// the top and left.
		if (raised == 0) {
			// The shift lets the lines below use coordinates relative to the area; the matching
			// translate back restores the caller's origin.
			g.translate(x, y);
			
			g.setColor(highlightOuter);
			g.drawLine(0, 0, 0, height - 2);
			g.drawLine(1, 0, width - 2, 0);
			
			g.setColor(highlightInner);
			g.drawLine(1, 1, 1, height - 3);
			g.drawLine(2, 1, width - 3, 1);
			
			g.setColor(shadowOuter);
			// The outer shadow covers the whole bottom row and the right column above it, closing
			// the corner that the highlights leave open.
			g.drawLine(0, height - 1, width - 1, height - 1);
			g.drawLine(width - 1, 0, width - 1, height - 2);
			
			g.setColor(shadowInner);
			g.drawLine(1, height - 2, width - 2, height - 2);
			g.drawLine(width - 2, 1, width - 2, height - 3);
			
			g.translate(-x, -y);
		} else {
			g.translate(x, y);
			
			// In the sunken case the colours swap sides: the shadows go on the top and left and
			// the highlights on the bottom and right.
			g.setColor(shadowOuter);
			g.drawLine(0, 0, 0, height - 1);
			g.drawLine(1, 0, width - 1, 0);
			
			g.setColor(shadowInner);
			g.drawLine(1, 1, 1, height - 2);
			g.drawLine(2, 1, width - 2, 1);
			
			g.setColor(highlightOuter);
			g.drawLine(1, height - 1, width - 1, height - 1);
			g.drawLine(width - 1, 1, width - 1, height - 2);

			g.setColor(highlightInner);
			g.drawLine(2, height - 2, width - 2, height - 2);
			g.drawLine(width - 2, 2, width - 2, height - 3);
			
			g.translate(-x, -y);
			
		}

    }	
}
