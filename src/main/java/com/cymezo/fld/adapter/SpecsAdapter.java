/*
 * Renders each Spec as a grid cell with its name, pixel size, millimetre size and allowed
 * file-size range. getAbsView reuses cells through a ViewHolder. assembleFileSize converts the
 * byte limits to whole kilobytes and picks a label by which limits are present.
 */
package com.cymezo.fld.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymezo.fld.R;
import com.cymezo.fld.adapter.base.AdapterBase;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.tool.StringTool;

import java.util.List;

/**
 * 代表搜索内容栏界面中的滑动窗口中的GridView的数据适配器
 */
public class SpecsAdapter extends AdapterBase<Spec> {

    public SpecsAdapter(Context context, List<Spec> lists) {
        super(context, lists);
    }


    @Override
    protected View getAbsView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_specs, parent, false);
            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.item_search_spec_name);

            holder.range_px = (TextView) convertView.findViewById(R.id.item_search_spec_px);

            holder.range_mm = (TextView) convertView.findViewById(R.id.item_search_spec_mm);

            holder.range_kb = (TextView) convertView.findViewById(R.id.item_search_spec_kb);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Spec spec = lists.get(position);

        holder.name.setText(StringTool.NoneString(spec.getName()));
        // Formats as width×height, e.g. 295×413px.
        holder.range_px.setText(spec.getWidth_px() + "×" + spec.getHeight_px() + "px");
        holder.range_mm.setText(spec.getWidth_mm() + "×" + spec.getHeight_mm() + "mm");
        holder.range_kb.setText(assembleFileSize(spec));

        return convertView;
    }

    private class ViewHolder {

        TextView name;

        TextView range_px;

        TextView range_mm;

        TextView range_kb;

    }

    /**
     * Both limits are numeric strings in bytes; a null or empty one counts as absent, and a
     * non-numeric one makes Integer.valueOf throw NumberFormatException.
     */
    private String assembleFileSize(Spec spec) {

        Integer max = null;
        Integer min = null;

        if (spec.getFile_size_max() != null && !"".equals(spec.getFile_size_max())) {
            // Integer division truncates, so 1500 bytes becomes 1 KB.
            max = Integer.valueOf(spec.getFile_size_max()) / 1024;
        }
        if (spec.getFile_size_min() != null && !"".equals(spec.getFile_size_min())) {
            min = Integer.valueOf(spec.getFile_size_min()) / 1024;
        }
        // Example: min "10240" and max "204800" give "10～200KB"; only min gives a "不小于10KB" lower
        // bound, only max a "不大于200KB" upper bound, neither an empty string.
        return max == null && min == null ? "" : max == null ? "不小于" + min + "KB" : min == null ? "不大于" + max + "KB" : min + "～" + max + "KB";
    }
}
