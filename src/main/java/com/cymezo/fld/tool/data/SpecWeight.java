/*
 * Turns a Spec into parallel lists of display titles and values for the checks listed in
 * WeightSpec. The constructor converts the Spec to a fastjson JSONObject once. assembleTitle and
 * assembleContent then walk the enum constants in declaration order, using each constant's name as
 * a key. Both methods skip the same absent or empty entries, so title i always pairs with content
 * i. A value of "&" marks a title-only entry: its title gets no colon and its content is an empty
 * string.
 */
package com.cymezo.fld.tool.data;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.cymezo.fld.domain.Spec;

import java.util.ArrayList;
import java.util.List;

public class SpecWeight {

	private static final  String[] weight={"facial_pose","face_center","facial_width","eye_space","eyes_center_left","eyes_space_bottom","left_right_empty",
			"eyes_close","eyes_nature","sight_line","mouse_nature","glasses","glasses_glare","face_unbalance","face_expression","shoulder_equal",
			"clothes_similar","bg_shadow","face_color","face_blur","face_noise"};
	private JSONObject object;
	private Spec spec;

	public SpecWeight(Spec spec){
		this.spec = spec;
		object = (JSONObject) JSONObject.toJSON(spec);
	}
	
	public List<String> assembleTitle(){
		List<String> titles = new ArrayList<String>();
		for(WeightSpec ws : WeightSpec.values()){
			// Only Spec properties whose JSON key equals a constant's name can appear. For
			// example, "face_center" with value "0.8" yields the title "人脸居中:" here and "0.8" in
			// assembleContent.
			if(object.get(ws.getName())!=null && !"".equals(object.get(ws.getName()))){
				if (object.get(ws.getName()).equals("&")) {
					titles.add(ws.getTitle());
				}else {
					titles.add(ws.getTitle() + ":");
				}
			}
		}
		return titles;
	}
	
	public List<String> assembleContent(){
		List<String> contents = new ArrayList<String>();
		for(WeightSpec ws : WeightSpec.values()){
			if(object.get(ws.getName())!=null && !"".equals(object.get(ws.getName()))){
				if (object.get(ws.getName()).equals("&")) {
					contents.add("");
				}else {
					contents.add(object.get(ws.getName()).toString());
				}
			}
		}
		return contents;
	}
	
	/**
	 * Each constant pairs a JSON key with its display title and an index from 1 to 27. The static
	 * index lookups below scan linearly and return null when no constant has that index, for
	 * example 0 or 28.
	 */
	public enum WeightSpec{

		WEIGHT_1("facial_pose", "正面（人脸姿态自然）", 1),
		WEIGHT_2("facial_shelter", "面部无遮挡", 2), 
		WEIGHT_3("face_center", "人脸居中", 3),
		WEIGHT_4("head_length", "头部长度", 4), 
		WEIGHT_5("head_occupy", "头部占比", 5), 
		WEIGHT_6("facial_width", "脸部宽度", 6), 
		WEIGHT_7("hairline_top", "头顶发际线距离图像上边缘", 7), 
		WEIGHT_8("eye_space", "双眼间距", 8), 
		WEIGHT_9("eyes_center_left", "双眼中心点距图像左边缘", 9), 
		WEIGHT_10("eyes_space_bottom", "双眼距图像下边缘", 10), 
		WEIGHT_11("left_right_empty", "人像横向左右各空", 11), 
		WEIGHT_12("eyes_close", "眼睛自然睁开", 12), 
		WEIGHT_13("eyes_nature", "眼睛视线自然", 13), 
		WEIGHT_14("sight_line", "双眼水平", 14), 
		WEIGHT_15("mouse_nature", "嘴巴自然", 15), 
		WEIGHT_16("glasses", "不佩戴墨镜或深色粗框眼镜", 16), 
		WEIGHT_17("glasses_glare", "眼镜无反光", 17),
		WEIGHT_18("face_unbalance", "无阴阳脸", 18),
		WEIGHT_19("face_expression", "中性表情", 19),
		WEIGHT_20("shoulder_equal", "肩膀等高", 20),
		WEIGHT_21("shoulder_occupy", "肩部占比", 21),
		WEIGHT_22("clothes_similar", "服装突出", 22),
		WEIGHT_23("bg_shadow", "背景无阴影", 23),
		WEIGHT_24("face_color", "色彩正常", 24),
		WEIGHT_25("face_blur", "不模糊", 25),
		WEIGHT_26("face_noise", "无噪声", 26),
		WEIGHT_27("face_over_kbt", "过度曝光", 27);

		private String name;
		private String title;
		private int index;

		private WeightSpec(String name,String title,int index){
			this.name = name;
			this.title = title;
			this.index = index;
		}

		@Nullable
		public static String getName(int index) {
			for (WeightSpec c : WeightSpec.values()) {
				if (c.getIndex() == index) {
					return c.getName();
				}
			}
			return null;
		}

		@Nullable
		public static String getTitle(int index) {
			for (WeightSpec c : WeightSpec.values()) {
				if (c.getIndex() == index) {
					return c.getTitle();
				}
			}
			return null;
		}

		public String getName() {
			return name;
		}
		/**
		 * The setters change the single shared enum constant, so every later lookup in the process
		 * sees the change.
		 */
		public void setName(String name) {
			this.name = name;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public int getIndex() {
			return index;
		}
		public void setIndex(int index) {
			this.index = index;
		}

	}



}
