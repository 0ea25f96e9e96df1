/*
 * Turns a Spec into parallel lists of titles and values through SpecWeight and shows them as
 * name–value rows. It starts collapsed to the first five pairs. show copies in every pair and hide
 * returns to the first five, each then notifying the list. getCount follows the shown lists, while
 * getTotalCount gives the full size, so a caller can compare the two to decide whether expanding
 * adds rows. isShown reports which of the two states is active.
 */
package com.cymezo.fld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cymezo.fld.R;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.tool.data.SpecWeight;

import java.util.ArrayList;
import java.util.List;

/**
 * 代表信息界面规格信息的ListView数据适配器类
 */
public class SpecInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private SpecWeight specWeight;
    private List<String> titles;
    private List<String> titles_shown = new ArrayList<>();
    private List<String> names;
    private List<String> names_shown = new ArrayList<>();
    private boolean isShown = false;

    /**
     * Precondition: SpecWeight must return at least five titles and five contents, or get throws
     * IndexOutOfBoundsException.
     */
    public SpecInfoAdapter(Context context, Spec spec) {
        inflater = LayoutInflater.from(context);
        specWeight = new SpecWeight(spec);
        titles = specWeight.assembleTitle();
        names = specWeight.assembleContent();

        // Same content as hide() leaves, without notifying, since no list is observing yet.
        for (int i = 0; i < 5; i++) {
            titles_shown.add(titles.get(i));
            names_shown.add(names.get(i));
        }

    }

    @Override
    public int getCount() {
        return titles_shown.size();
    }

    @Override
    public Object getItem(int position) {
        return titles_shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_spec_info, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_spec_info_name);
            holder.value = (TextView) convertView.findViewById(R.id.item_spec_info_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(titles_shown.get(position));
        // names is read at the same index as titles, so it needs at least as many entries as
        // titles.
        holder.value.setText(names_shown.get(position));
        return convertView;
    }

    public void show() {
        isShown = true;
        titles_shown.clear();
        names_shown.clear();
        titles_shown.addAll(titles);
        names_shown.addAll(names);
        notifyDataSetChanged();
    }

    public void hide() {
        isShown = false;
        titles_shown.clear();
        names_shown.clear();
        for (int i = 0; i < 5; i++) {
            titles_shown.add(titles.get(i));
            names_shown.add(names.get(i));
        }
        notifyDataSetChanged();
    }

    public boolean isShown() {
        return isShown;
    }

    /**
     * Size of the full title list, independent of whether the adapter is expanded.
     */
    public int getTotalCount() {
        return titles.size();
    }

    private class ViewHolder {
        TextView name;
        TextView value;
    }
}
