/*
 * Holds one nullable code string and, unlike sibling beans, extends nothing.
 */
package us.cymezo.idphotoabroadken.model.bean

data class ConfirmBean1(
    var code: String?
)
