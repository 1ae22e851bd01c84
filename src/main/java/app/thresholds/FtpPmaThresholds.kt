/*
 * Holds two optional threshold values that Gson fills from the ftp and pma keys, with value
 * equality over both.
 */
package app.thresholds

import com.google.gson.annotations.SerializedName

class FtpPmaThresholds {

    @SerializedName("ftp")
    var ftp: Int? = null
        private set

    @SerializedName("pma")
    var pma: Int? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FtpPmaThresholds) return false

        if (ftp != other.ftp) return false
        if (pma != other.pma) return false

        return true
    }

    override fun hashCode(): Int {
        // Null counts as 0; for ftp=250 and pma=null the hash is 31*250+0 = 7750.
        var result = ftp?.hashCode() ?: 0
        result = 31 * result + (pma?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Me(ftp=$ftp, pma=$pma)"
    }

}
