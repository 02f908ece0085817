import java.io.ByteArrayInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VolumeControl;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public class TCrisisCanvas extends GameCanvas implements PlayerListener, Runnable, MessageListener {

	/* SOUNDS */

	public static int [] internal_key_mappings = null;
	public int volume_to_set = 60;

	/* (signature, mask) pairs for the first four bytes of each entry in audio_file_formats */
	public int audio_file_headers[] = {
			0x2321414d, 0xffffffff,
			0x4d546864, 0xffffffff,
			0x52494646, 0xffffffff,
			0x63616666, 0xffffffff,
			0x56414770, 0xffffffff,
			0x4d4d4d44, 0xffffffff,
	};
	public String [] audio_file_formats = {
			"audio/amr",
			"audio/midi",
			"audio/x-wav",
			"audio/x-caf",
			"audio/x-vag",
			"application/vnd.smaf",
			"audio/mpeg",
	};
	public byte [][] sound_data = new byte[12][];
	public int [] sound_data_resid = new int[12];
	public Player [] players = new Player[12];
	public int [] audio_loop_count = new int[12];
	public int [] sound_channel_priorities = new int[12];
	/* Vibration - */
	public static long vibration_end_time = 0;
	/* Vibration - */

	public int [][] menu_cache = null;

	public static int game_state = 0;
	public static int previous_game_state = 0;
	/* bit 0x01: canvas inactive, bit 0x20: incoming message pending */
	public static int app_status = 1;

	public static long last_fixed_update_time_ms = 0L;
	public static long last_variable_update_time_ms = 0L;

	public static Thread main_thread = null;

	public AppMidlet parent;
	public static int keys_pressed;
	public static int keys_repeated;
	public static boolean pointer_pressed;
	public static boolean pointer_repeated;
	public static int pointer_x;
	public static int pointer_y;
	public static long regions_pressed;
	public static long regions_repeated;
	public static String back_softkey_string;
	public static String fwrd_softkey_string;
	public static int internal_keys_pressed;
	public static int internal_keys_repeated;
	public static boolean internal_pointer_pressed;
	public static boolean internal_pointer_repeated;
	public static long internal_regions_pressed;
	public static long internal_regions_repeated;

	public static String softkey_add_back = null;
	public static String softkey_add_fwrd = null;

	public static BRHttpConnectionThread conn_class = null;
	public MessageConnection open_connection = null;

	public int [] menu_data;
	public int menu_current_id;
	public int menu_current_selected_item;

	public int loadSound (int res_id) {
		if (res_id < 0) { return -1; }
		int i;
		for (i = 0; i < 12; i++) {
			// A slot counts as holding the resource while either its data or its player remains.
			if (sound_data_resid[i] == res_id && (sound_data[i] != null || players[i] != null)) { return i; }
		}
		// Returns -1 if the resource cannot be read or all 12 slots are taken.
		for (i = 0; i < 12; i++) {
			if (sound_data[i] == null && players[i] == null) {
				sound_data[i] = getResourceByteArray(res_id);
				if (sound_data[i] != null) {
					sound_data_resid[i] = res_id;
					createPlayerAndPrefetch(i);
					return i;
				}
			}
		}
		return -1;
	}

	public void unloadSound (int res_id) {
		int i;
		for (i = 0; i < 12; i++) {
			if (sound_data[i] != null && sound_data_resid[i] == res_id) {
				cleanUpPlayerFromChannel(i);
				// Clearing both the player and the data is what makes loadSound treat the slot as
				// free again.
				sound_data[i] = null;
			}
		}
	}

	public void setVolume(int volume) {
		volume_to_set = (volume * 100 / 100);
	}

	public void _FuSeD_mThD_1_playSound(int res_id, int priority, int loops) {
		if (res_id < 0) { return; }
		priority++;
		int channel = -1;
		int i;
		// Priority was incremented, so a playing channel counts as lower only if its priority is
		// at most the requested one.
		int lowest_priority = priority;
		int active_channels = 0;
		for (i = 0; i < 12; i++) {
			if (players[i] != null) {
				if (isPrefetchedOrStarted(players[i].getState())) {
					active_channels++;
					if (lowest_priority > sound_channel_priorities[i]) {
						channel = i;
						lowest_priority = sound_channel_priorities[i];
					}
				}
			}
		}
		int sound_channel;
		if ((sound_channel = loadSound(res_id)) != -1) {
			boolean play_sound = true;
			if (active_channels >= 20) {
				if (channel != -1) {
					stopSoundChannel(channel);
				} else {
					play_sound = false;
				}
			}
			// Recreates the player if it was released after an earlier playback while the sound
			// data stayed cached.
			createPlayerAndPrefetch(sound_channel);
			if (play_sound) {
				// Zero loops is stored as -1, which playerUpdate treats as endless.
				audio_loop_count[sound_channel] = ((loops == 0) ? -1 : loops);
				try {
					// Stopping and rewinding first makes a replay of a sound already playing start
					// again from the beginning.
					if (players[sound_channel].getState() == Player.STARTED) {
						players[sound_channel].stop();
					}
					try {
						((VolumeControl) ((Controllable) players[sound_channel]).getControl("VolumeControl")).setLevel(volume_to_set);
					} catch (Exception e) { }
					try {
						players[sound_channel].setMediaTime(0);
					} catch (Exception e) { }
					players[sound_channel].start();
				} catch (Exception e) { }
			}
		}
	}

	public void stopSound(int res_id) {
		int i;
		for (i = 0; i < 12; i++) {
			if (players[i] != null && sound_data_resid[i] == res_id) {
				stopSoundChannel(i);
			}
		}
	}

	public void stopAllSounds() {
		int i;
		for (i = 0; i < 12; i++) {
			stopSoundChannel(i);
		}
	}

	public void beep(){
		try {
			Player player = Manager.createPlayer("device://tone");
			player.realize();

			// Tempo 30 means 120 beats per minute in tone sequence units, followed by note 60 for
			// duration 8.
			byte sequence[] = new byte[] {
					ToneControl.VERSION, 1, ToneControl.TEMPO,
					(byte)(30), (byte)(60), (byte)(8)
			};
			ToneControl toneControl = (ToneControl)((Controllable)(player)).getControl("ToneControl");
			toneControl.setSequence(sequence);
			player.start();
		} catch (Exception e) {
		}
	}

	public void stopSoundChannel(int i) {
		if (players[i] != null) {
			try {
				// Zeroing the loop count before stopping makes the STOPPED event that follows fail
				// the restart test in playerUpdate. Without it, a looping sound with count -1
				// would start again.
				audio_loop_count[i] = 0;
				players[i].stop();
			} catch (Exception e) {}
			cleanUpPlayerFromChannel(i);
		}
	}

	public void cleanUpPlayerFromChannel(int channel) {
		if (players[channel] != null) {
			players[channel].close();
			players[channel] = null;
		}
	}

	public void playerUpdate(Player player, String event, Object eventData) {
		for (int i = 0; i < 12; i++) {
			if (players[i] == player) {
				// A STARTED event while the player already reports PREFETCHED means it stopped
				// straight away, so the channel is released.
				if (event.equals(PlayerListener.STARTED) && player.getState() == Player.PREFETCHED) {
					stopSoundChannel(i);
					cleanUpPlayerFromChannel(i);
					return;
				}
				// A count of -1 loops forever; otherwise each end or stop decrements it and
				// restarts while it stays above zero. With loops 3, the first two ends restart at
				// 2 and 1. The third end drops it to 0, falls through, and the next check frees
				// the channel, so the sound plays three times.
				if ((event.equals(PlayerListener.END_OF_MEDIA) || event.equals(PlayerListener.STOPPED)) && (audio_loop_count[i] == -1 || --audio_loop_count[i] > 0)) {
					try { player.setMediaTime(0); } catch (Exception e) { }
					try { players[i].start(); } catch (Exception e) { }
					return;
				}
				if ((event.equals(PlayerListener.END_OF_MEDIA) || event.equals(PlayerListener.STOPPED) || event.equals(PlayerListener.DEVICE_UNAVAILABLE) || event.equals(PlayerListener.CLOSED)) && (!event.equals(PlayerListener.END_OF_MEDIA) || audio_loop_count[i] != -1) && --audio_loop_count[i] <= 0) {
					cleanUpPlayerFromChannel(i);
					return;
				}
			}
		}
	}

	public static boolean isPrefetchedOrStarted(int state) {
		return state == Player.PREFETCHED || state == Player.STARTED;
	}

	public void createPlayerAndPrefetch(int i) {
		if (players[i] != null) { return; }
		int j, active_channels, lowest_priority;
		int file_type = -1;
		if (sound_data[i] == null) { return; }
		// Reads the first four bytes big-endian, so sound data shorter than four bytes throws
		// here.
		int file_signature = ((sound_data[i][0] & 0xFF) << 24) | ((sound_data[i][1] & 0xFF) << 16) | ((sound_data[i][2] & 0xFF) << 8) | (sound_data[i][3] & 0xFF);
		// Every pair is tested and the last match wins. A match at j = 2 gives file_type 1, the
		// second format.
		for (j = 0; j < audio_file_headers.length; j += 2)
		if ((file_signature & audio_file_headers[j + 1]) == audio_file_headers[j]) file_type = j >> 1;
		// The last format has no header pair, so it serves as the fallback for any unrecognised
		// signature.
		if (file_type == -1) { file_type = audio_file_formats.length - 1; }
		ByteArrayInputStream bais = new ByteArrayInputStream(sound_data[i]);
		try {
			players[i] = Manager.createPlayer(bais, audio_file_formats[file_type]);
			players[i].addPlayerListener(this);
			if (!isPrefetchedOrStarted(players[i].getState())) {
				active_channels = 0;
				lowest_priority = Integer.MAX_VALUE;
				int channel = -1;
				for (j = 0; j < 12; j++) {
					if (players[j] != null && isPrefetchedOrStarted(players[j].getState())) {
						active_channels++;
						if (lowest_priority > sound_channel_priorities[j]) {
							channel = j;
							lowest_priority = sound_channel_priorities[j];
						}
					}
				}
				boolean do_prefetch_sound = true;
				if (active_channels >= 20 || active_channels >= 40) {
					if (channel != -1) {
						stopSoundChannel(channel);
						cleanUpPlayerFromChannel(channel);
					} else {
						do_prefetch_sound = false;
					}
				}
				if (do_prefetch_sound) {
					players[i].prefetch();
				} else {
					cleanUpPlayerFromChannel(i);
				}
			}
		} catch (Exception e) { }
	}

	/* SOUNDS */


	/* KEYS */

	public void initInterrupts() {
	}

	public void initKeysAndTouch() {
	}

	public int findKeyBitflag(int key_code) {
		int i;
		if (internal_key_mappings != null) {
			for (i = 0; i < internal_key_mappings.length; i += 2) {
				// Mappings are (key code, bit) pairs; an unmapped code returns -1, which keyAction
				// ignores.
				if (key_code == internal_key_mappings[i]) { return internal_key_mappings[i + 1]; }
			}
		}
		return -1;
	}

	public void _FuSeD_mThD_1_keyPressed(int key_code) {
		keyAction(findKeyBitflag(key_code), true);
	}
	public void _FuSeD_mThD_1_keyReleased(int key_code) {
		keyAction(findKeyBitflag(key_code), false);
	}

	public void _FuSeD_mThD_1_pointerPressed(int x, int y) {
		pointerAction(x, y, true);
	}
	public void pointerReleased(int x, int y) {
		pointerAction(x, y, false);
	}

	/* KEYS */


	/* OBJECT CLEANUP AND INITIALIZATION */

	public void startLoading() { 
	}

	/* OBJECT CLEANUP AND INITIALIZATION */


	/* THREADING */

	public void startMainThread() {
		if (main_thread == null) {
			initKeysAndTouch();
			initInterrupts();
			main_thread = new Thread(this);
			main_thread.setPriority(Thread.MIN_PRIORITY);
			main_thread.start();
			last_fixed_update_time_ms = last_variable_update_time_ms = System.currentTimeMillis();
		}
	}

	public void stopMainThread() {
		// The loop in run ends after its current pass once this is null.
		main_thread = null;
	}

	public void run() {
		if (Thread.currentThread() == main_thread) {
			do {
				runOnce();
			} while (main_thread != null);
		} else {
			/* worker thread started by changeGameStateTo for a state that still needs loading */
			if ((game_state & 0x10000000) != 0) {
				startLoading();
				game_state &= ~0x10000000;
			}
		}
	}

	public synchronized void _FuSeD_mThD_2_variableRateUpdate(long delta_ms) {
	}

	public synchronized void _FuSeD_mThD_2_fixedRateUpdate() {
	}

	public void changeGameStateTo(int new_state) {
		// A loading state is refused while another one is still loading; the worker clears the
		// 0x10000000 bit when startLoading returns.
		if ((game_state & 0x10000000) != 0 && (new_state & 0x10000000) != 0) { return; }
		previous_game_state = game_state;
		game_state = new_state;
		if ((game_state & 0x10000000) != 0) {
			Thread worker = new Thread(this);
			worker.setPriority(Thread.NORM_PRIORITY);
			worker.start();
		}
	}

	public void sleep(int ms) {
		try {
			// Zero or negative waits only yield the thread.
			if (ms <= 0) {
				Thread.yield();
			} else {
				Thread.sleep(ms);
			}
		} catch (Exception e) { }
	}

	/* THREADING */


	/* MAIN LOOP */

	public void _FuSeD_mThD_1_hideNotify() {
		// Acts only once per hide. Sets the inactive bit together with 0x10; showNotify clears
		// only bit 0x01.
		if (game_state != 0 && (app_status & 1) == 0) {
			app_status |= 0x11;
			stopAllSounds();
			vibrate(0);
		}
	}

	public void _FuSeD_mThD_1_showNotify() {
		app_status &= ~1;
		// Keys held when the canvas was hidden never receive a release, so all input state is
		// reset.
		releaseAllKeys();
	}

	public void releaseAllKeys() {
		keys_repeated = 0;
		keys_pressed = 0;
		internal_keys_repeated = 0;
		internal_keys_pressed = 0;
		pointer_pressed = false;
		pointer_repeated = false;
		regions_pressed = 0;
		regions_repeated = 0;
		internal_pointer_pressed = false;
		internal_pointer_repeated = false;
		internal_regions_pressed = 0;
		internal_regions_repeated = 0;
	}

	public void quit() {
		stopMainThread();
		parent.destroyApp(true);
	}

	public void runOnce() {
		// Pausing and resuming are detected by polling isShown each pass as well as through the
		// notify callbacks.
		if (!isShown()) {
			hideNotify();
		} else if ((app_status & 1) == 0) {
			long current_time = System.currentTimeMillis();
			long delta_ms = current_time - last_variable_update_time_ms;
			int cpu_relax_skip_count = 0;
			updateScreenDimensions();
			/* fixed-rate updates every 50 ms, at most one per pass; missed steps are dropped */
			while (delta_ms > 0) {
				// Example: last fixed and variable times equal, 130 ms elapsed. The first step
				// runs at 50 ms and leaves 80. The second due step hits the skip count, so the
				// fixed clock jumps to now and the remaining 80 ms are discarded.
				long next_update_elapsed_ms = (last_fixed_update_time_ms + 50) - last_variable_update_time_ms;
				if (delta_ms >= next_update_elapsed_ms) {
					if (++cpu_relax_skip_count > 1) {
						last_fixed_update_time_ms = current_time;
						delta_ms = 0;
					} else {
						keys_pressed = internal_keys_pressed;
						// OR-ing in the pressed bits makes a key tapped and released within one 50
						// ms tick still read as held for that tick.
						keys_repeated = internal_keys_pressed | internal_keys_repeated;
						// Pressed bits are cleared only here, once consumed, so a press is seen by
						// exactly one fixed update.
						internal_keys_pressed = 0;
						pointer_pressed = internal_pointer_pressed;
						pointer_repeated = internal_pointer_pressed | internal_pointer_repeated;
						internal_pointer_pressed = false;
						regions_pressed = internal_regions_pressed;
						regions_repeated = internal_regions_pressed | internal_regions_repeated;
						internal_regions_pressed = 0;
						fixedRateUpdate();
						last_fixed_update_time_ms += 50;
						last_variable_update_time_ms += next_update_elapsed_ms;
						delta_ms -= next_update_elapsed_ms;
					}
				} else {
					delta_ms = 0;
				}
			}
			last_variable_update_time_ms = current_time;
			/* Vibration - */
			if (vibration_end_time != 0 && vibration_end_time < current_time) {
				vibrate(0);
			}
			/* Vibration - */
			if (game_state != 0 && !AppMidlet.app_terminating) {
				syncPaint();
			}
		} else if (isShown()) {
			showNotify();
		}
		sleep(5);
	}

	/* MAIN LOOP */


	/* INPUT */

	public void keyAction(int key_bit, boolean key_direction) {
		if (key_bit == -1) { return; }
		// Key bit 8192 pauses on press and records nothing.
		if (key_bit == 8192) {
			if (key_direction) { hideNotify(); }
		} else if (key_direction) {
			/* softkey bits are ignored while the matching softkey has no label */
			if ((key_bit & 0x2000000) != 0 && back_softkey_string == null || (key_bit & 0x1000000) != 0 && fwrd_softkey_string == null) { return; }
			// Release clears only the repeated bits, so a press released before the next tick
			// still counts once.
			internal_keys_pressed |= key_bit;
			internal_keys_repeated |= key_bit;
		} else {
			internal_keys_repeated &= ~key_bit;
		}
	}

	public void pointerAction(int x, int y, boolean direction) {
		if (direction) {
			internal_pointer_pressed = true;
			internal_pointer_repeated = true;
		} else {
			internal_pointer_repeated = false;
		}
		pointer_x = x;
		pointer_y = y;
	}

	public void pointerDragged(int x, int y) {
		if (internal_pointer_repeated) {
			pointer_x = x;
			pointer_y = y;
		}
	}

	public int setTouchscreenRegion(int x, int y, int w, int h, int region_class) {
		return -1;
	}

	public void clearTouchscreenRegion(int region_class) {
	}

	public boolean launchWapBrowser(String url) {
		try {
			parent.platformRequest(url);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void _FuSeD_mThD_1_debug(String text, int line) {
	}

	/* INPUT */


	/* SOFTKEYS */

	public void setSoftkeys(String back, String fwrd) {
		back = adjustGraphicalSoftkeyLabel(back, true);
		fwrd = adjustGraphicalSoftkeyLabel(fwrd, false);
		// The comparisons are null-safe; unchanged labels leave the stored strings untouched.
		if ((back == back_softkey_string || back != null && back.equals(back_softkey_string)) && (fwrd == fwrd_softkey_string || fwrd != null && fwrd.equals(fwrd_softkey_string))) { return; }

		back_softkey_string = back;
		fwrd_softkey_string = fwrd;
	}

	public String adjustGraphicalSoftkeyLabel(String label, boolean left_back) {
		if (label != null && label.length() > 0) {
			String graphic = left_back ? softkey_add_back : softkey_add_fwrd;
			if (graphic != null) {
				if (left_back) {
					// The back graphic is appended and the forward graphic prepended; null or
					// empty labels get no graphic.
					label += graphic;
				} else {
					label = graphic + label;
				}
			}
		}
		return label;
	}

	/* SOFTKEYS */

	public void openHttpConnectionByteArrayData(String url, int method, byte [] data) {
		closeHttpConnection();
		conn_class = new BRHttpConnectionThread();
		conn_class.initConnection(this, url, method, data);
	}

	public void openHttpConnectionStringData(String url, int method, String data) {
		int data_len = data.length();
		byte [] data_bytes = new byte[data_len];
		for (int i = 0; i < data_len; i++) {
			data_bytes[i] = (byte)data.charAt(i);
		}
		openHttpConnectionByteArrayData(url, method, data_bytes);
	}

	public void closeHttpConnection() {
		if (conn_class != null) {
			conn_class.killThread();
			conn_class = null;
		}
	}

	public String urlEncode(String string) {
		int max = string.length();
		StringBuffer output = new StringBuffer(max);
		char temp;
		final String valid_characters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_.!*'()";

		for ( int i = 0; i < max; i++ ) {
			temp = string.charAt( i );
			if ( valid_characters.indexOf( temp ) != -1 ) {
				output.append( temp );
			} else {
				/* the first 16 valid characters double as hex digits */
				output.append( '%' );
				// Only the low 8 bits are escaped: a space (0x20) becomes "%20", and 0x141 becomes
				// "%41".
				output.append( valid_characters.charAt( ( temp >> 4 ) & 0xf ) );
				output.append( valid_characters.charAt( temp & 0xf ) );
			}
		}
		return output.toString();
	}

	/* SMS */

	public void receivedTextMessage(String address, String text) { }
	public void receivedBinaryMessage(String address, byte [] data) { }

	public boolean sendMessage(String address, int port, String text, byte [] data) {
		boolean success = false;
		try {
			// A port of -1 leaves the port out of the address.
			MessageConnection conn = (MessageConnection)Connector.open("sms://" + address + ((port == -1) ? "" : (":" + port)));

			if (conn != null) {
				Message msg;
				// A non-null text selects a text message; otherwise data is sent as binary.
				if (text != null) {
					msg = conn.newMessage(MessageConnection.TEXT_MESSAGE);
					((TextMessage)msg).setPayloadText(text);
				} else {
					msg = conn.newMessage(MessageConnection.BINARY_MESSAGE);
					((BinaryMessage)msg).setPayloadData(data);
				}
				conn.send(msg);
				success = true;
				conn.close();
			}
		} catch(Exception e) { }
		return success;
	}

	public void notifyIncomingMessage(MessageConnection conn) {
		if (open_connection == conn) { app_status |= 0x20; }
	}

	public void getInformationFromMessageConnection(MessageConnection conn) {
		if (conn != null) {
			Message msg;
			String address;
			try {
				if ((msg = conn.receive()) != null) {
					address = msg.getAddress();
					if (msg instanceof TextMessage) {
						receivedTextMessage(address, ((TextMessage)msg).getPayloadText());
					} else if (msg instanceof BinaryMessage) {
						receivedBinaryMessage(address, ((BinaryMessage)msg).getPayloadData());
					}
				}
				// The pending flag is cleared only after a receive completes; an IOException
				// leaves it set.
				if (conn == open_connection) { app_status &= ~0x20; }
			} catch (java.io.IOException e) { }
		}
	}

	public void checkForMessageConnections() {
		MessageConnection conn;
		// Passing true lists only push connections with input waiting, so each receive below has a
		// message to take.
		String [] conn_list = PushRegistry.listConnections(true);
		if (conn_list != null) {
			for (int i = 0; i < conn_list.length; i++) {
				try {
					conn = (MessageConnection)Connector.open(conn_list[i]);
					if (conn != null) {
						getInformationFromMessageConnection(conn);
						conn.close();
					}
				} catch(java.io.IOException e) {}
			}
		}
	}

	public void openMessageListener() {
		try {
			app_status &= ~0x20;
			open_connection = (MessageConnection)Connector.open("sms://:-1");
			open_connection.setMessageListener(this);
		} catch (java.io.IOException e) { }
	}

	public void closeMessageListener() {
		try {
			app_status &= ~0x20;
			open_connection.setMessageListener(null);
			open_connection.close();
			open_connection = null;
		} catch (java.io.IOException e) { }
	}

	/* SMS */


	/* MENU */

	public void menuLoad(int menu_id, int default_selection, boolean set_softkeys) {
		menu_data = menu_cache[menu_id];
		/* menu_data[1] keeps the previous menu id (high 16 bits) and its selected item (low 16 bits) */
		if (menu_current_id != menu_id) {
			menu_data[1] = (menu_current_id << 16) | menu_current_selected_item;
		}
		int i, j, back_item_string, fwrd_item_string;
		back_item_string = fwrd_item_string = -1;
		menu_current_id = menu_id;
		menu_current_selected_item = -1;
		// Entries start at index 3, and the low byte of each entry's first word is its length in
		// ints. A zero length would never advance this loop. j counts softkey entries too, so item
		// indexes include them.
		for (i = 3, j = 0; i < menu_data.length; i += menu_data[i + 0] & 0xFF, j++) {
			// A zero top byte marks a softkey entry. [i+1] is its string id, and [i+2] == 0
			// selects back, anything else forward.
			if ((menu_data[i + 0] & 0xFF000000) == 0x00000000) {
				if (menu_data[i + 2] == 0) {
					back_item_string = menu_data[i + 1];
				} else {
					fwrd_item_string = menu_data[i + 1];
				}
			} else if ((menu_data[i + 0] & default_selection) != 0 && menu_current_selected_item == -1) {
				menu_current_selected_item = j;
			}
		}
		if (menu_current_selected_item == -1) {
			menu_current_selected_item = 0;
		}
		if (set_softkeys) {
			setSoftkeys(((back_item_string != -1) ? getString(back_item_string) : null), ((fwrd_item_string != -1) ? getString(fwrd_item_string) : null));
		}
	}

	public void menuLoad(int menu_id, int default_selection) {
		menuLoad(menu_id, default_selection, true);
	}

	public void menuBack() {
		int last_menu_id = (menu_data[1] >> 16);
		int last_menu_item = (menu_data[1]) & 0xFFFF;
		// menuLoad below overwrites the target's back link with the current menu, so the target's
		// own link is saved first and restored afterwards.
		int temp_backlink = menu_cache[last_menu_id][1];
		menuLoad(last_menu_id, 0);
		menu_current_selected_item = last_menu_item;
		menu_data[1] = temp_backlink;
	}

	public int menuItemIndex(int menu, int n) {
		// Returns the array offset of entry n, counted the same way as menuLoad, or -1 when the
		// menu has fewer entries.
		for (int i = 3, j = n; i < menu_cache[menu].length; i += menu_cache[menu][i + 0] & 0xFF, j--) {
			if (j == 0) return i;
		}
		return -1;
	}

	/* MENU */

}
