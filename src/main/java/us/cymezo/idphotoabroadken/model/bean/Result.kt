/*
 * Java-serializable holder for a check outcome. Check and fee default to zero, and the other
 * fields default to null.
 */
package us.cymezo.idphotoabroadken.model.bean

import java.io.Serializable

class Result : Serializable {

    var check: Int = 0
    var order_id: String? = null
    var serial_number: String? = null
    var check_result: CheckResult? = null
    var fee: Float = 0.toFloat()
    var url: List<String>? = null
    var size: List<Int>? = null

    /**
     * Lists every field in declaration order, and the lists and check_result print through their
     * own toString.
     */
    override fun toString(): String {
        return "Result(check=$check, order_id=$order_id, serial_number=$serial_number, check_result=$check_result, fee=$fee, url=$url, size=$size)"
    }
}
