/*
 * Holds one order's details, with getters that rewrite stored values when read: print_number gains
 * a 版 suffix, price is derived from print_type, and delivery_state becomes a display label. The
 * full constructor assigns through these properties, so a price passed in is stored but never
 * returned.
 */
package us.cymezo.idphotoabroadken.model.bean

import android.text.TextUtils

import us.cymezo.idphotoabroadken.model.base.BaseBean

class OrderDetail : BaseBean {
    constructor() : super()
    constructor(
        orderVersion: String,
        price: String,
        order_id: String,
        consignee_name: String,
        consignee_phone: String,
        consignee_addr: String,
        print_type: Int,
        delivery_state: String,
        delivery_company: String,
        delivery_number: String
    ) : this() {
        this.orderVersion = orderVersion
        this.price = price
        this.order_id = order_id
        this.consignee_name = consignee_name
        this.consignee_phone = consignee_phone
        this.consignee_addr = consignee_addr
        this.print_type = print_type
        this.delivery_state = delivery_state
        this.delivery_company = delivery_company
        this.delivery_number = delivery_number
    }

    var result: String? = null
    var serial_number: String? = null // 序列号
    var orderVersion: String = "1版"// 版本
    var print_number: String? = null // 打印份数
        get() = "${field!!}" + "版"
    var price: String? = null // 金额
        get() =
            if (print_type == 1) "15" else if (print_type == 2) "30" else "15"
    var print_type: Int = 0 // 打印方式
    var order_id: String? = null // 订单ID
    var consignee_name: String? = null // 收货人名称
    var consignee_phone: String? = null // 收货人电话
    var consignee_addr: String? = null // 收货人地址
    var delivery_state: String? = null // 发货状态：0未发货 1已发货
        get() = if (field == null) {
            "未发货"
        } else if (field == "1") {
            "已发货"
        } else if (field == "0") {
            "未发货"
        } else {
            "未发货"
        }
    var delivery_company: String? = null // 快递公司
    var delivery_number: String? = null// 快递号

    /**
     * TextUtils.isEmpty returns true for both null and zero-length strings.
     */
    fun isDelivery_companyEmpty(): Boolean {
        return TextUtils.isEmpty(delivery_company)
    }

    fun isDelivery_numberEmpty(): Boolean {
        return TextUtils.isEmpty(delivery_number)
    }
}
