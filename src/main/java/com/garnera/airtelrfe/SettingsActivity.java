/*
 * Runs the settings screen, whose one wired control is the sync button that uploads the player's
 * unuploaded local games and then pulls the full game list back from the server. A click checks
 * the Facebook login and the session's account id and name. With all three present it syncs at
 * once, or first asks whether to re-sync or disconnect when the session says a sync already ran.
 * Otherwise it starts a login, and onLoginResult picks up the sync once login completes.
 * SyncGamesTask makes both server calls off the UI thread and, on success, stores the returned
 * games and marks the session synced.
 */
package com.garnera.airtelrfe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.garnera.common.GameConfig;
import com.garnera.common.GameConfig.MenuAction;
import com.garnera.common.GameConfig.ScreenType;
import com.garnera.dialogs.NavDrawerController;
import com.garnera.dialogs.ViewDimensions;
import com.garnera.facebook.FacebookManager;
import com.garnera.gcm.PlayServicesConnector;
import com.garnera.net.JsonPoster;

/**
 * Registered as the click, Facebook login and logout, and Play Services resolution listener, so
 * results from each of those come back into this activity.
 */
public class SettingsActivity extends BaseActivity implements
		View.OnClickListener, FacebookManager.LoginListener,
		FacebookManager.LogoutListener, PlayServicesConnector.ResolutionListener {
	// Navigation drawer
	private String[] drawerItems;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	/**
	 * Guards onReady so the drawer and settings layout are built only once, even if onReady runs
	 * again.
	 */
	private boolean firstLoad = true;
	LinearLayout syncLayout = null;
	TextView syncLabel = null;
	ImageButton syncButton = null;
	/**
	 * Unuploaded games read from storage just before each sync; syncGames sends exactly this list.
	 */
	private ArrayList<ViewDimensions> games = new ArrayList<ViewDimensions>();
	/**
	 * Games returned by the server; each successful sync adds to this list and then saves the
	 * whole list.
	 */
	private ArrayList<ViewDimensions> syncedGames = new ArrayList<ViewDimensions>();
	FacebookManager facebookManager = null;
	/**
	 * Latest Facebook login state, read fresh on each click or login result and used only in the
	 * sync checks.
	 */
	private boolean syncing = false;

	// Navigation drawer
	private NavDrawerController drawerMenu = null;
	// Google Play Services helper
	private PlayServicesConnector playServices = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		 // Created before any click can arrive, since onClick and the login and logout callbacks
		 // all go through it.
		 facebookManager = new FacebookManager(this);
		setContentView(R.layout.activity_settings);
		syncLayout = (LinearLayout) findViewById(R.id.ll_syncGames);
		syncLabel = (TextView) findViewById(R.id.tv_syncGames);
        syncButton = (ImageButton) findViewById(R.id.ib_syncGames);
        syncButton.setOnClickListener(this);


		drawerItems = getResources().getStringArray(
				R.array.navigation_drawer_items_array);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.lv_leftDrawer);
	}

	@Override
	public void onReady() {
		playServices = PlayServicesConnector.getInstance(this);
		playServices.setListener(this);
		if (firstLoad) {
			// Builds the controller only if none exists; it needs the drawer views and item array
			// that onCreate looked up.
			if (drawerMenu == null)
				drawerMenu = new NavDrawerController(
						ScreenType.SETTINGS_SCREEN.toString(), this,
						drawerLayout, drawerItems, drawerList, playServices);
			drawerMenu.init();
			// The settings layout work is posted to the UI thread only after the drawer has been
			// initialised.
			postDrawerSetup();
			firstLoad = false;
		}
		// Reports the screen on every onReady, not just the first.
		onMessage(ScreenType.SETTINGS_SCREEN.name());
	}

	private void postDrawerSetup() {
		runOnUiThread(new SettingsLayoutRunnable(this));	
	}

	@Override
	public void onBackPressed() {
		// Sets the shared sound flag before leaving, so pauseTasks, which stops music only when
		// that flag is false, leaves music playing.
		GameConfig.soundEnabled = true;
		finish();
		overridePendingTransition(R.anim.slideinfromleft, R.anim.slideouttoright);
		onMessageWithTitle(ScreenType.SETTINGS_SCREEN.name(), MenuAction.BACK.name());
	}

	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
          case R.id.ib_syncGames:

        	  // Re-reads the login state on every click rather than trusting an earlier value.
        	  syncing = facebookManager.isLoggedIn();
              
              // A sync needs a logged-in Facebook session plus both the account id and name; if
              // any one is missing, the login path runs instead.
              if(syncing && session.getAccountId() != null && session.getAccountName() != null )
              {
            	  // After a successful sync the user must choose between re-syncing and
            	  // disconnecting rather than syncing silently again.
            	  if(session.isSyncDone())
            	  {	  
	            	  AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
	            	  
	            	  builder.setMessage(R.string.already_synced_message);                
	            	  builder.setPositiveButton(R.string.re_sync, new DialogInterface.OnClickListener() {
	            	       public void onClick(DialogInterface dialog, int which) {
	            	    	   startGameSync();
	            	       }
	            	  });
	            	  builder.setNegativeButton(R.string.disconnect, new LogoutConfirmListener(SettingsActivity.this));
	            	  
	            	  builder.show();            		  
				  }
            	  else
            		  startGameSync(); 
              }
              else 
        	  {
            	   // Registers for the login result before the public profile work is posted to
            	   // the UI thread, so onLoginResult sees the outcome.
            	   facebookManager.setLoginListener(this);              
            	   runOnUiThread(new RequestPublicProfileRunnable(this));	
        		  
        	  
        	  
        	  }

              // The sync click is reported whichever branch ran.
              onMessageWithTitle(ScreenType.SETTINGS_SCREEN.name(),
      				MenuAction.SYNC.name());
              
              
              break;
              
          }

	}
	/**
	 * Reloads the unuploaded games every time, so a re-sync sends the current list; the empty
	 * argument array is ignored by syncGames.
	 */
	final void startGameSync(){
  	  games = storage.getQuiz().getUnuploadedGames();    		  
  	  new SyncGamesTask().execute(new String[]{});
	}
	
	@Override
	public void onLoginResult(boolean completed) {

        // Only a completed login can start a sync; a failed or cancelled one changes nothing.
        if(completed) {
        	syncing = facebookManager.isLoggedIn();
        	games.clear();
        	games = storage.getQuiz().getUnuploadedGames();
            // Same three conditions as onClick, but without the already-synced prompt.
            if(syncing && session.getAccountId() != null && session.getAccountName() != null )
            {
          	  new SyncGamesTask().execute(new String[]{});
            }
		}

	}

	@Override
	public void onLogout(final boolean completed) {

		// Hides any progress indicator first, then reports the outcome in a dialog.
		hideProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);

		if (completed) {
			// A completed disconnect clears the sync flag, so the next sync click skips the
			// already-synced prompt.
			session.setSyncDone(false);
			if(session.isSyncDone())
			{
				syncButton.setBackgroundResource(R.drawable.settingson);

			}
			else{
				    syncButton.setBackgroundResource(R.drawable.settingsoff);

			}
			builder.setMessage("Your Facebook profile has been disconnected from Quiz Arena.");
		} else 
			builder.setMessage("Error!");
		// OK only dismisses the dialog.
		builder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {


			}
		});		
		builder.show();	

	}
	/**
	 * Called from saveGames in the background task, so it runs on the worker thread.
	 */
	void saveGames(ArrayList<ViewDimensions> games) {	
		storage.getQuiz().saveGames(games);	
	}
	// Uploads the local game results and stores the ones returned by the server
	class SyncGamesTask extends AsyncTask<String, Void, String> {

		/**
		 * Set by syncGames on the worker thread only when the download step succeeds, then read by
		 * onSyncFinished on the UI thread.
		 */
		boolean succeeded = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work starts.
			showProgress();
		}

		@Override
		protected String doInBackground(String... params) {

			// The returned string is always null; the outcome travels in succeeded instead.
			return syncGames(params);
		}

		@Override
		protected void onPostExecute(String response) {
			onSyncFinished(response);
		}
		protected void onSyncFinished(String result) {
			super.onPostExecute(result);
			hideProgress();	
			
			// On failure nothing is shown beyond hiding the progress indicator.
			if(succeeded)
			{
				// Marking the session synced makes the next sync click ask before re-syncing.
				session.setSyncDone(true);
				syncButton.setBackgroundResource(R.drawable.settingson);

			
				AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);

				builder.setTitle(R.string.sync);
				builder.setMessage(R.string.sync_success_message);
				builder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {


					}
				});
				// Not cancelable, so only OK dismisses it.
				builder.setCancelable(false);
				builder.show();
			}
		}

		/**
		 * Sends two requests. First an updategames request uploads the games under the account id,
		 * then a getgamedata request fetches every game for that id. Only a getgamedata reply
		 * whose check field equals success, in any case, parses the games, saves them and sets
		 * succeeded.
		 */
		protected String syncGames(String... params) {
			try {
				// A byte is enough because the count never passes three.
				byte attemptCount = 0;

				JSONObject gamesRequest = new JSONObject();
				gamesRequest.put("action", "updategames");
				gamesRequest.put("fb_sig_user", session.getAccountId());
				JSONArray jarray = new JSONArray();

				// One JSON object per game with its id, theme, score and elapsed time; an empty
				// list sends an empty array.
				for (int i = 0; i < games.size(); i++) {
					JSONObject gameRequest = new JSONObject();

					gameRequest.put("gid", games.get(i).getGameId());
					gameRequest.put("tid", games.get(i).getThemeId());
					gameRequest.put("score", games.get(i).getScore());
					gameRequest.put("elapsed", games.get(i).getElapsed());
					jarray.put(gameRequest);

				}

				gamesRequest.put("games", jarray);

				gamesRequest.put("isupdated", 1);

				JSONObject gamesResponse;
				// The do-while always posts at least once and retries only while the reply is
				// null. For example, null, null, reply stops after the third attempt, and three
				// nulls leave gamesResponse null.
				do {
					gamesResponse = JsonPoster.postJson(false,"http://www.quizserver.example/app/php/engine/index.php",
							gamesRequest);
					attemptCount++;

				} while (attemptCount < 3 && gamesResponse == null);

				if (gamesResponse != null
						&& gamesResponse.optString("check").equalsIgnoreCase(
								"success")) {
				}
				JSONObject syncRequest = new JSONObject();
				syncRequest.put("action", "getgamedata");
				syncRequest.put("uid", session.getAccountId());

				JSONObject syncResponse;
				// Reset so the download gets its own three attempts.
				attemptCount = 0;

				do {
					syncResponse = JsonPoster.postJson(false,
							"http://www.quizserver.example/app/php/engine/index.php",
							syncRequest);
					attemptCount++;

				} while (attemptCount < 3 && syncResponse == null);

				if (syncResponse != null
						&& syncResponse.optString("check").equalsIgnoreCase(
								"success")) {
					// getJSONArray and getInt throw JSONException on a missing field, which jumps
					// to the catch before saveGames runs and leaves succeeded false.
					JSONArray responseArray = syncResponse.getJSONArray("games");
					for (int i = 0; i < responseArray.length(); i++) {

						JSONObject jsonobject = responseArray.getJSONObject(i);
						ViewDimensions dimensions = new ViewDimensions();
						dimensions.setGameId(jsonobject.getInt("gid"));
						dimensions.setThemeId(jsonobject.getInt("tid"));
						dimensions.setScore(jsonobject.getInt("score"));
						// The server's timetaken field is stored as elapsed.
						dimensions.setElapsed(jsonobject.getInt("timetaken"));

						syncedGames.add(dimensions);
					}
					// Set the values
					saveGames(syncedGames);
					succeeded = true;

				}
				

			} catch (JSONException je) {
				// A malformed reply ends the task with succeeded false and no dialog.
				hideProgress();
				
			}
			return null;

		}

	}

	/* Facebook callback routines */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code picks the handler. The Play Services code connects the client if it is
		// not connected, code 222 with result 10001 reconnects it, and any other result goes to
		// the Facebook callback manager when one exists.
		if (requestCode == GameConfig.requestCode) { // result of Google Play Service
			
			if (!playServices.client.isConnected())
				playServices.client.connect();
		}
			else if (requestCode == 222 && resultCode == 10001) { // result of Google Play Service error
													// resolution activity
				playServices.client.reconnect();
			}
			else if (facebookManager.callbackManager != null)
				facebookManager.callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops whichever Facebook token and profile trackers exist, after the base teardown.
		if (facebookManager.tokenTracker != null)
			facebookManager.tokenTracker.stopTracking();
		if (facebookManager.profileTracker != null)
			facebookManager.profileTracker.stopTracking();
	}
	@Override
	public void resumeTasks() {
		session.applySoundState();
	}

	@Override
	public void pauseTasks() {
		// Music is stopped on pause unless the shared flag was set true, as onBackPressed does
		// before leaving.
		if (!GameConfig.soundEnabled)
			session.stopMusic();
	}
	
}
