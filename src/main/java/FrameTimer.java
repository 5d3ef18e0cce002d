/*
 * TimerTask that adds one to a shared static tick count on each run; constructing one resets the
 * count to zero.
 */
import java.util.TimerTask;

final class FrameTimer extends TimerTask
{
	public static int ticks;
	FrameTimer() {ticks = 0;}

	public final void run() 
	{
		ticks++;
	}
}
