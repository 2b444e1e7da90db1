/*
 * Plain holder of three public fields; the constructor ignores its StyleSheet and leaves them
 * null.
 */
package unnamed;

final public class Slot
{
	public Holder icon;
	public Integer backgroundColor;
	public Integer direction;

	public Slot(StyleSheet style)
	{}
}
