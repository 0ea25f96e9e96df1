package talneno.http.retrofit

import java.io.Serializable

/**
 * Serializable response holding an integer code and a list of Result1 entries.
 */
data class DZZBean(
    var code: Int,
    var result: List<Result1>
): Serializable
