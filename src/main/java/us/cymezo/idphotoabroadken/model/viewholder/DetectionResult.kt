/*
 * Pairs a detail string with a pass flag, and both are read-only vals.
 */
package us.cymezo.idphotoabroadken.model.viewholder

data class DetectionResult(
    val detail:String,
    val isPassed:Boolean
)
