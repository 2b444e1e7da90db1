package unnamed;

final public class Slot
{
	public Holder item;
	public Integer minValue;
	public Integer maxValue;

	public Slot(StyleSheet style)
	{}
}
