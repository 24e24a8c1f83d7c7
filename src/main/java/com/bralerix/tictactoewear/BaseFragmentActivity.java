package com.bralerix.tictactoewear;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Activity that shows support fragments in one of its containers.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Adds the fragment to the container, tagged with its class name; with addToBackStack the step
     * is recorded so that Back undoes it.
     */
    public void addFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(containerId, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }
}
