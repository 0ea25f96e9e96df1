/*
 * Pairs a Double ratio with a legacy camera size value.
 */
package us.cymezo.idphotoabroadken.model.viewholder

import android.hardware.Camera

data class SweetSize(val ratio: Double, val size: Camera.Size)
