/*
 * Checks that Butils stores the background number, the bet and bank amounts and the user name in
 * shared preferences and reads them back, with unset numbers read as 0.
 */
package com.bralerix.tictactoewear.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ButilsTest {

    @Test
    public void storedValuesReadBackAndUnsetOnesAreZero() {
        Context context = RuntimeEnvironment.getApplication();
        // Each Robolectric test starts with empty preferences, so these are the unset defaults.
        assertEquals(0, Butils.getCurrentBackgroundNumber(context));
        assertEquals(0, Butils.getCurrentBetAmount(context));
        assertEquals(0, Butils.getCurrentBankAmount(context));

        Butils.storeCurrentBackgroundNumber(context, 3);
        Butils.storeCurrentBetAmount(context, 25);
        Butils.storeCurrentBankAmount(context, 500);
        Butils.storeCurrentUserName(context, "Ann");
        assertEquals(3, Butils.getCurrentBackgroundNumber(context));
        assertEquals(25, Butils.getCurrentBetAmount(context));
        assertEquals(500, Butils.getCurrentBankAmount(context));
        // No getter is used for the name, so it is read straight from the TICTACTOE_PROPERTIES
        // preferences under its key.
        assertEquals("Ann", context.getSharedPreferences("TICTACTOE_PROPERTIES", Context.MODE_PRIVATE)
                .getString("CURRENT_USER_NAME", null));
    }
}
