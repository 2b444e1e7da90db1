package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** An input layout: lines keyCode=characters giving the characters of each key (multi-tap order). */
public final class LayoutSource extends Settings {
	public LayoutSource(InputStream stream) throws IOException {
		load(stream);
	}

	public final String getKeyChars(int keyCode) {
		return getDefaultChars(keyCode);
	}

	public final String getDefaultChars(int keyCode) {
		String chars = get(String.valueOf(keyCode));
		return chars == null ? String.valueOf((char) keyCode) : chars;
	}
}
