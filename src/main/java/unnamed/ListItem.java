package unnamed;

/**
 * Item wrapping a ChoiceItem
 */
public class ListItem {

    /**
     * Data
     */
    protected ChoiceItem data;


    /**
     * C'tor.
     */
    public ListItem() {
        // Title and user data keep the ChoiceItem defaults.
        this.data = new ChoiceItem();
    }


    /**
     * C'tor.
     * @param index int
     * @param name string
     * @param value string
     * @param var the value
     */
    public ListItem(
        final int index,
        final String name,
        final String value,
        final Object var)
    {
        this.data = new ChoiceItem();
        this.data.setIconIndex(-1);
        this.data.setTitle(name);
        this.data.setSubtext(null);
        // The var argument becomes the user data, which getValue later returns. The name becomes
        // the title, which getName returns.
        this.data.setUserData(var);
    }
    

    /**
     * Method getValue
     *
     * @return Object
     */
    public final Object getValue() {
        return this.data.getUserData();
    }


    /**
     * Getter for name
     *
     * @return string
     */
    public final String getName() {
        return this.data.getTitle();
    }


    /**
     * Whether the underlying item is focused
     *
     * @return false if not focused
     */
    public final boolean isFocused() {
        return this.data.isFocused();
    }


    /**
     * Requests focus on the underlying item
     */
    public final void requestFocus() {
        this.data.requestFocus();
    }
};
