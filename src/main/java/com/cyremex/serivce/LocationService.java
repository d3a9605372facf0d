/*
 * Single shared location source: shareInstance creates it on first use, and start registers it
 * with every non-passive provider. Each fix then goes through onLocationChanged into the lat and
 * lng fields, BaseFragment's static coordinates and the subject. Until the first fix arrives,
 * getLat and getLng return 0.
 */
package com.cyremex.serivce;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.cyremex.fragment.BaseFragment;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Device location from Android's LocationManager. Every fix is stored, copied to
 * BaseFragment.Lat/Lon and emitted (the latitude) on mObservable.
 */
public class LocationService implements LocationListener {

    private static LocationService instance;

    private final PublishSubject<Double> subject = PublishSubject.create();
    /**
     * A PublishSubject does not replay, so a subscriber only gets fixes emitted after it
     * subscribes; one that joins late should read getLat or getLng first.
     */
    public Observable<Double> mObservable = subject;

    private double lat;
    private double lng;

    private LocationService() {}

    public static LocationService shareInstance() {
        if (instance == null) {
            instance = new LocationService();
        }
        return instance;
    }

    /**
     * Starts updates from every provider but the passive one, beginning with its last known fix.
     * Without the location permission nothing is received.
     */
    public void start(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : locationManager.getAllProviders()) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    continue;
                }
                // Last known fixes are fed in provider order, so after the loop the stored
                // position comes from the last listed provider that had one, not necessarily the
                // newest.
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                // Asks for a new fix at most about once a minute (60 000 ms) and only after at
                // least 100 m of movement.
                locationManager.requestLocationUpdates(provider, 60 * 1000, 100, this);
            }
        } catch (SecurityException e) {
            // The catch is outside the loop, so the first SecurityException ends it and providers
            // after that one get no request.
            Log.e("LocationService", "no location permission", e);
        }
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public void onLocationChanged(Location location) {
        lat = location.getLatitude();
        lng = location.getLongitude();
        BaseFragment.Lat = lat;
        BaseFragment.Lon = lng;
        // The fields and BaseFragment values are set before onNext, so a subscriber that reads
        // getLng or BaseFragment.Lon sees the same fix.
        subject.onNext(lat);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
