/*
 * Pairs a country string with a status string; both are read-only.
 */
package us.cymezo.idphotoabroadken.model.viewholder

data class SearchModel(
    val country: String,
    val status: String
)
