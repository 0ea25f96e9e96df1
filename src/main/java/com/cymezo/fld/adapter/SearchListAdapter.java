/*
 * Passes a list of strings and a context to AdapterBase; getAbsView inflates no row and returns
 * null for every position.
 */
package com.cymezo.fld.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cymezo.fld.adapter.base.AdapterBase;

import java.util.List;

/**
 * 代表搜索内容栏界面中的ListView的数据适配器
 */
public class SearchListAdapter extends AdapterBase<String> {

    public SearchListAdapter(Context context, List<String> lists) {
        super(context, lists);
    }


    @Override
    protected View getAbsView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    private class ViewHolder {

    }
}
