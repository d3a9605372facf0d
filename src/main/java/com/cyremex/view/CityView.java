/*
 * Inflates the view_city layout into itself as a selectable city item and binds its label and
 * background container. Selection shows through setViewTextColor: red text on gray_theme when
 * chosen, gray text on white otherwise.
 */
package com.cyremex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyremex.R;

public class CityView extends RelativeLayout {
	@Bind(R.id.view_city)
	RelativeLayout view_city;
	@Bind(R.id.view_city_text)
	TextView text;
	public CityView(Context context) {
		super(context);
		initView(context);
	}
	public CityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public CityView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_city, this,
				true);
		// Binding happens after inflating with attachToRoot true, so the ids are found inside this
		// view; text and view_city are null until then.
		ButterKnife.bind(this, view);
	}
	/**
	 * 设置城市控件文本
	 */
	public void setViewText(String textString,boolean isChoose){
			// The color is set on every call, before the text, so the item reflects the isChoose
			// passed now.
			setViewTextColor(isChoose);
		text.setText(textString);
	}
	public String getViewText(){
		return text.getText().toString();
	}
	public void setViewTextColor(boolean b){
		if(b){
			text.setTextColor(getResources().getColor(R.color.red_eb2d31));
			view_city.setBackgroundResource(R.color.gray_theme);
		}else{
			text.setTextColor(getResources().getColor(R.color.gray_text_21));
			view_city.setBackgroundResource(R.color.white);
		}
	}

}
