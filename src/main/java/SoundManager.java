/*
 * Plays audio resources through MMAPI: play checks the requested content type against the device's
 * supported types, records the path and type, then starts a new thread whose run method loads and
 * starts a player. The fields player, loadedSource and loadedType are shared by play, run and
 * killPlayer, so a repeated request for the path already loaded reuses the existing player instead
 * of building a new one. playerUpdate receives the player's events and keeps the last event name.
 * play must set sourcePath before it calls killPlayer, since that comparison decides whether the
 * old player is kept.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Helpful sound / music player for MIDP 2.0/MMAPI.
 *
 */
public final class SoundManager implements Runnable, PlayerListener {

	private String playerState = "uninitialized";
	private String loadedSource = "";
	private String loadedType = "";

	private String sourcePath = "";
	private String contentType = "audio/x-wav";
	private boolean started = false;

	private boolean gcOnClose = true;

	private Player player = null;
	private Thread playerThread = null;

	private int volume = 100;
	private boolean repeat = false;
	private int loopCount = 1;

	private boolean muted = false;
	private boolean released = false;
	private boolean failed = false;
	private String lastError = "";
	private long lastTime = 0;


	/**
	 * Plays an audio file while ensuring that the mime-type is supported
	 * by the target device before attempting to play.
	 */
	public final boolean play(String sourcePath, String tryType) {
		// Only the requested type is lower-cased and trimmed; device types are compared exactly as
		// listed, so a device entry in different case will not match.
		String type = tryType.toLowerCase().trim();
		String supportedType = null;
		String[] types = Manager.getSupportedContentTypes(null);
		// look for an exact match first
		for (int i = 0; i < types.length; i++) {
			if (type.equals(types[i])) {
				supportedType = types[i];
				break;
			}
		}
		// fall back to known aliases of the requested type
		if (supportedType == null) {
			// The outer loop walks the device's list, so the first listed type that is an alias
			// wins; e.g. a request for audio/mp3 on a device listing audio/mpeg selects
			// audio/mpeg. A requested type with no alias group finds nothing here and play returns
			// false.
			for (int i = 0; i < types.length; i++) {
				if (type.equals("audio/mpeg") || type.equals("audio/mp3")) {
					if (types[i].equals("audio/mpeg") || types[i].equals("audio/mp3")
						|| types[i].equals("audio/mpeg3") || types[i].equals("audio/x-mpeg")) {
						supportedType = types[i];
						break;
					}
				} else if (type.equals("audio/x-wav")) {
					if (types[i].equals("audio/wav")) {
						supportedType = types[i];
						break;
					}
				} else if (type.equals("audio/midi")) {
					if (types[i].equals("audio/mid") || types[i].equals("audio/x-midi")) {
						supportedType = types[i];
						break;
					}
				} else if (type.equals("audio/x-smaf")) {
					if (types[i].equals("audio/mmf") || types[i].equals("audio/x-mmf")
						|| types[i].equals("application/x-smaf")
						|| types[i].equals("application/x-smaf-audio")
						|| types[i].equals("application/vnd.smaf")) {
						supportedType = types[i];
						break;
					}
				} else if (type.equals("application/x-smaf-audio")
						|| type.equals("application/x-smaf-phrase")) {
					if (types[i].equals("audio/mmf") || types[i].equals("audio/x-mmf")
						|| types[i].equals("audio/x-smaf")) {
						supportedType = types[i];
						break;
					}
				} else if (type.equals("audio/m4a") || type.equals("audio/aac")) {
					if (types[i].equals("audio/aac")
						|| types[i].equals("audio/m4a")
						|| types[i].equals("audio/mp4")) {
						supportedType = types[i];
						break;
					}
				}
			}
		}

		if (supportedType != null) {
			this.sourcePath = sourcePath;
			contentType = supportedType;
			// Resetting to 1 means run never calls setLoopCount for sounds started through play,
			// leaving the player's own loop setting.
			loopCount = 1;

			// Because sourcePath has just been updated, this releases the old player only when a
			// different resource is requested; the same path keeps its loaded player for reuse.
			killPlayer(false);

			// Loading and starting happen off the caller's thread, so play returns true once the
			// thread starts, not once sound is heard.
			playerThread = new Thread(this);
			playerThread.start();
			return true;
		} else {
			System.out.println("Unsupported mime-type: " + tryType);
			return false;
		}
	}


	/**
	 * Thread used to start the sound.
	 */
	public final void run() {
		try {
			if (sourcePath.equals(loadedSource)) {
				// already loaded, simply play again
				if (loadedType.equals("audio/midi") || loadedType.equals("audio/mid")) {
					// A negative media time is clamped to zero, so a reused MIDI player restarts
					// from the beginning; any error is ignored so start is still attempted.
					try { player.setMediaTime(-1); } catch (Exception e) {}
				}

				player.start();
				return;
			} else {
				try {
					InputStream stream = getClass().getResourceAsStream(sourcePath);
					player = Manager.createPlayer(stream, contentType);
					player.addPlayerListener(this);

					if (loopCount != 0 && loopCount != 1) {
						player.setLoopCount(loopCount);
					}

					// Recording the path and type lets the next play of the same path take the
					// reuse branch above.
					loadedSource = sourcePath;
					loadedType = contentType;
				} catch(Exception e) {
					System.out.println("SoundManager.createPlayer(): " + e.toString());
					if (player != null) {
						try {
							player.stop();
						} catch (MediaException e1) {
						}
						player.deallocate();
						player.close();
						player = null;
						if (gcOnClose) System.gc();
					}
				}
			}
			// The player must be realized before start; realize and start run only for a newly
			// created player, since the reuse branch returns early.
			player.realize();
			player.start();
		} catch (Exception e) {
			System.out.println("SoundManager.run(): " + e.toString());
			if (player != null) {
				try {
					player.stop();
				} catch (MediaException e1) {
				}
				player.deallocate();
				player.close();
				player = null;
				if (gcOnClose)
					System.gc();
			}
		}
	}


	/**
	 * Frees player resources.
	 */
	private boolean killPlayer(boolean force) {
		try {
			// Returns false without touching the player when nothing is loaded or when the
			// requested path is the one already loaded.
			if (player == null || sourcePath.equals(loadedSource)) {
				return false;
			}
			try {
				player.stop();
			} catch (MediaException e) {}
			player.deallocate();
			player.close();
			player = null;
			// Clearing these makes the next run build a new player instead of reusing one.
			loadedSource = "";
			loadedType = "";
			if (gcOnClose) System.gc();
			return true;
		} catch (Exception e) {
			System.out.println("SoundManager.killPlayer(): " + e.toString());
			return false;
		}
	}


	/**
	 * Update flags based on current player state.
	 */
	public final void playerUpdate(Player player, String event, Object eventData) {
		// Only the latest event name is kept; each new event overwrites the previous one.
		this.playerState = event;
		System.out.println("SoundManager.currentState = " + event);
	}


}
