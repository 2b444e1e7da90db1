package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class TextRenderer
{


	public abstract int getLineHeight();

	public abstract int getTextWidth(String text);

	public abstract int measureText(String text, int availableWidth,
			boolean wrapText);

	public abstract void drawLines(Graphics g, String text,
			TextRun[] runs, int measuredWidth, int x, int y,
			boolean justify, int availableWidth, boolean fillBackground);

	public final void drawText(Graphics g, String text, int x, int y,
			boolean fillBackground)
	{
		drawLines(g, text, null, -1, x, y, false, 20,
				fillBackground);
	}

	public final void drawTextWrapped(Graphics g, String text, int x,
			int y, boolean fillBackground, int anchor)
	{
		drawLines(g, text, null, -1, x, y, false, anchor,
				fillBackground);
	}

	public final String[] wrapText(String text, int width, boolean cropText, int[] invalidRegions, boolean omitNewline)
	{
		return wrapText(text, width, cropText, invalidRegions, omitNewline, true);
	}

	public String[] wrapText(String text, int width, boolean cropText, int[] invalidRegions, boolean omitNewline,
			boolean trimText)
	{
		if (text == null)
			throw new IllegalArgumentException("null text");
		Vector rows = new Vector();
		String[] list = HtmlParser.split(text, "\n");

		for (int i = 0; i < list.length; i++)
		{
			String[] words = HtmlParser.split(list[i]
					+ (trimText ? "" : "\n"), " ");
			StringBuffer row = new StringBuffer();

			int x = (invalidRegions != null && invalidRegions.length > rows
					.size()) ? invalidRegions[rows.size()] : 0;

			for (int j = 0; j < words.length; j++)
			{
				String word = words[j];

				int length = getTextWidth(word + " ");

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
							+ ((invalidRegions != null && invalidRegions.length > rows
							.size()) ? invalidRegions[rows.size()]
							: 0);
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
