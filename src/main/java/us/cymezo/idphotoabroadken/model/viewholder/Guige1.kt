/*
 * Matches Guige field for field except that spec_country is a single String, not a list, so the
 * two types cannot be swapped.
 */
package us.cymezo.idphotoabroadken.model.viewholder

import java.io.Serializable

/**
 * Serves as the element type of HotGuigeBean.result.
 */
data class Guige1(
    var background_color: List<SpecColor>,
    var is_passport: Int,
    var is_special: Int,
    var is_visa: Int,
    var photo_format: String,
    var size_mm: List<String>,
    var size_px: List<String>,
    var spec_bg_android3: String?,
    var spec_country: String,
    var spec_id: Int,
    var spec_name: String
) : Serializable
