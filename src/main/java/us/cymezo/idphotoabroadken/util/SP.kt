package us.cymezo.idphotoabroadken.util

import android.content.Context

import com.alibaba.fastjson.JSON

import talneno.common.SPTool

/**
 * What the overseas face remembers, in the app's one preferences file (SPTool): whether the camera
 * tip still shows, and the order ids of the photos paid or being paid.
 */
object SP {
    object Key {
        const val isxianshipaizhaots = "isxianshipaizhaots"
        const val ddlist = "ddlist"
    }

    fun setShowTip(context: Context, show: Boolean) {
        SPTool.getSharedPreferences(context).edit().putBoolean(Key.isxianshipaizhaots, show).apply()
    }

    fun getOrderIds(context: Context): List<String> {
        val json = SPTool.getSharedPreferences(context).getString(Key.ddlist, null) ?: return emptyList()
        return JSON.parseArray(json, String::class.java)
    }

    /** Adds an order id to the list, once. */
    fun addOrderId(context: Context, orderId: String) {
        val list = getOrderIds(context).toMutableList()
        if (!list.contains(orderId)) {
            list.add(orderId)
            SPTool.getSharedPreferences(context).edit().putString(Key.ddlist, JSON.toJSONString(list)).apply()
        }
    }
}
