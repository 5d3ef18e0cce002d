/*
 * A grid tile with a shape code whose four-entry bits array encodeBits fills from that code; its
 * pixel position maps to a row and column on a 22-pixel grid. The first constructor loads the
 * static strip images, and setStrip later points strip2 and strip5 at one of two spare copies.
 */
import javax.microedition.lcdui.Image;

final class Tile
{
	int   state,
		  pixelX,
		  pixelY,
		  counter = 0;

	byte[] bits;

	boolean active = false;

	/**
	 * @param state integer code of the tile's shape
	 */
	public Tile(int state)
	{
		this.state = state;
		try 
		{
			// Once strip1 has loaded, later tiles skip loading and share the same images.
			if (strip1 == null)
			{
				strip1 = Image.createImage("/Strip1.png");
				strip2 = Image.createImage("/Strip2.png");
				strip5 = Image.createImage("/Strip5.png");
				strip4 = Image.createImage("/Strip4.png");

				// Separate copies are kept so that setStrip can restore them after strip2 and
				// strip5 have been reassigned.
				altStrip2 = Image.createImage("/Strip2.png");
				altStrip5 = Image.createImage("/Strip5.png");
			}
		}
		catch (Exception e) 
		{
		}
		// Bits stay all zero until encodeBits runs.
		bits = new byte[4];
	}

	public static void setStrip(int type)
	{
		try
		{
			if (type == 1) 
			{
				// Both fields end up referring to the same image.
				strip2 = strip5 = altStrip5;
			}
			else 
			{
				strip2 = strip5 = altStrip2;
			}
		}
		catch (Exception e) {}
	}

	static Image altStrip2, altStrip5;

	public static Image strip1, strip2, strip5, strip4;

	/**
	 * Sets the tile's bits from its state code.
	 */
	public final void encodeBits() 
	{
		switch (state)
		{
			case 2: bits = new byte[] {1, 0, 0, 0}; return;
			case 3: bits = new byte[] {0, 0, 0, 1}; return; 
			case 4: bits = new byte[] {0, 1, 0, 1}; return;
			case 5: bits = new byte[] {1, 0, 1, 0}; return;
			case 1: bits = new byte[] {0, 1, 0, 0}; return;
			case 0: bits = new byte[] {0, 0, 1, 0}; return;
			case 8: bits = new byte[] {0, 1, 1, 0}; return;
			case 9: bits = new byte[] {1, 1, 0, 0}; return;
			case 10:bits = new byte[] {0, 0, 0, 0}; return;
			case 6: bits = new byte[] {1, 0, 0, 1}; return;
			case 7: bits = new byte[] {0, 0, 1, 1}; return;
			// An unknown code leaves the bits as they were.
			default: return;
		}
	}
	
	/**
	 * For example, pixelY 71 gives (71 - 27) / 22 = row 2, and pixelX 66 gives (66 - 22) / 22 =
	 * column 2.
	 */
	public final int getRow() {return (pixelY - 27) / 22;}
	public final int getColumn() {return (pixelX - 22) / 22;} 
}
