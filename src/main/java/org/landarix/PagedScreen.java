/*
 * Lays out a screen as a content widget above an optional bottom line that holds a back button and
 * a row of command widgets, with an optional keyboard popup placed between them. Layout happens
 * only on SIZE_CHANGED and uses the style's line height as the bottom-line height. Going back is
 * always requested through Midlet.instance.doCommand("back", null), triggered by arrow or fire
 * keys the focused content does not consume, or by a pointer drag wider than a quarter of the
 * screen. On a pointer press the hit component is remembered and the pointer slot is moved onto
 * this screen, so later events pass through here and are forwarded to it.
 */
package org.landarix;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import unnamed.Button;
import unnamed.CheckBox;
import unnamed.ComponentSlot;
import unnamed.Keyboard;
import unnamed.ListenerList;
import unnamed.Point;
import unnamed.TileSet;
import unnamed.Widget;

/**
 * An screen that can display a content and a back button
 * on the last line of the screen.
 */
public class PagedScreen extends Widget {
	private Widget content;
	private Button backButton;
	/**
	 * Pointer x recorded at press and after each back-triggering drag; drag positions are measured
	 * against it.
	 */
	private int dragStartX;
	/**
	 * Set once a drag has issued back, so one press issues at most one back; cleared on the next
	 * press.
	 */
	private boolean dragged = false;
	
	/**
	 * When true, one line height at the bottom is withheld from the content and added to the
	 * preferred height.
	 */
	private boolean reserveBackSpace;
	/**
	 * Chooses the side for the back button and commands during layout; the back button label
	 * follows the canvas direction instead.
	 */
	private boolean rightToLeft;
	
	/**
	 * Component hit by the last press, or null when the press hit this screen itself; later
	 * pointer events are forwarded to it.
	 */
	private Widget pointerTarget = null;
	
	private boolean keyboardEnabled;
    
    /**
     * Created on the first addCommand call; insertion order is the order commands are placed along
     * the bottom line.
     */
    private Vector commands;

    /**
     * First keyboard in the Midlet's list once keyboard access is enabled; it is sized and placed
     * on layout only while it has a parent.
     */
    private Keyboard activeKeyboard = null;
    
	/**
	 * Delegates with a back button requested and the keyboard disabled, passing reserveBackSpace
	 * on as the showCommands flag.
	 */
	public PagedScreen(Widget content, boolean hasTitle, boolean reserveBackSpace, boolean rightToLeft) {
		this(content, true, reserveBackSpace, rightToLeft, false);
	}
	
	/**
	 * @param content the included widget
	 */
	public PagedScreen(Widget content, boolean showBackButton, boolean showCommands, boolean rightToLeft, boolean enableKeyboard) {
		this.content = content;
		addChild(content);
		
		// The back button is created only when the paging widget already holds at least one child.
		if (showBackButton && Midlet.instance.getPaging().getChildCount() > 0) {
			backButton = new Button(
					Midlet.instance.getCanvas().isRightToLeft() ? ">" : "<");
			backButton.addListener(
					new BackButtonHandler(this));
			addChild(backButton);
		}
		
		keyboardEnabled = enableKeyboard;
		
		// Adds a keyboard toggle button, then one disabled check box per keyboard; the check boxes
		// share one ListenerList group, the first starts checked, and each carries its keyboard as
		// user data for the shared listener.
		if (enableKeyboard) {
            final TileSet set = new TileSet("/res/keyboard.png");
			final Button button = new Button(set, 0);
			
			button.addListener(new KeyboardToggle(this));
			             
			addCommand(button);
			
			final KeyboardListener listener = new KeyboardListener(this);
			final ListenerList group = new ListenerList();
			
			for (int i = 0; i < Midlet.instance.getKeyboards().length; i++) {
				Keyboard keyboard = Midlet.instance.getKeyboards()[i];
				CheckBox c = new CheckBox(keyboard.getLabel(), i == 0, group);
				
				c.setEnabled(false);
				c.addListener(listener);
				c.setUserData(keyboard);
				addCommand(c);
				
				if (i == 0) {
					activeKeyboard = keyboard;
				}
			}
		}
		
		this.reserveBackSpace = showCommands;
		this.rightToLeft = rightToLeft;
	}
	
	/**
	 * Enables keyboard access.
	 * @return <tt>true</tt> if the keyboard was enabled, <tt>false</tt> in case it was already enabled. 
	 */
	public final boolean enableKeyboard() {
		// Repeats the constructor's keyboard setup at most once per screen; a second call adds
		// nothing and returns false.
		if (keyboardEnabled) {
			return false;
		} else {
			keyboardEnabled = true;
			final TileSet set = new TileSet("/res/keyboard.png");
			final Button button = new Button(set, 0);
			
			button.addListener(new KeyboardToggle(this));
			             
			addCommand(button);
			
			final KeyboardListener listener = new KeyboardListener(this);
			final ListenerList group = new ListenerList();
			
			for (int i = 0; i < Midlet.instance.getKeyboards().length; i++) {
				Keyboard keyboard = Midlet.instance.getKeyboards()[i];
				CheckBox c = new CheckBox(keyboard.getLabel(), i == 0, group);
				
				c.setEnabled(false);
				c.addListener(listener);
				c.setUserData(keyboard);
				addCommand(c);
				
				if (i == 0) {
					activeKeyboard = keyboard;
				}
			}
			
			return true;
		}
	}
	
	public final void setShowCommands(boolean show) {
		reserveBackSpace = show;
	}
	
	/**
	 * Each command is tracked for bottom-line layout and also added as an ordinary child.
	 */
	public final void addCommand(Widget child) {
		if (commands == null) {
			commands = new Vector();
		}
		commands.addElement(child);
		
		addChild(child);
	}
	
	/**
	 * @return the body where the master screen content can be added
	 */
	public final Widget getContent() {
		return content;
	}
	
	public int getPreferredHeight(int width) {
		return content.getPreferredHeight(width) + (reserveBackSpace ? getStyle().getLineHeight() : 0);
	}

	public void onEvent(int type, Object arg) {
		switch (type) {
			case SIZE_CHANGED:
				// Example: height 320, line height 20 and reserveBackSpace true give h = 300; a
				// keyboard preferring 200 exceeds half the height, so it gets 160 and three
				// quarters of a 240 width, 180; h becomes 140 and offset 30, placing the keyboard
				// at (30, 140, 180, 160).
				int spec = getStyle().getLineHeight();
				int h = getHeight() - (reserveBackSpace ? spec : 0);
				
				if (activeKeyboard != null && activeKeyboard.getParent() != null) {
					int width = getWidth();
					int preferredHeight, offset;
					
					if ((preferredHeight = activeKeyboard.getPreferredHeight(width)) > (getHeight() >> 1)) {
						preferredHeight = getHeight() / 2;
						width -= width >> 2;
					}
					
					h -= preferredHeight;
					offset = (getWidth() - width) >> 1;
					
					// Without the reserved line h started a line lower, so a line is still
					// subtracted and the keyboard ends one line above the bottom either way.
					if (!reserveBackSpace) {
						h -= spec;
					}
					
					activeKeyboard.setRect(offset, h, width, preferredHeight);
				}
				
				content.setRect(0, 0, getWidth(), h);
				
				if (backButton != null) {
					backButton.setLabel(Midlet.instance.getCanvas().isRightToLeft() ? ">" : "<");
				}
				
				// Right-to-left puts the square back button in the bottom-left corner and stacks
				// commands leftwards from the right edge; otherwise the layout is mirrored. Each
				// command gets its preferred width and one line of height.
				if (rightToLeft) {
					if (backButton != null) {
						backButton.setRect(0, getHeight() - spec, spec, spec);
					}
					
					if (commands != null) {
						int offset2 = 0;
						
						for (int i = 0; i < commands.size(); i++) {
							Widget child = (Widget) commands.elementAt(i);
							Point size = child.getPreferredSize();
							
							offset2 += size.getX();
							child.setRect(getWidth() - offset2, getHeight() - spec, size.getX(), spec);
						}
					}
				} else {
					if (backButton != null) {
						backButton.setRect(getWidth() - spec, getHeight() - spec, spec, spec);
					}
					
					if (commands != null) {
						int offset2 = 0;
						
						for (int i = 0; i < commands.size(); i++) {
							Widget child = (Widget) commands.elementAt(i);
							Point size = child.getPreferredSize();
							child.setRect(offset2, getHeight() - spec, size.getX(), spec);
							
							offset2 += size.getX();
						}
					}
				}

				break;
				
			case ACTION_FOCUS_GAINED:
				content.requestFocus();
				break;
		}
	}
	
	public void dispatchKey(int type, int keyCode, int gameAction, boolean virtual) {
		boolean handled = false;
		Widget focused;
		
		// The screen interprets a key only when content has no focused child, that child is
		// disabled, or it declines the key.
		if ((focused = content.getFocusedChild()) == null || !focused.isEnabled() || !focused.consumesKey(keyCode, gameAction)) {
			switch (type) {
				case 1: // key pressed
				case 3: // key repeated
					boolean rtl = Midlet.instance.getCanvas().isRightToLeft();
					
					// Only presses and repeats are interpreted: left in left-to-right or right in
					// right-to-left goes back when hasBackCommand allows, fire goes back when
					// canGoBack allows.
					switch (gameAction) {
						case Canvas.LEFT:
							if (hasBackCommand() && !rtl) {
								handled = true;
								Midlet.instance.doCommand("back", null);
							}
							break;
							
						case Canvas.RIGHT:
							if (hasBackCommand() && rtl) {
								handled = true;
								Midlet.instance.doCommand("back", null);
							}
							break;
						
						case Canvas.FIRE:
							if (canGoBack()) {
								handled = true;
								Midlet.instance.doCommand("back", null);
							}
							break;
					}
					break;
			}
		}
		
		if (!handled) {
			super.dispatchKey(type, keyCode, gameAction, virtual);
		}
		
		// A press of key code -11 issues back after all other handling, even when the key was
		// already handled above.
		if (type == 1 && keyCode == -11) {
			Midlet.instance.doCommand("back", null);
		}
	}
	
	/**
	 * @return <tt>true</tt> if the fire key should go back.
	 */
	public boolean canGoBack() {
		return false;
	}
	
	/**
	 * @return <tt>true</tt> if the left or right key (depending on the layout direction) should go back.
	 */
	public boolean hasBackCommand() {
		return true;
	}
	
	/**
	 * @return <tt>true</tt> if dragging by the pointer may go back.
	 */
	public boolean isDragEnabled() {
		return true;
	}
	
	public final void onPointer(int type, int x, int y, int clickCount) {
		switch (type) {
			case 7: // pointer dragged
				// Example: width 240, press at x 20; a drag to x 81 gives 61 > 60 and goes back.
				// On a right-to-left canvas the sign flips, so only leftward drags count.
				if (!dragged && isDragEnabled()
						&& (x - dragStartX) * (Midlet.instance.getCanvas().isRightToLeft() ? -1 : 1) > getWidth() / 4) {
					Midlet.instance.doCommand("back", null);
					dragged = true;
					dragStartX = x;
				}
				break;
		}
	}
	
	public final void handlePointer(int event, int x, int y, long time, ComponentSlot slot) {
		super.handlePointer(event, x, y, time, slot);
		
		// A press on another component captures it and moves the slot onto this screen, so the
		// following release and drag events arrive here and go to the captured target.
		if (event == 4) { // pointer pressed
			if (equals(slot.component)) {
				pointerTarget = null;
			} else {
				pointerTarget = slot.component;
				dragStartX = slot.posX;
				dragged = false;
				slot.place(this, slot.posX, slot.posY);
			}
		} else if (pointerTarget != null) {
			pointerTarget.handlePointer(event, x, y, time, slot);
		}
	}

	/**
	 * Package-level access to the active keyboard; the setter returns the keyboard it stores.
	 */
	static Keyboard getActiveKeyboard(PagedScreen screen) {
		return screen.activeKeyboard;
	}

	static Keyboard setActiveKeyboard(PagedScreen screen, Keyboard keyboard) {
		screen.activeKeyboard = keyboard;
		return keyboard;
	}
}
