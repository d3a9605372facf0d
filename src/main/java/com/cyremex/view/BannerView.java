package com.cyremex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.cyremex.R;

/**
 * Banner that loads one image from picUrl into banner, showing default_img while loading and on
 * failure.
 */
public class BannerView extends LinearLayout {

	@Bind(R.id.banner)
	RoundRectImageView banner;
	@Bind(R.id.ll_banner)
	LinearLayout ll_banner;
	private String picUrl;

	/**
	 * picUrl is assigned before initView because initView starts the image load; the XML
	 * constructors leave picUrl null.
	 */
	public BannerView(Context context,String picUrl) {
		super(context);
		this.picUrl=picUrl;
		initView(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {

		View view = LayoutInflater.from(context).inflate(R.layout.view_banner,
				this, true);
		// Binding must follow inflation, since the banner view that Picasso loads into exists only
		// after inflate.
		ButterKnife.bind(this, view);
		Picasso.with(getContext())
		.load(picUrl)
		 .placeholder(R.drawable.default_img)
         .error(R.drawable.default_img)
		.into(banner);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getMode(widthMeasureSpec);
		MeasureSpec.getSize(heightMeasureSpec);
		MeasureSpec.getMode(heightMeasureSpec);

	}
}
