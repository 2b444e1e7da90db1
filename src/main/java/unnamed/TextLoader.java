package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.landarix.MainScreen;

public final class TextLoader extends DocumentLoader
{
	public final Widget parseReader(Reader reader, Object[] params)
	{
		MainScreen blogpost = null;
		try
		{
			StringBuffer sb = new StringBuffer();
			int ch;
			// skip the byte order mark
			if ((ch = reader.read()) != 65279 && ch != -1)
			{
				sb.append((char) ch);
			}
			char[] buf = new char[1024];
			int rd;
			while ((rd = reader.read(buf)) > 0)
			{
				sb.append(buf, 0, rd);
			}
			if (params != null)
			{
				String var = (params.length > 0) ?
						params[0].toString() : null;
				int articleId = -1;
				if (params.length > 1 && params[1].toString().length() > 0)
				{
					articleId = Integer.parseInt(params[1].toString());
				}
				String page = params.length > 2 ?
						params[2].toString() : null;
				blogpost = new MainScreen(sb.toString(), var, articleId, page);
			} else
			{
				blogpost = new MainScreen(sb.toString());
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return blogpost;
	}

	public final Widget parse(MarkupReader markupReader, Object[] params)
	{
		return null;
	}
}
