/*
 * Base for font back ends that measure and draw text, with concrete helpers that route plain
 * drawing through drawLines and wrap text into rows by measured width. Subclasses supply line
 * height, widths and the actual drawing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class TextRenderer
{


	public abstract int getLineHeight();

	public abstract int getTextWidth(String text);

	public abstract int measureText(String text, int count,
			boolean rtl);

	public abstract void drawLines(Graphics g, String text,
			TextRun[] runs, int justifyWidth, int x, int y,
			boolean justify, int anchor, boolean rtl);

	public final void drawText(Graphics g, String text, int x, int y,
			boolean rtl)
	{
		// Anchor 20 is Graphics.TOP | Graphics.LEFT, with no justification and no run data.
		drawLines(g, text, null, -1, x, y, false, 20,
				rtl);
	}

	public final void drawTextAnchored(Graphics g, String text, int x,
			int y, boolean rtl, int anchor)
	{
		drawLines(g, text, null, -1, x, y, false, anchor,
				rtl);
	}

	public final String[] wrapText(String text, int width, boolean rtl, int[] indents, boolean omitNewline)
	{
		return wrapText(text, width, rtl, indents, omitNewline, true);
	}

	public String[] wrapText(String text, int width, boolean rtl, int[] indents, boolean omitNewline,
			boolean trimText)
	{
		// Splits on newlines first, so each source line starts a new row, then wraps its
		// space-separated words.
		if (text == null)
			throw new IllegalArgumentException("null text");
		Vector rows = new Vector();
		String[] list = HtmlParser.split(text, "\n");

		for (int i = 0; i < list.length; i++)
		{
			String[] words = HtmlParser.split(list[i]
					+ (trimText ? "" : "\n"), " ");
			StringBuffer row = new StringBuffer();

			// The indent for the row about to be filled is indents[rows.size()], or 0 when indents
			// is null or too short.
			int x = (indents != null && indents.length > rows
					.size()) ? indents[rows.size()] : 0;

			for (int j = 0; j < words.length; j++)
			{
				String word = words[j];

				int length = getTextWidth(word + " ");

				// The word plus a trailing space must fit strictly inside width: with width 100, x
				// 60 and a 40-wide word, 100 is not below 100, so it wraps.
				if (x + length < width)
				{
					if (j == words.length - 1)
					{
						row.append(word);
						break;
					}
					row.append(word + " ");
					x += length;
				}
				else
				{
					rows.addElement(row.toString());
					x = length
							+ ((indents != null && indents.length > rows
							.size()) ? indents[rows.size()]
							: 0);
					// The overflowing word starts the next row, even when it is wider than width
					// alone.
					row = new StringBuffer(j == words.length - 1 ? word : word + " ");
				}
			}
			if (!rows.contains(row))
				rows.addElement(row.toString());
		}
		String[] lines = new String[rows.size()];
		if (rows.size() > 0)
		{
			for (int i = 0; i < rows.size(); i++)
			{
				lines[i] = (String) rows.elementAt(i);
			}
		}
		return lines;
	}
}
