/*
 * Extends ViewPager so that a tap on a banner page opens a web page for that page's entry.
 * dispatchTouchEvent records where the finger went down. On the matching up event within DISTANCE
 * pixels on both axes, it asks clickWhichView for the child under the finger. It then reads that
 * child's tag as an index and starts WebActivity with the entry's id and title. setListsAndPics
 * has to be called before a tap, since the index is reduced modulo pics.size() into lists.
 */
package com.cyremex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyremex.activity.WebActivity;
import com.cyremex.http.ServerAddress;
import com.cyremex.model.BannerBean;

import java.util.List;

public class MyViewPager extends ViewPager {
    private Context context;
    private List<BannerBean.DataBean> lists;
    private List<String> pics;

    /**
     * Down point in view-local coordinates, kept from the down event until the up event of the
     * same gesture.
     */
    float downx=0;
    float downy=0;
    /**
     * Tolerance applies per axis: down at (100,50) and up at (108,55) is a tap, but an up at
     * (115,50) is not.
     */
    private static final float DISTANCE=10;//当手指按下的点为(x1, y1)手指离开屏幕的点为：(x2, y2)
    private static final String TAG = "BANNERVIER";

    public MyViewPager(Context context) {
        super(context);
        this.context=context;
    }
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction()==MotionEvent.ACTION_DOWN){
            downx=ev.getX();
            downy=ev.getY();
        }else if (MotionEvent.ACTION_UP==ev.getAction()){
            float upX=ev.getX();
            float upY=ev.getY();
            if (Math.abs(downx-upX)>DISTANCE||Math.abs(upY-downy)>DISTANCE){ //移动大于10个像素，不做处理
                return super.dispatchTouchEvent(ev);
            }
            View v=clickWhichView(ev);
            if (v!=null){
                // The tag can exceed the list size, so it is wrapped: with 3 pictures, tag 7
                // selects entry 7 % 3 = 1.
                int id= (int) v.getTag();
                WebActivity.start(context,ServerAddress.url("http://203.0.113.10:8080/xst/pc/bus/viewNews?nid=")+lists.get(id%pics.size()).getId()+"",lists.get(id%pics.size()).getTitle());

            }
        }
        // Taps fall through to here as well, so the pager still receives the up event after the
        // page has been started.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击在哪个view
     * @param event
     * @return
     */
    public View clickWhichView(MotionEvent event){
        // Returns the first child whose on-screen bounds contain the event's on-screen point, or
        // null. Edges are excluded.
        final  int count=getChildCount();
        View child=null;
        int[] vxy=new int[2];
        for (int i = 0; i < count; i++) {
            child=getChildAt(i);
            //获取在整个屏幕内的绝对坐标
            child.getLocationOnScreen(vxy);
            int minx=vxy[0];//左
            int miny=vxy[1];//上
            int maxx=vxy[0]+child.getWidth();//右
            int maxy=vxy[1]+child.getHeight();//下

            // Raw coordinates are screen-relative to match getLocationOnScreen, unlike the getX
            // values used for the tap test.
            float x=event.getRawX();
            float y=event.getRawY();
            if (!(x>minx&&x<maxx&&y>miny&&y<maxy)) {
                child = null;
            }else {
                break;
            }
        }

        return child;
    }


    public void setListsAndPics(List<BannerBean.DataBean> lists, List<String> pics) {
        this.lists=lists;
        this.pics=pics;
    }
}
