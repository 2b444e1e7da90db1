/*
 * Wraps a full-screen canvas view, reports its size and pointer support, and accepts every locator
 * string.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class FullScreenHost {
    
    private Canvas canvas;
    
    public FullScreenHost() {
        this.canvas = new CanvasView(this);
        this.canvas.setFullScreenMode(true);
    }
    
    public final Point getScreenSize() {
        return new Point(canvas.getWidth(), canvas.getHeight());
    }
    
    public boolean accepts(String locator) {
        return true;
    }
    
    public final boolean hasPointerEvents() {
        return canvas.hasPointerEvents();
    }
}
