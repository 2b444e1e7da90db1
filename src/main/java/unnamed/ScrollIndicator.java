/*
 * Paints an up and a down triangle separated by a horizontal line, all sized from the widget's
 * height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ScrollIndicator extends Widget {
    
    ScrollIndicator(PickerPanel picker) {
    }
    
    protected final void onPaint(Graphics g) {
        // Height 21 gives side 18 and half 9, so the line lies at y 10 and the lower triangle
        // starts at y 12.
        int side = getHeight() - 3, half = side >> 1;
        g.fillTriangle(0, half, half, 0, getHeight(), half);
        g.drawLine(0, half + 1, getWidth(), half + 1);
        g.fillTriangle(0, half + 3, half, getHeight(), getHeight(), half + 3);
    }
}
