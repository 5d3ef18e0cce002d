/*
 * Checks the tile rules without the emulator: which openings each state encodes, and that TURNED
 * rotates each one a quarter.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class RulesTest
{
	static Tile tile(int state)
	{
		Tile tile = new Tile(state);
		tile.encodeBits();
		return tile;
	}

	@Test
	public void encodeBitsSetsEachStateAndKeepsBitsOnAnUnknownCode()
	{
		// Expected openings per state, in the order up, right, down, left.
		byte[][] bits = {{0, 0, 1, 0}, {0, 1, 0, 0}, {1, 0, 0, 0}, {0, 0, 0, 1}, {0, 1, 0, 1},
			{1, 0, 1, 0}, {1, 0, 0, 1}, {0, 0, 1, 1}, {0, 1, 1, 0}, {1, 1, 0, 0}, {0, 0, 0, 0}};
		for (int state = 0; state <= 10; state++)
			assertArrayEquals(bits[state], tile(state).bits);
		// Code 11 has no entry, so state 5's bits must stay.
		Tile tile = tile(5);
		tile.state = 11;
		tile.encodeBits();
		assertArrayEquals(bits[5], tile.bits);
	}

	@Test
	public void quarterTurnTurnsEveryOpening()
	{
		// An opening at side d must reappear at side d + 1, so up becomes right.
		for (int state = 0; state <= 10; state++)
			for (int d = 0; d < 4; d++)
				assertEquals(tile(state).bits[d], tile(GameCanvas.TURNED[state]).bits[(d + 1) % 4]);
	}
}
