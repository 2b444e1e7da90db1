package org.landarix;

import java.io.IOException;

import unnamed.Settings;

/**
 * The configuration of the program: read from the resource <tt>/config</tt>,
 * then from the record store <tt>config</tt>, where it is saved between runs.
 * It also holds the texts of the current language.
 */
public final class Config extends Settings {
	private static final String STORE = "config";

	private static Config instance;

	private Settings texts = new Settings();

	public static Config getInstance() {
		if (instance == null) {
			instance = new Config();
			try {
				instance.loadResource("/config");
			} catch (IOException e) {
				e.printStackTrace();
			}
			instance.loadFromStore(STORE);
		}
		return instance;
	}

	public String getProperty(String key) {
		return get(key);
	}

	public void setProperty(String key, String value) {
		put(key, value);
	}

	/**
	 * @return the text of the current language for the key, or the key itself.
	 */
	public String getText(String key) {
		String text = texts.get(key);
		return text == null ? key : text;
	}

	public void loadLanguage(String path) throws IOException {
		Settings language = new Settings();
		language.loadResource(path);
		texts = language;
	}

	public void save() {
		saveToStore(STORE);
	}

	/**
	 * Saves the configuration; the next {@link #getInstance()} reads it again.
	 */
	public void close() {
		save();
		instance = null;
	}
}
