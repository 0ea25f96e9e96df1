/*
 * Builds the rows of a list that shows, for each check of a photo spec, a title, its assembled
 * content and a pass or fail verdict taken from a CheckResult. The constructor asks SpecWeight,
 * built from the Spec, for a title list and a content list, and the two are read side by side by
 * position. getView fills a new or recycled row. controlPassOrNot then maps the row's title text
 * to one CheckResult getter, and changeTextColor turns that Integer into the verdict text and its
 * color. Row count, item and verdict all follow the title list.
 */
package com.cymezo.fld.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cymezo.fld.R;
import com.cymezo.fld.domain.CheckResult;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.tool.data.SpecWeight;

import java.lang.reflect.Field;
import java.util.List;

public class DetectionInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> title;
    /**
     * Read at the same index as title, so it must hold at least as many entries as title has.
     */
    private List<String> name;
    private Spec spec;
    /**
     * Its getters are called on every bind, so each verdict reflects the values this object holds
     * at the moment the row is drawn.
     */
    private CheckResult checkResult;
    private Field[] fields;
    private List<String> result;
    private SpecWeight specWeight;

    public DetectionInfoAdapter(Context context, Spec spec, CheckResult checkResult) {

        inflater = LayoutInflater.from(context);
        this.spec = spec;
        this.checkResult = checkResult;
        specWeight = new SpecWeight(spec);//通过规格权重工具拿到权重数组
        // The row order of the list is exactly the order of this title list.
        title = specWeight.assembleTitle();//拿到相关的标题
        name = specWeight.assembleContent();//拿到相关的内容
        fields = checkResult.getClass().getDeclaredFields();
    }

    @Override
    public int getCount() {
        // The count comes from the titles alone, so a name list shorter than title fails in
        // getView at the first missing index.
        return title.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the title string itself, so callers get the same text that selects the row's
        // verdict.
        return title.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its three TextViews looked up. A recycled row gets
        // its holder back from the tag, which avoids findViewById on each scroll.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_detection_info, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_detection_info_title);
            holder.name = (TextView) convertView.findViewById(R.id.item_detection_info_name);
            holder.result = (TextView) convertView.findViewById(R.id.item_detection_info_result);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Title and content come from the same position of their parallel lists.
        holder.title.setText(title.get(position));
        holder.name.setText(name.get(position));
        // The title string itself decides which check result this row shows; none shows no verdict.
        holder.result.setText("");
        // The verdict is cleared just above so that a recycled row whose new title matches no
        // case, or whose result is null, does not keep the previous row's verdict.
        controlPassOrNot(title.get(position), holder.result);
        return convertView;
    }

    /**
     * 通过标题对比,得到颜色，以及文字
     */
    private void controlPassOrNot(String title, TextView tv) {

        // Labels must match the assembled titles character for character, including the trailing
        // colon some carry. For example, "肩部占比:" matches but "肩部占比" would not. A title with no
        // case here sets no verdict.
        switch (title) {
            case "人脸居中":
                changeTextColor(tv, checkResult.getFace_center());
                break;
            case "双眼水平":
                changeTextColor(tv, checkResult.getSight_line());
                break;
            case "肩膀等高":
                changeTextColor(tv, checkResult.getShoulder_equal());
                break;
            case "肩部占比:":
                changeTextColor(tv, checkResult.getShoulder_occupy());
                break;
            case "服装突出":
                changeTextColor(tv, checkResult.getClothes_similar());
                break;
            case "眼睛视线自然":
                changeTextColor(tv, checkResult.getEyes_nature());
                break;
            case "眼睛自然睁开":
                changeTextColor(tv, checkResult.getEyes_close());
                break;
            case "嘴巴自然":
                changeTextColor(tv, checkResult.getMouse_nature());
                break;
            case "无阴阳脸":
                changeTextColor(tv, checkResult.getFace_unbalance());
                break;
            case "不佩戴墨镜或深色粗框眼镜":
                changeTextColor(tv, checkResult.getGlasses());
                break;
            case "眼镜无反光":
                changeTextColor(tv, checkResult.getGlasses_glare());
                break;
            case "中性表情":
                changeTextColor(tv, checkResult.getFace_expression());
                break;
            case "面部无遮挡":
                changeTextColor(tv, checkResult.getFacial_shelter());
                break;
            case "人像横向左右各空:":
                changeTextColor(tv, checkResult.getLeft_right_empty());
                break;
            case "正面（人脸姿态自然）":
                changeTextColor(tv, checkResult.getFacial_pose());
                break;
            case "脸部宽度:":
                changeTextColor(tv, checkResult.getFacial_width());
                break;
            case "色彩正常":
                changeTextColor(tv, checkResult.getFace_color());
                break;
            case "不模糊":
                changeTextColor(tv, checkResult.getFace_blur());
                break;
            case "无噪声":
                changeTextColor(tv, checkResult.getFace_noise());
                break;
            case "过度曝光":
                changeTextColor(tv, checkResult.getFace_over_kbt());
                break;
            case "背景无阴影":
                changeTextColor(tv, checkResult.getBg_shadow());
                break;
            case "头部占比:":
                changeTextColor(tv, checkResult.getHead_occupy());
                break;
            case "头部长度":
                changeTextColor(tv, checkResult.getHead_length());
                break;
            case "头顶发际线距离图像上边缘:":
                changeTextColor(tv, checkResult.getHairline_top());

                break;
            case "双眼中心点距图像左边缘":
                changeTextColor(tv, checkResult.getEyes_center_left());
                break;
            case "双眼间距":
                changeTextColor(tv, checkResult.getEye_space());
                break;
            case "双眼距图像下边缘:":
                changeTextColor(tv, checkResult.getEyes_space_bottom()
                );
                break;
        }
    }

    /**
     * 改变文字颜色
     */
    private void changeTextColor(TextView tv, Integer pass) {
        //增加判空
        if (pass != null && !"".equals(pass)) {

            // Only 1 counts as a pass and is shown in black. Any other non-null value shows 不通过 in
            // the highlight color. A null result sets no verdict.
            tv.setText(pass == 1 ? "通过" : "不通过");
            // Text and color are set together, so each time a verdict is shown it also replaces
            // the color a recycled row carried over.
            tv.setTextColor(Color.parseColor(pass == 1 ? "#000000" : "#ff4e72"));
        }
    }

    /**
     * Cached as the row's tag, so each recycled row binds straight into these three views.
     */
    private class ViewHolder {
        TextView title, name, result;
    }
}
