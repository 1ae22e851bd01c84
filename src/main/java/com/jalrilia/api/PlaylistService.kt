/*
 * Declares the Retrofit endpoints for playlists: favorites, the user's own and another user's
 * playlists, search, single fetch, create, update, delete, unlocked lists, and adding or removing
 * videos. Each method is a suspend call returning a sandwich ApiResponse around
 * JalriliaApiResponse, so a failed response arrives as an ApiResponse.Failure value, and its Error
 * case is what JalriliaApiErrorMapper turns into a JalriliaApiError. Retrofit leaves null @Query
 * arguments out of the URL, which is how optional filters and paging are skipped.
 */
package com.jalrilia.api

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import androidx.annotation.Keep
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.video.ScenicObject
import com.google.gson.annotations.SerializedName
import com.skydoves.sandwich.ApiResponse
import okhttp3.MultipartBody

interface PlaylistService {

    @Keep
    enum class PlaylistType {
        @SerializedName("all") ALL,
        @SerializedName("section") SECTION,
        @SerializedName("coaching") COACHING,
    }
    /**
     * Paged with limit and page; when both are null, the request carries no paging parameters.
     */
    @GET("me/favorites/playlists")
    suspend fun getFavoritePlaylists(
        @Query("limit") limit: Int?,
        @Query("page") page: Int?
    ): ApiResponse<JalriliaApiResponse<List<PlaylistObject>>>

    /**
     * type is the only non-null query here; sport, limit and page are dropped from the URL when
     * null.
     */
    @GET("me/playlists")
    suspend fun getMyPlaylists(
        @Query("sport") sport: String?,
        @Query("type") type: PlaylistType,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?
    ): ApiResponse<JalriliaApiResponse<List<PlaylistObject>>>

    /**
     * Every filter is nullable, and duration, distance and positive slope come in min/max pairs;
     * only this search also takes equipment and langGroup.
     */
    @GET("playlist")
    suspend fun searchPlaylists(
        @Query("term") term: String?,
        @Query("sport") sport: String?,
        @Query("trainingMode") trainingMode: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("sortType") sortType: String?,
        @Query("sortDirection") sortDirection: String?,
        @Query("minDuration") minDuration: Int?,
        @Query("maxDuration") maxDuration: Int?,
        @Query("minDistance") minDistance: Int?,
        @Query("maxDistance") maxDistance: Int?,
        @Query("minPositiveSlope") minPositiveSlope: Int?,
        @Query("maxPositiveSlope") maxPositiveSlope: Int?,
        @Query("equipment") equipment: String?,
        @Query("langGroup") langGroup: String?
    ): ApiResponse<JalriliaApiResponse<List<PlaylistObject>>>

    /**
     * Takes the same filters as searchPlaylists apart from equipment and langGroup, for the user
     * named by the userId path segment.
     */
    @GET("users/{userId}/playlists")
    suspend fun getUserPlaylists(
        @Path("userId") userId: Int,
        @Query("term") term: String?,
        @Query("sport") sport: String?,
        @Query("trainingMode") trainingMode: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("sortType") sortType: String?,
        @Query("sortDirection") sortDirection: String?,
        @Query("minDuration") minDuration: Int?,
        @Query("maxDuration") maxDuration: Int?,
        @Query("minDistance") minDistance: Int?,
        @Query("maxDistance") maxDistance: Int?,
        @Query("minPositiveSlope") minPositiveSlope: Int?,
        @Query("maxPositiveSlope") maxPositiveSlope: Int?,
    ): ApiResponse<JalriliaApiResponse<List<PlaylistObject>>>

    /**
     * The path placeholder and the @Path name are the same string, so rename both together.
     */
    @GET("playlist/{playlist}")
    suspend fun getPlaylist(@Path("playlist") id: Int): ApiResponse<JalriliaApiResponse<PlaylistObject>>

    /**
     * A null part is left out of the request. createPlaylist posts to the same path with the same fields but no
     * parts.
     */
    @Multipart
    @POST("playlist")
    suspend fun createPlaylistWithFiles(
        @Query("videoId") videoId: Int,
        @Query("title") title: String?,
        @Query("description") description: String?,
        @Query("status") status: String?,
        @Query("trainingMode") trainingMode: String?,
        @Part filePart: MultipartBody.Part?,
        @Part coverPart: MultipartBody.Part?,
    ): ApiResponse<JalriliaApiResponse<PlaylistObject>>

    /**
     * Takes no videoId or trainingMode; the path id picks the playlist, the text fields go in the
     * query string, and the files go as parts.
     */
    @Multipart
    @POST("playlist/{playlist}")
    suspend fun updatePlaylistWithFiles(
        @Path("playlist") id: Int,
        @Query("title") title: String?,
        @Query("description") description: String?,
        @Query("status") status: String?,
        @Part filePart: MultipartBody.Part?,
        @Part coverPart: MultipartBody.Part?,
    ): ApiResponse<JalriliaApiResponse<PlaylistObject>>

    @POST("playlist")
    suspend fun createPlaylist(
        @Query("videoId") videoId: Int,
        @Query("title") title: String?,
        @Query("description") description: String?,
        @Query("status") status: String?,
        @Query("trainingMode") trainingMode: String?,
    ): ApiResponse<JalriliaApiResponse<PlaylistObject>>

    /**
     * Like updatePlaylistWithFiles without the parts; a null query field is left out of the URL.
     */
    @POST("playlist/{playlist}")
    suspend fun updatePlaylist(
        @Path("playlist") id: Int,
        @Query("title") title: String?,
        @Query("description") description: String?,
        @Query("status") status: String?,
    ): ApiResponse<JalriliaApiResponse<PlaylistObject>>


    /**
     * Unit data means the caller only learns success or failure from the ApiResponse.
     */
    @retrofit2.http.DELETE("playlist/{playlist}")
    suspend fun deletePlaylist(@Path("playlist") id: Int): ApiResponse<JalriliaApiResponse<Unit>>

    /**
     * Shares its path with getPublicPlaylist but sends no sport filter.
     */
    @GET("playlist/unlocked")
    suspend fun getUnlockedPlaylists(): ApiResponse<JalriliaApiResponse<List<PlaylistObject>>>

    /**
     * The unlocked playlists of one sport (PlaylistRepository.loadUnlockedPlaylists).
     */
    @GET("playlist/unlocked")
    suspend fun getPublicPlaylist(@Query("sport") sport: String?): ApiResponse<JalriliaApiResponse<List<PlaylistObject>>>

    /**
     * The placeholder here is named playlistId rather than playlist, and paging sends only page,
     * with no limit.
     */
    @GET("playlist/{playlistId}/videos")
    suspend fun getPlaylistVideos(
        @Path("playlistId") id: Int,
        @Query("page") page: Int?
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    /**
     * videoId is a @Query argument here, but part of the path in removeVideoFromPlaylist.
     */
    @POST("playlist/{playlist}/add")
    suspend fun addVideoToPlaylist(
        @Path("playlist") id: Int,
        @Query("trainingMode") trainingMode: String?,
        @Query("videoId") videoId: Int,
    ): ApiResponse<JalriliaApiResponse<Unit>>

    /**
     * Both ids are path segments, e.g. id 7 and videoId 42 give DELETE playlist/7/remove/42.
     */
    @retrofit2.http.DELETE("playlist/{playlist}/remove/{videoId}")
    suspend fun removeVideoFromPlaylist(
        @Path("playlist") id: Int,
        @Path("videoId") videoId: Int,
    ): ApiResponse<JalriliaApiResponse<Unit>>

}
