package talneno.http.retrofit

import java.io.Serializable

// 关于查询规格相关
data class Guige(var background_color:MutableList<SpecColor>, var is_passport:Int, var is_special:Int, var is_visa:Int, var photo_format:String, var size_mm:MutableList<String>, var size_px:MutableList<String>, var spec_bg_android3:String, var spec_country:MutableList<String>, var spec_id:Int, var spec_name:String
): Serializable
