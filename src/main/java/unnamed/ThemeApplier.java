package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ThemeApplier implements TagHandler {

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

	public final void onBegin(String tag) {
	}

	public final void applyAttributes(String type, Hashtable attrs) {

		String key = (String) attrs.get("name");
		if (key != null) {
			key = key.toUpperCase();
			
			if (type.startsWith("border")) {
				String borderType = type.substring(7);
				String backgroundColor = (String) attrs.get("bgcolor");
				String foregroundColor = (String) attrs.get("color");
				if ("simple".equals(borderType)) {
					BorderedPanel border = new BorderedPanel(ThemeLoader.parseColor(resolver, foregroundColor));
					border.setFillColor(ThemeLoader.parseColor(resolver, backgroundColor));
					target.put(key, border);
				} else if ("bevel".equals(borderType)) {
					BevelBorder border = new BevelBorder(
							"raised".equals(attrs.get("type")) ? 0 : 1,	
							ThemeLoader.parseColor(resolver, attrs.get("highlightouter")),
							ThemeLoader.parseColor(resolver, attrs.get("highlightinner")),
							ThemeLoader.parseColor(resolver, attrs.get("shadowouter")),
							ThemeLoader.parseColor(resolver, attrs.get("shadowinner")));
					border.setFillColor(ThemeLoader.parseColor(resolver, backgroundColor));
					target.put(key, border);
				} else if ("roundrect".equals(borderType)) {
					RoundedBorder border = new RoundedBorder(ThemeLoader.parseColor(resolver, foregroundColor), ThemeLoader.parseColor(resolver, backgroundColor), ThemeLoader.parseSize(resolver, attrs.get("radius")), ThemeLoader.parseSize(resolver, attrs.get("padding")));
					target.put(key, border);
				} else if ("image".equals(borderType)) {
					Image[] images = {	
								ThemeLoader.loadImage(resolver, imageCache, imageBase, attrs.get("top")),
								ThemeLoader.loadImage(resolver, imageCache, imageBase, attrs.get("right")),
								ThemeLoader.loadImage(resolver, imageCache, imageBase, attrs.get("bottom")),
								ThemeLoader.loadImage(resolver, imageCache, imageBase, attrs.get("left")),
								ThemeLoader.loadImage(resolver, imageCache, imageBase, attrs.get("topleft")),
								ThemeLoader.loadImage(resolver, imageCache, imageBase, attrs.get("topright")),
								ThemeLoader.loadImage(resolver, imageCache, imageBase, attrs.get("bottomright")),
								ThemeLoader.loadImage(resolver, imageCache, imageBase, attrs.get("bottomleft")),
								ThemeLoader.loadImage(resolver, imageCache, imageBase, attrs.get("topcenter")),
								ThemeLoader.loadImage(resolver, imageCache, imageBase, attrs.get("rightcenter")),
								ThemeLoader.loadImage(resolver, imageCache, imageBase, attrs.get("bottomcenter")),
								ThemeLoader.loadImage(resolver, imageCache, imageBase, attrs.get("leftcenter")),
								ThemeLoader.loadImage(resolver, imageCache, imageBase, attrs.get("fill"))
							};
					ImageBorder border = new ImageBorder(images, ThemeLoader.parseColor(resolver, backgroundColor));
					target.put(key, border);
					
				} else if ("margin".equals(borderType)) {
					Padding margin = new Padding(
							ThemeLoader.parseSize(resolver, attrs.get("top")), 
							ThemeLoader.parseSize(resolver, attrs.get("left")), 
							ThemeLoader.parseSize(resolver, attrs.get("bottom")), 
							ThemeLoader.parseSize(resolver, attrs.get("right")));

					target.put(key, margin);
				}
			} else if ("color".endsWith(type)) {
				target.put(key, new Integer(ThemeLoader.parseColor(resolver, attrs.get("value"))));
			} else if ("size".endsWith(type)) {
				target.put(key, new Integer(ThemeLoader.parseSize(resolver, attrs.get("value"))));
			} else if ("image".endsWith(type)) {
				Image image = ThemeLoader.loadImage(resolver, imageCache, imageBase, attrs.get("value"));
				if (image != null) {
					target.put(key, image);
				}
			}
		}
	}

	public final void onEnd() {
	}
	
	public static VirtualKeyboard[] loadKeyboards(MainCanvas canvas, String[] keyboards) {
		VirtualKeyboard[] result = new VirtualKeyboard[keyboards.length];
		
	    for (int i = 0; i < keyboards.length; i++) {
	        ThemeReader reader = new ThemeReader();
	        try {
	            reader.open("/keyboard/classic-" + keyboards[i]);
	        } catch (Exception e) {
	            System.out.println("Classic keyboard not found for " + keyboards[i]);
	            
	            try {
	                reader.open("/keyboard/classic-default");
	            } catch (Exception e2) {
	                e.printStackTrace();
	            }
	        }
	
	        result[i] = new VirtualKeyboard(canvas, keyboards[i], new String[] { reader.lookup("key1"), reader.lookup("key2") });
	    }
	    
	    return result;
	}
}
