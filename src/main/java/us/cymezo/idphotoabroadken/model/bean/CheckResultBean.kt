/*
 * Data holder pairing an Int check_result with a nullable error and a nullable CheckResult.
 */
package us.cymezo.idphotoabroadken.model.bean

import java.io.Serializable

import us.cymezo.idphotoabroadken.model.base.BaseBean

/**
 * Inherited code sits outside the constructor, so the generated equals and hashCode ignore it.
 */
data class CheckResultBean(val check_result: Int, val error: String?,val result: CheckResult?) : BaseBean(), Serializable
