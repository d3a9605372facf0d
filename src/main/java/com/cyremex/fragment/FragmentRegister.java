/*
 * Maps an integer id carried in a Bundle under FRAGMENT_ID to a new fragment instance and a tag.
 * getFragment hands the whole bundle to the new fragment as its arguments, and getFragmentTag
 * returns COMMON for every id.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentRegister {

    public static final String COMMON = "common";
    public static final String FRAGMENT_ID = "fragment_id";
    public static final int MORE_ACTL_FRAGMENT = 100;
    public static final int HOME_FRAGMENT = 101;
    public static final int DOWNLOAD_FRAGMENT = 102;

    public static Fragment getFragment(Bundle bundle) {
        // getInt returns 0 when the key is absent, which matches no case, so null is returned and
        // no arguments are set.
        int fragmentID = bundle.getInt(FRAGMENT_ID);
        Fragment f = getFragment(fragmentID);
        if (f != null) {
            // The whole bundle, FRAGMENT_ID included, becomes the fragment's arguments.
            f.setArguments(bundle);
        }
        return f;
    }

    private static Fragment getFragment(int fragmentID) {
        // The underscore subclasses are the ones AndroidAnnotations generates for @EFragment
        // classes; creating them is what makes view binding and @AfterViews run.
        BaseFragment fragment = null;
        // Unknown ids fall through to null.
        switch (fragmentID) {
            case MORE_ACTL_FRAGMENT:
                fragment = new MoreActFragment_();
                break;
            case HOME_FRAGMENT:
                fragment = new HomeFragment_();
                break;
            case DOWNLOAD_FRAGMENT:
                fragment = new DownloadFragment_();
                break;
        }
        return fragment;
    }

    public static String getFragmentTag(Bundle bundle) {
        int fragmentID = bundle.getInt(FRAGMENT_ID);
        // HOME_FRAGMENT and every other id, including unknown ones, yield COMMON.
        switch (fragmentID) {
            case HOME_FRAGMENT:
                return COMMON;
        }
        return COMMON;
    }
}
