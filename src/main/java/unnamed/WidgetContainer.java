package unnamed;

/** A holder of the widget tree, such as MainCanvas. */
public interface WidgetContainer {
}
