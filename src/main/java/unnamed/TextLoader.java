/*
 * Loads a whole plain-text document from a Reader into a MainScreen widget. Optional params supply
 * a title, a numeric offset and a snippet; the MarkupReader variant returns null.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.landarix.MainScreen;

public final class TextLoader extends DocumentLoader
{
	public final Widget parseReader(Reader reader, Object[] params)
	{
		MainScreen screen = null;
		try
		{
			StringBuffer text = new StringBuffer();
			int ch;
			// skip the byte order mark
			if ((ch = reader.read()) != 0xFEFF && ch != -1)
			{
				text.append((char) ch);
			}
			char[] buf = new char[1024];
			int count;
			while ((count = reader.read(buf)) > 0)
			{
				text.append(buf, 0, count);
			}
			// An empty params[1] keeps the offset at -1; non-numeric text throws
			// NumberFormatException, which is not caught here.
			if (params != null)
			{
				String title = (params.length > 0) ?
						params[0].toString() : null;
				int offset = -1;
				if (params.length > 1 && params[1].toString().length() > 0)
				{
					offset = Integer.parseInt(params[1].toString());
				}
				String snippet = params.length > 2 ?
						params[2].toString() : null;
				screen = new MainScreen(text.toString(), title, offset, snippet);
			} else
			{
				screen = new MainScreen(text.toString());
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return screen;
	}

	public final Widget parse(MarkupReader markupReader, Object[] params)
	{
		return null;
	}
}
