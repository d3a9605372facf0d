package com.cyremex.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cyremex.activity.HomeActivity;
import com.cyremex.serivce.LocationService;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: sets up Hawk and the logger, loads the downloaded-file list, starts the
 * location updates and keeps the list of open activities so exit() can close them all.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private static HomeActivity homeActivity;
    private List<Activity> activityList = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).build();
        Logger.addLogAdapter(new AndroidLogAdapter());
        Constants.downloadedList = Hawk.get("DOWNLOADEDLIST", Constants.downloadedList);
        LocationService.shareInstance().start(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static void setHomeActivity(HomeActivity activity) {
        homeActivity = activity;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every registered activity and ends the process.
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
