/*
 * Holds one photo specification as string fields: pixel and millimetre dimensions, file size
 * bounds, resolution, format, bit depth, and a long run of face, pose and background settings.
 * Each field has a plain getter and setter with no parsing or checks. Every field starts null and
 * stays null until its setter runs, so any of them may be absent. toInfoArray is the only method
 * with logic, and it returns a fixed list of label/value pairs built from literals without reading
 * any field. Those pairs use the inner Domain class, which each call creates against the current
 * Spec instance.
 */
package com.cymezo.fld.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, and every field is a String, so standard Java serialization can write
 * all of its state with no further requirements. No serialVersionUID is declared, so the JVM
 * computes one from the class shape, and adding or removing members changes that computed id.
 */
public class Spec implements Serializable {

    /**
     * The identifier is kept as a String here, while the order beans hold spec_id as an int, so
     * comparing the two needs a conversion.
     */
    private String spec_id;
    private String name;
    /**
     * The head and eye geometry values from here to facial_width are plain strings. Nothing in
     * this class parses them or checks their units, so they keep whatever format the setter was
     * given.
     */
    private String head_length;
    private String head_occupy;
    private String eye_space;
    private String hairline_top;
    private String eyes_center_left;
    private String eyes_space_bottom;
    private String shoulder_occupy;
    private String left_right_empty;
    private String facial_width;
    /**
     * Pixel and millimetre sizes are stored separately and are not derived from each other or from
     * ppi, so changing one does not update the others.
     */
    private String width_px;
    private String height_px;
    private String width_mm;
    private String height_mm;
    /**
     * The minimum and maximum file sizes are independent strings, and no code here keeps the
     * minimum at or below the maximum.
     */
    private String file_size_min;
    private String file_size_max;
    private String size_options;
    /**
     * Resolution, format, bit depth and compression are stored as given, with no parsing or range
     * check.
     */
    private String ppi;
    private String photo_format;
    private String bit_depth;
    private String compress;
    /**
     * The face and pose settings from here to clothes_similar are stored as strings, and this
     * class places no limit on their values.
     */
    private String facial_pose;
    private String sight_line;
    private String facial_shelter;
    private String eyes_close;
    private String eyes_nature;
    private String mouse_nature;
    private String shoulder_equal;
    private String face_unbalance;
    private String glasses;
    private String glasses_glare;
    private String face_expression;
    private String face_center;
    private String face_color;
    private String face_blur;
    private String face_noise;
    private String face_over_kbt;
    private String bg_shadow;
    private String clothes_similar;
    /**
     * This value is not used by toInfoArray, whose output never reflects the fields.
     */
    private String background_color;

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead_length() {
        return head_length;
    }

    public void setHead_length(String head_length) {
        this.head_length = head_length;
    }

    public String getHead_occupy() {
        return head_occupy;
    }

    public void setHead_occupy(String head_occupy) {
        this.head_occupy = head_occupy;
    }

    public String getEye_space() {
        return eye_space;
    }

    public void setEye_space(String eye_space) {
        this.eye_space = eye_space;
    }

    public String getHairline_top() {
        return hairline_top;
    }

    public void setHairline_top(String hairline_top) {
        this.hairline_top = hairline_top;
    }

    public String getEyes_center_left() {
        return eyes_center_left;
    }

    public void setEyes_center_left(String eyes_center_left) {
        this.eyes_center_left = eyes_center_left;
    }

    public String getEyes_space_bottom() {
        return eyes_space_bottom;
    }

    public void setEyes_space_bottom(String eyes_space_bottom) {
        this.eyes_space_bottom = eyes_space_bottom;
    }

    public String getShoulder_occupy() {
        return shoulder_occupy;
    }

    public void setShoulder_occupy(String shoulder_occupy) {
        this.shoulder_occupy = shoulder_occupy;
    }

    public String getLeft_right_empty() {
        return left_right_empty;
    }

    public void setLeft_right_empty(String left_right_empty) {
        this.left_right_empty = left_right_empty;
    }

    public String getFacial_width() {
        return facial_width;
    }

    public void setFacial_width(String facial_width) {
        this.facial_width = facial_width;
    }

    public String getWidth_px() {
        return width_px;
    }

    public void setWidth_px(String width_px) {
        this.width_px = width_px;
    }

    public String getHeight_px() {
        return height_px;
    }

    public void setHeight_px(String height_px) {
        this.height_px = height_px;
    }

    public String getWidth_mm() {
        return width_mm;
    }

    public void setWidth_mm(String width_mm) {
        this.width_mm = width_mm;
    }

    public String getHeight_mm() {
        return height_mm;
    }

    public void setHeight_mm(String height_mm) {
        this.height_mm = height_mm;
    }

    public String getFile_size_min() {
        return file_size_min;
    }

    public void setFile_size_min(String file_size_min) {
        this.file_size_min = file_size_min;
    }

    public String getFile_size_max() {
        return file_size_max;
    }

    public void setFile_size_max(String file_size_max) {
        this.file_size_max = file_size_max;
    }

    public String getSize_options() {
        return size_options;
    }

    public void setSize_options(String size_options) {
        this.size_options = size_options;
    }

    public String getPpi() {
        return ppi;
    }

    public void setPpi(String ppi) {
        this.ppi = ppi;
    }

    public String getPhoto_format() {
        return photo_format;
    }

    public void setPhoto_format(String photo_format) {
        this.photo_format = photo_format;
    }

    public String getBit_depth() {
        return bit_depth;
    }

    public void setBit_depth(String bit_depth) {
        this.bit_depth = bit_depth;
    }

    public String getCompress() {
        return compress;
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    public String getFacial_pose() {
        return facial_pose;
    }

    public void setFacial_pose(String facial_pose) {
        this.facial_pose = facial_pose;
    }

    public String getSight_line() {
        return sight_line;
    }

    public void setSight_line(String sight_line) {
        this.sight_line = sight_line;
    }

    public String getFacial_shelter() {
        return facial_shelter;
    }

    public void setFacial_shelter(String facial_shelter) {
        this.facial_shelter = facial_shelter;
    }

    public String getEyes_close() {
        return eyes_close;
    }

    public void setEyes_close(String eyes_close) {
        this.eyes_close = eyes_close;
    }

    public String getEyes_nature() {
        return eyes_nature;
    }

    public void setEyes_nature(String eyes_nature) {
        this.eyes_nature = eyes_nature;
    }

    public String getMouse_nature() {
        return mouse_nature;
    }

    public void setMouse_nature(String mouse_nature) {
        this.mouse_nature = mouse_nature;
    }

    public String getShoulder_equal() {
        return shoulder_equal;
    }

    public void setShoulder_equal(String shoulder_equal) {
        this.shoulder_equal = shoulder_equal;
    }

    public String getFace_unbalance() {
        return face_unbalance;
    }

    public void setFace_unbalance(String face_unbalance) {
        this.face_unbalance = face_unbalance;
    }

    public String getGlasses() {
        return glasses;
    }

    public void setGlasses(String glasses) {
        this.glasses = glasses;
    }

    public String getGlasses_glare() {
        return glasses_glare;
    }

    public void setGlasses_glare(String glasses_glare) {
        this.glasses_glare = glasses_glare;
    }

    public String getFace_expression() {
        return face_expression;
    }

    public void setFace_expression(String face_expression) {
        this.face_expression = face_expression;
    }

    public String getFace_center() {
        return face_center;
    }

    public void setFace_center(String face_center) {
        this.face_center = face_center;
    }

    public String getFace_color() {
        return face_color;
    }

    public void setFace_color(String face_color) {
        this.face_color = face_color;
    }

    public String getFace_blur() {
        return face_blur;
    }

    public void setFace_blur(String face_blur) {
        this.face_blur = face_blur;
    }

    public String getFace_noise() {
        return face_noise;
    }

    public void setFace_noise(String face_noise) {
        this.face_noise = face_noise;
    }

    public String getFace_over_kbt() {
        return face_over_kbt;
    }

    public void setFace_over_kbt(String face_over_kbt) {
        this.face_over_kbt = face_over_kbt;
    }

    public String getBg_shadow() {
        return bg_shadow;
    }

    public void setBg_shadow(String bg_shadow) {
        this.bg_shadow = bg_shadow;
    }

    public String getClothes_similar() {
        return clothes_similar;
    }

    public void setClothes_similar(String clothes_similar) {
        this.clothes_similar = clothes_similar;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    /**
     * Builds a new ArrayList on each call, so a caller can change the returned list without
     * affecting later calls. The six entries come from string literals in a fixed order, and
     * setting fields on this Spec has no effect on them. Labels can repeat: the first and last
     * entries share a label, so a caller that indexes by label would keep only one of them.
     */
    public List<Domain> toInfoArray() {

        // Spec.Domain is an inner class, so each instance created here is bound to this Spec
        // through the implicit outer reference.
        List<Spec.Domain> lists = new ArrayList<>();
        lists.add(new Spec.Domain("正面","占89%"));
        lists.add(new Spec.Domain("眉毛露出","占70%"));
        lists.add(new Spec.Domain("眼睛露出",""));
        lists.add(new Spec.Domain("头部占图像尺寸","180px"));
        lists.add(new Spec.Domain("头顶发际距离图像上编选","100～250px"));
        lists.add(new Spec.Domain("正面","fefefef"));


        return lists;
    }


    /**
     * A non-static inner class, so creating one needs an enclosing Spec, and code outside this
     * class would have to write spec.new Domain(...). Both fields are public and mutable. Domain
     * does not implement Serializable, but Spec never stores Domain objects in its fields, so
     * serializing a Spec is unaffected.
     */
    public class Domain {
        public Domain(String name,String value){
            this.name = name;
            this.value = value;
        }
        /**
         * name holds the label and value holds the text for it; neither is checked for null or
         * empty.
         */
        public  String name;
        public  String value;
    }
}
