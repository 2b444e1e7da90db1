/*
 * Renders its background once per size change into an offscreen Image and only copies that image
 * when painting. The back color is filled first when its alpha byte is non-zero, then the
 * Paintable draws over it. setDisplayManager swaps the Paintable for the registry's "BG" entry
 * before delegating, and getContentBounds reports the Paintable's inner area, mirrored in
 * right-to-left layout.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This widget fills its whole area with its back color and a <tt>Paintable</tt> background.
 */
public final class BackgroundPanel extends Widget {
	private Paintable background;
	private Image backgroundImage;
	
	public BackgroundPanel(Paintable background) {
		this.background = background;
	}
	
	public final void setDisplayManager(ValueRegistry registry) {
		background = registry.getPaintable("BG");
		super.setDisplayManager(registry);
	}
	
	protected final void onPaint(Graphics graphics) {
		if (backgroundImage != null) {
			Rectangle rect = getInnerBounds();
			graphics.drawImage(backgroundImage, rect.getX(), rect.getY(), 0);
		}
	}
	
	public final void onEvent(int event, Object data) {
		switch (event) {
			case SIZE_CHANGED:
				// Image.createImage rejects zero sizes, so a collapsed panel keeps its previous
				// image.
				if (this.getWidth() > 0 && this.getHeight() > 0) {
					Rectangle rect = getInnerBounds();
					backgroundImage = Image.createImage(rect.getWidth(), rect.getHeight());
					
					Graphics graphics = backgroundImage.getGraphics();
					
					if ((getBackColor() & 0xff000000) != 0) {
						graphics.setColor(getBackColor());
						graphics.fillRect(0, 0, getWidth(), getHeight());
					}
					
					background.paint(graphics, 
							0, 0, 
							rect.getWidth(), rect.getHeight());
				}
				break;
			default:
		}
	}
	
	public final Rectangle getContentBounds() {
		Rectangle bounds = background.getInnerBounds(getInnerBounds());
		
		// Example: width 200 with bounds x 10 and width 150 gives x 40, the same gap of 10 from
		// the opposite edge.
		if (isRightToLeft()) {
			// mirror the bounds horizontally
			bounds = new Rectangle(
							getWidth() - bounds.getWidth() - bounds.getX(), bounds.getY(),
							bounds.getWidth(), bounds.getHeight());
		}
		
		return bounds;
	}
}
