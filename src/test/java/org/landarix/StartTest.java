/*
 * Checks, through Emulator, what the program sets up when it starts: the first two items of the
 * start page, the use counter kept in Config, configuration read from its resource with saved
 * values overriding it, and the theme and style sheet. Each test calls Emulator.start() first. The
 * configuration test writes values that outlive it, so it sets logowaittime again and saves before
 * it ends.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.BitmapFont;
import unnamed.ChoiceItem;
import unnamed.Slot;
import unnamed.ValueRegistry;
import unnamed.Widget;

public class StartTest {
	@Test
	public void startOpensTheStartPageAndCountsEachStart() throws Exception {
		Emulator.start();
		Widget content = ((TransferScreen) Emulator.page()).getContent();
		assertEquals("Landarix", ((ChoiceItem) content.getChild(0)).getTitle());
		assertTrue(((ChoiceItem) content.getChild(1)).getTitle().startsWith("Welcome."));

		// The counter is read before the restart, so the check holds however many starts earlier
		// tests made. The counter is kept as a decimal string.
		int uses = Integer.parseInt(Config.getInstance().getProperty("numberofuse"));
		Emulator.restart();
		assertEquals(uses + 1, Integer.parseInt(Config.getInstance().getProperty("numberofuse")));
	}

	@Test
	public void configurationComesFromTheResourceAndSavedValuesWin() throws Exception {
		Emulator.start();
		Config config = Config.getInstance();
		assertEquals("html:/pages/start.xml", config.getProperty("home"));
		// The time in the key makes it one that no earlier run saved, so getProperty gives null
		// for it until it is set.
		String key = "starttest" + System.currentTimeMillis();
		assertNull(config.getProperty(key));
		config.setProperty(key, "kept");
		config.setProperty("logowaittime", "7");
		// Closing and then calling getInstance again shows that both values survive a close: the
		// new key, and logowaittime over the resource's value.
		config.close();

		config = Config.getInstance();
		assertEquals("kept", config.getProperty(key));
		assertEquals("7", config.getProperty("logowaittime"));
		// Sets logowaittime to 1500 and saves, so later starts don't run with the test's 7.
		config.setProperty("logowaittime", "1500");
		config.save();
	}

	@Test
	public void themeAndStylesAreLoaded() throws Exception {
		Midlet midlet = Emulator.start();
		ValueRegistry theme = ValueRegistry.getInstance();
		assertEquals(0xFFF7F9FB, theme.getInteger("BACKGOURND").intValue());
		assertNotNull(theme.getPaintable("STAGE"));
		assertNotNull(theme.getPaintable("BUTTON"));
		assertNotNull(theme.getImage("CHECKED"));
		assertTrue(Emulator.page().getStyle() instanceof BitmapFont);

		// Styles are looked up by name in the midlet's style sheet. The call style's icon is tile
		// 0 of a style whose tiles are 16 pixels wide.
		Slot call = (Slot) midlet.getStyleSheet().getStyles().get("call");
		assertEquals(0, call.icon.index);
		assertEquals(16, call.icon.style.getTileWidth());
		Slot title = (Slot) midlet.getStyleSheet().getStyles().get("title");
		assertEquals(0xFFD9E6F2, title.backgroundColor.intValue());
	}
}
