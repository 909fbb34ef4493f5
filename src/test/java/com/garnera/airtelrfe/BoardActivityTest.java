/*
 * Plays quiz boards opened from the main screen's theme rows and checks the question texts, the
 * saved game counts, the coupon and completion dialogs, and which games a reopened board skips.
 * Each test starts the test server and a loaded main screen first. It opens a board through a
 * row's play button and waits for the first question. It then answers by clicking the tick or the
 * cross, so each answer comes out right or wrong on purpose.
 */
package com.garnera.airtelrfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BoardActivityTest {

    MainActivity main;

    @Before
    public void setUp() {
        TestSupport.server();
        main = TestSupport.startMain();
    }

    /** Opens the board of the theme in the given row of the main screen. */
    private BoardActivity openBoard(int row) {
        main.themeContainer.getChildAt(row).findViewById(R.id.btn_play).performClick();
        BoardActivity board = TestSupport.next(main, BoardActivity.class);
        // Waits until no answer is pending and the progress dialog is cleared, so the first
        // question is on screen before any click.
        TestSupport.waitFor(() -> !board.answerSubmitted && board.progressDialog == null);
        return board;
    }

    private static void answer(BoardActivity board, boolean right) {
        // The tick stands for "y": with answer "n" and right true, yes is false, so the cross is
        // clicked, which is the right answer.
        boolean yes = board.currentAnswer.equalsIgnoreCase("y") == right;
        board.findViewById(yes ? R.id.imgBtn_Tick : R.id.imgBtn_Cross).performClick();
    }

    private static String text(BoardActivity board, int id) {
        return ((android.widget.TextView) board.findViewById(id)).getText().toString();
    }

    @Test
    public void answersAreScoredSavedAndFollowedByNextQuestion() {
        BoardActivity board = openBoard(2);
        assertEquals("Question 1", text(board, R.id.tv_quesNumber));
        String first = board.currentQuestion;
        assertEquals(first, text(board, R.id.tv_ques));

        answer(board, false);
        assertEquals(first, text(board, R.id.tv_prevQues));
        assertTrue(text(board, R.id.tv_prevAnsStatus).endsWith(board.getString(R.string.you_got_it_wrong)));
        assertEquals(View.VISIBLE, board.notifyIcon.getVisibility());
        assertEquals("Question 2", text(board, R.id.tv_quesNumber));
        // The row at index 2 holds theme id 3, and a wrong answer still counts as a finished game.
        assertEquals(1, board.storage.getQuiz().countFinishedGames(3));

        // Five right answers after the wrong first one raise the coupon dialog; accepting it goes
        // on to question 7.
        for (int i = 0; i < 5; i++)
            answer(board, true);
        assertTrue(text(board, R.id.tv_prevAnsStatus).endsWith(board.getString(R.string.you_got_it_right)));
        AlertDialog coupon = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(board.getString(R.string.congratulations), shadowOf(coupon).getTitle().toString());
        assertTrue(shadowOf(coupon).getMessage().toString().contains("APPQUIZ102016"));
        MainActivityTest.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Question 7", text(board, R.id.tv_quesNumber));

        answer(board, true);
        // Seven answers finish the theme; the neutral button of its completion dialog closes the
        // board.
        assertEquals(7, board.storage.getQuiz().countFinishedGames(3));
        assertEquals(board.getString(R.string.theme_completion_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        MainActivityTest.clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(board.isFinishing());
    }

    @Test
    public void wrongAnswerRestartsTheCouponStreak() {
        BoardActivity board = openBoard(1);
        boolean[] answers = {true, true, true, true, false, true, true, true};
        // Only the first seven answers are given: runs of four and two right answers, broken by
        // the wrong one, and no coupon dialog may appear after any of them.
        for (int i = 0; i < answers.length - 1; i++) {
            answer(board, answers[i]);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void playedQuestionsAreNotAskedAgain() {
        BoardActivity board = openBoard(2);
        answer(board, true);
        answer(board, true);
        board.findViewById(R.id.ib_back_Board).performClick();
        assertTrue(board.isFinishing());

        BoardActivity again = openBoard(2);
        // Games 301 and 302, answered before going back, are sent in the lgid field of the next
        // getgames request.
        assertEquals(5, again.answeredGames.size());
        assertTrue(TestSupport.server.lastRequest("getgames").contains("\"lgid\":\"301,302\""));
    }
}
