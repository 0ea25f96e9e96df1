package talneno.http.retrofit

/**
 * Open base for response beans with a nullable string code.
 */
open class BaseBean() {
   var code: String? = null
}
