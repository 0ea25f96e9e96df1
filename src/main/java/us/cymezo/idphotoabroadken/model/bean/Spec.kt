/*
 * Java-serializable set of nullable string fields, all null until assigned, plus a helper that
 * builds a list of name and value pairs. toInfoArray reads none of those fields. Every call
 * returns the same six entries, each a new Domain in a new ArrayList, so callers may change the
 * result without affecting later calls.
 */
package us.cymezo.idphotoabroadken.model.bean

import java.io.Serializable

class Spec : Serializable {

    var background_color: String? = null
    var bg_shadow: String? = null
    var bit_depth: String? = null
    var clothes_similar: String? = null
    var compress: String? = null
    var eye_space: String? = null
    var eyes_center_left: String? = null
    var eyes_close: String? = null
    var eyes_nature: String? = null
    var eyes_space_bottom: String? = null
    var face_blur: String? = null
    var face_center: String? = null
    var face_color: String? = null
    var face_expression: String? = null
    var face_noise: String? = null
    var face_over_kbt: String? = null
    var face_unbalance: String? = null
    var facial_pose: String? = null
    var facial_shelter: String? = null
    var facial_width: String? = null
    var file_size_max: String? = null
    var file_size_min: String? = null
    var glasses: String? = null
    var glasses_glare: String? = null
    var hairline_top: String? = null
    var head_length: String? = null
    var head_occupy: String? = null
    var height_mm: String? = null
    var height_px: String? = null
    var left_right_empty: String? = null
    var mouse_nature: String? = null
    var name: String? = null
    var photo_format: String? = null
    var ppi: String? = null
    var shoulder_equal: String? = null
    var shoulder_occupy: String? = null
    var sight_line: String? = null
    var size_options: String? = null
    var spec_id: String? = null
    var width_mm: String? = null
    var width_px: String? = null


    /**
     * Name and value pair. As an inner class, each instance keeps a reference to the Spec that
     * created it, so one can only be built through an existing Spec.
     */
    inner class Domain {
        var name: String
        var value: String

        constructor(name: String, value: String) {
            this.name = name
            this.value = value
        }


    }

    /**
     * The list keeps insertion order and duplicates, so the label 正面 appears both first and last
     * with different values.
     */
    fun toInfoArray(): List<Domain> {
        val lists = ArrayList<Domain>()
        lists.add(Domain("正面", "占89%"))
        lists.add(Domain("眉毛露出", "占70%"))
        lists.add(Domain("眼睛露出", ""))
        lists.add(Domain("头部占图像尺寸", "180px"))
        lists.add(Domain("头顶发际距离图像上编选", "100～250px"))
        lists.add(Domain("正面", "fefefef"))
        return lists
    }
}
