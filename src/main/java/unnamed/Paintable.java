/*
 * Contract for objects that paint into a rectangle and report insets, inner bounds and fill color.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Paintable {
   void paint(Graphics g, int x, int y, int width, int height);

   EdgeInsets getInsets();

   Rectangle getInnerBounds(Rectangle rect);

   int getFillColor();
}
