package com.jalrilia.api

import Ci.f_2
import Ci.o_2
import Ci.s_2
import Ci.t_2
import androidx.annotation.Keep
import com.jalrilia.api.helper.Section
import com.jalrilia.comment.CommentsObject
import com.jalrilia.equipment.EquipmentModel
import com.jalrilia.ranking.RankObject
import com.jalrilia.video.ScenicObject
import app.ranking.ui.RankTop3

interface ScenicVideoService {

    /**
     * deleteComment and createComment both return a doubly nested JalriliaApiResponse<Any>, so
     * their payload is untyped.
     */
    @Ci.b_2("scenic/{video}/comments/{comment}")
    suspend fun deleteComment(
        @s_2("video") video: Int,
        @s_2("comment") comment: Int
    ): hg.b_2<JalriliaApiResponse<JalriliaApiResponse<Any>>>

    @o_2("scenic/{video}/comments")
    suspend fun createComment(
        @s_2("video") video: Int,
        @t_2("root_comment_id") rootCommentId: Int?,
        @t_2("body") body: String?
    ): hg.b_2<JalriliaApiResponse<JalriliaApiResponse<Any>>>

    @f_2("me/lastTrained/scenics")
    suspend fun getLastTrainedScenics(
        @t_2("sport") sport: String?,
        @t_2("limit") limit: Int?
    ): hg.b_2<JalriliaApiResponse<List<ScenicObject>>>

    @f_2("scenic/{video}/comments")
    suspend fun getComments(
        @s_2("video") video: Int,
        @t_2("page") page: Int?,
        @t_2("root_comment_id") rootCommentId: Int?
    ): hg.b_2<JalriliaApiResponse<List<CommentsObject>>>

    @f_2("scenic/{video}/activities/top3")
    suspend fun getTop3Activities(
        @s_2("video") video: Int,
        @t_2("limit") limit: Int
    ): hg.b_2<JalriliaApiResponse<RankTop3>>

    @f_2("scenic/{video}")
    suspend fun getScenic(
        @s_2("video") video: Int?
    ): hg.b_2<JalriliaApiResponse<ScenicObject>>

    /**
     * limit and page are required here, while the sex, age, manufacturer and equipment filters may
     * be null.
     */
    @f_2("scenic/{video}/activities/ranking")
    suspend fun getRankingActivities(
        @s_2("video") video: Int,
        @t_2("limit") limit: Int,
        @t_2("page") page: Int,
        @t_2("sex") sex: String?,
        @t_2("ageMin") ageMin: Int?,
        @t_2("ageMax") ageMax: Int?,
        @t_2("manufacturer") manufacturer: String?,
        @t_2("equipment_type") equipmentType: String?
    ): hg.b_2<JalriliaApiResponse<List<RankObject>>>

    @f_2("scenic/recommended")
    suspend fun getRecommended(
        @t_2("sport") sport: String?,
        @t_2("equipmentId") equipmentId: Int?,
        @t_2("page") page: Int?,
        @t_2("limit") limit: Int?
    ): hg.b_2<JalriliaApiResponse<List<ScenicObject>>>

    @f_2("scenic/novelties")
    suspend fun getNovelties(
        @t_2("sport") sport: String?,
        @t_2("page") page: Int?
    ): hg.b_2<JalriliaApiResponse<List<ScenicObject>>>

    /**
     * These sections come back as ScenicObject items, unlike getTrainingSections, which yields
     * Section items.
     */
    @f_2("scenic/{video}/sections")
    suspend fun getSections(
        @s_2("video") video: Int
    ): hg.b_2<JalriliaApiResponse<List<ScenicObject>>>

    @f_2("scenic/{video}/training-sections")
    suspend fun getTrainingSections(
        @s_2("video") video: Int
    ): hg.b_2<JalriliaApiResponse<List<Section>>>

    /**
     * Only climbCategories through location, minus soundAvailable, have defaults. Callers must
     * pass every earlier parameter, plus qualities, difficulties and soundAvailable, even when the
     * value is null.
     */
    @f_2("scenic")
    suspend fun searchScenics(
        @t_2("term") term: String?,
        @t_2("sport") sport: String?,
        @t_2("limit") limit: Int?,
        @t_2("page") page: Int?,
        @t_2("sortType") sortType: String?,
        @t_2("sortDirection") sortDirection: String?,
        @t_2("minDuration") minDuration: Int?,
        @t_2("maxDuration") maxDuration: Int?,
        @t_2("minDistance") minDistance: Int?,
        @t_2("maxDistance") maxDistance: Int?,
        @t_2("minAvgSpeed") minAvgSpeed: Int?,
        @t_2("maxAvgSpeed") maxAvgSpeed: Int?,
        @t_2("minAvgPower") minAvgPower: Int?,
        @t_2("maxAvgPower") maxAvgPower: Int?,
        @t_2("minPositiveSlope") minPositiveSlope: Int?,
        @t_2("maxPositiveSlope") maxPositiveSlope: Int?,
        @t_2("qualities[]") qualities: Array<String>?,
        @t_2("difficulties[]") difficulties: Array<String>?,
        @t_2("climbCategories[]") climbCategories: Array<String>? = null,
        @t_2("tagIds[]") tagIds: Array<String>? = null,
        @t_2("hd") hd: Int? = null,
        @t_2("excludeComplete") excludeComplete: Int? = null,
        @t_2("excludeStarted") excludeStarted: Int? = null,
        @t_2("radius") radius: Int? = null,
        @t_2("slopeStatus") slopeStatus: Int? = null,
        @t_2("soundAvailable") soundAvailable: String?,
        @t_2("locationType") locationType: String? = null,
        @t_2("location") location: String? = null
    ): hg.b_2<JalriliaApiResponse<List<ScenicObject>>>

    /**
     * The equipment id is a String in this path, while getRecommended takes equipmentId as an
     * Int?, so callers convert between the two.
     */
    @f_2("scenic/popular/equipment/{equipmentId}")
    suspend fun getPopularForEquipment(
        @s_2("equipmentId") equipmentId: String
    ): hg.b_2<JalriliaApiResponse<PopularForEquipmentApiResponse>>

    @f_2("scenic/weekly")
    suspend fun getWeekly(
        @t_2("sport") sport: String?,
        @t_2("limit") limit: Int?,
    ): hg.b_2<JalriliaApiResponse<List<ScenicObject>>>

    @f_2("scenic/popular")
    suspend fun getPopular(
        @t_2("sport") sport: String?,
    ): hg.b_2<JalriliaApiResponse<List<ScenicObject>>>

    /**
     * withoutCoaching is a non-null Boolean, so every caller must choose a value; only page may be
     * null.
     */
    @f_2("me/favorites/videos")
    suspend fun getFavoriteVideos(
        @t_2("withoutCoaching") withoutCoaching: Boolean,
        @t_2("page") page: Int?
    ): hg.b_2<JalriliaApiResponse<List<ScenicObject>>>

    @f_2("scenic/popular/terms")
    suspend fun getPopularTerms(): hg.b_2<JalriliaApiResponse<List<String>>>

    @f_2("scenic/top10")
    suspend fun getTop10(
        @t_2("sport") sport: String?,
        @t_2("limit") limit: Int?
    ): hg.b_2<JalriliaApiResponse<List<ScenicObject>>>

    @Keep
    data class PopularForEquipmentApiResponse(
        @d9.b_2("equipment") val equipment: EquipmentModel,
        @d9.b_2("items") val items: List<ScenicObject>
    )
}
