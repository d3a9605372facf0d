/*
 * Subclass of ProveClentEndOneFragment that supplies its content view, binds the parent's view
 * fields by resource id and attaches click handlers that call the parent's methods of the same
 * names. onCreate registers this fragment with its own OnViewChangedNotifier. Once the view
 * exists, onViewCreated fires that notifier, which calls onViewChanged to look up every view and
 * finally run initView. findViewById searches only the view kept by onCreateView, so lookups work
 * only between onCreateView and onDestroyView. Instances come from builder(), whose build step
 * attaches the argument bundle.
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

public final class ProveClentEndOneFragment_
    extends ProveClentEndOneFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. It is null before that call and after onDestroyView, and
     * findViewById returns null in both windows.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance. It holds the listener registered in init_ and is fired in
     * onViewCreated each time the view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the static current one and returns the
        // one it displaced, so the registration in init_ lands on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the displaced notifier back after super.onCreate leaves the static slot as it
        // was for whatever code set it before.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches the fragment's own content view, not the activity's window, so a lookup made
        // with no view yet gives null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView is tried first. fragment_prove_edit_end is inflated only when
        // it returns null, with attachToRoot false because the fragment manager adds the view to
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_prove_edit_end, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so that findViewById stops reaching into the
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, once contentView_ is set, so the lookups in
        // onViewChanged can find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProveClentEndOneFragment_ .FragmentBuilder_ builder() {
        return new ProveClentEndOneFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the parent's field type. A missing id leaves the field null,
        // while a view of another class throws ClassCastException.
        EODeathWeight = ((EditText) hasViews.findViewById(R.id.EODeathWeight));
        EOAdd = ((RelativeLayout) hasViews.findViewById(R.id.EOAdd));
        EORR = ((LinearLayout) hasViews.findViewById(R.id.EORR));
        Image33 = ((ImageView) hasViews.findViewById(R.id.Image33));
        EDPigPosition = ((TextView) hasViews.findViewById(R.id.EDPigPosition));
        Price = ((EditText) hasViews.findViewById(R.id.Price));
        EDPigViewTwo = ((LinearLayout) hasViews.findViewById(R.id.EDPigViewTwo));
        EOLaxCount = ((EditText) hasViews.findViewById(R.id.EOLaxCount));
        EOLiveTotalWeight = ((EditText) hasViews.findViewById(R.id.EOLiveTotalWeight));
        Image22 = ((ImageView) hasViews.findViewById(R.id.Image22));
        Image3 = ((ImageView) hasViews.findViewById(R.id.Image3));
        Image1 = ((ImageView) hasViews.findViewById(R.id.Image1));
        Image11 = ((ImageView) hasViews.findViewById(R.id.Image11));
        EODate = ((TextView) hasViews.findViewById(R.id.EODate));
        EOForageMoney = ((EditText) hasViews.findViewById(R.id.EOForageMoney));
        EDPigView = ((LinearLayout) hasViews.findViewById(R.id.EDPigView));
        price_rl = ((RelativeLayout) hasViews.findViewById(R.id.price_rl));
        next = ((TextView) hasViews.findViewById(R.id.next));
        EOForageAmount = ((EditText) hasViews.findViewById(R.id.EOForageAmount));
        Image2 = ((ImageView) hasViews.findViewById(R.id.Image2));
        EOButton = ((TextView) hasViews.findViewById(R.id.EOButton));
        {
            // A listener is attached only when the id is present. A layout without the view leaves
            // the matching parent method unreachable by click, without any error.
            View view = hasViews.findViewById(R.id.Image1);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveClentEndOneFragment_.this.Image1();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.EORR);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveClentEndOneFragment_.this.EORR();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.Image2);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveClentEndOneFragment_.this.Image2();
                    }

                }
                );
            }
        }
        {
            // rr_confirm is looked up only to attach a listener and has no field. EORButton and
            // rr_return below work the same way.
            View view = hasViews.findViewById(R.id.rr_confirm);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveClentEndOneFragment_.this.rr_confirm();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.EORButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveClentEndOneFragment_.this.EORButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.Image3);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveClentEndOneFragment_.this.Image3();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.EOAdd);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveClentEndOneFragment_.this.EOAdd();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.EODate);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveClentEndOneFragment_.this.EODate();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.next);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveClentEndOneFragment_.this.next();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rr_return);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveClentEndOneFragment_.this.rr_return();
                    }

                }
                );
            }
        }
        // initView runs last, after every field and listener is in place, so it can read the bound
        // views. It runs again each time the view is recreated.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProveClentEndOneFragment_ .FragmentBuilder_, ProveClentEndOneFragment>
    {


        @Override
        public ProveClentEndOneFragment build() {
            // build creates this subclass rather than the parent, so the binding above takes
            // effect. args is the bundle collected through the FragmentBuilder base and becomes
            // the fragment's arguments.
            ProveClentEndOneFragment_ fragment_ = new ProveClentEndOneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
