/*
 * Builds a stats row for the signed-in account, adds it to the user stats layout, then searches
 * statsList for an entry whose title equals the account id. The avatar and a shortened name always
 * come from the session; with no matching entry the number fields show dashes, and with one its
 * rank is applied, its city value becomes userScore and the entry is removed. What remains of
 * statsList feeds the friends list adapter, or the invite layout is shown when nothing remains.
 */
package com.garnera.airtelrfe;

import android.view.View;

class AddStatsRowRunnable implements Runnable {
	final StatsActivity activity;

	AddStatsRowRunnable(StatsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Inflated with no parent, so the row joins the screen only through addView below.
		View statsItem = activity.getLayoutInflater().inflate(R.layout.stats_row, null);
		StatsActivity.StatsRowViews row = new StatsActivity.StatsRowViews();
		activity.bindRowViews(row, statsItem);
		activity.refreshRow(row);
		activity.userStatsLayout.addView(statsItem);

		boolean scoreFound = false;
		// This first pass only decides whether the account has an entry; the second loop applies
		// it.
		for (int i = 0; i < activity.statsList.size(); i++) {
			String userId = activity.statsList.get(i).getTitle();

			if (userId.equals(activity.session.getAccountId())) {
				scoreFound = true;
				break;
			}
		}

		if (!scoreFound) {
			activity.executor.submit(activity.new AvatarLoader(activity.session.getAccountPictureUrl(), row.avatar));
			// Set the first name and the initial of the second name
			String[] names = activity.session.getAccountName().split(" +");
			if (names.length > 1) {
				names[1] = names[1].substring(0, 1);
				row.userName.setText(names[0] + " " + names[1]);
			} else {
				row.userName.setText(names[0]);
			}
			row.fastestTime.setText("-");
			row.averageSpeed.setText("-");
			row.rank.setText("-");
			row.score.setText("-");
			row.correct.setText("-");
			row.incorrect.setText("-");
		} else {
			activity.executor.submit(activity.new AvatarLoader(activity.session.getAccountPictureUrl(), row.avatar));
			// Set the first name and the initial of the second name
			String[] names = activity.session.getAccountName().split(" +");
			if (names.length > 1) {
				names[1] = names[1].substring(0, 1);
				row.userName.setText(names[0] + " " + names[1]);
			} else {
				row.userName.setText(names[0]);
			}
		}

		for (int i = 0; i < activity.statsList.size(); i++) {
			String userId = activity.statsList.get(i).getTitle();

			if (userId.equals(activity.session.getAccountId())) {
				scoreFound = true;

				// updateRank gets the index before removal, so it still points at the account's
				// own entry.
				activity.updateRank(row, i);
				// userScore is parsed from getCity, so that value must be an integer or this
				// throws.
				activity.userScore = Integer.parseInt(activity.statsList.get(i).getCity());
				// Removing here keeps the account out of the adapter built below; break stops the
				// loop before shifted indices matter.
				activity.statsList.remove(i);
				break;
			}
		}

		// An empty list after removal hides friendsList and shows the invite layout instead.
		if (activity.statsList.size() > 0) {
			activity.friendsList.setAdapter(activity.new StatsAdapter());
		} else {
			activity.friendsList.setVisibility(View.GONE);
			activity.appInviteLayout.setVisibility(View.VISIBLE);
		}
	}
}
