/*
 * Plays MIDI resources through one static Player that all instances share, so starting a track
 * first releases the previous one. Playback happens only when GameCanvas.soundMode is 1. A new
 * track starts only when no player is in the STARTED state, so a running track is never cut off by
 * a new request. Errors are printed and ignored.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer
{
	private static Player player;
	private static String[] midiTracks = {"/title.mid", "/rotation.mid", "/gameover.mid"};

	public MusicPlayer(GameCanvas gameCanvas) 
	{
		
	}
	/**
	 * Stops the track but keeps the player, so its state leaves STARTED and the next play call
	 * replaces it.
	 */
	public static void stopPlayer() 
	{
		if (player != null) 
		{
			try 
			{
				player.stop();
            }
			catch (Exception eh) 
			{
				eh.printStackTrace();
			}
		}
	}

	public static void closePlayer()
	{
    	if (player != null) 
    	{
    		try 
    		{
    			player.stop();
    			player.deallocate();
    			player.close();
    			// A null player tells the play methods to create a fresh one.
    			player = null;
    		}
    		catch (Exception e) 
    		{
    			e.printStackTrace();
    		}
    	}
	}

	/**
	 * A loop count of -1 repeats the title without end, while the game-over track plays once.
	 */
	public final void playTitle() {playTrack(0, -1);}
	public final void playRotation () 
	{
		try 
		{
            if (GameCanvas.soundMode != 1) return;

            if (player == null || player.getState() != Player.STARTED) 
            {
                closePlayer();
                // The old player is released, whatever its track; one that the emulator closed at
                // the end of its track fails to stop and is replaced too.
                if (player == null || player.getState() == Player.CLOSED) 
                {
                    player = Manager.createPlayer (
                        getClass().getResourceAsStream(midiTracks[1]), 
                        "audio/midi"
                    );
                }
                player.setLoopCount(1);
                // start realizes and prefetches the player by itself, so no explicit calls are
                // made here.
                player.start();
            }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public final void playGameOver() {playTrack (2, 1);}

	private void playTrack (final int track, final int loopCount) 
	{
		try
		{
            if(GameCanvas.soundMode == 1)
			{
				if(player==null || player.getState()!=Player.STARTED)
				{
					closePlayer();
					player = Manager.createPlayer(getClass().getResourceAsStream(midiTracks[track]), "audio/midi");
					player.realize();
					player.prefetch();
					player.setLoopCount(loopCount);
					player.start();
					// If sound was turned off while the player was starting, it is released at
					// once.
					if(GameCanvas.soundMode == 0)
						closePlayer();
				}			
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
