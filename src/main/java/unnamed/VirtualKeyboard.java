/*
 * On-screen keyboard of 61 keys in five rows laid on a 15-column grid. The constructor builds
 * character keys as Blinker widgets from a lower-case and an upper-case layout string, adds
 * control keys, and listens to every key. onEvent positions the keys whenever the size changes.
 * handleAction keeps both Shift boxes in step and combines them with Caps for every Blinker. onInt
 * sends a pressed key's code and value to the canvas.
 */
package unnamed;

public final class VirtualKeyboard extends Keyboard  implements ActionHandler, IntCallback
{
	private Widget[] keys;
	private String title;


	private CheckBox shiftLeft;
	private CheckBox shiftRight;

	/**
	 * Five rows, each one column width tall: an inner width of 240 gives 16 per column and a
	 * height of 80.
	 */
	public final int getPreferredHeight(int constraint)
	{
		EdgeInsets paintDisp = getInsets();
		constraint -=  paintDisp.left + paintDisp.right;
		int columnWidth = constraint / 15;
		return 5 * columnWidth;
	}

	/**
	 * Keys per row; their sum of 61 sizes keys, and onEvent walks the rows by these counts.
	 */
	private static int[] rowSizes = {14, 14, 13, 12, 8};

	public final void onEvent(int event, Object data)
	{
		if (event == SIZE_CHANGED)
		{
			Rectangle inner = getInnerBounds();
			int width = inner.getWidth();
			int innerX = inner.getX();
			int columnWidth = width / 15;
			int columnHeight = inner.getHeight() / 5;
			int currentX = innerX + columnWidth;
			int currentY = inner.getY();

			int key = 0;

			// In rows 0 to 3 the first key spans from the left edge to currentX, middle keys take
			// one column each, and the last key stretches to the right edge. Each row starts half
			// a column right of the previous row's second key, which creates the stagger. At width
			// 150 (columns of 10), the first keys are 10, 15, 20 and 25 wide.
			for (int i = 0; i < 4; i++)
			{
				int rowEnd = key + rowSizes[i] - 1;
				keys[key].setRect(innerX, currentY, currentX - innerX, columnHeight);
				for (int j = key + 1; j < rowEnd; j++)
				{
					keys[j].setRect(currentX, currentY, columnWidth, columnHeight);
					currentX += columnWidth;
				}
				keys[rowEnd].setRect(currentX,
						currentY,
						innerX + width - currentX,
						columnHeight);
				// Reads the bounds just set, so it must follow this row's layout.
				currentX = keys[key + 1].getBounds().getX() + columnWidth / 2;
				currentY += columnHeight;
				key = rowEnd + 1;
			}
			// Arrow keys 57 to 60 fill the last four columns from right to left, leaving 57
			// leftmost.
			currentX = innerX + width - columnWidth;
			for (int j = 7; j >= 4; j--)
			{
				keys[key + j].setRect(currentX, currentY, columnWidth, columnHeight);
				currentX -= columnWidth;
			}

			currentX = innerX;
			// Uses the Tab key's width, which row 1 has already set above, so this step depends on
			// that order. Ctrl, Fn and Alt get this width, and Space fills the gap up to the first
			// arrow key.
			int emptyColumnWidth = keys[14].getWidth();
			for (int i = 0; i < 3; i++)
			{
				keys[key + i].setRect(currentX, currentY, emptyColumnWidth, columnHeight);
				currentX += emptyColumnWidth;
			}
			keys[key + 3].setRect(currentX, currentY,
					keys[key + 4].getBounds().getX() - currentX,
					columnHeight);

		}
	}

	public final String getLabel()
	{
		return title;
	}

	/**
	 * Toggling either Shift copies its state to the other. The resulting flag is Shift xor Caps
	 * (keys[28]), so both together cancel out, and it is pushed to every Blinker.
	 */
	public final void handleAction(Pair event)
	{
		if(shiftLeft.equals(event.getFirst()))
		{
			shiftRight.setChecked(shiftLeft.isChecked());
		}
		else if(shiftRight.equals(event.getFirst()))
		{
			shiftLeft.setChecked(shiftRight.isChecked());
		}
		boolean shift = shiftLeft.isChecked() != ((CheckBox)keys[28]).isChecked();
		for (int i = 0; i < keys.length; i++)
		{
			if(keys[i] instanceof Blinker)
			{
				((Blinker)keys[i]).setOn(shift);
			}
		}
	}

	/**
	 * layout needs lower-case characters in [0] and upper-case in [1], each at least 47 long, used
	 * in order by rows of 13, 13, 11 and 10. keys is fresh here, so createKey always builds new
	 * widgets.
	 */
	public VirtualKeyboard(MainCanvas canvas, String title, String[] layout)
	{
		super(canvas);
		keys = new Widget[rowSizes[0] + rowSizes[1] + rowSizes[2] + rowSizes[3] + rowSizes[4]];
		this.title = title;
		char[][] chars = new char[layout.length][];
		for (int i = 0; i < layout.length; i++)
		{
			chars[i] = layout[i].toCharArray();
		}
		//first row
		for (int i = 0; i < 13; i++)
		{
			keys[i] = createCharKey(keys[i], i, chars);
		}
		keys[13] = createKey(keys[13], "Bksp", "Bksp", -8, -8, true, false);
		keys[14] = createKey(keys[14], "Tab", "Tab", 32, 32, true, false);

		//second row
		for (int i = 0; i < 13; i++)
		{
			keys[i + 15] = createCharKey(keys[i + 15], i + 13, chars);
		}

		//third row
		keys[28] = createKey(keys[28], "Caps", "Caps", 0, 0, true, true);
		for (int i = 0; i < 11; i++)
		{
			keys[i + 29] = createCharKey(keys[i + 29], i + 26, chars);
		}
		keys[40] = createKey(keys[40], "Enter", "Enter", -10, -10, true, false);

		//fourth row
		keys[41] = createKey(keys[41], "Shift", "Shift", 0, 0, true, true);
		shiftLeft = (CheckBox)keys[41];
		for (int i = 0; i < 10; i++)
		{
			keys[i + 42] = createCharKey(keys[i + 42], i + 37, chars);
		}
		keys[52] = createKey(keys[52], "Shift", "Shift", 0, 0, true, true);
		shiftRight = (CheckBox)keys[52];

		//fifth row
		keys[53] = createKey(keys[53], "Ctrl", "Ctrl", 0, 0, true, false);
		keys[54] = createKey(keys[54], "Fn", "Fn", 0, 0, true, false);
		keys[55] = createKey(keys[55], "Alt", "Alt", 0, 0, true, false);
		keys[56] = createKey(keys[56], "Space", "Space", ' ', ' ', true, false);
		keys[57] = createKey(keys[57], "\u2191", "\u2191", -1, -1, true, false);
		keys[58] = createKey(keys[58], "\u2193", "\u2193", -2, -2, true, false);
		keys[59] = createKey(keys[59], "\u2190", "\u2190", -3, -3, true, false);
		keys[60] = createKey(keys[60], "\u2192", "\u2192", -4, -4, true, false);

		for (int i = 0; i < keys.length; i++)
		{
			addChild(keys[i]);
			keys[i].addListener(this);
		}
		setBackground(Padding.ZERO);
	}

	/**
	 * Both the labels and the codes are the layout characters at index i.
	 */
	private Widget createCharKey(Widget base, int i, char[][] l)
	{
		char lowerCaseChar = l[0][i];
		char upperCaseChar = l[1][i];
		return createKey(base, new String(new char[]{lowerCaseChar}), new String(new char[]{upperCaseChar}), lowerCaseChar, upperCaseChar, false, false);
	}

	/**
	 * toggle selects a CheckBox, otherwise a Blinker holding both labels and codes. mirrorable
	 * selects the KEYBOARD-CONTROL paintables instead of KEYBOARD; a missing paintable falls back
	 * to Padding.ZERO. A non-null base is reused and must already have the matching type.
	 */
	private Widget createKey(Widget base, String lowerCaseLabel, String upperCaseLabel, int lowerCaseCode, int upperCaseCode, boolean mirrorable, boolean toggle)
	{
		if(toggle)
		{
			CheckBox cb = base == null ? new CheckBox(lowerCaseLabel, false) : (CheckBox)base;
			if (mirrorable)
			{
				Paintable bg = getDisplayManager().getPaintable("KEYBOARD-CONTROL");
				cb.setUncheckedBorder(bg == null ? Padding.ZERO : bg);
				bg = getDisplayManager().getPaintable("KEYBOARD-CONTROL-DOWN");
				cb.setCheckedBorder(bg == null ? Padding.ZERO : bg);
			}
			else
			{
				Paintable bg = getDisplayManager().getPaintable("KEYBOARD");
				cb.setUncheckedBorder(bg == null ? Padding.ZERO : bg);
				bg = getDisplayManager().getPaintable("KEYBOARD-DOWN");
				cb.setCheckedBorder(bg == null ? Padding.ZERO : bg);
			}
			return cb;
		}
		else
		{
			Blinker blinker = base == null ? new Blinker(lowerCaseLabel, upperCaseLabel, lowerCaseCode, upperCaseCode) : (Blinker)base;
			if (mirrorable)
			{
				Paintable bg = getDisplayManager().getPaintable("KEYBOARD-CONTROL");
				blinker.setNormalBorder(bg == null ? Padding.ZERO : bg);
				bg = getDisplayManager().getPaintable("KEYBOARD-CONTROL-DOWN");
				blinker.setDownBorder(bg == null ? Padding.ZERO : bg);
			}
			else
			{
				Paintable bg = getDisplayManager().getPaintable("KEYBOARD");
				blinker.setNormalBorder(bg == null ? Padding.ZERO : bg);
				bg = getDisplayManager().getPaintable("KEYBOARD-DOWN");
				blinker.setDownBorder(bg == null ? Padding.ZERO : bg);
			}
			return blinker;
		}
	}

	/**
	 * Only Blinker keys dispatch; check boxes such as Caps and Shift change state through
	 * handleAction alone. The left Shift acts one-shot and is cleared after each dispatched key.
	 */
	public final void onInt(Object source, int code)
	{
		if (source instanceof Blinker)
		{
			Blinker b = (Blinker) source;
			getCanvas().dispatchKey(code, b.getCurrentValue(), true);
			if(shiftLeft.isChecked()) shiftLeft.setChecked(false);
		}
	}

	/**
	 * Fixed left-to-right, matching the coordinates onEvent computes.
	 */
	public final boolean isRightToLeft()
  {
		return false;
	}
}
