package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Node of a widget tree: bounds are relative to the parent, children paint in index order and
 * later ones lie on top, and overlays paint above all children.
 */
public class Widget
{

	// class constants//

	/**
	 * if the pointer moved this much or more between press and release, no click occurs.
	 */
	private static int dragTolerance = 3;
	/**
	 * Internal setup
	 */
	static
	{
		// determine drag tolerance depend on display resolusion
		Point size = PlatformUtil.getSupport().getScreenSize();
		int area = size.getX() * size.getY();
		// One pixel of tolerance per 160x120 of screen area, never below 1: a 320x240 screen gives
		// 76800 / 19200 = 4, and a 176x208 screen gives 1.
		dragTolerance = Math.max(1, area / (160 * 120));
	}

	/**
	 * Get the drag tolerance depend on resolution
	 * @return int
	 */
	protected static int getDragTolerance()
	{
		return dragTolerance;
	}

	// action ids passed to onEvent //
	private static final int ACTION_INVALIDATE = 8;
	/**
	 * Same id as ACTION_INVALIDATE, so a handler cannot tell a resize from any other invalidation.
	 */
	public static final int SIZE_CHANGED = ACTION_INVALIDATE;
	protected static final int ACTION_SWAP_IN = 9;
	protected static final int ACTION_SWAP_OUT = 10;
	protected static final int ACTION_FOCUS_GAINED = 11;
	protected static final int ACTION_FOCUS_LOST = 12;
	protected static final int ACTION_CHILD_ADDED = 13;
	protected static final int ACTION_CHILD_REMOVED = 14;

	// key and pointer event types //
	private static final int KEY_PRESSED = 1;
	private static final int POINTER_PRESSED = 4;
	private static final int POINTER_RELEASED = 5;
	private static final int POINTER_CLICKED = 6;

	// members//
	private int direction = -1;

	/**
	 * Only a colour with a non-zero top byte is filled, so the default 0 paints no fill while the
	 * default fore colour is opaque black.
	 */
	private int backColor = 0;
	private int foreColor = 0xFF000000;
	private Rectangle bounds = Rectangle.EMPTY;
	private Rectangle innerBounds = Rectangle.EMPTY;
	private Paintable background = Padding.ZERO;
	private boolean enabled = true;
	private boolean focused = false;
	private static final TextRenderer defaultStyle = new TextPainter();
	private TextRenderer style;
	private Vector children;
	private Vector overlays; // overlay 

	private Widget parent;
	private boolean visible = true;
	private Widget linkedWidget; // link to another widget
	private Vector listeners;
	private long lastClickTime;
	private int clickCount;
	private Object userData; // miscellaneous data
	private Widget activeChild;

	private ValueRegistry displayManager;

	private int lastX; //last pointed place
	private int lastY;// last x y

	private boolean suspended;
	private boolean repaintPending;

	// construction//

	public Widget()
	{
		setDisplayManager(ValueRegistry.getInstance());
	}

	// properties //

	public final Rectangle getBounds()
	{
		return bounds;
	}

	public final void setRect(int l, int t, int w, int h)
	{
		setBounds(new Rectangle(l, t, w, h));
	}

	/**
	 * Lay the widget at given poisition and given size
	 * @param poisition TextCaret
	 * @param newSize Point
	 */
	public final void setPositionAndSize(final TextCaret poisition,
			final Point newSize)
	{
		setBounds(new Rectangle(poisition.getColumn(), poisition.getLine(),
				newSize.getX(), newSize.getY()));
	}

	/**
	 * Set the bounds of the widget.
	 * This method handles automatic event dispatch and repaint if the state has changed
	 * @param newBounds the new bounds of the widget.
	 * @throws IllegalArgumentException if the bounds is null
	 */
	public final void setBounds(final Rectangle newBounds)
	{
		if (null == newBounds)
			throw new IllegalArgumentException("null");

		// not change
		if (bounds.equals(newBounds))
			return;

		// Equal bounds return early, so setting the same rectangle again never invalidates or
		// repaints; inner bounds are updated before any handler runs.
		Rectangle oldBounds = bounds;
		bounds = newBounds;
		//change all other related cached data///
		// update innerBounds
		innerBounds = background.getInnerBounds(newBounds);

		// is resized?
		if (oldBounds.getWidth() != newBounds.getWidth()
				|| oldBounds.getHeight() != newBounds.getHeight())
		{
			// a new size leads to new styling and layout...
			dispatchAction(ACTION_INVALIDATE, null);
			repaint();
		} else
		// only move...
		{

			if (null == parent) //we may need to erase the background...
			{
				repaint();
			} else
			// already have parent, it is easy to repaint...
			{
				int dx = oldBounds.getX() - newBounds.getX();
				int dy = oldBounds.getY() - newBounds.getY();
				repaintRegion(//
						Math.min(dx, 0), Math.min(dy, 0),//
						newBounds.getWidth() + Math.abs(dx),
						newBounds.getHeight() + Math.abs(dy) //
				);
			}
		}
	}

	/**
	 * Set the new width of the widget, the height is set to 100
	 * wrapper method of <code> setRect </code>
	 * @param w int
	 * @param h int
	 */
	public final void setWidth(int w, int h)
	{
		setRect(bounds.getX(), bounds.getY(), w, 100);
	}

	/**
	 * Set the new size to the widget
	 * @param newSize Point
	 */
	public final void setSize(Point newSize)
	{
		setRect(bounds.getX(), bounds.getY(),//
				newSize.getX(), newSize.getY());
	}

	/**
	 * Get size of current this widget
	 * @return Point
	 */
	public final Point getSize()
	{
		return new Point(bounds.getWidth(), bounds.getHeight());
	}

	/**
	 * Set position to the widget
	 * @param x int
	 * @param y int
	 */
	public final void setPosition(int x, int y)
	{
		setRect(x, y, bounds.getWidth(), bounds.getHeight());
	}

	/**
	 * Lay the widget on given position
	 * @param position TextCaret
	 */
	public final void setPosition(TextCaret position)
	{
		setRect(position.getColumn(), position.getLine(),//
				bounds.getWidth(), bounds.getHeight());
	}

	/**
	 * inner bounds, computed by the background from the bounds
	 * @return Rectangle
	 */
	public final Rectangle getInnerBounds()
	{
		return innerBounds;
	}

	public final EdgeInsets getInsets()
	{
		return background.getInsets();
	}

	public final Paintable getBackground()
	{
		return background;
	}

	public void setBackground(Paintable _background)
	{
		if (null == _background)
			throw new IllegalArgumentException("null");

		background = _background;

		// update the inner bounds
		innerBounds = background.getInnerBounds(bounds);
	}

	public final int getX()
	{
		return bounds.getX();
	}

	public final int getY()
	{
		return bounds.getY();
	}

	public final int getWidth()
	{
		return bounds.getWidth();
	}

	public final int getHeight()
	{
		return bounds.getHeight();
	}

	public Point getPreferredSize()
	{
		return new Point(0, 0);
	}

	public int getPreferredHeight(final int width)
	{
		return getPreferredSize().getY();
	}

	public final int getChildCount()
	{
		return null == children ? 0 : children.size();
	}

	public final Widget getParent()
	{
		return parent;
	}

	/**
	 * Get the linked widget the current widget in
	 * @return Widget
	 */
	public final Widget getLinkedWidget()
	{
		return linkedWidget;
	}

	/**
	 * Set the new widget that will linked to the current object
	 * @param linkedWidget Widget - new widget 
	 */
	public final void setLinkedWidget(final Widget linkedWidget)
	{
		this.linkedWidget = linkedWidget;
	}

	// interface properties//
	/**
	 * Set the display manager and read the default colors from the registry
	 * @param newDisplayManager ValueRegistry
	 */
	public void setDisplayManager(final ValueRegistry newDisplayManager)
	{
		// initialize some value
		Integer back = newDisplayManager.getInteger("BACKGOURND");
		if (back != null)
			backColor = back.intValue();

		Integer fore = newDisplayManager.getInteger("FOREGOURND");
		if (fore != null)
			foreColor = fore.intValue();

		displayManager = newDisplayManager;

		// The constructor calls this too, so only a widget that already has a non-zero size is
		// invalidated; a missing key keeps the current colour.
		if (bounds.getWidth() > 0 && bounds.getHeight() > 0)
		{
			dispatchAction(ACTION_INVALIDATE, null);
			repaint();
		}
	}

	/**
	 * Get the display manager of the current object.
	 * @return ValueRegistry - registered manager
	 */
	public final ValueRegistry getDisplayManager()
	{
		return displayManager;
	}

	/**
	 * Require the focus
	 */
	public final void requestFocus()
	{
		if (null == parent)
		{
			System.out.println("No parent found for focus");

			return;
		}
		// The finally block runs even when the transfer throws, so focus may still move down to a
		// child.
		try
		{
			parent.transferFocus(this);
			//mark old focus to unfocus
			// set new to focus
			repaint();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			/*
			 * If the focus chain is cut at a disabled widget, focus some
			 * widget inside this widget.
			 */
			if (getFocusedChild() == null)
				for (int i = 0; i < getChildCount(); i++)
				{
					Widget child = getChild(i);
					if (child.enabled && child.isInViewport())
					{
						child.requestFocus();
						break;
					}
				}
		}
	}

	/**
	 * This method do the swap of the focus from the RootContainer of current's
	 * 
	 * @param child the widget that receives the focus
	 */
	private void transferFocus(Widget child)
	{
		// transfer focus
		Widget current = this;
		// Walks upward: in each parent the previously focused sibling loses focus and the path
		// node gains it; the walk stops at the root or at a disabled ancestor.
		while (true)
		{
			Widget focusedChild = current.getFocusedChild();
			if (null != focusedChild && !focusedChild.equals(child))
				focusedChild.setFocused(false);

			child.setFocused(true);

			//again, find the parent

			//can't loop
			if (null == current.parent)
				break;

			//break the loop when the current doesn't enabled
			if (!current.enabled)
				break;

			// more going up??
			child = current;
			current = current.parent;
		}
	}

	/**
	 * check if the widget HAS FOCUS path
	 * @return boolean TRUE - keypad input came into? this will control repaing
	 */
	public boolean hasFocusPath()
	{
		if (enabled & focused)
		{
			if (parent != null)
				return parent.hasFocusPath();
			else
				return true;
		} else
			return false;
	}

	public final boolean isFocused()
	{
		return focused;
	}

	/**
	 * Set focus status of current widget and notify the appropriate event handler
	 * @param focus boolean "true" - if focused, or "false" - for unfocused
	 */
	private void setFocused(boolean focus)
	{
		if (focused == focus)
			return;

		focused = focus;
		// The whole focused chain below this widget is told too, because its focus path changes
		// with this one.
		Widget f = this;
		do
		{
			f.dispatchAction(focus ? ACTION_FOCUS_GAINED : ACTION_FOCUS_LOST,
					null);
			f.notifyStateChanged("Focused");
		} while (null != (f = f.getFocusedChild()));

		repaint();
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Mutator for enable/disable current Widget - to make active/inactive
	 * 
	 * @param e boolean - statis for the change of the widget
	 */
	public final void setEnabled(final boolean e)
	{
		enabled = e;
	}

	/**
	 * Put focus to next avaible Widget
	 * 
	 * @return Widget
	 */
	public final Widget nextFocusable()
	{
		if (children == null)
			return null;

		// check in range focus
		Widget fc = getFocusedChild();
		// With no focused child the index is -1, so the wrap-around loop is skipped; otherwise the
		// search wraps to the start and stops before the focused child.
		int index = fc == null ? -1 : children.indexOf(fc);
		for (int i = index + 1, icount = children.size(); i < icount; i++)
		{
			Widget child = getChild(i);
			if (child.enabled && child.visible)
			{
				child.requestFocus();
				return child;
			}
		}

		// moves to other range
		for (int i = 0; i < index; i++)
		{
			Widget child = getChild(i);
			if (child.enabled && child.visible)
			{
				child.requestFocus();
				return child;
			}
		}
		return null;
	}

	/**
	 * Put fucus to back component
	 * @return Widget
	 */
	public final Widget previousFocusable()
	{
		if (children == null)
			return null;

		Widget fc = getFocusedChild();
		// With no focused child the search starts past the end, and the wrap-around loop does not
		// run.
		int index = fc == null ? children.size() : children.indexOf(fc);
		for (int i = index - 1; i >= 0; i--)
		{
			Widget child = getChild(i);
			if (child.enabled && child.visible)
			{
				child.requestFocus();
				return child;
			}
		}
		for (int i = children.size() - 1; i > index; i--)
		{
			Widget child = getChild(i);
			if (child.enabled && child.visible)
			{
				child.requestFocus();
				return child;
			}
		}
		return null;
	}

	/**
	 * Find the Widget that is has responsible for key processing action
	 * @return Widget
	 */
	public final Widget getFocusedChild()
	{
		for (Enumeration e = getChildren(); e != null && e.hasMoreElements();)
		{
			Widget child = (Widget) e.nextElement();
			if (child.focused)
			{
				return child;
			}
		}
		return null;
	}

	/**
	 * Get the keypad responsible element
	 * @return Widget
	 */
	public final Widget getFocusLeaf()
	{
		Widget f = this;
		while (f.getFocusedChild() != null)
			f = f.getFocusedChild();
		return f;
	}

	/**
	 * Get the onwer object user data 
	 * @return Object
	 */
	public final Object getUserData()
	{
		return userData;
	}

	/**
	 * Set the user data
	 * @param userData Object
	 */
	public final void setUserData(Object userData)
	{
		this.userData = userData;
	}

	/**
	 * The widget is visible and try to paint a part of it on the screen
	 * @return boolean - TRUE if the widget is visible in the current viewport 
	 */
	public final boolean isInViewport()
	{
		if (!visible)
			return false;

		if (parent == null)
			return false;

		// Tested against the parent's size in the parent's coordinates; a root widget is never in
		// the viewport.
		if (parent.bounds.getWidth() == 0 || parent.bounds.getHeight() == 0)
			return false;

		return bounds.getX() < parent.bounds.getWidth()
				&& bounds.getY() < parent.bounds.getHeight()
				&& bounds.getX() + bounds.getWidth() > 0
				&& bounds.getY() + bounds.getHeight() > 0;
	}

	public final boolean isVisible()
	{
		return visible;
	}

	public final void setVisible(final boolean visible)
	{
		if (this.visible != visible)
		{
			this.visible = visible;
			if (parent != null)
				dispatchAction(visible ? ACTION_SWAP_IN : ACTION_SWAP_OUT,
						null);

			repaint();
		}
	}

	// data operation //
	/**
	 * Parent checker to avoid circular chain
	 * @param ancestor Widget
	 * @return boolean TRUE if <code> ancestor </code> is already in the parent chain
	 */
	private boolean hasAncestor(Widget ancestor)
	{
		for (Widget p = this.parent; p != null; p = p.parent)
			if (p == ancestor)
				return true;
		return false;
	}

	/**
	 * Add new overlay at hidden layer. Hidden layer can be only manipulated by code.
	 * @param overlay - top level hidden overlay
	 * @throws IllegalArgumentException if the overlay is null or would result in circular chain
	 */
	protected final void addOverlay(final Widget overlay)
	{
		if (null == overlay)
			throw new IllegalArgumentException("null");

		// check circular chain
		if (overlay == this || hasAncestor(overlay))
			throw new IllegalArgumentException("cycle");

		if (null == overlays)
			overlays = new Vector();

		overlays.addElement(overlay);
		overlay.parent = this;
	}

	public final void addChild(final Widget child)
	{
		insertChild(child, -1);
	}

	public final void insertChild(final Widget child, final int index)
	{
		if (null == child)
			throw new IllegalArgumentException("null");

		// check circular chain reference
		if (child == this || hasAncestor(child))
			throw new IllegalArgumentException("cycle");

		if (children == null)
			children = new Vector();

		// Adding a widget that already belongs here returns without moving it, so the index is
		// ignored; a widget owned elsewhere is detached first.
		if (child.parent != null)
		{
			if (child.parent.equals(this))
				return;

			child.parent.removeChild(child);
		}

		// A negative index appends; an index past the end is clamped, so 99 on three children
		// inserts at 3.
		if (index >= 0)
			children.insertElementAt(child, Math.min(index, getChildCount()));
		else
			children.addElement(child);

		child.parent = this;
		// A moved widget must not bring a stale focus flag into its new parent.
		child.focused = false;
		dispatchAction(ACTION_CHILD_ADDED, child);
		child.invalidate();
	}

	public boolean removeChild(final Widget child)
	{
		if (children != null && children.removeElement(child))
		{
			child.parent = null;
			dispatchAction(ACTION_CHILD_REMOVED, child);
			return true;
		} else
			return false;
	}

	/**
	 * Remove all the children 
	 */
	public final void removeAllChildren()
	{
		if (this.children != null)
		{
			// copy first, removing while enumerating would skip children
			Widget[] copy = new Widget[children.size()];
			children.copyInto(copy);
			for (int i = 0; i < copy.length; i++)
				removeChild(copy[i]);
		}
		
		// Children are dropped to null, so getChildren returns null and getChild returns null
		// afterwards.
		this.children = null;
	}

	/**
	 * Return the child widget at the given index
	 * @param index int - the index of the "child"
	 * @return Widget - null if there are no children
	 * @throws IllegalArgumentException - if index range is invalid
	 */
	public final Widget getChild(final int index)
	{
		if (children == null)
			return null;
		// With no children vector this returns null, but an emptied vector throws even for index
		// 0.
		if (index < 0 || index >= children.size())
			throw new IllegalArgumentException("Out of rang ("
					+ children.size() + " child): " + index);
		return (Widget) children.elementAt(index);
	}

	public final Enumeration getChildren()
	{
		return children == null ? null : children.elements();
	}

	public final Widget getFirstChild()
	{
		if (children == null || children.isEmpty())
			return null;
		return (Widget) children.firstElement();
	}

	public final Widget getLastChild()
	{
		if (children == null || children.isEmpty())
			return null;
		return (Widget) children.lastElement();
	}

	public final int indexOfChild(Widget child)
	{
		if (child == null || children == null)
			return -1;
		return children.indexOf(child);
	}

	// listener//

	/**
	 * Add new listener that supports event when the state of widget changed
	 * @param listener Marker - new listener
	 */
	public final void addListener(Marker listener)
	{
		if (null == listener)
			throw new IllegalArgumentException("null");

		if (null == listeners)
		{
			listeners = new Vector();
		}
		listeners.addElement(listener);
	}

	/**
	 * Remove listener from current widget listener's list
	 * @param listener Marker
	 */
	public final void removeListener(Marker listener)
	{
		if (listeners != null)
		{
			listeners.removeElement(listener);
		}
	}

	/**
	 * Notificator of changing state
	 * @param prop String
	 */
	public final void notifyStateChanged(String prop)
	{
		if (listeners != null)
		{
			// All listener kinds share one vector; each notify method only calls the listeners
			// that implement its interface.
			for (int i = 0, icount = listeners.size(); i < icount; i++)
			{
				Object listener;
				if ((listener = listeners.elementAt(i))instanceof StringCallback)
				{
					((StringCallback) listener).onString(this, prop);
				}
			}
		}
	}

	/**
	 * Invocate the default event
	 */
	public final void fireDefaultEvent()
	{
		dispatchEvent(new Pair());
	}

	public final void fireEvent(final Object params)
	{
		dispatchEvent(new Pair(this, params));
	}

	/**
	 * Invocate the even with parameters
	 * @param params Pair
	 */
	public final void dispatchEvent(final Pair params)
	{
		// The first element is always overwritten with this widget, whatever the caller set.
		params.setFirst(this);
		if (listeners != null)
		{
			for (int i = 0, icount = listeners.size(); i < icount; i++)
			{
				Object listener;
				if ((listener = listeners.elementAt(i))instanceof ActionHandler)
				{
					((ActionHandler) listener).handleAction(params);
				}
			}
		}
	}

	/**
	 * Pass an int value to the int listeners
	 * @param pointed int
	 */
	public final void notifyIntEvent(final int pointed)
	{
		if (listeners != null)
		{
			for (int i = 0, icount = listeners.size(); i < icount; i++)
			{
				Object listener;
				if ((listener = listeners.elementAt(i))instanceof IntCallback)
				{
					((IntCallback) listener).onInt(this, pointed);
				}
			}
		}
	}

	// style //

	/**
	 * Get the prefered style of the current widget
	 * @return TextRenderer
	 */
	public final TextRenderer getStyle()
	{
		Widget w = this;
		// Uses the nearest own or ancestor style, or the shared default when none is set up to the
		// root.
		while (w.style == null)
		{
			if (w.parent == null)
				return defaultStyle;
			w = w.parent;
		}
		return w.style;
	}

	/**
	 * Set new style to the current widget and invalidate it
	 * @param s TextRenderer - new style to apply
	 */
	public final void setStyle(TextRenderer s)
	{
		style = s;
		dispatchAction(ACTION_INVALIDATE, null);
	}

	public void setDirection(int newDirection)
	{
		// Invalidation does not spread by itself, so only direct children with inherited direction
		// are invalidated here, not deeper ones.
		if (direction != newDirection)
		{
			direction = newDirection;
			dispatchAction(ACTION_INVALIDATE, null);
			// also invalidate all child with the direction -1 (inherited)
			for (Enumeration e = getChildren(); e != null && e.hasMoreElements();)
			{
				Widget ui = (Widget) e.nextElement();
				if (ui.direction == -1)
				{
					ui.dispatchAction(ACTION_INVALIDATE, null);
				}
			}
		}
	}

	public int getDirection()
	{
		return direction;
	}

	public boolean isRightToLeft()
	{
		// -1 inherits from the parent, and a root with -1 is left to right; 0 is left to right,
		// and any other value is right to left.
		if (direction == -1)
		{
			return parent != null ? parent.isRightToLeft() : false;
		} else if (direction == 0)
			return false;
		else
			return true;
	}

	public final int getForeColor()
	{
		return foreColor;
	}

	public final int getBackColor()
	{
		return backColor;
	}

	public final void setBackColor(int i)
	{
		backColor = i;
	}

	public final void setForeColor(int i)
	{
		foreColor = i;
	}

	///////////////////////////// PAINTING ///////////////////////////////////
	/**
	 * Call this method when the content of the widget needs to be updated
	 * i.e. on theme file change/ size change or other properties related
	 */
	public final void invalidate()
	{
		dispatchAction(ACTION_INVALIDATE, null);
	}

	/**
	 * suspend widget from painting until resume
	 * no data will be updated. no validate, no painiting
	 */
	public final void suspend()
	{
		suspended = true;
		repaintPending = false;
	}

	/**
	 * resume the widget from suspended to normal
	 */
	public final void resume()
	{
		suspended = false;
		//need all widget to repaint the content
		if (repaintPending)
		{
			repaintPending = false;
			repaint();
		}
	}

	/**
	 * start Paint the widget to the canvas.
	 * if widget is suspended, sign here that repaint is required
	 * @param g the graphics to paint
	 */
	protected void paintWidget(Graphics g)
	{

		// if paint is blocked
		if (suspended)
		{
			repaintPending = true;
			return;
		}
		// Graphics state is saved here because each child's paint changes translate, clip and
		// colour, which are reset before every child and at the end.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int translateX = g.getTranslateX();
		int translateY = g.getTranslateY();
		int color = g.getColor();
		int strockStyle = g.getStrokeStyle();

		if ((backColor & 0xFF000000) != 0)
		{
			int tmp = g.getColor();
			g.setColor(backColor);
			g.fillRect(0, 0, bounds.getWidth(), bounds.getHeight());
			g.setColor(tmp);
		}
		background.paint(g, 0, 0, bounds.getWidth(), bounds.getHeight());
		g.setColor(foreColor);
		onPaint(g);

		// paint all visible child in viewport
		for (int i = 0; i < getChildCount(); i++)
		{
			final Widget child = getChild(i);
			if (!child.visible)
				continue;

			final Rectangle bounds = child.bounds;
			if (bounds.getX() + bounds.getWidth() < 0
					|| bounds.getY() + bounds.getHeight() < 0)
				continue;

			// if the child drawing is out side the area, no need to repaint it
			if (bounds.getX() > this.bounds.getWidth())
				continue;

			if (bounds.getY() > this.bounds.getHeight())
				continue;

			// Graphics only offers a relative translate, so the saved origin is restored by moving
			// by the difference.
			g.translate(translateX - g.getTranslateX(), translateY
					- g.getTranslateY());
			g.setClip(clipX, clipY, clipW, clipH);

			// Mirroring: in a 100 wide parent, a child at x 10 with width 30 is drawn at 100 - 10
			// - 30 = 60.
			final int tx = isRightToLeft() ? (this.bounds.getWidth()//
					- bounds.getX() - bounds.getWidth()//
)
					: bounds.getX();
			g.translate(tx, bounds.getY());
			// The child clip is intersected with the parent's clip, so a child never draws outside
			// it.
			g.clipRect(0, 0, bounds.getWidth(), bounds.getHeight());

			// object may became unviewable when clip reduced to 0
			if (g.getClipWidth() > 0 && g.getClipHeight() > 0)
			{
				child.paintWidget(g);
			}
		}

		// now paint the overlays....
		for (int i = 0, count = overlays == null ? 0 : overlays.size(); i < count; i++)
		{
			// Overlays use the same culling and mirroring as children but are drawn after them.
			final Widget child = (Widget) overlays.elementAt(i);
			if (!child.visible)
				continue;

			final Rectangle bounds = child.bounds;
			if (bounds.getX() + bounds.getWidth() < 0
					|| bounds.getY() + bounds.getHeight() < 0)
				continue;

			// if the child drawing is out side the area, no need to repaint it
			if (bounds.getX() > this.bounds.getWidth())
				continue;

			if (bounds.getY() > this.bounds.getHeight())
				continue;

			g.translate(translateX - g.getTranslateX(), translateY
					- g.getTranslateY());
			g.setClip(clipX, clipY, clipW, clipH);

			final int tx = isRightToLeft() ? (this.bounds.getWidth()//
					- bounds.getX() - bounds.getWidth()//
)
					: bounds.getX();
			g.translate(tx, bounds.getY());
			g.clipRect(0, 0, bounds.getWidth(), bounds.getHeight());

			// object may became unviewable when clip reduced to 0
			if (g.getClipWidth() > 0 && g.getClipHeight() > 0)
			{
				child.paintWidget(g);
			}
		}
		g.translate(translateX - g.getTranslateX(), translateY - g.getTranslateY());
		g.setClip(clipX, clipY, clipW, clipH);
		g.setColor(color);
		g.setStrokeStyle(strockStyle);
	}

	/**
	 * Start to repaint this widget to the front of the screen by
	 * mark the content and give a concrete idea that the content need to be fresh
	 */
	public final void repaint()
	{
		repaintRegion(0, 0, bounds.getWidth(), bounds.getHeight());
	}

	/**
	 * Start to repaint let the container knows that, very portion of this widget need to be update
	 * this also include the parent and the RootContainer. 
	 * @param x int
	 * @param y int
	 * @param w int
	 * @param h int
	 */
	public void repaintRegion(int x, int y, int w, int h)
	{
		// ignore repainting...
		if (suspended)
		{
			repaintPending = true;
			return;
		}

		// The region is moved into parent coordinates, mirrored if the parent is right to left,
		// and passed upward; it stops at an invisible parent or the root.
		if (parent != null && parent.visible)
		{
			// mirror the x position if the parent is mirrored
			int rx = bounds.getX();
			rx = parent.isRightToLeft() ? (parent.bounds.getWidth() - bounds.getX() - bounds.getWidth())
					: bounds.getX();

			parent.repaintRegion(rx + x, bounds.getY() + y, w, h);
		}
	}

	// events //

	public void dispatchKey(int type, int keyCode, int gameAction, boolean virtual)
	{
		onKey(type, keyCode, gameAction, virtual);
		// try to find the leaf in order to pass to leaf key looper.
		if (KEY_PRESSED == type)
		{
			// The press fixes the target: later non-press events go to the child that was focused
			// at the press, and if there was none they stay here.
			Widget child = getFocusedChild();
			if (child != null)
				child.dispatchKey(type, keyCode, gameAction, virtual);
			activeChild = child;
		} else if (activeChild != null)
		{
			activeChild.dispatchKey(type, keyCode, gameAction, virtual);
		}
	}

	/**
	 * Dispatch a pointer event. A press goes to the top most visible child under
	 * the pointer, or is placed into the slot for this widget if there is none.
	 * A release near the press position counts as a click.
	 * @param type int
	 * @param x int
	 * @param y int
	 * @param time long
	 * @param slot ComponentSlot
	 */
	public void handlePointer(int type, int x, int y, long time,
			final ComponentSlot slot)
	{
		if (type == POINTER_PRESSED)
		{
			lastX = x;
			lastY = y;

			// The pointer x is mirrored for right-to-left widgets so it can be tested against
			// unmirrored child bounds.
			final int pointedX = isRightToLeft()//
			? bounds.getWidth() - x
					: x;
			final int pointedY = y;
			Widget child = null;

			// try to loop up to the family and find the closest who have used the pointed
			for (int i = getChildCount() - 1; i >= 0; i--)
			{
				child = (Widget) children.elementAt(i);
				if (!child.visible)
				{
					child = null;
					continue;
				}

				if (child.bounds.contains(pointedX, pointedY))
				{
					break;
				}
				child = null;
			}

			//cant find direct child
			if (null == child)
			{
				//sign for this object 
				slot.place(this, x, y);
				onPointer(type, x, y, 0);
			} else
			// found a good pointer candidate
			{
				final int offsetX = isRightToLeft() ? (bounds.getWidth()//
						- child.bounds.getWidth() - child.bounds.getX())
						: child.bounds.getX();
				final int offsetY = child.bounds.getY();
				// The child gets coordinates relative to its own origin, with the same mirroring
				// used when painting.
				child.handlePointer(type, x - offsetX, y - offsetY, time, slot);
			}
		} else
			onPointer(type, x, y, 0);

		// unconsumed event - which posed to this object.
		if (type == POINTER_RELEASED)
		{
			// A release counts as a click only inside the widget and when it moved less than the
			// drag tolerance on both axes since this widget's last press.
			if (bounds.isWithinSize(x, y) //
					&& Math.abs(lastX - x) < dragTolerance //
					&& Math.abs(lastY - y) < dragTolerance)
			{
				// Releases within 500 ms of the previous click raise the count (double, triple
				// click); a later one starts again at 1.
				if (time - lastClickTime <= 500)
					clickCount++;
				else
					clickCount = 1;

				lastClickTime = time;
				onPointer(POINTER_CLICKED, x, y, clickCount);
			}
		}
	}

	public final void dispatchAction(int id, Object arg)
	{
		onEvent(id, arg);
		switch (id)
		{
		case ACTION_SWAP_IN:
		case ACTION_SWAP_OUT:
			// Only swap in and swap out reach children, the last child first and only enabled
			// ones; every other id stays with this widget.
			for (int i = getChildCount() - 1; i >= 0; i--)
			{
				Widget child = (Widget) children.elementAt(i);
				if (child.enabled)
					child.dispatchAction(id, arg);
			}
			break;
		}
	}

	// callbacks //

	protected void onPaint(Graphics g)
	{
	}

	public void onKey(int type, int keyCode, int gameAction, boolean virtual)
	{
	}

	public boolean consumesKey(int keyCode, int gameAction)
	{
		// pass to the focused child
		Widget child = getFocusedChild();
		if (null != child)
		{
			if (child.consumesKey(keyCode, gameAction))
				return true;
		}
		return false;
	}

	/**
	 * Listens to the action events
	 * @param type action id
	 * @param data extra info
	 */
	public void onEvent(final int type, Object data)
	{
	}

	public void onPointer(int type, int x, int y, int clickCount)
	{
	}
}
// end class
