/*
 * Bundles an item's text fields with its SpecColor list; being Serializable, each field, including
 * every SpecColor, must also serialize.
 */
package us.cymezo.idphotoabroadken.model.viewholder

import java.io.Serializable

data class MainHolderItem(
    val id: String,
    val img: String,
    val inch: String,
    val passport: String,
    val visa: String,
    val country: String,
    val format: String,
    val dimension: String,
    val specColors: List<SpecColor> //颜色属性
) : Serializable
