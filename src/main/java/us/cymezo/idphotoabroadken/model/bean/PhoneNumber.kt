/*
 * Data class whose phoneNumber Gson reads and writes under the JSON key phone_number.
 */
package us.cymezo.idphotoabroadken.model.bean

import com.google.gson.annotations.SerializedName
import us.cymezo.idphotoabroadken.model.base.BaseBean

data class PhoneNumber(
    @SerializedName("phone_number") var phoneNumber: String?
) : BaseBean()
