/*
 * Holds one check record with its outcome, final picture, payment and spec fields, and can be
 * serialized with Java serialization.
 */
package talneno.http.retrofit

import java.io.Serializable

data class Result1(
    var check: Int,
    var check_result: CheckResult,
    var final_pic_name: String,
    var final_pic_url: String,
    var payment_time: String,
    var payment_type: Int,
    var spec_id: Int,
    var spec_name: String
): Serializable
