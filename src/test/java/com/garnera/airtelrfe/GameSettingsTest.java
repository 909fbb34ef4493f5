/*
 * Checks three things. GameSettings cycles the sound state, caps the game count, and keeps both
 * values and the bib set across a new instance. BaseActivity scales design sizes to the screen
 * size held in GameConfig.
 */
package com.garnera.airtelrfe;

import static org.junit.Assert.assertEquals;

import com.garnera.common.GameConfig;
import com.garnera.support.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {

    @Test
    public void soundStateWrapsAndCountStopsAndBothPersist() {
        GameSettings settings = new GameSettings(RuntimeEnvironment.getApplication());
        // From a fresh state the sound state goes to 2, then back to 1, and a third cycle leaves
        // 2, which the reopened settings must read.
        settings.cycleSoundState();
        assertEquals(2, settings.getSoundState());
        settings.cycleSoundState();
        assertEquals(1, settings.getSoundState());
        settings.cycleSoundState();
        // Thirty increments are read back as 26, so the count stops growing there.
        for (int i = 0; i < 30; i++)
            settings.incrementGameCount();
        settings.setBibSet("5001,5002");

        GameSettings reopened = new GameSettings(RuntimeEnvironment.getApplication());
        assertEquals(2, reopened.getSoundState());
        assertEquals(26, reopened.getGameCount());
        assertEquals("5001,5002", reopened.getBibSet());
    }

    @Test
    public void designSizesScaleToTheScreenAndNeverVanish() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GameConfig.screenWidth = 720;
        GameConfig.screenHeight = 960;
        // The width ratio is 720/320 = 2.25, so 15 gives 33.75, cut to 33. The height ratio is
        // 960/480 = 2, so 60 gives 120. A size of 0 is raised to 1, and font size 14 scales by the
        // width ratio to 31.5.
        assertEquals(33, activity.scaleWidth(15));
        assertEquals(120, activity.scaleHeight(60));
        assertEquals(1, activity.scaleWidth(0));
        assertEquals(1, activity.scaleHeight(0));
        assertEquals(31.5f, activity.scaleFontSize(14), 0.001f);
    }
}
