package com.cyremex.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * onCreateView is left as in Fragment (null), so each X_ subclass inflates its @EFragment layout.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Last location fix, set by LocationService.
     */
    public static double Lat;
    public static double Lon;

    public abstract int getFragmentLayoutID();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
