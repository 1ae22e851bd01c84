/*
 * Gson model of one web subscription, with value equality over its seven serialized fields. equals
 * and hashCode use the same fields, so equal instances hash alike, while key is left out of both.
 */
package app.subscription

import com.google.gson.annotations.SerializedName

class SubscriptionInfo {


    @SerializedName("autoRenew")
    private var autoRenew: Int? = null

    @SerializedName("cancelDate")
    private var cancelDate: String? = null

    @SerializedName("cancelDateUnixTimestamp")
    private var cancelDateUnixTimestamp: String? = null

    @SerializedName("enDate")
    private var endDate: String? = null

    @SerializedName("endDateUnixTimestamp")
    var endDateUnixTimestamp: String? = null

    @SerializedName("subscriptionNumber")
    private var subscriptionNumber: String? = ""

    @SerializedName("isFreeTrial")
    private var isFreeTrial: Int? = null

    /**
     * Identity returns true at once; otherwise fields compare with Kotlin !=, so two nulls count
     * as equal.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is SubscriptionInfo) {
            return false
        }
        if (this.autoRenew != obj.autoRenew) {
            return false
        }
        if (this.cancelDate != obj.cancelDate) {
            return false
        }
        if (this.cancelDateUnixTimestamp != obj.cancelDateUnixTimestamp) {
            return false
        }
        if (this.endDate != obj.endDate) {
            return false
        }
        if (this.endDateUnixTimestamp != obj.endDateUnixTimestamp) {
            return false
        }
        if (this.subscriptionNumber != obj.subscriptionNumber) {
            return false
        }
        return this.isFreeTrial == obj.isFreeTrial
    }

    /**
     * Built once per instance from literal null arguments, so it does not depend on any
     * deserialized field.
     */
    val key: String = CommandHelper.concatAllNonNull(null, CommandHelper.defaultParts(null))

    override fun hashCode(): Int {
        val i: Int
        val i2: Int
        // Kotlin's hashCode on a nullable value gives 0 for null, so absent fields add nothing;
        // each step multiplies the running total by 31 before adding the next field.
        var i3 = ((((((((this.autoRenew.hashCode() * 31) + this.cancelDate.hashCode()) * 31) + this.cancelDateUnixTimestamp.hashCode()) * 31) + this.endDate.hashCode()) * 31) + this.endDateUnixTimestamp.hashCode()) * 31
        val str = this.subscriptionNumber
        // A null subscriptionNumber hashes as 0, the same as its default empty string. With every
        // other field null as well, the final hash is 0.
        if (str != null) {
            i2 = str.hashCode()
        } else {
            i2 = 0
        }
        val i4 = (i3 + i2) * 31
        val num = this.isFreeTrial
        if (num != null) {
            i = num.hashCode()
        } else {
            i = 0
        }
        return i4 + i
    }

    override fun toString(): String {
        val sb = StringBuilder("Sub(autoRenew=")
        sb.append(this.autoRenew)
        sb.append(", cancelDate=")
        sb.append(this.cancelDate)
        sb.append(", cancelDateUnixTimestamp=")
        sb.append(this.cancelDateUnixTimestamp)
        // This label matches the JSON key enDate under which endDate is read.
        sb.append(", enDate=")
        sb.append(this.endDate)
        sb.append(", endDateUnixTimestamp=")
        sb.append(this.endDateUnixTimestamp)
        sb.append(", subscriptionNumber=")
        sb.append(this.subscriptionNumber)
        sb.append(", isFreeTrial=")
        sb.append(this.isFreeTrial)
        sb.append(")")
        return sb.toString()
    }
}
