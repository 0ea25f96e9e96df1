/*
 * Holds the results of a photo check for one spec: a name, a spec_id and a set of boxed Integer
 * values, each behind a plain getter and setter with no checks or defaults. Nothing sets the
 * fields on construction, so each one reads as null until its setter runs, and callers must check
 * before unboxing. Every field is a String or an Integer, both Serializable, so default Java
 * serialization writes the whole object.
 */
package com.cymezo.fld.domain;

import java.io.Serializable;

/**
 * Has no constructor of its own, so the implicit no-argument one leaves every field null.
 */
public class CheckResult implements Serializable {

	/**
	 * A stream written with a different value fails to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;

	/**
	 * name is the only String field; the rest are Integer, so an unset value reads as null, not 0.
	 */
	private String name;
	private Integer spec_id;
	private Integer px_and_mm;
	private Integer file_size;
	private Integer ppi;
	private Integer photo_format;
	private Integer background_color;
	private Integer head_length;
	private Integer head_occupy;
	private Integer eye_space;
	private Integer hairline_top;
	private Integer eyes_center_left;
	private Integer eyes_space_bottom;
	private Integer shoulder_occupy;
	private Integer left_right_empty;

	/**
	 * Fields from here on follow the same rule: boxed, nullable and never filled in by this class.
	 */
	private Integer facial_width;
	private Integer facial_pose;
	private Integer sight_line;
	private Integer facial_shelter;
	private Integer eyes_nature;
	private Integer mouse_nature;
	private Integer shoulder_equal;
	private Integer face_unbalance;
	private Integer glasses;
	private Integer glasses_glare;
	private Integer face_expression;
	private Integer face_blur;
	private Integer face_center;
	private Integer face_color;
	private Integer face_noise;
	private Integer face_over_kbt;
	private Integer bg_shadow;
	private Integer clothes_similar;
	private Integer eyes_close;

	/**
	 * Getter and setter names keep the field's underscore, so bean-style introspection gives the
	 * property name spec_id, matching the field.
	 */
	public Integer getSpec_id() {
		return spec_id;
	}

	/**
	 * Accepts null, which clears the value; no range or sign check is made here or in any other
	 * setter.
	 */
	public void setSpec_id(Integer spec_id) {
		this.spec_id = spec_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the stored boxed value itself; assigning it to an int throws NullPointerException
	 * when it was never set.
	 */
	public Integer getPx_and_mm() {
		return px_and_mm;
	}

	public void setPx_and_mm(Integer px_and_mm) {
		this.px_and_mm = px_and_mm;
	}

	public Integer getFile_size() {
		return file_size;
	}

	public void setFile_size(Integer file_size) {
		this.file_size = file_size;
	}

	public Integer getPpi() {
		return ppi;
	}

	public void setPpi(Integer ppi) {
		this.ppi = ppi;
	}

	public Integer getPhoto_format() {
		return photo_format;
	}

	public void setPhoto_format(Integer photo_format) {
		this.photo_format = photo_format;
	}

	public Integer getBackground_color() {
		return background_color;
	}

	public void setBackground_color(Integer background_color) {
		this.background_color = background_color;
	}

	public Integer getHead_length() {
		return head_length;
	}

	public void setHead_length(Integer head_length) {
		this.head_length = head_length;
	}

	public Integer getHead_occupy() {
		return head_occupy;
	}

	public void setHead_occupy(Integer head_occupy) {
		this.head_occupy = head_occupy;
	}

	public Integer getEye_space() {
		return eye_space;
	}

	public void setEye_space(Integer eye_space) {
		this.eye_space = eye_space;
	}

	public Integer getHairline_top() {
		return hairline_top;
	}

	public void setHairline_top(Integer hairline_top) {
		this.hairline_top = hairline_top;
	}

	public Integer getEyes_center_left() {
		return eyes_center_left;
	}

	public void setEyes_center_left(Integer eyes_center_left) {
		this.eyes_center_left = eyes_center_left;
	}

	public Integer getEyes_space_bottom() {
		return eyes_space_bottom;
	}

	public void setEyes_space_bottom(Integer eyes_space_bottom) {
		this.eyes_space_bottom = eyes_space_bottom;
	}

	public Integer getShoulder_occupy() {
		return shoulder_occupy;
	}

	public void setShoulder_occupy(Integer shoulder_occupy) {
		this.shoulder_occupy = shoulder_occupy;
	}

	public Integer getLeft_right_empty() {
		return left_right_empty;
	}

	public void setLeft_right_empty(Integer left_right_empty) {
		this.left_right_empty = left_right_empty;
	}

	/**
	 * The getters from here to the end are the same direct reads, so a null from any of them means
	 * that value was not set.
	 */
	public Integer getFacial_width() {
		return facial_width;
	}

	public void setFacial_width(Integer facial_width) {
		this.facial_width = facial_width;
	}

	public Integer getFacial_pose() {
		return facial_pose;
	}

	public void setFacial_pose(Integer facial_pose) {
		this.facial_pose = facial_pose;
	}

	public Integer getSight_line() {
		return sight_line;
	}

	public void setSight_line(Integer sight_line) {
		this.sight_line = sight_line;
	}

	public Integer getFacial_shelter() {
		return facial_shelter;
	}

	public void setFacial_shelter(Integer facial_shelter) {
		this.facial_shelter = facial_shelter;
	}

	public Integer getEyes_nature() {
		return eyes_nature;
	}

	public void setEyes_nature(Integer eyes_nature) {
		this.eyes_nature = eyes_nature;
	}

	public Integer getMouse_nature() {
		return mouse_nature;
	}

	public void setMouse_nature(Integer mouse_nature) {
		this.mouse_nature = mouse_nature;
	}

	public Integer getShoulder_equal() {
		return shoulder_equal;
	}

	public void setShoulder_equal(Integer shoulder_equal) {
		this.shoulder_equal = shoulder_equal;
	}

	public Integer getFace_unbalance() {
		return face_unbalance;
	}

	public void setFace_unbalance(Integer face_unbalance) {
		this.face_unbalance = face_unbalance;
	}

	public Integer getGlasses() {
		return glasses;
	}

	public void setGlasses(Integer glasses) {
		this.glasses = glasses;
	}

	public Integer getGlasses_glare() {
		return glasses_glare;
	}

	public void setGlasses_glare(Integer glasses_glare) {
		this.glasses_glare = glasses_glare;
	}

	public Integer getFace_expression() {
		return face_expression;
	}

	public void setFace_expression(Integer face_expression) {
		this.face_expression = face_expression;
	}

	public Integer getFace_blur() {
		return face_blur;
	}

	public void setFace_blur(Integer face_blur) {
		this.face_blur = face_blur;
	}

	public Integer getFace_center() {
		return face_center;
	}

	public void setFace_center(Integer face_center) {
		this.face_center = face_center;
	}

	public Integer getFace_color() {
		return face_color;
	}

	public void setFace_color(Integer face_color) {
		this.face_color = face_color;
	}

	public Integer getFace_noise() {
		return face_noise;
	}

	public void setFace_noise(Integer face_noise) {
		this.face_noise = face_noise;
	}

	public Integer getFace_over_kbt() {
		return face_over_kbt;
	}

	public void setFace_over_kbt(Integer face_over_kbt) {
		this.face_over_kbt = face_over_kbt;
	}

	public Integer getBg_shadow() {
		return bg_shadow;
	}

	public void setBg_shadow(Integer bg_shadow) {
		this.bg_shadow = bg_shadow;
	}

	public Integer getClothes_similar() {
		return clothes_similar;
	}

	public void setClothes_similar(Integer clothes_similar) {
		this.clothes_similar = clothes_similar;
	}

	public Integer getEyes_close() {
		return eyes_close;
	}

	/**
	 * The last setter, like all of them, only stores the value and does not validate it against
	 * the other fields.
	 */
	public void setEyes_close(Integer eyes_close) {
		this.eyes_close = eyes_close;
	}
}
