package com.garnera.airtelrfe;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

import com.google.android.gcm.GCMBaseIntentService;
import com.garnera.common.GameConfig;
import com.garnera.common.GameConfig.MenuAction;
import com.garnera.common.GameConfig.SettingKey;
import com.garnera.support.GameSettings;

/**
 * Receives GCM callbacks for this app. Registration, messages and deleted-message counts arrive
 * here. The sender id passed to the superclass decides which pushes it gets.
 */
public class GCMIntentService extends GCMBaseIntentService {
	GameSettings support = null;
	private SharedPreferences prefs = null;
	private boolean soundEnabled = false;
	private Uri ringtoneUri = null;
	private Ringtone ringtone = null;

	public GCMIntentService() {
		super(GameConfig.senderId);
	}

	// Stores the id handed over by GCM and reports it to the server
	@Override
	protected void onRegistered(Context context, String registrationId) {
		prefs = getSharedPreferences(SettingKey.APP_PROPERTY.name(),
				Context.MODE_PRIVATE);
		// The registration id is kept in a static field so that the PinInsertThread started next
		// can read it. It must be assigned before startSyncThread.
		GameConfig.registrationId = registrationId;
		saveRegistration();
		startSyncThread();
	}

	/**
	 * Needs prefs to be set first, which only onRegistered does. Calling it from anywhere else can throw a
	 * NullPointerException.
	 */
	public void saveRegistration() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(SettingKey.APP_GCM.name(), true);
		editor.commit();
	}

	private void startSyncThread() {
		PinInsertThread pinThread = new PinInsertThread(this);
		pinThread.start();
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// if our message has payload, send a notification
		if (intent.hasExtra("message")) {
			showNotification(context, intent.getStringExtra("message"),
					intent.getStringExtra("url"),
					intent.getStringExtra("data"));
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		// when user has too many messages, and some are deleted,
		// just notify the user that he has missed some mesages
		showNotification(context,
				getString(R.string.gcm_deleted, Integer.valueOf(total)),
				null, null);
	}

	@Override
	public void onError(Context context, String errorId) {
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// Keeps the superclass retry behaviour for recoverable registration errors.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Show a notification for a GCM message. A non-empty URL is opened with
	 * a view intent, otherwise the main screen is opened.
	 */
	private void showNotification(Context context, String message,
			String url, String data) {
		// The random id in 0..999 is used both as the notification id and as the PendingIntent
		// request code. Two messages can therefore share an id, and the later one replaces the
		// earlier notification.
		Random random = new Random();
		int newId = random.nextInt(1000);
		Intent intent = null;

		// A null or empty url opens MainActivity. Any other value is parsed as a URI and opened
		// with ACTION_VIEW.
		if (url == null || url.equals(""))
			intent = new Intent(context, MainActivity.class);
		else
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

		intent.putExtra("intent_source",
				MenuAction.NOTIFICATION.name());
		intent.putExtra("notification_id", newId);
		PendingIntent pendingIntent = null;
		if (url == null || url.equals("")) {
			// Builds the back stack from the parents declared for MainActivity, so Back from the
			// opened screen follows the app hierarchy.
			TaskStackBuilder stackBuilder = TaskStackBuilder
					.create(this);
			stackBuilder.addParentStack(MainActivity.class);
			// Adds the Intent that starts the Activity to the top of the stack
			stackBuilder.addNextIntent(intent);

			// With FLAG_ONE_SHOT, tapping the notification works only once.
			pendingIntent = stackBuilder.getPendingIntent(newId,
					PendingIntent.FLAG_ONE_SHOT);
		} else
			pendingIntent = PendingIntent.getActivity(context, newId, intent,
					PendingIntent.FLAG_ONE_SHOT);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				this);
		notificationBuilder.setContentTitle(context.getString(R.string.app_name)).setContentText(message)
				.setContentIntent(pendingIntent).setSmallIcon(R.mipmap.notification).setAutoCancel(true);

		((NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE)).notify(newId,
				notificationBuilder.build());

		playNotificationSound();

	}

	/** Play notification alert if the user has not disabled audio */
	private void playNotificationSound() {
		// prefs can still be null when a message arrives in a fresh service instance that never
		// registered, so it is loaded here on demand.
		if (prefs == null)
			prefs = getSharedPreferences(SettingKey.APP_PROPERTY.name(),
					Context.MODE_PRIVATE);
		// Sound is played unless GAME_SOUND was stored as false. A missing key counts as enabled.
		soundEnabled = prefs.getBoolean(SettingKey.GAME_SOUND.name(), true);
		if (soundEnabled) {
			ringtoneUri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			// No default notification sound is configured, so nothing is played.
			if (ringtoneUri != null) {
				ringtone = RingtoneManager.getRingtone(getApplicationContext(),
						ringtoneUri);
				if (ringtone != null) {
					ringtone.play();
					ringtone = null;
				}
				ringtoneUri = null;
			}
		}
	}

}
