/*
 * Pairs a display label, which toString returns, with a public value; the builder is not used.
 */
package unnamed;

public final class NamedValue {

    private String label;

    public String value;

	public NamedValue(PageBuilder builder, String label, String value) {
        this.label = label;
        this.value = value;
	}

    public final String toString() {
        return label;
    }
}
