/*
 * Extends LoginActivity so that its four view fields and three click handlers are filled in from
 * the activity_login layout. onCreate swaps in a private notifier, registers the activity on it,
 * runs the base onCreate, restores the prior notifier and sets the layout. The overridden
 * setContentView then calls onViewChanged, which binds the fields, attaches the listeners and ends
 * in initView().
 */
package com.cyremex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyremex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of LoginActivity that sets its layout, binds its views, wires its clicks and runs
 * initView().
 */
public final class LoginActivity_ extends LoginActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity on its own notifier; the previous one is restored before
        // the layout is set, and setContentView then binds the views.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_login);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every call with a layout id rebinds the fields and reruns initView(); the View-taking
     * overloads are not overridden and bind nothing.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // iv_password is cast to CheckBox, so the layout must hold a CheckBox or subclass under
        // that id; any other type throws ClassCastException here.
        iv_password = ((CheckBox) hasViews.findViewById(R.id.iv_password));
        deleteUserAccount = ((ImageView) hasViews.findViewById(R.id.deleteUserAccount));
        userAcount = ((EditText) hasViews.findViewById(R.id.userAcount));
        userPsd = ((EditText) hasViews.findViewById(R.id.userPsd));
        if (deleteUserAccount != null) {
            deleteUserAccount.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.deleteUserAccount();
                }
            });
        }
        // The two login views are looked up only to attach clicks and are not stored; login and
        // login1 go to separate handlers.
        View view_login = hasViews.findViewById(R.id.login);
        if (view_login != null) {
            view_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.login();
                }
            });
        }
        View view_login1 = hasViews.findViewById(R.id.login1);
        if (view_login1 != null) {
            view_login1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.login1();
                }
            });
        }
        // Runs after the four fields are assigned; a field whose id is missing from the layout is
        // still null when initView() runs.
        initView();
    }
}
