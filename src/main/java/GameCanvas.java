/*
 * Runs a tile-turning puzzle on a canvas with three modes, kept in mode: title, play and game
 * over. Key presses reach keyPressed, where FIRE starts a game, turns the tile under the cursor or
 * returns to the title, and arrows move the cursor only during play. Each turn rotates a tile's
 * openings, then connect recomputes which tiles link to the top-left one, and paintBoard draws the
 * linked tiles from a different strip. A Timer repaints every 100 ms and ends the game once
 * FrameTimer.ticks reaches TIME_LIMIT.
 */
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GameCanvas extends Canvas implements CommandListener
{
	/** 1 plays music, 0 plays none. */
	static int soundMode = 1;

	static final int TITLE = 0, PLAY = 1, OVER = 2, SIZE = 6, TIME_LIMIT = 600;

	/** The state each state turns to: its bits (up, right, down, left) turned a quarter. */
	static final int[] TURNED = {3, 0, 1, 2, 5, 4, 9, 6, 7, 8, 10};

	/**
	 * Row and column offsets for directions 0 to 3 (up, right, down, left), the same order as a
	 * tile's bits.
	 */
	private static final int[] ROW_STEP = {-1, 0, 1, 0}, COLUMN_STEP = {0, 1, 0, -1};

	private EAT midlet;
	private MusicPlayer musicPlayer = new MusicPlayer(this);
	Command soundCommand = new Command("Sound", Command.SCREEN, 1);
	private Timer timer;
	Tile[][] board;
	int mode, row, column;

	public GameCanvas(EAT midlet)
	{
		this.midlet = midlet;
		addCommand(soundCommand);
		addCommand(new Command("Exit", Command.EXIT, 1));
		setCommandListener(this);
		musicPlayer.playTitle();
	}

	protected void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xFFFFFF);
		if (mode == PLAY)
			paintBoard(g);
		else
			g.drawString(mode == TITLE ? "EAT: FIRE to play" : "Game over: FIRE", getWidth() / 2,
				getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
	}

	private void paintBoard(Graphics g)
	{
		// The time left, above the board.
		g.fillRect(22, 10, 132 * (TIME_LIMIT - FrameTimer.ticks) / TIME_LIMIT, 8);
		// Switches strip every 5 ticks: ticks 0 to 4 give 0, and ticks 5 to 9 give 1.
		Tile.setStrip(FrameTimer.ticks / 5 % 2);
		for (Tile[] tiles : board)
			for (Tile tile : tiles)
			{
				// The cursor tile's strip4 overrides both the linked and unlinked strips.
				Image strip = tile.active ? Tile.strip2 : Tile.strip1;
				if (tile.getRow() == row && tile.getColumn() == column)
					strip = Tile.strip4;
				// Each strip holds one 22-pixel frame per state, so state 3 is read from x 66.
				g.drawRegion(strip, 22 * tile.state, 0, 22, 22, Sprite.TRANS_NONE, tile.pixelX,
					tile.pixelY, Graphics.TOP | Graphics.LEFT);
			}
	}

	protected void keyPressed(int keyCode)
	{
		int action = getGameAction(keyCode);
		// FIRE acts in every mode but arrows act only in play, and any key repaints.
		if (action == FIRE)
			fire();
		else if (mode == PLAY)
			moveCursor(action);
		repaint();
	}

	private void fire()
	{
		if (mode == TITLE)
			newGame();
		else if (mode == PLAY)
			turn(board[row][column]);
		else
		{
			mode = TITLE;
			MusicPlayer.closePlayer();
			musicPlayer.playTitle();
		}
	}

	private void moveCursor(int action)
	{
		// Each move is clamped to 0..SIZE-1, so a press past an edge leaves the cursor where it
		// is.
		if (action == UP && row > 0) row--;
		if (action == DOWN && row < SIZE - 1) row++;
		if (action == LEFT && column > 0) column--;
		if (action == RIGHT && column < SIZE - 1) column++;
	}

	private void newGame()
	{
		MusicPlayer.closePlayer();
		Random random = new Random();
		board = new Tile[SIZE][SIZE];
		for (int r = 0; r < SIZE; r++)
			for (int c = 0; c < SIZE; c++)
			{
				// States 0 to 10 are the full range that TURNED covers.
				Tile tile = board[r][c] = new Tile(random.nextInt(11));
				// Tiles sit 22 pixels apart from (22, 27), so the 6 by 6 board spans 132 pixels,
				// the full width of the time bar.
				tile.pixelX = 22 + 22 * c;
				tile.pixelY = 27 + 22 * r;
				tile.encodeBits();
			}
		connect();
		row = column = 0;
		mode = PLAY;
		timer = new Timer();
		// Both tasks run on the one Timer thread every 100 ms, and the second one repaints even
		// when no key arrives.
		timer.schedule(new FrameTimer(), 100, 100);
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				if (FrameTimer.ticks >= TIME_LIMIT)
					gameOver();
				repaint();
			}
		}, 100, 100);
	}

	private void turn(Tile tile)
	{
		// The state changes first and its bits are re-encoded before connect reads them.
		tile.state = TURNED[tile.state];
		tile.encodeBits();
		musicPlayer.playRotation();
		connect();
	}

	/** Marks the tiles joined to the top-left tile through matching openings. */
	private void connect()
	{
		// All flags are cleared first so that tiles cut off by a turn lose their mark.
		for (Tile[] tiles : board)
			for (Tile tile : tiles)
				tile.active = false;
		join(board[0][0]);
	}

	private void join(Tile tile)
	{
		// Marking before recursing stops the walk from returning here, so each tile is visited at
		// most once.
		tile.active = true;
		for (int d = 0; d < 4; d++)
		{
			int r = tile.getRow() + ROW_STEP[d], c = tile.getColumn() + COLUMN_STEP[d];
			// A neighbour joins only if it is on the board and both facing sides are open: side d
			// here and side (d + 2) % 4 there, so right (1) meets left (3).
			if (r >= 0 && r < SIZE && c >= 0 && c < SIZE && tile.bits[d] == 1
				&& board[r][c].bits[(d + 2) % 4] == 1 && !board[r][c].active)
				join(board[r][c]);
		}
	}

	private void gameOver()
	{
		// Runs on the timer thread, and cancelling stops both tasks from running again.
		timer.cancel();
		mode = OVER;
		// A started player is kept, so the one playing is released first.
		MusicPlayer.closePlayer();
		musicPlayer.playGameOver();
	}

	public void commandAction(Command command, Displayable displayable)
	{
		// Any command other than Sound is treated as Exit, and timer stays null until the first
		// game.
		if (command != soundCommand)
		{
			if (timer != null)
				timer.cancel();
			midlet.exitApp();
			return;
		}
		soundMode = 1 - soundMode;
		// Turning sound back on restarts music here only at the title.
		if (soundMode == 0)
			MusicPlayer.closePlayer();
		else if (mode == TITLE)
			musicPlayer.playTitle();
	}
}
