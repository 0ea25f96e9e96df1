/*
 * Serializable record of a check code, CheckResult, picture names, URL, order id and sizes; every
 * field is var.
 */
package us.cymezo.idphotoabroadken.model.viewholder

import java.io.Serializable

data class Result(
    var check: Int,
    var check_result: CheckResult,
    var final_pic_name: List<String>,
    var final_pic_name_print: List<String>,
    var final_pic_url: String,
    var order_id: String,
    var size: List<Int>
) : Serializable
