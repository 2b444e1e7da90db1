/*
 * Cuts one image into a grid of equal tiles numbered row by row and draws single tiles at an
 * anchored position. setImage derives the column and row counts from the tile size. A failed image
 * load leaves both counts at zero, so paintTile draws nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileSet
{
	private int columns;
	private int rows;

	private Image image;

	private int tileWidth;
	private int tileHeight;


	public void paintTile(Graphics g, int tile_id, int posX, int posY)
	{
		paintTile(g, tile_id, posX, posY, 0);
	}

	/**
	 * Tile ids count row by row: with 4 columns, id 6 is column 2, row 1. Ids out of range draw
	 * nothing. Anchor bits follow Graphics: HCENTER (1) or RIGHT (8), VCENTER (2) or BOTTOM
	 * (0x20); otherwise the tile is drawn from its top-left.
	 */
	public void paintTile(Graphics g, int tile_id, int posX, int posY, int anchor)
	{
		if (tile_id < 0 || tile_id >= columns * rows)
		{
			return;
		}
		int column = tile_id % columns;
		int row = tile_id / columns;

		if ((anchor & 1) > 0)
		{
			posX -= tileWidth >> 1;
		} else if ((anchor & 8) > 0)
		{
			posX -= tileWidth;
		}
		if ((anchor & 2) > 0)
		{
			posY -= tileHeight >> 1;
		} else if ((anchor & 0x20) > 0)
		{
			posY -= tileHeight;
		}

		// posX and posY are already adjusted for the anchor, so the region is drawn from its
		// top-left corner.
		g.drawRegion(image, column * tileWidth, row * tileHeight,
				         tileWidth, tileHeight,
				         0, // no mirroring
				         posX, posY,
				         0);
	}

	public int getTileWidth()
	{
		return tileWidth;
	}

	public int getTileHeight()
	{
		return tileHeight;
	}

	/**
	 * Both tile sizes must be positive; a missing image is only logged.
	 */
	public TileSet(String image, int tileWidth, int tileHeight)
	{
		if(tileWidth <= 0 || tileHeight <= 0)
				throw new IllegalArgumentException("illegal icon size: "+tileWidth+","+tileHeight);

		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		try
		{
			setImage(Image.createImage(image));
		}
    catch (IOException e)
		{
			System.out.println("Image not found: "+image);
			e.printStackTrace();
		}
	}

	/**
	 * The whole image becomes a single tile.
	 */
	public TileSet(String imageName)
	{
		if(imageName == null) throw new IllegalArgumentException("null image name");
		try
		{
			image = Image.createImage(imageName);
			tileWidth = image.getWidth();
			tileHeight = image.getHeight();
			setImage(image);
		}
    catch (IOException e)
		{
			System.out.println("Image not found: "+imageName);
			e.printStackTrace();
		}
	}


	/**
	 * The image must divide evenly into tiles, or IllegalArgumentException is thrown. A 64x48
	 * image with 16x16 tiles gives 4 columns and 3 rows.
	 */
	public void setImage(Image image)
	{
		this.image = image;
		if(image.getWidth() % tileWidth != 0 ) throw new IllegalArgumentException("Illegal size of image with this tile size");
		if(image.getHeight() % tileHeight != 0 ) throw new IllegalArgumentException("Illegal size of image with this tile size");

		columns = image.getWidth() / tileWidth;
		rows = image.getHeight() / tileHeight;
	}
}
