/*
 * Binds a form-step fragment so that, once its view exists, the slRecyclerView field is filled
 * from the layout, and the next and back views call the base class's next() and back(). onCreate
 * registers the fragment on its own notifier, and onCreateView keeps the root view. onViewCreated
 * then fires that notifier, which calls onViewChanged with this fragment as the view source. Every
 * lookup goes through findViewById, so it only sees the stored root, which onDestroyView clears.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyremex.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This subclass binds the annotated views and click handlers. Create it through builder() rather
 * than the base class, or the fields stay null.
 */
public final class ProveEditBasisFiveFragment_
    extends ProveEditBasisFiveFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView and the only view findViewById searches, so it must be
     * set before onViewCreated triggers binding.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment registers with its own notifier, and the previous one is restored
        // afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration has to happen while this instance's notifier is the current one, which is
        // why it sits between the two replaceNotifier calls.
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated here when the base class supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_prove_edit_basis_five, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base teardown, so any lookup from here on returns null instead of a
        // view from the old root.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProveEditBasisFiveFragment_.FragmentBuilder_ builder() {
        return new ProveEditBasisFiveFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and a view of another type throws ClassCastException
        // at this cast.
        slRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.slRecyclerView));
        View view_next = hasViews.findViewById(R.id.next);
        // The listener is attached only when the layout has this id, so a layout without it just
        // has no handler.
        if (view_next!= null) {
            view_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    next();
                }

            }
            );
        }
        View view_back = hasViews.findViewById(R.id.back);
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    back();
                }

            }
            );
        }
        // Called last, after the field is set and both listeners are attached, so initView can
        // rely on slRecyclerView.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProveEditBasisFiveFragment_.FragmentBuilder_, ProveEditBasisFiveFragment>
    {


        @Override
        public ProveEditBasisFiveFragment build() {
            ProveEditBasisFiveFragment_ fragment_ = new ProveEditBasisFiveFragment_();
            // args is the Bundle collected by the inherited builder; setting it here lets the
            // fragment read it through getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
