/*
 * Holds two read-only strings, text1 and text2, compared by value.
 */
package us.cymezo.idphotoabroadken.model.viewholder

data class SpecInfoDetail(
    val text1: String,
    val text2: String
)
