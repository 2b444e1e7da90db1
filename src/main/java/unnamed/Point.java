/*
 * Holds an integer x and y, which are 0 and 0 from the no-argument constructor, and prints as
 * "[x,y]", for example "[3,4]".
 */
package unnamed;

public final class Point {
	private int x;
	private int y;
	
	public Point() {}
	
	public Point(int aX, int aY) {
		this.x = aX;
		this.y = aY;
	}
	
	public final int getX() { return x; }
	public final int getY() { return y; }
	
	public final String toString() {
		return "[" + x + "," + y + "]";
	}
	
}
