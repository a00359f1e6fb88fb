/*
 * Base ListView adapter kept in a single items list. Subclasses read it to bind rows, and each
 * change method ends with notifyDataSetChanged.
 */
package com.tj.zhijian.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<>();
    
    @Override
    public int getCount() {
        return items == null ? 0: items.size();
    }

    @Override
    public T getItem(int position) {
        // A position past the end gives null instead of throwing.
        return items == null ? null: position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes a position, so removing shifts the later rows up by one.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 移除所有item
     */
    public void clear(){
        if( items== null ) return;
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 全部新显示替换
     */
    public void setItems(List<T> datas){

        // An empty list keeps the current items but still refreshes. The given list is stored
        // itself, not copied.
        if(!datas.isEmpty()){
            items = datas;
        }

        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 向头部添加Item
     */
    public void prependItems(List<T> datas) {
        if( datas==null || datas.isEmpty() ) return;
        // Each item is inserted at the front in turn, which reverses the order. For example, [a,b]
        // prepended to [x] gives [b,a,x].
        for (T data : datas) {
            items.add(0, data);
        }
        notifyDataSetChanged();
    }
}
