/*
 * Holds one specification record in a mutable data class whose generated equals, hashCode and copy
 * cover all eleven constructor properties.
 */
package us.cymezo.idphotoabroadken.model.viewholder

import java.io.Serializable

/**
 * Java serialization only succeeds if every SpecColor in background_color is itself serializable
 * at runtime.
 */
data class Guige(
    var background_color: List<SpecColor>,
    var is_passport: Int,
    var is_special: Int,
    var is_visa: Int,
    var photo_format: String,
    var size_mm: List<String>,
    var size_px: List<String>,
    var spec_bg_android3: String?,
    var spec_country: List<String>,
    var spec_id: Int,
    var spec_name: String
) : Serializable
