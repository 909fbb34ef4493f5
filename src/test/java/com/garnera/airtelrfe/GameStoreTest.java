/*
 * Exercises the quiz GameStore of a started BaseActivity: per-theme game id lists and finished
 * counts, and merging games from the server with local ones.
 */
package com.garnera.airtelrfe;

import static org.junit.Assert.assertEquals;

import com.garnera.database.GameStore;
import com.garnera.dialogs.ViewDimensions;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStoreTest {

    GameStore store;

    @Before
    public void setUp() {
        store = Robolectric.buildActivity(BaseActivity.class).setup().get().storage.getQuiz();
    }

    /**
     * Builds a game as the server list would carry it, with a fixed elapsed time.
     */
    private static ViewDimensions game(int gid, int tid, int score) {
        ViewDimensions game = new ViewDimensions();
        game.setGameId(gid);
        game.setThemeId(tid);
        game.setScore(score);
        game.setElapsed(1234);
        return game;
    }

    @Test
    public void gameIdsAndCountsArePerTheme() {
        // A theme with no games gives an empty id list.
        assertEquals("", store.getGameIds(1));
        store.saveGame(101, 1, 1000, 900, 1, 0);
        store.saveGame(201, 2, 0, 900, 1, 0);
        store.saveGame(102, 1, 0, 900, 0, 0);
        store.saveGame(103, 1, 1000, 900, 1, 0);
        assertEquals("101,102,103", store.getGameIds(1));
        // Only games saved with a fifth argument of 1 count as finished: 101 and 103 in theme 1,
        // and 201 in theme 2 despite its score of 0. Game 102 is listed but not counted.
        assertEquals(2, store.countFinishedGames(1));
        assertEquals(1, store.countFinishedGames(2));
    }

    @Test
    public void savedGamesReplaceLocalOnesAndCountAsUploaded() {
        store.saveGame(101, 1, 0, 900, 0, 0);
        store.saveGame(102, 1, 1000, 900, 1, 0);
        ArrayList<ViewDimensions> fromServer = new ArrayList<ViewDimensions>();
        fromServer.add(game(101, 1, 1000));
        fromServer.add(game(105, 1, 0));
        store.saveGames(fromServer);

        // 101 is replaced by the server copy and 105 is added, so all three count as finished;
        // only 102, saved locally, stays pending upload with its score of 1000.
        assertEquals("101,102,105", store.getGameIds(1));
        assertEquals(3, store.countFinishedGames(1));
        ArrayList<ViewDimensions> pending = store.getUnuploadedGames();
        assertEquals(1, pending.size());
        assertEquals(102, pending.get(0).getGameId());
        assertEquals(1000, pending.get(0).getScore());
    }
}
