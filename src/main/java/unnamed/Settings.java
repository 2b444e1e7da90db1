package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * A class that provides methods to load and save <tt>String</tt> key-values.
 * The order of serialization will be the same as the keys enumeration.
 */
public class Settings {
	private Hashtable values = new Hashtable();
	
	/**
	 * Maps the specified key to the specified value.
	 * @return this settings object.
	 */
	public final Settings put(String key, String value) {
		if (key == null) {
			throw new IllegalArgumentException("null key");
		} else if (value == null) {
			throw new IllegalArgumentException("null value");
		} else {
			values.put(key, value);
		}
		
		return this;
	}
	
	/**
	 * Gets the value associated with the specified key.
	 * @param key the key.
	 * @return the value associated with this key or <tt>null</tt> if such mapping does not exist.
	 */
	public final String get(String key) {
		Object value;
		
		if ((value = values.get(key)) == null) {
			return null;
		} else {
			return value.toString();
		}
	}
	
	/**
	 * Gets all the keys.
	 */
	public final Enumeration keys() {
		return values.keys();
	}
	
	/**
	 * Checks whether the mapping with this key should be or not serialized.
	 * @return whether this key is transient.
	 */
	protected boolean isTransient(String key) { return false; }
	
	/**
	 * Returns a serialized <tt>String</tt> with the properties, delimited by '\n' char,
	 * from the current mapping.
	 */
	public final String serialize() {
		StringBuffer buffer = new StringBuffer();
		Enumeration enumeration = values.keys();
		
		while (enumeration.hasMoreElements()) {
			String key = enumeration.nextElement().toString();
			String value = values.get(key).toString();
			
			if (isTransient(key)) {
				continue;
			}
			buffer.append(key).append("=");
			// escaped as load reads them
			for (int i = 0; i < value.length(); i++) {
				char character = value.charAt(i);
				if (character == '\n' || character == '\\') {
					buffer.append('\\');
				}
				buffer.append(character == '\n' ? 'n' : character);
			}
			buffer.append('\n');
		}
		
		return buffer.toString();
	}
	
	/**
	 * Loads the mappings from an <tt>InputStream</tt> of a properties file.
	 * @throws IOException 
	 */
	public final void load(InputStream stream) throws IOException {
		// Existing mappings are kept and overwritten per key, never cleared. Lines without '=', or
		// whose key is empty or starts with '#', are ignored.
		Utf8Reader reader = new Utf8Reader(stream);
		StringBuffer buffer = new StringBuffer();
		int character;
		String key = null;
		boolean keyDefined = false, escaping = false;
		
		// An empty stream leaves the mappings unchanged.
		if ((character = reader.read()) == -1) {
			return;
		} else if (character != '\uFEFF' && character != '\n' && character != '\r') {
			// neither the "unicode byte order mark" nor the end of an empty first line
			buffer.append((char) character);
		}
		
		while ((character = reader.read()) != -1) {
			// Only n and backslash are recognised after a backslash; any other escaped character
			// is dropped.
			if (escaping) {
				if (character == 'n') {
					buffer.append('\n');
				} else if (character == '\\') {
					buffer.append('\\');
				}
				
				escaping = false;
			} else {
				switch (character) {
					case '=':
						if (keyDefined) {
							buffer.append((char) character);
							break;
						}
						key = buffer.toString();
						buffer = new StringBuffer();
						keyDefined = true;
						break;
					case '\n':
						if (key != null && key.length() > 0 && key.charAt(0) != '#') {
							values.put(key, buffer.toString());
						}
						buffer = new StringBuffer();
						key = null;
						keyDefined = false;
						break;
					// A carriage return is ignored anywhere outside an escape, so CRLF files load
					// like LF files.
					case '\r':
						break;
					case'\\':
						escaping = true;
						break;
					default:
						buffer.append((char) character);
				}
			}
		}
		// the last line may end without a line break
		if (key != null && key.length() > 0 && key.charAt(0) != '#') {
			values.put(key, buffer.toString());
		}
	}
	
	/**
	 * Loads the values from a resource found in the specified path.
	 * @throws IOException
	 * @see #load(InputStream)
	 */
	public final void loadResource(String path) throws IOException {
		InputStream stream;
		
		// Both a null path and a missing resource throw IllegalArgumentException. The stream is
		// always closed.
		if (path == null) {
			throw new IllegalArgumentException("null");
		} else if ((stream = getClass().getResourceAsStream(path)) == null) {
			throw new IllegalArgumentException("Path not found: " + path);
		} else {
			try {
				load(stream);
			} finally {
				try {
					stream.close();
				} catch (Exception e) {}
			}
		}
	}
	
	/**
	 * Loads this settings from a record store.
	 * @param name the name of the record store.
	 * @return <tt>true</tt> if the settings have been loaded or the store does not exist, <tt>false</tt> if they could not be loaded.
	 */
	public final boolean loadFromStore(String name) {
		// A missing store counts as success.
		boolean ret = true;
		
		RecordStore store = null;
		ByteArrayInputStream stream = null;
		DataInputStream dstream = null;
		
		try {
			store = RecordStore.openRecordStore(name, false);
			
			if (store.getNumRecords() > 0) {
				// Only record 1 is read. Pairs read before a failure stay in the mappings.
				byte[] data = store.getRecord(1);
				
				if (data != null) {
					stream = new ByteArrayInputStream(data);
					dstream = new DataInputStream(stream);
					
					// A truncated record makes read return -1, so the length becomes -1 and array
					// creation fails. That is caught below and returns false.
					while (dstream.available() > 0) {
						String key = readString(dstream);
						String value = readString(dstream);
						
						values.put(key, value);
					}
					
					dstream.close();
					stream.close();
				}
			}
		} catch (RecordStoreNotFoundException e) {
			ret = true;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			ret = false;
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		} finally {
			if (dstream != null) {
				try {
					dstream.close();
					stream.close();
				} catch (Exception e) {}
			}
			
			if (store != null) {
				try {
					store.closeRecordStore();
				} catch (Exception e) {}
			}
		}
		
		return ret;	
	}
	
	/**
	 * Saves this setting to the first record of the specified record store.
	 * @param name the name of the store.
	 * @return <tt>false</tt> if writing the settings failed.
	 */
	public final boolean saveToStore(String name) {
		boolean sucess = true;
		
		RecordStore store = null;
		ByteArrayOutputStream stream = null;
		DataOutputStream dstream = null;
		
		try {
			store = RecordStore.openRecordStore(name, true);
			stream = new ByteArrayOutputStream();
			dstream = new DataOutputStream(stream);

			final Enumeration enumeration = values.keys();
			
			while (enumeration.hasMoreElements()) {
				Object key = enumeration.nextElement();
				
				if (!isTransient(key.toString())) {
					writeString(dstream, key.toString());
					writeString(dstream, values.get(key).toString());
				}
			}
			
			final byte[] data = stream.toByteArray();
			
			// Record 1 is overwritten, or created as the first record.
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			sucess = false;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			sucess = false;
		} finally {
			if (dstream != null) {
				try {
					dstream.close();
					stream.close();
				} catch (Exception e2) {}
			}
			
			if (store != null) {
				try {
					store.closeRecordStore();
				} catch (Exception e2) {}
			}
		}
		
		return sucess;
	}
	
	/**
	 * Format: two-byte big-endian length, then two bytes per char. Example: "ab" is 00 02 00 61 00
	 * 62. Each write keeps only the low 8 bits.
	 */
	private static void writeString(OutputStream output, String string) throws IOException {
		char[] chars = string.toCharArray();
		
		output.write(chars.length >> 8);
		output.write(chars.length);
		
		for (int i = 0; i < chars.length; i++) {
			char character = chars[i];
			
			output.write(character >> 8);
			output.write(character);
		}
	}
	
	private static String readString(DataInputStream input) throws IOException {
		char[] chars = new char[((input.read() << 8) | input.read())]; // << 8 precedence!
		
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) ((input.read() << 8) | input.read()); // << 8 precedence!
		}
		
		return new String(chars);
	}
}
