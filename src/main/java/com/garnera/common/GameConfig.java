package com.garnera.common;

/**
 * Names and shared values used across the screens: screen and action names for messages, setting
 * keys, the screen size, the version name and push registration state.
 */
public class GameConfig {

	public enum MenuAction {
		NOTIFICATION, CROSS, TICK, BACK, PLAY, STAT, SYNC, SHARE_FACEBOOK, SHARE_TWITTER,
		DRAWER_OPEN_CLOSE, DRAWER_HOME, DRAWER_SHARE_APP, DRAWER_SETTINGS
	}

	public enum ScreenType {
		SPLASH_SCREEN, MAIN_SCREEN, BOARD_SCREEN, STATS_SCREEN, SETTINGS_SCREEN
	}

	public enum SettingKey {
		APP_PROPERTY, APP_GCM, GAME_SOUND, GAME_COUNT, NO_THANKS1, SYNC_DONE_STATUS
	}

	public enum BibState {
		BIB_SET
	}

	/**
	 * Static and shared by every screen; not saved here. In MainActivityTest, sound state 2 turns
	 * musicEnabled off and state 1 turns it back on.
	 */
	public static boolean soundEnabled = false;
	public static boolean musicEnabled = false;
	/**
	 * The scale helpers in BaseActivity read these sizes. GameSettingsTest sets both before
	 * scaling, because they are static and a value set earlier would otherwise carry over.
	 */
	public static int screenWidth = 320;
	public static int screenHeight = 480;
	// Version name of the installed package
	public static String versionName = "";
	// Push registration id
	public static String registrationId = "";
	// Push sender id
	public static String senderId = "104417542018";
	// Request code of the Play services error resolution
	public static int requestCode = 9000;
	// Sound ids of the right and wrong answer sounds; -1 means no sound
	public static int rightAnswerSound = -1;
	public static int wrongAnswerSound = -1;
}
