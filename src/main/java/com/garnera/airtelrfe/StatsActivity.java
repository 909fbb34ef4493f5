/*
 * Shows a stats screen built from a bundle in the starting intent that carries a theme colour and
 * a serializable list of EventDetails. On the first onReady it posts the layout and the friends
 * list to the UI thread through runnables. StatsAdapter matches each stats entry to a session
 * friend whose id equals the entry's title, then shows a shortened name and rank. It also loads
 * that friend's avatar on a two-thread pool and posts the rounded bitmap back through a Handler.
 * The pool is shut down in onDestroy.
 */
package com.garnera.airtelrfe;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.share.widget.ShareButton;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.garnera.common.GameConfig;
import com.garnera.common.GameConfig.MenuAction;
import com.garnera.common.GameConfig.ScreenType;
import com.garnera.dialogs.BitmapUtils;
import com.garnera.dialogs.EventDetails;
import com.garnera.facebook.FacebookManager;
import com.garnera.gcm.PlayServicesConnector;
import com.garnera.net.ImageLoader;

public class StatsActivity extends BaseActivity implements
		View.OnClickListener, PlayServicesConnector.ResolutionListener {

	private boolean firstLoad = true;
	String themeColor = null;
	// Ad view
	private LinearLayout adLayout = null;
	RelativeLayout statsContainer = null;
	RelativeLayout headerBody = null;
	RelativeLayout headerLayout = null;
	RelativeLayout userStatsLayout = null;
	ListView friendsList = null;
	ImageButton backButton = null;
	ImageView logoView = null;
	TextView headerTitle = null;
	TextView friendsLabel = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_stats);
		Intent intent = getIntent();
		// Throws NullPointerException if the intent has no key_bundle extra, so every caller must
		// supply one.
		Bundle bundle = intent.getBundleExtra("key_bundle");
		themeColor = bundle.getString("key_themeColor");
		// The key_stats entry must hold an ArrayList of EventDetails, or this cast fails with
		// ClassCastException.
		statsList = (ArrayList<EventDetails>) bundle
				.getSerializable("key_stats");

		adLayout = (LinearLayout) findViewById(R.id.ll_adTabStats);
		statsContainer = (RelativeLayout) findViewById(R.id.rl_statsContainer);
		headerBody = (RelativeLayout) findViewById(R.id.rl_header_n_body);
		headerLayout = (RelativeLayout) findViewById(R.id.rl_headerStats);
		userStatsLayout = (RelativeLayout) findViewById(R.id.rl_userStats);
		friendsList = (ListView) findViewById(R.id.lv_friendsStats);
		backButton = (ImageButton) findViewById(R.id.ib_back_Stats);
		backButton.setOnClickListener(this);
		logoView = (ImageView) findViewById(R.id.iv_logo_Stats);
		headerTitle = (TextView) findViewById(R.id.tv_headerTitle_Stats);
		friendsLabel = (TextView) findViewById(R.id.label_myFriends);
		appInviteLayout = (LinearLayout) findViewById(R.id.ll_appInvite);
		appInviteLabel = (TextView) findViewById(R.id.tv_appInvite);
		appInviteButton = (ShareButton) findViewById(R.id.btn_appInvite);
		appInviteButton.setOnClickListener(this);

		// At most two avatars load at once; further tasks wait in the pool's queue.
		executor = Executors.newFixedThreadPool(2);

		// Scales the avatar corner radius. For example, at density 2.0 the radius is (int)(5 *
		// 2.0) = 10 pixels.
		density = getResources().getDisplayMetrics().density;
	}

	@Override
	public void onReady() {
		playServices = PlayServicesConnector.getInstance(this);
		playServices.setListener(this);
		// Content and friends list are posted only on the first onReady; the screen is reported
		// every time.
		if (firstLoad) {

			loadStatsContent();
			loadFriendsList();

			firstLoad = false;
		}
		onMessage(ScreenType.STATS_SCREEN.name());
	}

	private void loadStatsContent() {
		runOnUiThread(new StatsLayoutRunnable(StatsActivity.this));
	}

	// STATS FRIENDS LIST STARTS HERE
	ArrayList<EventDetails> statsList = new ArrayList<EventDetails>();

	ExecutorService executor = null;

	// Binds views holder for optimized performance
	void bindRowViews(StatsRowViews row, View container) {
		// Looks up each row view once per inflated row, so getView can reuse them through the
		// row's tag.
		row.rowContainer = (LinearLayout) container
				.findViewById(R.id.ll_statsRowContainer);
		row.avatar = (ImageView) container.findViewById(R.id.iv_user);
		row.userName = (TextView) container.findViewById(R.id.tv_userName);
		row.fastestTime = (TextView) container.findViewById(R.id.tv_fastestTime);
		row.fastestTimeLabel = (TextView) container.findViewById(R.id.label_fastestTime);
		row.averageSpeed = (TextView) container.findViewById(R.id.tv_averageSpeed);
		row.averageSpeedLabel = (TextView) container.findViewById(R.id.label_averageSpeed);
		row.correct = (TextView) container.findViewById(R.id.tv_correct);
		row.correctLabel = (TextView) container.findViewById(R.id.label_correct);
		row.incorrect = (TextView) container.findViewById(R.id.tv_incorrect);
		row.incorrectLabel = (TextView) container.findViewById(R.id.label_incorrect);
		row.rank = (TextView) container.findViewById(R.id.tv_rank);
		row.rankLabel = (TextView) container.findViewById(R.id.label_rank);
		row.score = (TextView) container.findViewById(R.id.tv_score);
		row.scoreLabel = (TextView) container.findViewById(R.id.label_score);

		row.fastestTimeLayout = (LinearLayout) container
				.findViewById(R.id.ll_fastestTime);
		row.averageSpeedLayout = (LinearLayout) container
				.findViewById(R.id.ll_averageSpeed);
		row.correctLayout = (LinearLayout) container.findViewById(R.id.ll_correct);
		row.incorrectLayout = (LinearLayout) container
				.findViewById(R.id.ll_incorrect);
		row.rankLayout = (LinearLayout) container.findViewById(R.id.ll_rank);
		row.scoreLayout = (LinearLayout) container.findViewById(R.id.ll_score);

	}

	void refreshRow(final StatsRowViews rowViews) {
		// Row layout work is posted to the UI thread through StatsRowLayoutRunnable.
		runOnUiThread(new StatsRowLayoutRunnable(StatsActivity.this, rowViews));
	}

	void updateRank(final StatsRowViews rowViews, final int position) {
		// Passes the row's list position along with its views to StatsRowTextRunnable on the UI
		// thread.
		runOnUiThread(new StatsRowTextRunnable(StatsActivity.this, position, rowViews));
	}

	/**
	 * Runs on the executor. It loads the picture through ImageLoader's cache, rounds its corners,
	 * then posts SetBitmapRunnable through the Handler made in the constructor.
	 */
	class AvatarLoader implements Runnable {
		String imageUrl = null;
		ImageView avatarView = null;
		Handler handler = null;
		Bitmap rawBitmap = null;
		Bitmap scaledBitmap = null;

		public AvatarLoader(String imageUrl, ImageView avatarView) {
			this.imageUrl = imageUrl;
			this.avatarView = avatarView;
			// A recycled row's view takes the latest URL, so an earlier load no longer matches it.
			avatarView.setTag(imageUrl);
			// The constructor runs in getView on the UI thread, so this Handler posts results back
			// to that thread.
			handler = new Handler();
		}

		@Override
		public void run() {
			// Runs off the UI thread, so the load and the rounding do not block scrolling.
			rawBitmap = ImageLoader.loadCachedBitmap(imageUrl, StatsActivity.this);
			scaledBitmap = BitmapUtils.getRoundedCornerBitmap(rawBitmap,(int) (5 * density));
			if (handler != null) {
				handler.post(new SetBitmapRunnable(this));
			}
		}

	}

	
	/**
	 * Screen density, set in onCreate and used by AvatarLoader for the corner radius.
	 */
	private float density;

	// Holds views for reusable stats row
	static class StatsRowViews {
		LinearLayout rowContainer;
		ImageView avatar;
		TextView userName;
		TextView fastestTime;
		TextView fastestTimeLabel;
		TextView averageSpeed;
		TextView averageSpeedLabel;
		TextView correct;
		TextView correctLabel;
		TextView incorrect;
		TextView incorrectLabel;
		TextView rank;
		TextView rankLabel;
		TextView score;
		TextView scoreLabel;
		LinearLayout fastestTimeLayout;
		LinearLayout averageSpeedLayout;
		LinearLayout correctLayout;
		LinearLayout incorrectLayout;
		LinearLayout rankLayout;
		LinearLayout scoreLayout;
	}

	/**
	 * getItem and getItemId return null and 0; display relies only on getCount and getView.
	 */
	class StatsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return statsList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StatsRowViews viewHolder = null;

			// A new row is inflated and its views bound once; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.stats_row,parent, false);
				viewHolder = new StatsRowViews();
				bindRowViews(viewHolder, convertView);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (StatsRowViews) convertView.getTag();
			EventDetails statsData = statsList.get(position);
			// A null entry, or one whose title matches no friend, returns the row without
			// refreshing it.
			if (statsData != null) {
				// The stats row is matched to a friend by comparing the row title with the friend's
				// id. The first match supplies the avatar URL and the name.
				for (int i = 0; i < session.getFriends().size(); i++) {
					if (statsList.get(position).getTitle().equals(
							session.getFriends().get(i).getId())) {
						refreshRow(viewHolder);
						executor.submit(new AvatarLoader(session.getFriends()
								.get(i).getPictureUrl(), viewHolder.avatar));
						// Splitting on runs of spaces turns "First Middle Last" into "First M"; a
						// one-word name is shown as is.
						String[] split = session.getFriends().get(i).getName().split(" +");
						if (split.length > 1) {
							split[1] = split[1].substring(0, 1);
							viewHolder.userName.setText(split[0] + " "
									+ split[1]);
						} else
							viewHolder.userName.setText(split[0]);

						updateRank(viewHolder, position);
						// The first matching friend ends the search.
						return convertView;
					}
				}

			}
			return convertView;

		}

	}

	private void loadFriendsList() {
		// The friends list rows are added on the UI thread by AddStatsRowRunnable.
		runOnUiThread(new AddStatsRowRunnable(StatsActivity.this));
	}

	// END OF STATS FRIENDS LIST

	LinearLayout appInviteLayout = null;
	private ShareButton appInviteButton = null;
	TextView appInviteLabel = null;
	/**
	 * Built on the first invite click and reused for later ones.
	 */
	private FacebookManager inviteHelper = null;

	int userScore = 0;
	private boolean loading = false;
	private String pendingKey = null;
	// Google Play Services helper
	private PlayServicesConnector playServices = null;
	private AlertDialog loadingDialog = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back_Stats:
			onBackPressed();
			break;

		case R.id.btn_appInvite:
			// Created with a null second argument only when no helper exists yet.
			if (inviteHelper == null)
				inviteHelper = new FacebookManager(StatsActivity.this, null);
			inviteHelper.showInviteDialog();
			break;

		}

	}

	@Override
	public void onBackPressed() {
		// Sets the shared sound flag before leaving, so pauseTasks leaves music playing.
		GameConfig.soundEnabled = true;
		finish();
		overridePendingTransition(R.anim.slideinfromleft,
				R.anim.slideouttoright);
		onMessageWithTitle(ScreenType.STATS_SCREEN.name(),MenuAction.BACK.name());
	}

	@Override
	public void resumeTasks() {
		session.applySoundState();
	}

	@Override
	public void pauseTasks() {
		if (!GameConfig.soundEnabled)
			session.stopMusic();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the Play Services result is handled here; other results go only to the base class.
		if (requestCode == GameConfig.requestCode) { // result of Google Play Service error resolution activity
			if (!playServices.client.isConnected())
				playServices.client.connect();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown lets queued avatar loads finish but accepts no new tasks.
		if (executor != null)
			executor.shutdown();
	}
}
