/*
 * Holds one widget with the x and y given to place; the constructor ignores its container
 * argument.
 */
package unnamed;

public final class ComponentSlot {
    public Widget component;
    public int posX;
    public int posY;

    public ComponentSlot(WidgetContainer container) {
    }

    public final void place(Widget widget, int x, int y) {
        this.component = widget;
        this.posX = x;
        this.posY = y;
    }
}
