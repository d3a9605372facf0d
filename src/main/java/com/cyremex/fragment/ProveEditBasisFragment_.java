/*
 * Extends the form fragment to do its view wiring. onCreate registers the instance with a
 * view-change notifier, onCreateView inflates the layout and onViewCreated fires onViewChanged.
 * onViewChanged assigns each view field by id, attaches the click handlers and then calls
 * initView, so every field and listener is in place before initView runs. FragmentBuilder_ creates
 * the subclass with the builder's arguments already attached.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyremex.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProveEditBasisFragment_
    extends ProveEditBasisFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in around init_ so that the registration lands on
        // it, then the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may already inflate a view; the layout is inflated here only when it
        // returns none.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_prove_edit_basis, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base teardown so that later lookups return null rather than reaching
        // destroyed views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProveEditBasisFragment_.FragmentBuilder_ builder() {
        return new ProveEditBasisFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by the id matching its name; a missing id leaves the field null.
        DOSowNum = ((EditText) hasViews.findViewById(R.id.DOSowNum));
        DOAddress = ((EditText) hasViews.findViewById(R.id.DOAddress));
        Image2 = ((ImageView) hasViews.findViewById(R.id.Image2));
        DOPigletNum = ((EditText) hasViews.findViewById(R.id.DOPigletNum));
        DOType = ((EditText) hasViews.findViewById(R.id.DOType));
        Image22 = ((ImageView) hasViews.findViewById(R.id.Image22));
        DOPregnancyPigNum = ((EditText) hasViews.findViewById(R.id.DOPregnancyPigNum));
        DOCheckBox = ((CheckBox) hasViews.findViewById(R.id.DOCheckBox));
        Image33 = ((ImageView) hasViews.findViewById(R.id.Image33));
        DODirectorName = ((EditText) hasViews.findViewById(R.id.DODirectorName));
        Image11 = ((ImageView) hasViews.findViewById(R.id.Image11));
        DOName = ((EditText) hasViews.findViewById(R.id.DOName));
        Image3 = ((ImageView) hasViews.findViewById(R.id.Image3));
        DOMeetPigNum = ((EditText) hasViews.findViewById(R.id.DOMeetPigNum));
        DOCheckBoxName = ((EditText) hasViews.findViewById(R.id.DOCheckBoxName));
        Image1 = ((ImageView) hasViews.findViewById(R.id.Image1));
        DOPhone = ((EditText) hasViews.findViewById(R.id.DOPhone));
        // A listener is attached only when its view exists in the layout.
        if (Image1!= null) {
            Image1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Image1();
                }

            }
            );
        }
        if (Image3!= null) {
            Image3 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Image3();
                }

            }
            );
        }
        if (Image2!= null) {
            Image2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Image2();
                }

            }
            );
        }
        // The next button has no field, so it is looked up only to attach its handler.
        View view_next = hasViews.findViewById(R.id.next);
        if (view_next!= null) {
            view_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    next();
                }

            }
            );
        }
        // Runs last, because initView reads the bound fields such as DOCheckBox and
        // DOCheckBoxName.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProveEditBasisFragment_.FragmentBuilder_, ProveEditBasisFragment>
    {


        @Override
        public ProveEditBasisFragment build() {
            ProveEditBasisFragment_ fragment_ = new ProveEditBasisFragment_();
            // Whatever arguments were set on the builder, such as beanId and isSaved, become the
            // fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
