/*
 * Collects one layout source for each requested layout name. It reads "/layouts/list", a map from
 * keys to file prefixes. For every key found anywhere in the lowercased path, it opens
 * "/layouts/<prefix>-<layout>" for each layout still unloaded. Any layout left unloaded falls back
 * to "/layouts/default-<layout>". The result follows load order, not the order of the input array,
 * and the method returns null if the list itself throws an IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class LayoutLoader {

    public static LayoutSource[] loadLayouts(String path, String[] layouts) {
        // loaded[i] marks a layout that is already satisfied, so a later matching key or the
        // default pass does not add a second source for it.
        boolean[] loaded = new boolean[layouts.length];

        Vector sources = new Vector();
        try {
            path = path.toLowerCase();

            ThemeReader reader = new ThemeReader();
            reader.loadResource("/layouts/list");

            Enumeration keys = reader.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                // The match is a substring test, and keys are tried in the reader's enumeration
                // order, so for each layout the first key that opens successfully wins.
                if (path.indexOf(key) >= 0) {
                    for (int i = 0; i < layouts.length; i++) {
                        if (loaded[i]) {
                            continue;
                        }
                        // On any exception loaded[i] stays false, so a later key or the default
                        // pass can still supply that layout.
                        try {
                            String fileName = reader.get(key);
                            sources.addElement(new LayoutSource(
                            		LayoutLoader.class
                                    						.getResourceAsStream("/layouts/" + fileName + "-" + layouts[i])));
                            loaded[i] = true;
                        } catch (Exception e) {} 
                    }
                }
            }
            
            // A layout whose default also fails to open is left out, so the array can be shorter
            // than layouts.
            for (int i = 0; i < layouts.length; i++) {
                if (!loaded[i]) {
                    try {
                        sources.addElement(new LayoutSource(
                        		LayoutLoader.class
                                						.getResourceAsStream("/layouts/default-" + layouts[i])));
                    } catch (Exception e) {}
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        LayoutSource[] result = new LayoutSource[sources.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (LayoutSource) sources.elementAt(i);
        }
        return result;
    }
}
