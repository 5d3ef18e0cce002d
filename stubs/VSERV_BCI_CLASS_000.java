/**
 * Stand-in for the ad SDK's start and end screens: it shows no ad and reaches no network, and
 * only hands on to the MIDlet.
 */
public class VSERV_BCI_CLASS_000
{
	private EAT midlet;

	public VSERV_BCI_CLASS_000(EAT midlet)
	{
		this.midlet = midlet;
	}

	public void showAtStart()
	{
		midlet.VSERV_BCI_orgApp_Start_000();
		midlet.VSERV_BCI_orgApp_Start_001();
	}

	public void showAtEnd()
	{
		midlet.notifyDestroyed();
	}
}
