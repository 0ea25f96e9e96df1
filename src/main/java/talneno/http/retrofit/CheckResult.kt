package talneno.http.retrofit

import java.io.Serializable

/**
 * Serializable holder of integer results, one field per named photo check, plus spec_id and
 * spec_name; every field is mutable and non-null, so each must be supplied.
 */
data class CheckResult(
    var background_color : Int,

    var clothes_similar : Int,

    var eyes_nature : Int,

    var face_blur : Int,

    var face_center : Int,

    var face_color : Int,

    var face_unbalance : Int,

    var facial_pose : Int,

    var facial_shelter : Int,

    var glasses : Int,

    var photo_format : Int,

    var ppi : Int,

    var px_and_mm : Int,

    var shoulder_equal : Int,

    var sight_line : Int,

    var spec_id : Int,

    var spec_name : String

): Serializable
