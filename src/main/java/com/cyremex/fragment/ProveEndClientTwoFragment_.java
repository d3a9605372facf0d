/*
 * Subclasses ProveEndClientTwoFragment to supply its content view, fill its widget fields and
 * attach click handlers that call the base class's methods. During onCreate the fragment registers
 * itself with its own OnViewChangedNotifier. onCreateView keeps the view returned by the base, or
 * inflates fragment_prove_edit_end_two when the base returns null. onViewCreated then fires the
 * notifier, which calls onViewChanged to look each widget up through findViewById, wire the
 * listeners and finally run initView. The root view is held only between onCreateView and
 * onDestroyView, and lookups outside that window return null.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyremex.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * HasViews lets this instance be the lookup source passed to onViewChanged, and
 * OnViewChangedListener lets the notifier call it back.
 */
public final class ProveEndClientTwoFragment_
    extends com.cyremex.fragment.ProveEndClientTwoFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; the registration made in init_ lands here, and it is fired from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Non-null only from onCreateView until onDestroyView; findViewById depends on it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one and keeps the previous one, so the
        // registration in init_ goes into onViewChangedNotifier_ rather than whichever notifier
        // was active.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back once creation is done, so registrations made elsewhere
        // are not captured by this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no hierarchy to search, so every
        // lookup yields null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class wins, and the layout below is inflated only when the
        // base returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_prove_edit_end_two, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base teardown, so lookups made during or after it return null instead
        // of reaching a detached hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated, when contentView_ is already set, so onViewChanged
        // can find the widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Use this instead of constructing the base fragment, because only this subclass binds the
     * fields and listeners.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget type in the layout or a ClassCastException is thrown
        // here; an id missing from the layout leaves its field null.
        EOLaxCount = ((EditText) hasViews.findViewById(R.id.EOLaxCount));
        EOLiveTotalWeight = ((EditText) hasViews.findViewById(R.id.EOLiveTotalWeight));
        EDPigPosition = ((TextView) hasViews.findViewById(R.id.EDPigPosition));
        EODate = ((TextView) hasViews.findViewById(R.id.EODate));
        EORR = ((LinearLayout) hasViews.findViewById(R.id.EORR));
        EODeathWeight = ((EditText) hasViews.findViewById(R.id.EODeathWeight));
        EOAdd = ((RelativeLayout) hasViews.findViewById(R.id.EOAdd));
        EDPigViewTwo = ((LinearLayout) hasViews.findViewById(R.id.EDPigViewTwo));
        EOForageAmount = ((EditText) hasViews.findViewById(R.id.EOForageAmount));
        Image1 = ((ImageView) hasViews.findViewById(R.id.Image1));
        Image3 = ((ImageView) hasViews.findViewById(R.id.Image3));
        Price = ((EditText) hasViews.findViewById(R.id.Price));
        price_rl = ((RelativeLayout) hasViews.findViewById(R.id.price_rl));
        Image11 = ((ImageView) hasViews.findViewById(R.id.Image11));
        EDPigView = ((LinearLayout) hasViews.findViewById(R.id.EDPigView));
        Image22 = ((ImageView) hasViews.findViewById(R.id.Image22));
        EOButton = ((TextView) hasViews.findViewById(R.id.EOButton));
        EOForageMoney = ((EditText) hasViews.findViewById(R.id.EOForageMoney));
        Image33 = ((ImageView) hasViews.findViewById(R.id.Image33));
        Image2 = ((ImageView) hasViews.findViewById(R.id.Image2));
        View view_back = hasViews.findViewById(R.id.back);
        // Each listener is attached only when its view was found, so a layout lacking that id is
        // tolerated. The handler calls the base method of the same name.
        if (view_back!= null) {
            view_back.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEndClientTwoFragment_.this.back();
                }

            }
            );
        }
        if (EODate!= null) {
            EODate.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEndClientTwoFragment_.this.EODate();
                }

            }
            );
        }
        View view_rr_confirm = hasViews.findViewById(R.id.rr_confirm);
        if (view_rr_confirm!= null) {
            view_rr_confirm.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEndClientTwoFragment_.this.rr_confirm();
                }

            }
            );
        }
        if (Image1!= null) {
            Image1.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEndClientTwoFragment_.this.Image1();
                }

            }
            );
        }
        View view_EORButton = hasViews.findViewById(R.id.EORButton);
        if (view_EORButton!= null) {
            view_EORButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEndClientTwoFragment_.this.EORButton();
                }

            }
            );
        }
        View view_next = hasViews.findViewById(R.id.next);
        if (view_next!= null) {
            view_next.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEndClientTwoFragment_.this.next();
                }

            }
            );
        }
        View view_rr_return = hasViews.findViewById(R.id.rr_return);
        if (view_rr_return!= null) {
            view_rr_return.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEndClientTwoFragment_.this.rr_return();
                }

            }
            );
        }
        if (Image2!= null) {
            Image2.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEndClientTwoFragment_.this.Image2();
                }

            }
            );
        }
        if (Image3!= null) {
            Image3.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEndClientTwoFragment_.this.Image3();
                }

            }
            );
        }
        if (EOAdd!= null) {
            EOAdd.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEndClientTwoFragment_.this.EOAdd();
                }

            }
            );
        }
        // Called last so the base setup sees every field bound and every click handler in place.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProveEndClientTwoFragment>
    {


        @Override
        public ProveEndClientTwoFragment build() {
            ProveEndClientTwoFragment_ fragment_ = new ProveEndClientTwoFragment_();
            // Arguments are set right after construction, before the fragment can be added to a
            // manager.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
