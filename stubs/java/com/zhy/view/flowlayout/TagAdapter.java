// Stand-in for com.zhy.view.flowlayout.TagAdapter (FlowLayout library, not served).
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Makes one tag view per item for a TagFlowLayout. */
public abstract class TagAdapter<T> {

    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the tag starts out selected. */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
