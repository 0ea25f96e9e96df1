/*
 * Serializable holder of an integer code and a Result, both mutable.
 */
package us.cymezo.idphotoabroadken.model.viewholder

import java.io.Serializable

data class UpIMGFanhui(var code: Int, var result: Result) : Serializable
