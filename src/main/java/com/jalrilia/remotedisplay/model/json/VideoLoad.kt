/*
 * Carries everything needed to load a video, mapped to and from snake_case JSON keys through Gson
 * annotations. Two constructors fill it for two kinds of content. One takes polyline, length and
 * sections, the other takes coaching intervals instead, and each leaves the other's fields at null
 * or zero. Identity rests on videoId and url alone, so the other settings may differ between equal
 * instances. toString prints both arrays and shows null for whichever one the constructor left
 * unset.
 */
package com.jalrilia.remotedisplay.model.json

import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.model.CoachingInterval
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

class VideoLoad : Serializable {

    companion object {
        private const val serialVersionUID = -7830149939522067736L
    }

    @SerializedName("id")
    var videoId: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("polyline")
    var polyline: String? = null

    @SerializedName("video_duration")
    var duration: Int = 0

    /**
     * Set only by the sections constructor; an instance built through the coaching-interval
     * constructor keeps 0 here.
     */
    @SerializedName("video_length")
    var length: Int = 0

    @SerializedName("sections")
    var sections: Array<Section>? = null

    @SerializedName("training_mode")
    var trainingMode: String? = null

    @SerializedName("video_resume_time")
    var videoResumeTime: Int = 0

    @SerializedName("primary_color")
    var primaryColor: String? = null

    @SerializedName("secondary_color")
    var secondaryColor: String? = null

    @SerializedName("is_equipment_interactive")
    var isEquipmentInteractive: Boolean = false

    @SerializedName("equipment_type")
    var equipmentType: String? = null

    /**
     * The JSON key is the camelCase "soundAvailable", unlike the snake_case keys around it.
     */
    @SerializedName("soundAvailable")
    var isSoundAvailable: Boolean = false

    @SerializedName("coaching_intervals")
    var coachingIntervals: Array<CoachingInterval>? = null

    /**
     * Used for sectioned content: sets polyline, length and sections and leaves coachingIntervals
     * null. The parameter order differs from the field order; for example, duration comes before
     * length and polyline.
     */
    constructor(
        videoId: String?,
        url: String?,
        duration: Int,
        length: Int,
        polyline: String?,
        sections: Array<Section>,
        trainingMode: String?,
        videoResumeTime: Int,
        primaryColor: String?,
        secondaryColor: String?,
        isEquipmentInteractive: Boolean,
        equipmentType: String?,
        isSoundAvailable: Boolean
    ) {
        this.videoId = videoId
        this.url = url
        this.polyline = polyline
        this.duration = duration
        this.length = length
        this.sections = sections
        this.trainingMode = trainingMode
        this.videoResumeTime = videoResumeTime
        this.primaryColor = primaryColor
        this.secondaryColor = secondaryColor
        this.isEquipmentInteractive = isEquipmentInteractive
        this.equipmentType = equipmentType
        this.isSoundAvailable = isSoundAvailable
    }

    /**
     * Used for interval-based content: sets coachingIntervals, leaves polyline and sections null
     * and leaves length at 0.
     */
    constructor(
        videoId: String?,
        url: String?,
        duration: Int,
        coachingIntervals: Array<CoachingInterval>,
        trainingMode: String?,
        videoResumeTime: Int,
        primaryColor: String?,
        secondaryColor: String?,
        isEquipmentInteractive: Boolean,
        equipmentType: String?,
        isSoundAvailable: Boolean
    ) {
        this.videoId = videoId
        this.url = url
        this.coachingIntervals = coachingIntervals
        this.duration = duration
        this.trainingMode = trainingMode
        this.videoResumeTime = videoResumeTime
        this.primaryColor = primaryColor
        this.secondaryColor = secondaryColor
        this.isEquipmentInteractive = isEquipmentInteractive
        this.equipmentType = equipmentType
        this.isSoundAvailable = isSoundAvailable
    }

    /**
     * Compares only videoId and url, and hashCode uses the same pair, so two loads with different
     * durations or sections still collide as the same key in a hash set.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other is VideoLoad) {
            videoId == other.videoId && url == other.url
        } else false
    }

    override fun hashCode(): Int {
        return Objects.hash(videoId, url)
    }

    /**
     * Arrays.toString prints each element in turn and writes "null" for an unset array instead of
     * throwing.
     */
    override fun toString(): String {
        return "VideoLoad{" +
                "videoId='" + videoId + '\'' +
                ", url='" + url + '\'' +
                ", duration=" + duration +
                ", length=" + length +
                ", polyline='" + polyline + '\'' +
                ", sections=" + java.util.Arrays.toString(sections) +
                ", primaryColor='" + primaryColor + '\'' +
                ", secondaryColor='" + secondaryColor + '\'' +
                ", trainingMode='" + trainingMode + '\'' +
                ", videoResumeTime=" + videoResumeTime +
                ", isEquipmentInteractive=" + isEquipmentInteractive +
                ", coachingIntervals=" + java.util.Arrays.toString(coachingIntervals) +
                ", equipmentType='" + equipmentType + '\'' +
                ", soundAvailable=" + isSoundAvailable +
                '}'
    }
}
