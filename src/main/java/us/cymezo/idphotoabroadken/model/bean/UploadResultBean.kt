/*
 * Wraps one nullable Result and is Serializable as a whole object.
 */
package us.cymezo.idphotoabroadken.model.bean

import java.io.Serializable

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class UploadResultBean(var result:Result?):BaseBean(),Serializable
