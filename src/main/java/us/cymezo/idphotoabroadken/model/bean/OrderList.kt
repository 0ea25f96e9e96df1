/*
 * Mutable holder for one order entry, with every field defaulting to null, 0 or false.
 */
package us.cymezo.idphotoabroadken.model.bean

class OrderList {
    var order_id: String? = null  // 订单id
    var spec_name: String? = null  // 规格名
    var create_time: String? = null  // 创建时间
    var url: String? = null
    var url_print: String? = null  // 排版图地址
    var serial_number: String? = null  // 序列号
    var spec_id: Int = 0  // 规格id
    var fee: String? = null
    var isChecked = false
    var is_print: Int = 0  // 打印状态
    var back_number: Int = 0  // 已下载背面图打印纸张数量
    var print_number: String? = null  // 打印份数
    var order_state: Int = 0  // 订单状态
    var composing_price: String? = null // 单张照片排版费
    var express_type: Int = 0  // 配送方式
    var order_id_print:String? = null   // 自取打印订单号

    /**
     * Prints only order_id, spec_name, create_time, url, serial_number, spec_id, isChecked and
     * is_print. Fee, prices, counts and states are left out, and null fields appear as "null".
     */
    override fun toString(): String {
        return "OrderList{" +
                "order_id='" + order_id + '\''.toString() +
                ", spec_name='" + spec_name + '\''.toString() +
                ", create_time=" + create_time +
                ", url='" + url + '\''.toString() +
                ", serial_number='" + serial_number + '\''.toString() +
                ", spec_id='" + spec_id + '\''.toString() +
                ", isChecked=" + isChecked +
                ", is_print=" + is_print +
                '}'.toString()
    }
}
