/*
 * Backs a list of cover images in which a tap marks one cover and unmarks all the others. getView
 * reuses row views through a tagged ViewHolder, loads each icon as a remote URL or a local file,
 * and shows the check mark from the bean's isSelect flag. A tap first calls refreshPage to update
 * the flags and redraw, then hands the icon path to the SelectCall given in the constructor.
 */
package com.cyremex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyremex.R;
import com.cyremex.utils.SelectCoverBean;

import java.io.File;
import java.util.List;

public class SelectCoverAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    Context context;
    List<SelectCoverBean> iconList;
    SelectCall selectCall;
    public SelectCoverAdapter(Context context, List<SelectCoverBean> iconList, SelectCall selectCall) {
        this.context = context;
        this.iconList = iconList;
        this.selectCall=selectCall;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return iconList == null ? 0 : iconList.size();
    }

    @Override
    public Object getItem(final int position) {
        return iconList == null ? null : iconList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        final SelectCoverBean selectCoverBean = iconList.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            // The view is inflated only when none is recycled. The holder is stored in the tag so
            // later calls skip findViewById.
            view = mInflater.inflate(R.layout.select_cover_adapter,viewGroup,false);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.imageView);
            viewHolder.select_status = (ImageView) view.findViewById(R.id.select_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Any path containing "http" goes to Glide. Other paths are decoded from disk if the file
        // exists and passed to Glide otherwise.
        if(selectCoverBean.getIcon().contains("http")){
            Glide.with(context).load(selectCoverBean.getIcon()).into(viewHolder.imageView);
        }else{
            File file=new File(selectCoverBean.getIcon());
            if(file.exists()){
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 decodes at half width and half height, a quarter of the pixels: a
                // 4000x3000 image becomes 2000x1500.
                options.inSampleSize = 2;
                Bitmap bm = BitmapFactory.decodeFile(selectCoverBean.getIcon(),options);
                viewHolder.imageView.setImageBitmap(bm);
            }else{
                Glide.with(context).load(selectCoverBean.getIcon()).into(viewHolder.imageView);
            }
        }
        // Visibility is set both ways because a recycled view may still show the previous row's
        // mark.
        if(selectCoverBean.isSelect()){
            viewHolder.select_status.setVisibility(View.VISIBLE);
        }else{
            viewHolder.select_status.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection is updated before the callback, so when the callback runs, only this
                // cover is flagged.
                refreshPage(position);
                selectCall.callBack(selectCoverBean.getIcon());
            }
        });
        return view;
    }


    //只选中指定位置的封面，其余取消选中
    public void refreshPage(int position){
        for(int i=0;i<iconList.size();i++){
            if(position==i){
                iconList.get(i).setSelect(true);
            }else{
                iconList.get(i).setSelect(false);
            }
        }
        // Redraws every row so that getView shows the new check marks.
        notifyDataSetChanged();
    }


    class ViewHolder {
        ImageView imageView;
        ImageView select_status;

    }
    public interface SelectCall{
        void callBack(String icon);
    }

}
