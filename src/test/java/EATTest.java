/*
 * Drives the game through its emulator display, with tests run in name order so that each step
 * builds on the board, cursor, mode and player left by the one before. Keys go through the
 * canvas's own key mapping. The music player is read by reflection, and rendering is checked by
 * sampling offscreen paints.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import javax.microedition.lcdui.*;
import javax.microedition.media.Player;
import org.junit.*;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** A player's steps in order, on the canvas that EAT shows in the headless emulator. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EATTest
{
	static EAT midlet;
	static GameCanvas canvas;

	@BeforeClass
	public static void start() throws Exception
	{
		// The system class loader lets the test see the same static fields the game uses.
		Headless.main(new String[] {"--usesystemclassloader", "EAT"});
		midlet = (EAT) MIDletBridge.getCurrentMIDlet();
		// Waits for the MIDlet to put its canvas on the display before fetching it.
		Thread.sleep(500);
		canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
	}

	static void press(int action, int times)
	{
		for (int i = 0; i < times; i++)
			canvas.keyPressed(canvas.getKeyCode(action));
	}

	static Player player() throws Exception
	{
		// MusicPlayer keeps its current player in a private static field.
		Field field = MusicPlayer.class.getDeclaredField("player");
		field.setAccessible(true);
		return (Player) field.get(null);
	}

	static Integer pixel(int ticks, int row, int column)
	{
		// Paints at a chosen tick count; the sample point lies 11 pixels inside the tile from the
		// board's (22, 27) origin.
		Image image = Image.createImage(176, 176);
		FrameTimer.ticks = ticks;
		canvas.paint(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, 33 + 22 * column, 38 + 22 * row, 1, 1);
		return rgb[0];
	}

	@Test
	public void step1StartLoopsTheTitleMusic() throws Exception
	{
		// Gives the title player time to start.
		Thread.sleep(1500);
		assertEquals(Player.STARTED, player().getState());
	}

	@Test
	public void step2NewGameLaysTheBoard() throws Exception
	{
		press(Canvas.FIRE, 1);
		assertNull(player());
		assertTrue(FrameTimer.ticks < 5);
		for (int i = 0; i < 36; i++)
		{
			Tile tile = canvas.board[i / 6][i % 6];
			assertTrue(tile.state >= 0 && tile.state <= 10);
			assertEquals(i, tile.getRow() * 6 + tile.getColumn());
		}
	}

	@Test
	public void step3CursorStaysOnTheBoard()
	{
		press(Canvas.UP, 1);
		press(Canvas.LEFT, 1);
		// From (0, 0), up and left are ignored; nine downs and rights stop at (5, 5), a sum of 10.
		assertEquals(0, canvas.row + canvas.column);
		press(Canvas.DOWN, 9);
		press(Canvas.RIGHT, 9);
		assertEquals(10, canvas.row + canvas.column);
	}

	@Test
	public void step4FireTurnsTheTile() throws Exception
	{
		// The cursor is still on (5, 5); state 2 opens only up, and one turn leaves only right.
		canvas.board[5][5].state = 2;
		// A stopped title player is set up so the turn's sound can be seen replacing it.
		new MusicPlayer(canvas).playTitle();
		MusicPlayer.stopPlayer();
		Player title = player();
		press(Canvas.FIRE, 1);
		assertArrayEquals(new byte[] {0, 1, 0, 0}, canvas.board[5][5].bits);
		assertNotSame(title, player());
		Thread.sleep(1500);
		press(Canvas.FIRE, 1);
		assertEquals(Player.STARTED, player().getState());
	}

	@Test
	public void step5TurnJoinsTilesDrawnFromTheirStrips()
	{
		Tile[] top = canvas.board[0];
		// State 2 is left unencoded; the turn below makes it 1 (right only), which meets top[1]'s
		// left-only opening, while top[1] has no right side to reach top[2].
		top[0].state = 2;
		top[1].state = 3;
		top[1].encodeBits();
		press(Canvas.UP, 5);
		press(Canvas.LEFT, 5);
		press(Canvas.FIRE, 1);
		assertTrue(top[1].active);
		assertFalse(top[2].active);
		press(Canvas.RIGHT, 2);
		// Expects four colours: the linked corner at ticks 0 and 5, the cursor tile at (0, 2), and
		// the unlinked tile below the corner.
		assertEquals(4, new HashSet<Integer>(Arrays.asList(pixel(0, 0, 0), pixel(5, 0, 0),
			pixel(0, 0, 2), pixel(0, 1, 0))).size());
	}

	@Test
	public void step6TimeEndsTheGame() throws Exception
	{
		Player rotation = player();
		// Within 300 ms, the 100 ms check sees the limit and ends the game with a new player.
		FrameTimer.ticks = GameCanvas.TIME_LIMIT;
		Thread.sleep(300);
		Player gameOver = player();
		assertEquals(GameCanvas.OVER, canvas.mode);
		assertNotSame(rotation, gameOver);
		// FIRE at game over returns to the title with a new, started title player.
		press(Canvas.FIRE, 1);
		assertEquals(GameCanvas.TITLE, canvas.mode);
		assertNotSame(gameOver, player());
		assertEquals(Player.STARTED, player().getState());
	}

	@Test
	public void step7SoundToggles() throws Exception
	{
		// Off closes the player, and on at the title restarts the title music.
		canvas.commandAction(canvas.soundCommand, canvas);
		assertNull(player());
		canvas.commandAction(canvas.soundCommand, canvas);
		assertEquals(Player.STARTED, player().getState());
	}

	@Test
	public void step8ExitDestroysTheMIDlet()
	{
		// Any non-Sound command exits, so a fresh Exit command is enough.
		canvas.commandAction(new Command("Exit", Command.EXIT, 1), canvas);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
