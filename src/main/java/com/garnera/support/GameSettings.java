/*
 * Holds the game's user settings and audio. The constructor reads persisted values from a private
 * SharedPreferences file and sets up a SoundPool whose sample ids go into GameConfig. The setters
 * for game count, sound state, sync status and bib set write back at once with commit, while
 * account, token and friends live only in memory. Background music uses one MediaPlayer that
 * playMusic creates lazily and stopMusic releases, and applySoundState picks between the two from
 * the stored state.
 */
package com.garnera.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.garnera.airtelrfe.R;
import com.garnera.common.GameConfig;
import com.garnera.dialogs.SectionText;

import java.util.List;

public class GameSettings
{
	private Context context;
	private SharedPreferences prefs = null;
	private String accountId = null;
	private String accountName = null;
	private String accountPictureUrl = null;
	private String accessToken = null;
	private boolean soundEnabled = true;
	private MediaPlayer musicPlayer = null;
	private long noThanksTime = 0L;
	private long gameCount = 0L;
	/**
	 * State 2 means music off; cycleSoundState alternates between 1 and 2.
	 */
	private int soundState=1;//music is on, by default the first state is `1`.
	private List<SectionText> friends = null;
	private SoundPool soundPool = null;
	private boolean syncDone = false;
	private String bibSet = null;

	// constructors
	public GameSettings(Context appContext)
	{
		context = appContext;
		prefs = context.getSharedPreferences("airtelrfe_prefs", Context.MODE_PRIVATE);
		// Each read falls back to the field's initial value when the key is absent, so a fresh
		// install starts with a count of 0 and sound state 1.
		gameCount = prefs.getLong(GameConfig.SettingKey.GAME_COUNT.name(), gameCount);
		noThanksTime = prefs.getLong(GameConfig.SettingKey.NO_THANKS1.name(), noThanksTime);
		syncDone = prefs.getBoolean(GameConfig.SettingKey.SYNC_DONE_STATUS.name(), false);
		soundState = prefs.getInt("bg_sound_state_selection", soundState);
		initSoundPool();

		bibSet = prefs.getString(GameConfig.BibState.BIB_SET.name(), null);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void initSoundPool()
	{
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// API 21 and up uses the builder with game audio attributes, and older versions fall
			// back to the stream-type constructor; either way only one stream plays at a time.
			AudioAttributes audioAttrib = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();
			//sound effect for the main menu switches, choice of answers etc.
			soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(audioAttrib).build();
		}
		else
		{
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}

		// playSound expects these sample ids, with -1 meaning no sound.
		GameConfig.rightAnswerSound = soundPool.load(context, R.raw.correct_answer, 1);
		GameConfig.wrongAnswerSound = soundPool.load(context, R.raw.incorrect_answer, 1);
	}
	public void playSound(int soundIndex)
	{
		if(soundEnabled && soundPool!=null && soundIndex!=-1)
		{
			// Plays at full left and right volume, with priority 1, no loop (0) and normal rate
			// (1f).
			soundPool.play(soundIndex, 1, 1, 1, 0, 1f);
		}
	}

	// functions
	public void setAccessToken(String token)
	{
		accessToken = token;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public void setAccount(String id, String name, String pictureUrl)
	{
		accountId = id;
		accountName = name;
		accountPictureUrl = pictureUrl;
	}

	public String getAccountId()
	{
		return accountId;
	}

	public String getAccountName()
	{
		return accountName;
	}

	public String getAccountPictureUrl()
	{
		return accountPictureUrl;
	}

	public void setFriends(List<SectionText> friends)
	{
		this.friends = friends;
	}

	public List<SectionText> getFriends()
	{
		return friends;
	}

	public void playMusic()
	{
		// MediaPlayer.create returns null if it can't build the player, hence the second null
		// check.
		if (musicPlayer == null)
			musicPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.airtel_rfe_anthem);
		// Skipping a player that is already playing keeps repeated calls from restarting the
		// track.
		if (musicPlayer != null && !musicPlayer.isPlaying()) {
			musicPlayer.setLooping(true);
			musicPlayer.setVolume(0.5f, 0.5f);
			musicPlayer.start();
		}
	}

	public void stopMusic()
	{
		try
		{
			if (musicPlayer != null)
			{
				musicPlayer.stop();
				musicPlayer.reset();
				// A released player can't be reused, so the field is cleared and the next
				// playMusic creates a new one.
				musicPlayer.release();
				musicPlayer = null;
			}
		} catch (Exception e)
		{
		}
	}

	public long getGameCount() { return gameCount;}

	public void incrementGameCount()
	{
		// Counting stops at 26: a count of 25 becomes 26, and from 26 on it stays the same, though
		// it is still written back on each call.
		if (gameCount <= 25)
			gameCount++;

		//store it once you increment
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(GameConfig.SettingKey.GAME_COUNT.name(), gameCount);
		editor.commit();
	}

	public void cycleSoundState()
	{
		soundState++;
		// Wraps 2 back to 1, so the states run 1, 2, 1, 2.
		if(soundState==3)
			soundState=1;

		//store it once you increment
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("bg_sound_state_selection", soundState);
		editor.commit();
	}

	public int getSoundState(){return soundState;}

	public void applySoundState()
	{
		// Any value other than 1 or 2 leaves the music and GameConfig.musicEnabled unchanged.
		switch (soundState)
		{
			case 1:
				//music is on, default.
				playMusic();
				GameConfig.musicEnabled=true;
				break;
			case 2:
				//music is off, mute the app.
				stopMusic();
				GameConfig.musicEnabled=false;
				break;
		}
	}

	public void setSyncDone(boolean syncDone)
	{
		this.syncDone=syncDone;
		//store it
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(GameConfig.SettingKey.SYNC_DONE_STATUS.name(), syncDone);
		editor.commit();
	}
	public boolean isSyncDone(){return syncDone;}

	public void setBibSet(String bibSetJson)
	{
		this.bibSet = bibSetJson;
		//store it
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(GameConfig.BibState.BIB_SET.name(), bibSet);
		editor.commit();
	}
	public String getBibSet(){return bibSet;}
}
