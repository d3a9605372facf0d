/*
 * Blocks touches to its children while the hosting fragment's upLoad view is visible. Each
 * intercept fetches the fragment registered as "common" and caches it, and onTouchEvent consumes
 * events under the same condition using that cached fragment.
 */
package com.cyremex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.fragment.MarketToolsFragment;

public class MarketToolsLinearlayout extends  LinearLayout {
	
	public MarketToolsLinearlayout(Context context) {
		this(context, null);
	}
	
	private Context context;
	MarketToolsFragment  marketToolsFragment;

	public MarketToolsLinearlayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MarketToolsLinearlayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The context is kept because onInterceptTouchEvent casts it to FragmentHostingActivity,
		// so this view must be created with that activity as its context.
		this.context = context;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		marketToolsFragment   = (MarketToolsFragment) ((FragmentHostingActivity)context).getFragment("common");
		// While upLoad shows, every touch is taken from the children.
		return  marketToolsFragment.upLoad.getVisibility()==VISIBLE;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return  marketToolsFragment.upLoad.getVisibility()==VISIBLE;
	}
	


}
