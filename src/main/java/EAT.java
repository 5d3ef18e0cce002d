/*
 * MIDlet entry point whose startApp calls showAtStart on a VSERV_BCI_CLASS_000 built on this
 * MIDlet. VSERV_BCI_orgApp_Start_000 must run before VSERV_BCI_orgApp_Start_001, because the
 * second shows the canvas on the display that the first fetches.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class EAT extends MIDlet
{
	private Display display;
	private GameCanvas gameCanvas;
	
	protected void VSERV_BCI_orgApp_Start_001()
	{
		display.setCurrent(gameCanvas);
	}

	protected void pauseApp() {}

    public final void exitApp()
    {
    	// Clears the screen before showAtEnd runs.
    	destroyApp(true);
		new VSERV_BCI_CLASS_000 (this).showAtEnd ();
    }

    protected void destroyApp (boolean unconditional)
    {
		display.setCurrent(null);
	}

	public void VSERV_BCI_orgApp_Start_000()
	{
		gameCanvas = new GameCanvas(this);
		display = Display.getDisplay(this);
	}

	protected void startApp()
	{
		new VSERV_BCI_CLASS_000 (this).showAtStart();
	}
}
