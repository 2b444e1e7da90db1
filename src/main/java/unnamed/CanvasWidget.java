/*
 * Wraps a MainCanvas as an enabled widget that always reports a focus path and sends region
 * repaints to that canvas.
 */
package unnamed;

final class CanvasWidget extends Widget {
    private final MainCanvas canvas;

    public CanvasWidget(MainCanvas canvas) {
        this.canvas = canvas;
        this.setEnabled(true);
        this.setUserData(new TextPainter());
    }

    public final boolean hasFocusPath() {
        return true;
    }

    public final void repaintRegion(int x, int y, int width, int height) {
        this.canvas.repaint(x, y, width, height);
    }
}
