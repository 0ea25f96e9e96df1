/*
 * Base for ListView adapters backed by a caller-owned list. Count, items and ids come from the
 * list and the position, and getView hands every row to getAbsView.
 */
package com.cymezo.fld.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of T; subclasses only build each row in getAbsView.
 */
public abstract class AdapterBase<T> extends BaseAdapter {
    protected final LayoutInflater inflater;
    protected final List<T> lists;

    public AdapterBase(Context context, List<T> lists) {
        this.inflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public T getItem(int position) {
        // Returns the caller's list entry directly; changes to that list show up after
        // notifyDataSetChanged.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getAbsView(position, convertView, parent);
    }

    protected abstract View getAbsView(int position, View convertView, ViewGroup parent);
}
