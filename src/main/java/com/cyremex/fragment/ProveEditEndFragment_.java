/*
 * Subclass of ProveEditEndFragment that fills its widget fields and sends clicks to its handler
 * methods once the view exists. onCreate registers this object with its own notifier, and
 * onCreateView keeps the root view, inflating fragment_prove_edit_end when the base returns none.
 * onViewCreated then fires the notifier, which calls onViewChanged. That method looks each widget
 * up by id through findViewById, which searches only the kept root, attaches listeners to the ones
 * found and finally calls initView. onDestroyView drops the root, and builder() creates instances
 * carrying arguments.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

public final class ProveEditEndFragment_
    extends ProveEditEndFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; the only listener registered on it here is this fragment,
     * and it is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current static notifier so that
        // registerOnViewChangedListener in init_ adds this fragment to it. The previous notifier
        // is restored afterwards, so later registrations by other objects are not routed here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so registration happens while this instance's notifier
        // is the current one.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base class is used as is; only a null result falls back to
        // inflating this fragment's layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_prove_edit_end, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so later findViewById calls return null instead of
        // views from a discarded hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated; it calls onViewChanged with this fragment as the
        // HasViews, so the lookups there go through findViewById above.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProveEditEndFragment_.FragmentBuilder_ builder() {
        return new ProveEditEndFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is absent from the inflated layout; the cast throws
        // ClassCastException if the id belongs to a widget of another type.
        Price = ((EditText) hasViews.findViewById(R.id.Price));
        EDPigView = ((LinearLayout) hasViews.findViewById(R.id.EDPigView));
        EORR = ((LinearLayout) hasViews.findViewById(R.id.EORR));
        EOButton = ((TextView) hasViews.findViewById(R.id.EOButton));
        Image1 = ((ImageView) hasViews.findViewById(R.id.Image1));
        EOForageMoney = ((EditText) hasViews.findViewById(R.id.EOForageMoney));
        EOForageAmount = ((EditText) hasViews.findViewById(R.id.EOForageAmount));
        EOAdd = ((RelativeLayout) hasViews.findViewById(R.id.EOAdd));
        Image2 = ((ImageView) hasViews.findViewById(R.id.Image2));
        EODeathWeight = ((EditText) hasViews.findViewById(R.id.EODeathWeight));
        Image3 = ((ImageView) hasViews.findViewById(R.id.Image3));
        Image11 = ((ImageView) hasViews.findViewById(R.id.Image11));
        EDPigPosition = ((TextView) hasViews.findViewById(R.id.EDPigPosition));
        Image33 = ((ImageView) hasViews.findViewById(R.id.Image33));
        EODate = ((TextView) hasViews.findViewById(R.id.EODate));
        EOLiveTotalWeight = ((EditText) hasViews.findViewById(R.id.EOLiveTotalWeight));
        EOLaxCount = ((EditText) hasViews.findViewById(R.id.EOLaxCount));
        price_rl = ((RelativeLayout) hasViews.findViewById(R.id.price_rl));
        Image22 = ((ImageView) hasViews.findViewById(R.id.Image22));
        next = ((TextView) hasViews.findViewById(R.id.next));
        EDPigViewTwo = ((LinearLayout) hasViews.findViewById(R.id.EDPigViewTwo));
        // A listener is attached only when the view was found; each one forwards to the base-class
        // method of the same name.
        if (EOAdd!= null) {
            EOAdd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndFragment_.this.EOAdd();
                }

            }
            );
        }
        // This view is not kept in a field, so the local variable is reused for rr_confirm and
        // EORButton below.
        View view = hasViews.findViewById(R.id.rr_return);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndFragment_.this.rr_return();
                }

            }
            );
        }
        if (Image3!= null) {
            Image3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndFragment_.this.Image3();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.rr_confirm);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndFragment_.this.rr_confirm();
                }

            }
            );
        }
        if (Image1 != null) {
            Image1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndFragment_.this.Image1();
                }

            }
            );
        }
        if (next!= null) {
            next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndFragment_.this.next();
                }

            }
            );
        }
        if (Image2 != null) {
            Image2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndFragment_.this.Image2();
                }

            }
            );
        }
        if (EORR != null) {
            EORR.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndFragment_.this.EORR();
                }

            }
            );
        }
        if (EODate!= null) {
            EODate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndFragment_.this.EODate();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.EORButton);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndFragment_.this.EORButton();
                }

            }
            );
        }
        // Called last so initView sees every field assigned and every listener in place.
        initView();
    }

    /**
     * build() returns this subclass rather than the base class, so fragments made by the builder
     * get the view wiring above.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProveEditEndFragment>
    {


        @Override
        public ProveEditEndFragment build() {
            ProveEditEndFragment_ fragment_ = new ProveEditEndFragment_();
            // args is the bundle the FragmentBuilder parent collects; it becomes the fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
