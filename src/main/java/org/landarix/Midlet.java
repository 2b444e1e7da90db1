/*
 * Runs the application. On its first start it shows a logo and loads the theme, fonts, styles,
 * keyboards, language and resource archives named in the stored configuration. It then builds the
 * stage and the paging pane, and opens either the home action or an activation screen. Navigation
 * runs on action strings: processAction splits them with split, which also evaluates nested {…}
 * actions. Each action then goes to a page, to a loader in the parser table, or to doCommand,
 * which falls back to handlers loaded from module files. addResource, the activation check and
 * getTitle share the archives array and archiveHash.
 */
package org.landarix;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BackgroundPanel;
import unnamed.BitmapFont;
import unnamed.ChoiceItem;
import unnamed.DocumentLoader;
import unnamed.FileListScreen;
import unnamed.FilteredInputStream;
import unnamed.HtmlParser;
import unnamed.Keyboard;
import unnamed.LayoutLoader;
import unnamed.LayoutSource;
import unnamed.LineReader;
import unnamed.MainCanvas;
import unnamed.Padding;
import unnamed.PageBuilder;
import unnamed.PageOpener;
import unnamed.PagedResourceIndex;
import unnamed.PagingPane;
import unnamed.Paintable;
import unnamed.PlatformUtil;
import unnamed.Rectangle;
import unnamed.ResourceIndex;
import unnamed.ResourceStore;
import unnamed.Settings;
import unnamed.ShareScreen;
import unnamed.Slot;
import unnamed.StyleSheet;
import unnamed.TextLoader;
import unnamed.ThemeApplier;
import unnamed.ThemeLoader;
import unnamed.ValueRegistry;
import unnamed.Widget;

public class Midlet extends MIDlet {

	public static Midlet instance;

	private MainCanvas canvas;
	private PagingPane paging;
	private BackgroundPanel stage;

	/**
	 * Archives in load order; addResource appends each new store, and entries may be null, so
	 * readers skip nulls.
	 */
	private ResourceStore[] archives = new ResourceStore[0];
	/**
	 * Hash code declared by archives loaded with a FilteredInputStream; 0 means none declared one,
	 * and a nonzero value makes startApp check activation.
	 */
	private int archiveHash;

	private StyleSheet styleSheet;
	private LayoutSource[] layouts;
	private Keyboard[] keyboards;

	/**
	 * Maps a loader name, the first field after "widget:", to the DocumentLoader that builds its
	 * page.
	 */
	private Hashtable parsers = new Hashtable();
	private Vector handlers = new Vector();

	public void startApp() {
		instance = this;

		// Setup runs only once; a later startApp after a pause only shows the existing canvas
		// again.
		if (canvas == null) {
			canvas = new AppCanvas(this);

			LogoScreen logo = new LogoScreen();
			canvas.setRootScreen(logo);

			Display.getDisplay(this).setCurrent(canvas);

			logo.setRect(0, 0, canvas.getWidth(), canvas.getHeight());
			canvas.repaint();

			logo.prepare();

			// The theme loads first because it uses the canvas size and fills the ValueRegistry
			// that supplies the STAGE paintable below.
			Config config = Config
					.getInstance();

			// load theme
			loadTheme();

			// read configurations
			String numberOfUse = config
					.getProperty("numberofuse");
			System.out.println("numberOfUse: " + numberOfUse);
			// Counts launches: an absent value becomes 1, otherwise the stored number plus one,
			// e.g. 4 becomes 5.
			if (numberOfUse == null) {
				config.setProperty("numberofuse",
						"1");
			} else {
				int num = Integer.parseInt(numberOfUse) + 1;
				config.setProperty(
						"numberofuse",
						Integer.toString(num));
			}

			String layoutFiles = config
					.getProperty("layouts");
			if (layoutFiles == null) {
				layoutFiles = "";
			}
			// Keyboards and layouts come from the same comma-separated names, so index i in each
			// refers to the same entry; selectKeyboard relies on that pairing, and applyLanguage
			// below needs both loaded.
			String[] layouts = HtmlParser.split(layoutFiles, ",");
			this.keyboards = ThemeApplier.loadKeyboards(canvas, layouts);
			this.layouts = LayoutLoader.loadLayouts(PlatformUtil
					.getPlatform(), layouts);

			if (config.getProperty("language") != null) {
				applyLanguage(config.getProperty("language"));
			}

			if (config.getProperty("archives") != null && //
					config.getProperty("archives").length() > 0) {
				String[] archives = split(
						config.getProperty("archives"), ';');

				this.archives = new ResourceStore[archives.length];
				for (int i = 0; i < archives.length; i++) {
					this.archives[i] = addResource(archives[i]);
				}
			}

			// Runs after applyLanguage, so a stored direction overrides the one picked from the
			// language: only "rtl" gives 1, any other or missing value gives 0.
			this.canvas
					.setDirection("rtl".equals(
							config.getProperty("direction")) ? 1
							: 0);

			// layout
			Paintable stage = ValueRegistry.getInstance().getPaintable("STAGE");
			this.stage = new BackgroundPanel(stage == null ? Padding.ZERO
					: stage);
			this.stage.setRect(0, 0, canvas.getWidth(), canvas.getHeight());
			canvas.showScreen(this.stage, 0);

			Rectangle contentBounds = this.stage.getContentBounds();

			// The pane fills the stage's content area and stays frozen while startup adds its
			// first pages; it is thawed near the end of startApp.
			paging = new PagingPane();
			paging.freeze();
			paging.setBounds(contentBounds);
			this.stage.addChild(paging);

			// Built-in loaders; a module "parser" line with the same key replaces one, since it is
			// put afterwards.
			parsers.put("transfer", new ShareScreen());
			parsers.put("dictionary", new PageOpener());
			parsers.put("text", new TextLoader());
			parsers.put("search", new FileListScreen());

			String modules = config.getProperty("modules");
			if (modules != null && modules.length() > 0) {
				String[] modulesName = HtmlParser.split(modules, ";");
				for (int i = 0; i < modulesName.length; i++) {
					InputStream in = null;
					try {
						in = new Resource(modulesName[i]).open();
						// Each line is tab-separated into kind, key and class name. A "parser"
						// line registers a new instance under the key, a "handler" line appends it
						// to handlers, and any other kind creates the instance and drops it.
						LineReader content = new LineReader(in);
						String line;
						while ((line = content.readLine()) != null) {
							String[] command = HtmlParser.split(line, "\t");
							try {
								Object module = Class.forName(command[2])
										.newInstance();
								if ("parser".equals(command[0])) {
									parsers.put(command[1], (DocumentLoader) module);
								} else if ("handler".equals(command[0])) {
									handlers.addElement(module);
								}
							} catch (Exception e) {
								System.out
										.println("Error in loading modules: "
												+ command[2]);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}

			String mode = config.getProperty("mode");
			// Activation is checked only when some archive declared a hash code; on failure the
			// registration widget, given that hash, is shown instead of the home page.
			if (archiveHash != 0
					&& !RegisterScreen
							.verifyActivation(
									archiveHash,
									config.getProperty("serial"),
									config.getProperty("activationcode"))) {
				RegisterScreen activation = new RegisterScreen();
				Widget widget = activation
						.create(null,
								new String[] { Integer
										.toString(archiveHash) });
				if (widget != null) {
					paging.addChild(widget);
				}
			} else {
				// The home value runs with path opening, so a bare .xml or .txt path works there.
				processAction(config.getProperty("home"));
			}
			// Device details are serialized through Settings and passed with the registersms value
			// and four localized texts to a RegistrationTask.
			if ("register".equals(mode)) {
				String sms = config.getProperty("registersms");
				if (sms != null && sms.length() > 0) {
					Settings settings = new Settings();

					settings.put("name", getAppProperty("MIDlet-Name"));
					settings.put("version", getAppProperty("MIDlet-Version"));
					settings.put("platform", PlatformUtil
							.getPlatform());
					settings.put("zone",
							TimeZone.getDefault().getID());
					settings.put("touch",
							PlatformUtil.getSupport()
									.hasPointerEvents() ? "true" : "false");
					settings.put("screen",
							PlatformUtil.getSupport()
									.getScreenSize().toString());

					RegistrationTask registration = new RegistrationTask(
							sms,
							settings.serialize(),
							config
									.getText("register.title"),
							config
									.getText("register.message3"),
							config
									.getText("register.success"),
							config
									.getText("register.fail"));
					registration.start(canvas, paging);
				}
			}

			paging.thaw();

			String logoWaitTime = config
					.getProperty("logowaittime");
			logo
					.setWaitTime(
							logoWaitTime == null ? 0
									: Integer
											.parseInt(logoWaitTime));
		}

		Display.getDisplay(this).setCurrent(canvas);
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {
		Config.getInstance().close();
	}

	public void exit() {
		Display.getDisplay(this).setCurrent(null);

		destroyApp(false);
		notifyDestroyed();
	}

	public MainCanvas getCanvas() {
		return canvas;
	}

	public Object doCommand(String command) {
		return doCommand(command, null);
	}

	public Object doCommand(String command, String[] values) {
		if (command == null) {
			throw new IllegalArgumentException("null command");
		}

		// Arguments are the ':' fields after the command name; null becomes an empty array so
		// every branch can test values.length.
		if (values == null) {
			values = new String[0];
		}

		if ("exit".equals(command)) {
			exit();
		} else if ("back".equals(command)) {
			paging.goBack(1);
		} else if ("direction".equals(command)) {
			// With an argument the direction is stored and applied; the stored value is returned
			// either way.
			if (values.length > 0) {
				Config.getInstance().setProperty(
						"direction", values[0]);
				canvas.setDirection("rtl".equals(values[0]) ? 1 : 0);
				canvas.repaint();
			}
			return Config.getInstance()
					.getProperty("direction");
		} else if ("language".equals(command)) {
			if (values.length > 0) {
				applyLanguage(values[0]);
			}
			return Config.getInstance()
					.getProperty("language");
		} else if ("layout".equals(command)) {
			if (values.length > 0) {
				Config.getInstance().setProperty("layout", values[0]);
				selectKeyboard(values[0]);
			}
			return Config.getInstance()
					.getProperty("layout");
		} else if ("theme".equals(command)) {
			// Only stores the id; loadTheme reads it once, in startApp. "0" is returned when
			// unset, the same default id loadTheme uses.
			if (values.length > 0) {
				Config.getInstance().setProperty("theme",
						values[0]);
			}
			String value = Config.getInstance().getProperty(
					"theme");
			if (value == null) {
				return "0";
			}
			return value;
		} else if ("property".equals(command) || "prop".equals(command)) {
			// Two arguments set a property and save at once; one argument only reads it.
			if (values.length > 1) {
				Config.getInstance().setProperty(
						values[0], values[1]);
				Config.getInstance().save();
			}
			return values.length > 0 ? Config.getInstance()
					.getProperty(values[0]) : null;
		} else if ("size".equals(command)) {
			// Classifies by width plus height: at most 386 is small, above 560 large, else medium;
			// 240x320 gives 560, so medium. loadTheme uses the same bands.
			int size = canvas.getWidth() + canvas.getHeight();
			if (size <= 386) {
				return "small";
			} else if (size > 560) {
				return "large";
			} else {
				return "medium";
			}
		} else if ("if".equals(command)) {
			// Both operands run as actions without path opening, and their first results are
			// compared. For "cmd:if:cmd\:size:small" the operands are "cmd:size" and "small"; a
			// non-command action yields its own text, so on a small screen both are "small" and
			// "true" is returned. A third or fourth argument, when given, is evaluated as the
			// matching branch instead. With fewer than two arguments the result is null.
			if (values.length > 1) {
				Object v1 = processAction(values[0], false)[0];
				Object v2 = processAction(values[1], false)[0];
				if (v1 != null && v1.equals(v2)) {
					if (values.length > 2) {
						return processAction(values[2], false)[0];
					} else {
						return "true";
					}
				} else {
					if (values.length > 3) {
						return processAction(values[3], false)[0];
					} else {
						return "false";
					}
				}
			}
		} else {
			// Module handlers are asked in load order; the first non-null result is returned.
			Enumeration handlers = this.handlers.elements();
			while (handlers.hasMoreElements()) {
				Object result;
				if ((result = ((CommandHandler) handlers
						.nextElement()).execute(command, values)) != null) {
					return result;
				}
			}
		}

		return null;
	}

	private void loadTheme() {
		String theme = Config.getInstance().getProperty(
				"theme");
		// The id stays 0 when unset or unparsable.
		int id = 0;
		try {
			if (theme != null) {
				id = HtmlParser.parseDigits(theme);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// init theme objects
		int size = canvas.getWidth() + canvas.getHeight();
		// Suffix for theme, font and style files, picked by the same bands as the size command.
		String hint;
		if (size <= 386) {
			hint = "_small";
		} else if (size > 560) {
			hint = "_large";
		} else {
			hint = "";
		}

		ThemeLoader themeLoader = new ThemeLoader();
		// Tries the size-specific file first and falls back to the generic one when loading fails.
		if (!themeLoader.loadTheme("/theme/" + id + "/theme" + hint + ".xml",
				ValueRegistry.getInstance())) {
			themeLoader.loadTheme("/theme/" + id + "/theme" + ".xml",
					ValueRegistry.getInstance());
		}

		// init font objects
		try {
			InputStream resourceAsStream = this.getClass()
					.getResourceAsStream(
							"/theme/" + id + "/font" + hint + ".fnt");
			if (resourceAsStream == null) {
				resourceAsStream = this.getClass().getResourceAsStream(
						"/theme/" + id + "/font" + ".fnt");
			}
			BitmapFont fontCache = new BitmapFont();
			fontCache.load(resourceAsStream);
			canvas.setFont(fontCache);
		} catch (IOException e) {
			e.printStackTrace();
		}

		InputStream resourceAsStream = this.getClass().getResourceAsStream(
				"/theme/" + id + "/style" + hint + ".xml");
		if (resourceAsStream == null) {
			resourceAsStream = this.getClass().getResourceAsStream(
					"/theme/" + id + "/style" + ".xml");
		}
		this.styleSheet = new StyleSheet("/theme/" + id);
		this.styleSheet.load(resourceAsStream);
	}

	public ResourceStore addResource(String query) {
		// The query is type:name[:flag]; an archive already loaded under that name is returned
		// without creating a second store.
		String[] values = split(query,
				':');
		for (int i = 0; i < archives.length; i++) {
			if (archives[i] != null && values.length > 1 && archives[i].getName().equals(values[1])) {
				return archives[i];
			}
		}

		ResourceStore resourceStore = null;
		try {
			if (values.length > 1) {
				// A missing third field or "true" attaches a FilteredInputStream and enables the
				// hash check below.
				boolean decrypt = values.length < 3 || "true".equals(values[2]);
				if ("simple".equals(values[0])) {
					resourceStore = new ResourceIndex(values[1],
							decrypt ? new FilteredInputStream() : null);
				} else if ("index".equals(values[0])) {
					resourceStore = new PagedResourceIndex(values[1],
							decrypt ? new FilteredInputStream() : null);
				}

				// The first declared hash is kept; an archive declaring a different one is
				// rejected with null and not added.
				if (decrypt) {
					String hashCode = resourceStore.getProperty(
							"hashcode");
					if (hashCode != null) {
						int value = Integer.parseInt(hashCode);
						if (archiveHash != 0 && value != archiveHash) {
							return null;
						}
						archiveHash = value;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Archive not found: " + query);
		}

		if (resourceStore != null) {
			ResourceStore[] tmp = new ResourceStore[archives.length + 1];
			System.arraycopy(archives, 0, tmp, 0, archives.length);
			tmp[archives.length] = resourceStore;
			archives = tmp;
		}
		return resourceStore;
	}

	public String getTitle(String name) {
		// The first non-null title in archive order wins.
		for (int i = 0; i < archives.length; i++) {
			if (archives[i] != null) {
				String value = archives[i]
						.getTitle(name);
				if (value != null) {
					return value;
				}
			}
		}
		return null;
	}

	public StyleSheet getStyleSheet() {
		return styleSheet;
	}

	public ResourceStore[] getArchives() {
		return archives;
	}

	public PagingPane getPaging() {
		return paging;
	}

	public LayoutSource[] getLayouts() {
		return layouts;
	}

	public Keyboard[] getKeyboards() {
		return keyboards;
	}

	public String[] processLink(String link) {
		if (link == null || link.length() == 0) {
			return null;
		}
		return split(link, ';');
	}

	public Object[] processAction(String action) {
		return processAction(action, true);
	}

	/**
	 * Encodes action parameters
	 * 
	 * @param param
	 *            the input string
	 * @return the encoded string
	 */
	public String encodeString(String param) {
		// Escaping that split undoes: "a:b" becomes "a\:b", which keeps its backslash through the
		// ';' split and leaves the ':' split as the single field "a:b".
		char[] chars = param.toCharArray();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == ':' || chars[i] == ';' || chars[i] == '\\'
					|| chars[i] == '{' || chars[i] == '}') {
				buf.append("\\");
			}
			buf.append(chars[i]);
		}
		return buf.toString();
	}

	public Object[] processAction(String query, boolean openPaths) {
		if (query == null) {
			throw new IllegalArgumentException("null query");
		}

		String[] actions = split(query, ';');

		// One result per ';'-separated action: its own text, or for command actions the doCommand
		// result.
		Object[] values = new Object[actions.length];
		for (int j = 0; j < actions.length; j++) {
			values[j] = actions[j];

			String action = actions[j];
			String[] fields = split(action, ':');

			if (action.startsWith("http:") || action.startsWith("https:")
					|| action.startsWith("tel:")) {
				// In a range like "tel:0211234100-105" the low part is taken with the high part's
				// length, so l is "100", h "105", link "tel:0211234", and buttons run from
				// 0211234100 to 0211234105.
				if (action.startsWith("tel:")
						&& action.indexOf('-') >= 0) {
					int index = action.indexOf('-');
					String l = action.substring(
							(index << 1) - action.length() + 1, index);
					String h = action.substring(index + 1);
					String link = action.substring(0, index - h.length());
					int a = HtmlParser.parseDigits(l);
					int b = HtmlParser.parseDigits(h);

					TransferScreen menu = new TransferScreen();
					ItemList itemList = new ItemList();
					for (int i = a; i <= b; i++) {
						ChoiceItem mi = menu
								.createButton(
										link
												.substring(link.indexOf(':') + 1)
												+ i,
										(Slot) styleSheet.getStyles().get(
												"call"));
						mi.setUserData(link + i);
						mi.addListener(itemList);
					}
					paging.addChild(menu);
				} else if (action.startsWith("tel:")
						&& action.indexOf(',') >= 0) {
					String[] l = HtmlParser.split(action
							.substring("tel:".length()), ",");
					TransferScreen menu = new TransferScreen();
					ItemList itemList = new ItemList();
					for (int i = 0; i < l.length; i++) {
						ChoiceItem mi = menu
								.createButton(
										l[i],
										(Slot) styleSheet.getStyles().get(
												"call"));
						mi.setUserData("tel:" + l[i]);
						mi.addListener(itemList);
					}
					paging.addChild(menu);
				} else {
					new LinkThread(this, action).start();
				}
			} else if (action.startsWith("email:")
					|| action.startsWith("mailto:")) {
				EmailScreen page = new EmailScreen(fields.length > 1 ? fields[1]
						: null,
						fields.length > 2 ? fields[2]
								: null);
				paging.addChild(page);
			} else if (action.startsWith("sms:")) {
				SmsScreen page = new SmsScreen(
						fields.length > 1 ? fields[1] : null,
						fields.length > 2 ? fields[2] : null);
				paging.addChild(page);
			} else if (action.startsWith("command:") || action.startsWith("cmd:")) {
				String[] cmds = null;
				if (fields.length > 2) {
					cmds = new String[fields.length - 2];
					System.arraycopy(fields, 2, cmds, 0, cmds.length);
				}
				values[j] = this.doCommand(fields[1], cmds);
			} else if (action.startsWith("widget:")) {
				Widget window;
				if ((window = prepareWidget(action.substring("widget:"
						.length()), false)) != null) {
					paging.addChild(window);
				}
			} else {
				// Only an exact third field "secure" sets the PageBuilder flag.
				if ("html".equals(fields[0])) {
					PageBuilder content = new PageBuilder();
					Widget window;
					if (fields.length > 1
							&& (window = content.loadPage(fields[1],
									null,
									fields.length > 2 ? "secure"
											.equals(fields[2])
											: false)) != null) {
						paging.addChild(window);
					}
				} else {
					// A bare path opens only when it is the whole query and openPaths is set; the
					// extension is matched case-insensitively.
					if (actions.length == 1 && openPaths) {
						if (query.toLowerCase().endsWith(".xml")) {
							processAction("html:"
									+ query, false);
						} else if (query.toLowerCase().endsWith(".txt")) {
							processAction(
									"widget:text:" + query, false);
						}
					}

				}
			}
		}
		return values;
	}

	public Widget prepareWidget(String query) {
		return prepareWidget(query, false);
	}

	public Widget prepareWidget(String query, boolean clean) {
		// The name selects the loader, the action is null when absent, and later fields become the
		// argument array.
		String[] fields = split(query, ':');
		String parserName = fields[0];
		String action = fields.length > 1 ? fields[1] : null;
		String[] cmds = null;
		if (fields.length > 2) {
			cmds = new String[fields.length - 2];
			System.arraycopy(fields, 2, cmds, 0, cmds.length);
		}

		DocumentLoader parser;
		if ((parser = (DocumentLoader) parsers
				.get(parserName)) != null) {
			try {
				return parser.loadPage(action, cmds, clean);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			System.out.println("Parser not found: " + parserName + " , URL: "
					+ action);
			return null;
		}
	}

	private String[] split(String text, char separator) {
		char[] values = text.toCharArray();
		int i = -1;
		int j = 0;
		String[] result = new String[10];
		StringBuffer currentValue = new StringBuffer();
		// The loop runs one index past the end so the last field is flushed; the last character
		// always takes the else branch, so it is never read as an escape or brace. Traces: "a;b"
		// gives a and b, "a;;b" keeps an empty middle field, "a;" gives only a, "" gives one empty
		// field.
		while (++i <= values.length) {
			if (i < values.length - 1 && values[i] != separator) {
					if (values[i] == '\\' && i < values.length - 1) {
						// On the ';' pass a backslash is kept with its next character unless it
						// escapes ';', so the ':' split still sees its escapes.
						if (separator == ';' && values[i + 1] != ';') {
							currentValue.append(values[i++]); // kept for the ':' split
						} else if (values[i + 1] == separator || values[i + 1] == '\\'
								|| values[i + 1] == '}' || values[i + 1] == '{') {
							// An escaped separator, backslash or brace loses its backslash.
							i++;
						}
						currentValue.append(values[i]);
					} else if (values[i] == '{') {
						// nested action, evaluated and replaced by its result
						int start = i + 1;
						// level counts inner '{', so the scan stops at the matching '}' or at the
						// last character.
						int level = 0;
						do {
							i++;
							if (values[i] == '{') {
								level++;
							}
						} while ((values[i] != '}' || --level >= 0)
								&& i < values.length - 1);
						// The nested text runs as a full action during splitting, so its side
						// effects happen here; its first result, or "" for null, replaces the
						// braces, e.g. "{cmd:size}" becomes "small".
						Object value = processAction(text.substring(start, i))[0];
						currentValue.append(value == null ? "" : value
								.toString());
					} else {
						currentValue.append(values[i]);
					}
			} else {
				if (i == values.length - 1 && values[i] != separator) {
					currentValue.append(values[i]);
				}
				// A field is stored when it has text, when a separator ends it, or when it would
				// be the only field.
				if (currentValue.length() > 0 || i < values.length || j == 0) {
					if (j >= result.length) {
						String[] tmp = new String[result.length + 10];
						System.arraycopy(result, 0, tmp, 0, result.length);
						result = tmp;
					}
					result[j++] = currentValue.toString();
					currentValue.setLength(0);
				}
			}
		}

		String[] tmp = new String[j];
		System.arraycopy(result, 0, tmp, 0, tmp.length);
		result = tmp;

		return result;
	}

	private void applyLanguage(String value) {
		Config config = Config
				.getInstance();

		config.setProperty("language", value);
		if (config.getProperty("language") != null) {
			try {
				config
						.loadLanguage("/"
								+ config.getProperty(
										"language"));
			} catch (Exception e) {
				System.out.println("Error in loading language resource!");
			}
		}

		// Only "fa" and "ar" set right-to-left; any other language sets left-to-right.
		boolean rtl = "fa".equals(value)
				|| "ar".equals(value);

		this.canvas.setDirection(rtl ? 1 : 0);
		this.canvas.repaint();

		selectKeyboard(value);
	}

	private void selectKeyboard(String value) {
		int selKeyBoard = 0;
		// Searches from index 1 for a keyboard whose label ends the value; slot 0 is skipped
		// because a match there needs no move.
		for (int i = 1; i < keyboards.length; i++) {
			if (value.endsWith(keyboards[i].getLabel())) {
				selKeyBoard = i;
				break;
			}
		}
		// Swaps the match into slot 0 of keyboards and layouts together, keeping them paired;
		// layouts must be at least as long as keyboards.
		if (selKeyBoard > 0) {
			Keyboard tmpKeyboard = keyboards[0];
			LayoutSource tmpi18n = layouts[0];
			keyboards[0] = keyboards[selKeyBoard];
			layouts[0] = layouts[selKeyBoard];
			keyboards[selKeyBoard] = tmpKeyboard;
			layouts[selKeyBoard] = tmpi18n;
		}
	}

	static BackgroundPanel stageOf(Midlet midlet) {
		return midlet.stage;
	}

	static PagingPane pagingOf(Midlet midlet) {
		return midlet.paging;
	}
}
