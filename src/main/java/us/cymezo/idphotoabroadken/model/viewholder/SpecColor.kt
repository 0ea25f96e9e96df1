/*
 * Named color with start and enc strings; Serializable so MainHolderItem's list of these
 * serializes.
 */
package us.cymezo.idphotoabroadken.model.viewholder

import java.io.Serializable

data class SpecColor(
    val color_name: String,
    val start_color: String,
    val enc_color: String
) : Serializable
