/*
 * Immutable, serializable color entry: color_name plus start_color and enc_color strings.
 */
package talneno.http.retrofit

import java.io.Serializable

data class SpecColor(
    val color_name: String,
    val start_color: String,
    val enc_color: String
): Serializable
