/*
 * Checks the app's entry screen. The package's launch intent must resolve to MenuActivity, its
 * options menu must carry the options item, and each of its three buttons must start the right
 * screen. Robolectric records each started intent instead of launching it, so the test clicks a
 * button, takes that intent, and checks its target and the PLAYER_MODE extra.
 */
package com.bralerix.tictactoewear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void launcherOpensMenuWhoseButtonsStartTheirScreens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent comes from the manifest, so this also checks which activity is
        // declared as the entry point.
        assertEquals(MenuActivity.class.getName(), launcher.getComponent().getClassName());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launcher).setup().get();
        RoboMenu options = new RoboMenu(context);
        menu.onCreateOptionsMenu(options);
        assertNotNull(options.findItem(R.id.action_options));

        menu.findViewById(R.id.buttonSinglePlay).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own intent only.
        Intent single = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), single.getComponent().getClassName());
        // The default 0 differs from both modes, so a missing extra fails here.
        assertEquals(1, single.getIntExtra("PLAYER_MODE", 0));

        menu.findViewById(R.id.buttonTwoPlay).performClick();
        Intent two = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), two.getComponent().getClassName());
        assertEquals(2, two.getIntExtra("PLAYER_MODE", 0));

        menu.findViewById(R.id.buttonOptions).performClick();
        Intent optionScreen = shadowOf(menu).getNextStartedActivity();
        assertEquals(OptionActivity.class.getName(), optionScreen.getComponent().getClassName());
        assertFalse(optionScreen.hasExtra("PLAYER_MODE"));
    }
}
