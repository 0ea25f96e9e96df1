package talneno.http.retrofit

import java.io.Serializable

// 合成结果
data class Result(var check:Int,var check_result:CheckResult, var final_pic_name:MutableList<String>, var final_pic_url:String, var payment_time:String, var payment_type:Int, var spec_id:Int, var spec_name:String): Serializable
