/*
 * Wraps a list of Guige items as result, extending BaseBean.
 */
package talneno.http.retrofit

data class ShouyeBean(
    var result: List<Guige>
) : BaseBean()
