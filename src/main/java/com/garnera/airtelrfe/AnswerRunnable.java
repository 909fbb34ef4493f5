/*
 * Shows the result of the previous answer, then moves the board to the next question in
 * answeredGames. The previous image comes from the thumbnail cache, cropped and rounded, with the
 * category icon or logo as fallback. questionCount advances once per run; past the last game a
 * non-cancelable dialog ends the board through ThemeCompleteOkListener. Otherwise the current
 * question fields are copied from the next NavItem, an ImageRefreshTask polls each second for the
 * question image when there is one, and the board timer restarts from zero.
 */
package com.garnera.airtelrfe;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.garnera.dialogs.BitmapUtils;
import com.garnera.dialogs.NavItem;

import java.util.Timer;

class AnswerRunnable implements Runnable {
	final BoardActivity activity;
	
	AnswerRunnable(BoardActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Set category icon
		if (activity.thumbnailCache.get(activity.previousImage) != null) {
			// Cropped to a square of scaleHeight(60) pixels: on an 800-pixel-high screen that is
			// 60/480*800 = 100, with corners rounded by 10 density-scaled pixels.
			Bitmap roundBitmap = ThumbnailUtils.extractThumbnail(activity.thumbnailCache.get(activity.previousImage), activity.scaleHeight(60), activity.scaleHeight(60));
			activity.prevAnswerImage.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(roundBitmap, (int) (10 * activity.density)));
		} else {
			if (activity.categoryIcon != null)
				activity.prevAnswerImage.setImageBitmap(activity.categoryIcon);
			else
				activity.prevAnswerImage.setImageBitmap(activity.logoIcon);
		}

		if (!activity.previousQuestion.equals(null) && !activity.previousQuestion.equals(""))
			activity.prevQuestionText.setText(activity.previousQuestion);

		if (!activity.previousOptions.equals(null) && !activity.previousOptions.equals(""))
			activity.prevAnswerText.setText(activity.previousOptions);

		// Compared ignoring case; if rightWrongText matches neither string, the icon and status
		// text keep whatever they showed before.
		if (activity.rightWrongText.equalsIgnoreCase(activity.getString(R.string.right))) {
			activity.notifyIcon.setVisibility(View.VISIBLE);
			activity.notifyIcon.setImageResource(R.drawable.right);
			activity.prevAnswerStatusText.setText("You answered " + activity.yesNoText + ", " + activity.getString(R.string.you_got_it_right));
			activity.prevAnswerStatusText.setTextColor(Color.parseColor("#297D08"));
		} else if (activity.rightWrongText.equalsIgnoreCase(activity.getString(R.string.wrong))) {
			activity.notifyIcon.setVisibility(View.VISIBLE);
			activity.notifyIcon.setImageResource(R.drawable.wrong);
			activity.prevAnswerStatusText.setText("You answered " + activity.yesNoText + ", " + activity.getString(R.string.you_got_it_wrong));
			activity.prevAnswerStatusText.setTextColor(Color.parseColor("#D50D38"));
		}

		// Increment question count and get next question
		activity.questionCount = activity.questionCount + 1;

		// With 5 answered games the valid indices are 0 to 4, so once questionCount reaches 5 the
		// dialog shows instead of calling get(5).
		if (activity.questionCount > (activity.answeredGames.size() - 1)) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
			alertBuilder.setMessage(R.string.theme_completion_message);
			alertBuilder.setNeutralButton("OK", new ThemeCompleteOkListener(this));
			// Not cancelable, so the OK button, which closes the board, is the only way out.
			alertBuilder.setCancelable(false);

			alertBuilder.show();
		} else {
			// Answers are switched on for the new question.
			activity.answerSubmitted = false;
			NavItem ni = activity.answeredGames.get(activity.questionCount);
			activity.gameId = ni.getGameId();
			activity.currentQuestion = ni.getQuestion();
			activity.currentOptions = ni.getOptions();
			activity.currentAnswer = ni.getAnswer();
			activity.currentImage = ni.getImageUrl();

			if (!activity.currentImage.equals("")) {
				activity.questionLayout.setVisibility(View.VISIBLE);
				activity.questionImage.setVisibility(View.VISIBLE);
				
				// Cancelling first leaves one refresh task polling; the new one runs at once, then
				// every 1000 ms until ImageRefreshRunnable finds the bitmap and cancels it.
				activity.cancelTimer();
				activity.countdownTimer = new Timer();
				final Handler handler2 = new Handler();
				
				activity.countdownTimer.schedule(new ImageRefreshTask(this, handler2), 0, 1000);
			}
			else{
				activity.questionImage.setVisibility(View.GONE);
				activity.questionLayout.setVisibility(View.GONE);
			}
			
			activity.questionText.setText(activity.currentQuestion);
			// questionCount is zero based, so the label shows one more.
			activity.questionNumberText.setText("Question " + (activity.questionCount + 1));

			// Zeroing the offset and elapsed time and setting the base to now makes the
			// chronometer count from zero for this question.
			activity.timerOffset = 0;
			activity.elapsedTime = 0;
			activity.boardTimer.setBase(SystemClock.elapsedRealtime());
			activity.boardTimer.start();
		}
	}

}
