/*
 * Plain holder of seven nullable string fields, all null until assigned, with a toString that
 * prints every field by name.
 */
package us.cymezo.idphotoabroadken.model.bean

class PayString {

    var appid: String? = null
    var noncestr: String? = null
    var packag: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var sign: String? = null
    var timestamp: String? = null

    /**
     * Each value is wrapped in single quotes, and an unset field prints as the text null, e.g.
     * appid='null'. Calling toChar on a Char literal returns that same character.
     */
    override fun toString(): String {
        return "PayString{" +
                "appid='" + appid + '\''.toChar() +
                ", noncestr='" + noncestr + '\''.toChar() +
                ", packag='" + packag + '\''.toChar() +
                ", partnerid='" + partnerid + '\''.toChar() +
                ", prepayid='" + prepayid + '\''.toChar() +
                ", sign='" + sign + '\''.toChar() +
                ", timestamp='" + timestamp + '\''.toChar() +
                '}'
    }
}
