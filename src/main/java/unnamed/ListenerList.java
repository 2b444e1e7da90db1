package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps CheckBox listeners in insertion order. add appends even duplicates, remove drops the first
 * equal entry, and elements enumerates the backing Vector directly.
 */
public class ListenerList {
    private Vector listeners;

    public ListenerList() {
        listeners = new Vector();
    }

    public final void addListener(CheckBox listener) {
        listeners.addElement(listener);
    }

    public final void removeListener(CheckBox listener) {
        listeners.removeElement(listener);
    }
    
    public final Enumeration elements() {
    	return listeners.elements();
    }
}
