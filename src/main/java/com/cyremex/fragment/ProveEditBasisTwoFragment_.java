/*
 * Binds a form-step fragment whose layout has three EditText inputs, five LinearLayouts, three
 * RelativeLayouts, six images, and next and back text views. onViewChanged copies each of these
 * into the base-class field of the same name. It then sets click listeners on three images, the
 * three RelativeLayouts and the two text views, each calling the base method of the same name, and
 * finally calls initView(). That binding runs from onViewCreated through a notifier the fragment
 * registered on in onCreate. Its lookups go through findViewById, which reads the root view kept
 * between onCreateView and onDestroyView.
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

/**
 * This subclass binds the annotated views and click handlers. Create it through builder() rather
 * than the base class, or the fields stay null.
 */
public final class ProveEditBasisTwoFragment_
    extends ProveEditBasisTwoFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Per-instance notifier that init_ registers this fragment on during onCreate, and that
     * onViewCreated fires to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment registers with its own notifier, and the previous one is restored
        // afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, and both run while this notifier is current;
        // replaceNotifier returned the previous one so the next line can put it back.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // This returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class gets the first chance to supply the view, and the returned root is kept
        // so findViewById can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated here when the base class supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_prove_edit_basis_two, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this fragment to whichever notifier is current, which is onViewChangedNotifier_
        // because init_ is called only from onCreate above.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base onViewCreated runs before any field below is bound, so on first creation it
        // sees those fields still null.
        super.onViewCreated(view, savedInstanceState);
        // Binding runs only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProveEditBasisTwoFragment_.FragmentBuilder_ builder() {
        return new ProveEditBasisTwoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The assignments do not check for null: an id missing from the layout leaves the field
        // null, and a view of another type throws ClassCastException here.
        DTTestCount = ((EditText) hasViews.findViewById(R.id.DTTestCount));
        DTTotal = ((EditText) hasViews.findViewById(R.id.DTTotal));
        DTAge = ((EditText) hasViews.findViewById(R.id.DTAge));
        // typeLayout, DTType, DTType2, DTForage and DTForage2 are assigned only; no listener is
        // set on them here.
        typeLayout = ((LinearLayout) hasViews.findViewById(R.id.typeLayout));
        DTFeed = ((RelativeLayout) hasViews.findViewById(R.id.DTFeed));
        DTChild = ((RelativeLayout) hasViews.findViewById(R.id.DTChild));
        DTMeet = ((RelativeLayout) hasViews.findViewById(R.id.DTMeet));
        DTType = ((LinearLayout) hasViews.findViewById(R.id.DTType));
        DTType2 = ((LinearLayout) hasViews.findViewById(R.id.DTType2));
        DTForage = ((LinearLayout) hasViews.findViewById(R.id.DTForage));
        DTForage2 = ((LinearLayout) hasViews.findViewById(R.id.DTForage2));
        // Only the first three images get listeners below; Image11, Image22 and Image33 are stored
        // without one.
        Image1 = ((ImageView) hasViews.findViewById(R.id.Image1));
        Image2 = ((ImageView) hasViews.findViewById(R.id.Image2));
        Image3 = ((ImageView) hasViews.findViewById(R.id.Image3));
        Image11 = ((ImageView) hasViews.findViewById(R.id.Image11));
        Image22 = ((ImageView) hasViews.findViewById(R.id.Image22));
        Image33 = ((ImageView) hasViews.findViewById(R.id.Image33));
        next = ((TextView) hasViews.findViewById(R.id.next));
        back = ((TextView) hasViews.findViewById(R.id.back));
        // Every listener is guarded by a null check, so a layout lacking an id just skips that
        // handler instead of throwing.
        if (Image1!= null) {
            Image1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Image1();
                }

            }
            );
        }
        if (Image2!= null) {
            Image2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Image2();
                }

            }
            );
        }
        if (Image3!= null) {
            Image3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Image3();
                }

            }
            );
        }
        // The three RelativeLayouts act as clickable areas, each forwarding to the base method
        // that shares its name.
        if (DTFeed!= null) {
            DTFeed.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DTFeed();
                }

            }
            );
        }
        if (DTChild!= null) {
            DTChild.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DTChild();
                }

            }
            );
        }
        if (DTMeet!= null) {
            DTMeet.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DTMeet();
                }

            }
            );
        }
        // The handler only forwards to back() on the base class; what happens on back is decided
        // there.
        if (back!= null) {
            back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    back();
                }

            }
            );
        }
        if (next!= null) {
            next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    next();
                }

            }
            );
        }
        // Called once all fields are bound and all listeners set, so initView can read or adjust
        // any of the views above.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProveEditBasisTwoFragment_.FragmentBuilder_, ProveEditBasisTwoFragment>
    {


        @Override
        public ProveEditBasisTwoFragment build() {
            // Instantiating the subclass, not the base class, is what makes the binding lifecycle
            // above run.
            ProveEditBasisTwoFragment_ fragment_ = new ProveEditBasisTwoFragment_();
            // Copies the builder's args Bundle onto the new instance so the fragment can read it
            // with getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
