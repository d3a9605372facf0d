/*
 * Extends HomeActivity so that its view fields and click handlers are filled in from the
 * activity_home layout. onCreate installs a private OnViewChangedNotifier, registers the activity
 * on it, runs the base onCreate, restores the prior notifier and then sets the layout by id. The
 * overridden setContentView fires the notifier, which calls back onViewChanged. That method looks
 * up 41 views, attaches up to 17 click listeners that forward to same-named inherited methods, and
 * ends in initView(). The fields stay null until a layout is set by id, and any later
 * setContentView(int) repeats the whole binding.
 */
package com.cyremex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.view.CircularImage;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of HomeActivity that sets its layout, binds its views, wires its clicks and runs
 * initView().
 */
public final class HomeActivity_ extends HomeActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Held per instance, so notifyViewChanged in setContentView still reaches this activity after
     * onCreate has put the previous global notifier back; the listener registered in init_ lives
     * on this object only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity on its own notifier; the previous one is restored before
        // the layout is set, and setContentView then binds the views.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // registerOnViewChangedListener is static and adds the listener to whichever notifier
        // replaceNotifier last installed, so this call has to sit between the two replaceNotifier
        // calls to land on onViewChangedNotifier_.
        init_(savedInstanceState);
        // The base onCreate runs before this class sets its layout, so the view fields are still
        // null here unless the base calls setContentView(int) itself, which would trigger the
        // binding early through the override below.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, so once it returns every field is bound, each
        // clickable view found in the layout has its listener, and initView() has run.
        setContentView(R.layout.activity_home);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every call with a layout id notifies the listener, so it rebinds all 41 fields, reattaches
     * the listeners and runs initView() again; the setContentView overloads taking a View are not
     * overridden and bind nothing.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Public View-returning lookup required by HasViews; onViewChanged receives this activity as
     * hasViews, so each binding below resolves through this method against the current content
     * view.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Binds in a fixed order: all fields first, then the listeners, then initView(), so handlers
     * and initView can rely on the fields. Each cast assumes the layout holds that view type under
     * the id and throws ClassCastException otherwise; an id missing from the layout leaves its
     * field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        spinner = ((TextView) hasViews.findViewById(R.id.spinner));
        fplBg = hasViews.findViewById(R.id.fplBg);
        fplPhase = ((LinearLayout) hasViews.findViewById(R.id.fplPhase));
        homeTab = ((LinearLayout) hasViews.findViewById(R.id.homeTab));
        productTab = ((LinearLayout) hasViews.findViewById(R.id.productTab));
        proveTab = ((LinearLayout) hasViews.findViewById(R.id.proveTab));
        msgTab = ((LinearLayout) hasViews.findViewById(R.id.msgTab));
        mineTab = ((LinearLayout) hasViews.findViewById(R.id.mineTab));
        homeTabImg = ((ImageView) hasViews.findViewById(R.id.homeTabImg));
        productTabImg = ((ImageView) hasViews.findViewById(R.id.productTabImg));
        proveTabImg = ((ImageView) hasViews.findViewById(R.id.proveTabImg));
        msgTabImg = ((ImageView) hasViews.findViewById(R.id.msgTabImg));
        mineTabImg = ((ImageView) hasViews.findViewById(R.id.mineTabImg));
        homeTabText = ((TextView) hasViews.findViewById(R.id.homeTabText));
        productTabText = ((TextView) hasViews.findViewById(R.id.productTabText));
        proveTabText = ((TextView) hasViews.findViewById(R.id.proveTabText));
        msgTabText = ((TextView) hasViews.findViewById(R.id.msgTabText));
        mineTabText = ((TextView) hasViews.findViewById(R.id.mineTabText));
        proveLayout = ((LinearLayout) hasViews.findViewById(R.id.proveLayout));
        studyLayout = ((LinearLayout) hasViews.findViewById(R.id.studyLayout));
        feedbackLayout = ((LinearLayout) hasViews.findViewById(R.id.feedbackLayout));
        favoriteLayout = ((LinearLayout) hasViews.findViewById(R.id.favoriteLayout));
        proveImg = ((ImageView) hasViews.findViewById(R.id.proveImg));
        studyImg = ((ImageView) hasViews.findViewById(R.id.studyImg));
        favoriteImg = ((ImageView) hasViews.findViewById(R.id.favoriteImg));
        feedbackImg = ((ImageView) hasViews.findViewById(R.id.feedbackImg));
        proveText = ((TextView) hasViews.findViewById(R.id.proveText));
        studyText = ((TextView) hasViews.findViewById(R.id.studyText));
        favoriteText = ((TextView) hasViews.findViewById(R.id.favoriteText));
        feedbackText = ((TextView) hasViews.findViewById(R.id.feedbackText));
        topBarTitle = ((TextView) hasViews.findViewById(R.id.topBarTitle));
        mail = ((ImageView) hasViews.findViewById(R.id.mail));
        slideLayout = ((RelativeLayout) hasViews.findViewById(R.id.slideLayout));
        // userImg is cast to the app's CircularImage type, so the layout has to declare that class
        // under this id for the cast to pass.
        userImg = ((CircularImage) hasViews.findViewById(R.id.userImg));
        userName = ((TextView) hasViews.findViewById(R.id.userName));
        searchView = ((SearchView) hasViews.findViewById(R.id.searchView));
        mListView = ((ListView) hasViews.findViewById(R.id.mListView));
        searchAct = ((ImageView) hasViews.findViewById(R.id.searchAct));
        titleBar = ((RelativeLayout) hasViews.findViewById(R.id.titleBar));
        searchBar = ((RelativeLayout) hasViews.findViewById(R.id.searchBar));
        cancel = ((TextView) hasViews.findViewById(R.id.cancel));
        // Views absent from the layout are skipped, so a missing id leaves that action without a
        // listener instead of crashing; the same guard repeats for each listener below.
        if (searchAct != null) {
            searchAct.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The qualified call runs the inherited searchAct() handler on the enclosing
                    // activity; the anonymous listener itself declares only onClick.
                    HomeActivity_.this.searchAct();
                }
            });
        }
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.cancel();
                }
            });
        }
        if (mail != null) {
            mail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.mail();
                }
            });
        }
        if (userImg != null) {
            userImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.userImg();
                }
            });
        }
        if (homeTab != null) {
            homeTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.homeTab();
                }
            });
        }
        if (productTab != null) {
            productTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.productTab();
                }
            });
        }
        if (proveTab != null) {
            proveTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.proveTab();
                }
            });
        }
        if (msgTab != null) {
            msgTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.msgTab();
                }
            });
        }
        if (mineTab != null) {
            mineTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.mineTab();
                }
            });
        }
        if (proveLayout != null) {
            proveLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.proveLayout();
                }
            });
        }
        if (studyLayout != null) {
            studyLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.studyLayout();
                }
            });
        }
        if (favoriteLayout != null) {
            favoriteLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.favoriteLayout();
                }
            });
        }
        if (feedbackLayout != null) {
            feedbackLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.feedbackLayout();
                }
            });
        }
        // logout, about and more are looked up only to attach a click and are not kept in fields,
        // so code in the base class cannot reach these views through a field.
        View view_logout = hasViews.findViewById(R.id.logout);
        if (view_logout != null) {
            view_logout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.logout();
                }
            });
        }
        View view_about = hasViews.findViewById(R.id.about);
        if (view_about != null) {
            view_about.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.about();
                }
            });
        }
        View view_more = hasViews.findViewById(R.id.more);
        if (view_more != null) {
            view_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.more();
                }
            });
        }
        if (fplPhase != null) {
            fplPhase.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeActivity_.this.fplPhase();
                }
            });
        }
        // Because initView() runs inside onViewChanged, it runs again on every later
        // setContentView(int) call as well.
        initView();
    }
}
