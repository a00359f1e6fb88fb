/*
 * Base RecyclerView adapter in which a subclass names a layout for each position and fills the
 * row. The layout id doubles as the view type, so onCreateViewHolder inflates exactly that layout.
 * setData swaps the backing list and redraws all rows, and ViewHolder caches child lookups for
 * each row.
 */
package com.tj.zhijian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are laid out by getLayoutId and filled by bindView. The
 * RecyclerView counterpart of BaseListAdapter.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonAdapter.ViewHolder> {

    protected Context context;
    private List<T> data = new ArrayList<>();

    public CommonAdapter(Context context) {
        this.context = context;
    }

    public abstract void bindView(ViewHolder viewHolder, int position, T bean);

    public abstract int getLayoutId(int position);

    /**
     * The list is kept by reference, so callers may hand in the same list again after changing it.
     */
    public void setData(List<T> data) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout id puts rows with different layouts into separate holder pools.
        return getLayoutId(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindView(holder, position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int viewId) {
            // A lookup that found nothing stores null, which reads back as missing, so that id is
            // searched again the next time.
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }

        public View getConvertView() {
            return itemView;
        }
    }
}
