package unnamed

import com.google.gson.annotations.SerializedName

/** A language of the coaching videos, as the filter screen lists it. */
class Language(
    @JvmField @SerializedName("id") val id: Int = 0,
    @JvmField @SerializedName("name") val name: String = ""
)
