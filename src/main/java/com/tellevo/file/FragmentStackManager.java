package com.tellevo.file;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Keeps the pages of one container: resetTo clears the back stack and shows the given fragment
 * as the only page.
 */
public class FragmentStackManager {
    public final FragmentManager fragmentManager;
    public final int containerId;

    public FragmentStackManager(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void resetTo(Fragment fragment) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
