/*
 * A focusable bottom PopupWindow with three ListViews that walk down the area JSON. The province
 * list is filled once at construction; a province click fills the city list and empties the
 * district list; a city click fills the district list. The chosen province and city are kept in
 * fields so that later clicks index into the same branch of the tree. A province or city click
 * passes the names joined so far to onAddressSelected, a district click passes the full joined
 * name to onClickComplete, and nothing is reported while no listener is set.
 */
package com.cymezo.fld.view.bottomLinkage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cymezo.fld.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import talneno.common.FileTool;

/**
 * The area picker at the bottom of the screen: province, city and district lists side by side,
 * read from res/raw/area.json ([{"name", "city": [{"name", "area": [..]}]}]). Each choice reports
 * the address so far; choosing the district completes it.
 */
public class BottomLinkageView extends PopupWindow {

    public interface OnConfirmClickListener {
        void onAddressSelected(String address);

        void onClickComplete(String address);
    }

    /**
     * Parsed once. List positions index straight into it, so every list must show its items in
     * JSON order.
     */
    private final JSONArray provinces;
    private final ListView provinceList;
    private final ListView cityList;
    private final ListView areaList;
    private OnConfirmClickListener listener;
    private JSONObject province;
    private JSONObject city;

    public BottomLinkageView(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.bottom_linkage_view, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // Reads and parses the whole file on the calling thread during construction.
        provinces = JSON.parseArray(readArea(activity));
        View root = getContentView();
        provinceList = (ListView) root.findViewById(R.id.linkage_province);
        cityList = (ListView) root.findViewById(R.id.linkage_city);
        areaList = (ListView) root.findViewById(R.id.linkage_area);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            names.add(provinces.getJSONObject(i).getString("name"));
        }
        show(provinceList, names);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                province = provinces.getJSONObject(position);
                // Clearing city and emptying the district list keep a district click from pairing
                // the new province with the old city's districts.
                city = null;
                JSONArray cities = province.getJSONArray("city");
                List<String> cityNames = new ArrayList<>();
                for (int i = 0; i < cities.size(); i++) {
                    cityNames.add(cities.getJSONObject(i).getString("name"));
                }
                show(cityList, cityNames);
                show(areaList, new ArrayList<String>());
                if (listener != null) {
                    listener.onAddressSelected(province.getString("name"));
                }
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the current province's city array, in the same order the city
                // list was filled.
                city = province.getJSONArray("city").getJSONObject(position);
                show(areaList, city.getJSONArray("area").toJavaList(String.class));
                if (listener != null) {
                    // Names are joined with no separator, so a province name and a city name
                    // become one string.
                    listener.onAddressSelected(province.getString("name") + city.getString("name"));
                }
            }
        });
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // city is never null here: district rows exist only after a city click, and a
                // province click empties them.
                if (listener != null) {
                    listener.onClickComplete(province.getString("name") + city.getString("name")
                            + city.getJSONArray("area").getString(position));
                }
            }
        });
    }

    /**
     * Decodes the raw bytes as UTF-8. The stream is closed by try-with-resources, and an
     * IOException is rethrown unchecked so the constructor needs no throws clause.
     */
    private static String readArea(Activity activity) {
        try (InputStream in = activity.getResources().openRawResource(R.raw.area)) {
            return new String(FileTool.getBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new ArrayAdapter replaces the list's contents each time; an empty list clears it.
     */
    private void show(ListView list, List<String> items) {
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, items));
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }
}
