package us.cymezo.idphotoabroadken.model.bean

import java.io.Serializable

/**
 * Every field is nullable, so a missing check reads as null rather than 0.
 */
class CheckResult : Serializable {

    companion object {
        /**
         * Change this when the fields change incompatibly, so older serialized copies are rejected
         * instead of misread.
         */
        private const val serialVersionUID = 2L
    }

    var name: String? = null
    var spec_id: Int? = null
    var px_and_mm: Int? = null
    var photo_format: Int? = null
    // check_result都没有错误结果与其他没有问题的区分
    var background_color: Int? = null// 背景纯色。0：底色非标准色 1：蓝色 2：白色 3：红色 4：深灰色
    var head_length: Int? = null
    var head_occupy: Int? = null // 头部占比。 0：不通过  1：通过
    var shoulder_equal: Int? = null // 双肩等高。 0：不通过  1：通过
    /**
     * Three states: 1 (hairline too high) is also a failure; only 2 passes.
     */
    var hairline_top: Int? = null  // 发际上线。 0：不通过  1：上线过高  2：通过
    var shoulder_occupy: Int? = null  // 肩部占比。 0：不通过  1：通过
    var left_right_empty: Int? = null // 左右空间。 0：不通过  1：通过
    var facial_pose: Int? = null // 表情、姿态。 0:错误,无法识别姿态和表情   1：通过
    var facial_shelter: Int? = null // 脸部遮挡。 0：有遮挡  1：无遮挡
    /**
     * Here 1 means glasses are worn, not that the check passed.
     */
    var glasses: Int? = null // 眼镜。 0：没有戴眼镜  1：戴着眼镜
    var sight_line: Int? = null // 视线。 0：斜视  1：正视
    var glasses_glare: Int? = null // 眼镜反光。 0: 有反光  1 ：无反光
    var clothes_similar: Int? = null // 背景相似。 0：相似衣服 1：不相似
    var facial_width: Int? = null  // 脸部过宽。 0：脸过宽  1：通过
    var bg_shadow: Int? = null //0：有阴影 1：通过
    var face_blur: Int? = null   //与是否模糊有关   0：不通过   1：通过
    var face_over_kbt: Int? = null  //0未过正规化 1为过正规化
    var file_size: Int? = null  //0 不符合图片指定kb范围，1符合图片范围
    var face_center: Int? = null //1 人脸水平中心偏移量在阈值内 脸未对齐 如果没有检测出人脸 人脸水平中心偏移量判断不通过  0不通过
    var ppi: Int? = null //0 不通过，1通过
    var eye_space: Int? = null //0 不通过，1通过
    var eyes_space_bottom: Int? = null //0 不通过，1通过
    /**
     * Both 0 and 2 are abnormal; only 1 is normal.
     */
    var face_color: Int? = null  // 脸色  0脸色过黑 1正常 2脸色发灰
    var eyes_close: Int? = null   //0 爬虫照片中检测出人眼睁闭情况  闭眼。 （备注：如果爬虫照片中有人眼识别不出来，服务器判断眼睛睁闭状态是不通过的，避免出现传一张乱图，眼睛睁闭判断通过）  1 正常
    var eyes_center_left: Int? = null  // 眼睛居中偏左。 0 不通过 1 通过
    var eyes_nature: Int? = null  // eyes_nature 眼睛是否自然 0 不自然 1自然
    var face_noise: Int? = null  //  face_noise 脸部是否过噪 0 过噪 1 不过噪
    var face_expression: Int? = null // 表情过度
    var mouse_nature: Int? = null //嘴巴是否自然
    var face_unbalance: Int? = null // 是否五官失衡
}
