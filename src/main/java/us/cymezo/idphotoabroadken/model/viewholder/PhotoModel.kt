/*
 * Holds an image URI, inch and number as strings; equality compares all three.
 */
package us.cymezo.idphotoabroadken.model.viewholder

data class PhotoModel(
    val imgUri: String,
    val inch: String,
    val number: String
)
