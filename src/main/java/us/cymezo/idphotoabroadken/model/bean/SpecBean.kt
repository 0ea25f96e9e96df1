/*
 * Holds a nullable list of Spec entries on top of BaseBean.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class SpecBean(var specs: List<Spec>?):BaseBean()
