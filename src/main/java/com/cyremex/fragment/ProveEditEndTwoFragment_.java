/*
 * Subclass of ProveEditEndTwoFragment that fills its widget fields and sends clicks to its handler
 * methods. onCreate registers this object with a notifier it owns. onCreateView keeps the root
 * view, inflating fragment_prove_edit_end_two when the base returns none. onViewCreated fires the
 * notifier, and onViewChanged then resolves each widget by id through findViewById on that root.
 * It attaches listeners to the views found and ends by calling initView. onDestroyView drops the
 * root, and builder() produces instances carrying an arguments bundle.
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

public final class ProveEditEndTwoFragment_
    extends ProveEditEndTwoFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier whose only listener here is this fragment; notifyViewChanged on it
     * drives onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this instance's notifier in as the current one so init_ registers on it, then
        // restores the previous one once super.onCreate returns, so other objects' registrations
        // go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView, which makes every
        // lookup in onViewChanged yield null then.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view takes priority; inflation below happens only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_prove_edit_end_two, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so later lookups return null rather than views of a
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, passing this fragment as the HasViews so onViewChanged
        // searches contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProveEditEndTwoFragment_.FragmentBuilder_ builder() {
        return new ProveEditEndTwoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when its id is missing from the layout, and a cast to the wrong
        // widget type throws ClassCastException.
        EOAdd = ((RelativeLayout) hasViews.findViewById(R.id.EOAdd));
        EOLaxCount = ((EditText) hasViews.findViewById(R.id.EOLaxCount));
        Image22 = ((ImageView) hasViews.findViewById(R.id.Image22));
        Image11 = ((ImageView) hasViews.findViewById(R.id.Image11));
        EOForageAmount = ((EditText) hasViews.findViewById(R.id.EOForageAmount));
        Image2 = ((ImageView) hasViews.findViewById(R.id.Image2));
        EODeathWeight = ((EditText) hasViews.findViewById(R.id.EODeathWeight));
        Image33 = ((ImageView) hasViews.findViewById(R.id.Image33));
        EOForageMoney = ((EditText) hasViews.findViewById(R.id.EOForageMoney));
        EDPigView = ((LinearLayout) hasViews.findViewById(R.id.EDPigView));
        EDPigViewTwo = ((LinearLayout) hasViews.findViewById(R.id.EDPigViewTwo));
        EORR = ((LinearLayout) hasViews.findViewById(R.id.EORR));
        EOButton = ((TextView) hasViews.findViewById(R.id.EOButton));
        price_rl = ((RelativeLayout) hasViews.findViewById(R.id.price_rl));
        Image1 = ((ImageView) hasViews.findViewById(R.id.Image1));
        Price = ((EditText) hasViews.findViewById(R.id.Price));
        EODate = ((TextView) hasViews.findViewById(R.id.EODate));
        EDPigPosition = ((TextView) hasViews.findViewById(R.id.EDPigPosition));
        EOLiveTotalWeight = ((EditText) hasViews.findViewById(R.id.EOLiveTotalWeight));
        Image3 = ((ImageView) hasViews.findViewById(R.id.Image3));
        // next is not stored in a field; only its click is wired, and this local variable is
        // reused for back, rr_return, rr_confirm and EORButton.
        View view = hasViews.findViewById(R.id.next);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndTwoFragment_.this.next();
                }

            }
            );
        }
        // Each listener is attached only if its view was found and forwards to the base-class
        // method of the same name.
        if (EODate!= null) {
            EODate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndTwoFragment_.this.EODate();
                }

            }
            );
        }
        if (EOAdd!= null) {
            EOAdd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndTwoFragment_.this.EOAdd();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.back);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndTwoFragment_.this.back();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.rr_return);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndTwoFragment_.this.rr_return();
                }

            }
            );
        }
        if (EORR!= null) {
            EORR.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndTwoFragment_.this.EORR();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.rr_confirm);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndTwoFragment_.this.rr_confirm();
                }

            }
            );
        }
        if (Image3!= null) {
            Image3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndTwoFragment_.this.Image3();
                }

            }
            );
        }
        if (Image2!= null) {
            Image2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndTwoFragment_.this.Image2();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.EORButton);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndTwoFragment_.this.EORButton();
                }

            }
            );
        }
        if (Image1!= null) {
            Image1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProveEditEndTwoFragment_.this.Image1();
                }

            }
            );
        }
        // Runs after every field and listener is set, so initView can use them.
        initView();
    }

    /**
     * build() instantiates this subclass rather than the base, so the resulting fragment gets the
     * wiring above.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProveEditEndTwoFragment>
    {


        @Override
        public ProveEditEndTwoFragment build() {
            ProveEditEndTwoFragment_ fragment_ = new ProveEditEndTwoFragment_();
            // args is the bundle accumulated by the FragmentBuilder parent and becomes the
            // fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
