/*
 * Turns theme tags into values stored in a ValueRegistry under the uppercased "name" attribute.
 * Border tags become painters (plain, bevel, rounded, image or margin), color and size tags become
 * Integers, and image tags become Images loaded through ThemeLoader with the shared image cache
 * and base path. Tags without a name, along with text and tag ends, are ignored. loadKeyboards
 * separately builds one VirtualKeyboard for each requested name from "/keyboard/classic-<name>",
 * falling back to "/keyboard/classic-default".
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ThemeApplier implements AttributeHandler {

	private ValueRegistry target;
	private Hashtable imageCache;
	private String imageBase;
	private ThemeLoader resolver;

	ThemeApplier(ThemeLoader aResolver, ValueRegistry aStringResolver, Hashtable aImageCache, String aImageBase) {

		this.resolver = aResolver;
		this.target = aStringResolver;
		this.imageCache = aImageCache;
		this.imageBase = aImageBase;
		
	}

	public ThemeApplier() {}

	public final void onText(String tag) {
	}

	public final void onTagStart(String type, Hashtable attrs) {

		String key = (String) attrs.get("name");
		if (key != null) {
			// Keys are stored uppercased, so "panelBorder" and "PANELBORDER" end up under the same
			// entry.
			key = key.toUpperCase();
			
			if (type.startsWith("border")) {
				// The first seven characters are dropped, so "border-bevel" gives "bevel"; a type
				// shorter than seven characters throws a StringIndexOutOfBoundsException here.
				String borderType = type.substring(7);
				String backgroundColor = (String) attrs.get("bgcolor");
				String foregroundColor = (String) attrs.get("color");
				if ("simple".equals(borderType)) {
					BorderedPanel border = new BorderedPanel(ThemeLoader.colorOf(resolver, foregroundColor));
					border.setFillColor(ThemeLoader.colorOf(resolver, backgroundColor));
					target.put(key, border);
				} else if ("bevel".equals(borderType)) {
					// Only the type "raised" gives 0, which BevelBorder draws with the highlights
					// on the top and left; any other value, or none, gives 1.
					BevelBorder border = new BevelBorder(
							"raised".equals(attrs.get("type")) ? 0 : 1,	
							ThemeLoader.colorOf(resolver, attrs.get("highlightouter")),
							ThemeLoader.colorOf(resolver, attrs.get("highlightinner")),
							ThemeLoader.colorOf(resolver, attrs.get("shadowouter")),
							ThemeLoader.colorOf(resolver, attrs.get("shadowinner")));
					border.setFillColor(ThemeLoader.colorOf(resolver, backgroundColor));
					target.put(key, border);
				} else if ("roundrect".equals(borderType)) {
					RoundedBorder border = new RoundedBorder(ThemeLoader.colorOf(resolver, foregroundColor), ThemeLoader.colorOf(resolver, backgroundColor), ThemeLoader.sizeOf(resolver, attrs.get("radius")), ThemeLoader.sizeOf(resolver, attrs.get("padding")));
					target.put(key, border);
				} else if ("image".equals(borderType)) {
					// The slot order must match ImageBorder's indices: edges top, right, bottom,
					// left; corners clockwise from top-left; the four edge centres; then fill.
					// That makes 13 slots, as ImageBorder requires.
					Image[] images = {	
								ThemeLoader.imageOf(resolver, imageCache, imageBase, attrs.get("top")),
								ThemeLoader.imageOf(resolver, imageCache, imageBase, attrs.get("right")),
								ThemeLoader.imageOf(resolver, imageCache, imageBase, attrs.get("bottom")),
								ThemeLoader.imageOf(resolver, imageCache, imageBase, attrs.get("left")),
								ThemeLoader.imageOf(resolver, imageCache, imageBase, attrs.get("topleft")),
								ThemeLoader.imageOf(resolver, imageCache, imageBase, attrs.get("topright")),
								ThemeLoader.imageOf(resolver, imageCache, imageBase, attrs.get("bottomright")),
								ThemeLoader.imageOf(resolver, imageCache, imageBase, attrs.get("bottomleft")),
								ThemeLoader.imageOf(resolver, imageCache, imageBase, attrs.get("topcenter")),
								ThemeLoader.imageOf(resolver, imageCache, imageBase, attrs.get("rightcenter")),
								ThemeLoader.imageOf(resolver, imageCache, imageBase, attrs.get("bottomcenter")),
								ThemeLoader.imageOf(resolver, imageCache, imageBase, attrs.get("leftcenter")),
								ThemeLoader.imageOf(resolver, imageCache, imageBase, attrs.get("fill"))
							};
					ImageBorder border = new ImageBorder(images, ThemeLoader.colorOf(resolver, backgroundColor));
					target.put(key, border);
					
				} else if ("margin".equals(borderType)) {
					// The sizes go to Padding in the order top, left, bottom, right.
					Padding margin = new Padding(
							ThemeLoader.sizeOf(resolver, attrs.get("top")), 
							ThemeLoader.sizeOf(resolver, attrs.get("left")), 
							ThemeLoader.sizeOf(resolver, attrs.get("bottom")), 
							ThemeLoader.sizeOf(resolver, attrs.get("right")));

					target.put(key, margin);
				}
			} else if ("color".endsWith(type)) {
				target.put(key, new Integer(ThemeLoader.colorOf(resolver, attrs.get("value"))));
			} else if ("size".endsWith(type)) {
				target.put(key, new Integer(ThemeLoader.sizeOf(resolver, attrs.get("value"))));
			} else if ("image".endsWith(type)) {
				Image image = ThemeLoader.imageOf(resolver, imageCache, imageBase, attrs.get("value"));
				// A null image is not stored, so any earlier value under that key stays.
				if (image != null) {
					target.put(key, image);
				}
			}
		}
	}

	public final void onTagEnd() {
	}
	
	public static VirtualKeyboard[] loadKeyboards(MainCanvas canvas, String[] keyboards) {
		// There is one result per requested name, at the same index.
		VirtualKeyboard[] result = new VirtualKeyboard[keyboards.length];
		
	    for (int i = 0; i < keyboards.length; i++) {
	        ThemeReader reader = new ThemeReader();
	        try {
	            reader.loadResource("/keyboard/classic-" + keyboards[i]);
	        } catch (Exception e) {
	            System.out.println("Classic keyboard not found for " + keyboards[i]);
	            
	            // If both loads fail, the keyboard is still built from whatever the reader holds.
	            try {
	                reader.loadResource("/keyboard/classic-default");
	            } catch (Exception e2) {
	                e.printStackTrace();
	            }
	        }
	
	        // Each keyboard takes the two entries "key1" and "key2" from the loaded resource.
	        result[i] = new VirtualKeyboard(canvas, keyboards[i], new String[] { reader.get("key1"), reader.get("key2") });
	    }
	    
	    return result;
	}
}
