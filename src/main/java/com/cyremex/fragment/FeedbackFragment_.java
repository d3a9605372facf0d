/*
 * Subclass of FeedbackFragment that inflates fragment_feedback, stores the ffEdittext field and
 * sends taps on the ffSubmit view to ffSubmit(). It then calls initView(). builder().build()
 * returns this subclass with the builder's arguments. onCreate registers the fragment on its own
 * notifier, and onViewCreated fires it, which runs onViewChanged against the held content view.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyremex.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of FeedbackFragment that binds its views, wires its click and runs initView().
 */
public final class FeedbackFragment_ extends FeedbackFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set by onCreateView and cleared by onDestroyView. findViewById searches only this view.
     */
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment on its own notifier; the previous one is restored after.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while this fragment's notifier is current, because
        // registerOnViewChangedListener adds to the current notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // A view returned by the superclass wins; the layout is inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false, so the container is used only for layout parameters.
            contentView_ = inflater.inflate(R.layout.fragment_feedback, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so lookups during and after teardown return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view exists, so onViewChanged can find ffEdittext and ffSubmit.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ffEdittext = ((EditText) hasViews.findViewById(R.id.ffEdittext));
        // The submit view is looked up but not stored in a field; only its click handler keeps a
        // link to the fragment.
        View view_ffSubmit = hasViews.findViewById(R.id.ffSubmit);
        if (view_ffSubmit != null) {
            view_ffSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FeedbackFragment_.this.ffSubmit();
                }
            });
        }
        // Called after the field is set and the listener attached. It runs again each time the
        // view is recreated.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FeedbackFragment> {

        @Override
        public FeedbackFragment build() {
            FeedbackFragment_ fragment_ = new FeedbackFragment_();
            // The builder's arguments are set on the fragment before it is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
