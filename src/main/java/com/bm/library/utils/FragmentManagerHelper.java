/*
 * Switches a container's visible fragment in one transaction: it hides every other fragment the
 * manager holds, then either shows the target or adds it to mContainerId.
 */
package com.bm.library.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows one fragment at a time in a container: a fragment is added the first time it is shown and
 * hidden, not removed, when another one is shown.
 */
public class FragmentManagerHelper {
    private final FragmentManager mFragmentManager;
    private final int mContainerId;

    public FragmentManagerHelper(FragmentManager fragmentManager, int containerId) {
        this.mFragmentManager = fragmentManager;
        this.mContainerId = containerId;
    }

    public void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment added : mFragmentManager.getFragments()) {
            // Every fragment in the manager is hidden, including those in other containers.
            if (added != fragment) {
                transaction.hide(added);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(mContainerId, fragment);
        }
        // The commit runs asynchronously. commitAllowingStateLoss goes through even after state is
        // saved, but the change can then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }
}
