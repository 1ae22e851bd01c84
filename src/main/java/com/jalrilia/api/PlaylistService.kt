package com.jalrilia.api

import Ci.f_2
import Ci.l_2
import Ci.o_2
import Ci.q_2
import Ci.s_2
import Ci.t_2
import androidx.annotation.Keep
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.video.ScenicObject
import d9.b_2
import network.ApiResponse
import okhttp3.MultipartBody

interface PlaylistService {

    @Keep
    enum class PlaylistType {
        @b_2("all") ALL,
        @b_2("section") SECTION,
        @b_2("coaching") COACHING,
    }
    @f_2("me/favorites/playlists")
    suspend fun getFavoritePlaylists(
        @t_2("limit") limit: Int?,
        @t_2("page") page: Int?
    ): ApiResponse<JalriliaApiResponse<List<PlaylistObject>>>

    /**
     * type is the only non-null filter here, so every call must pick a PlaylistType.
     */
    @f_2("me/playlists")
    suspend fun getMyPlaylists(
        @t_2("sport") sport: String?,
        @t_2("type") type: PlaylistType,
        @t_2("limit") limit: Int?,
        @t_2("page") page: Int?
    ): ApiResponse<JalriliaApiResponse<List<PlaylistObject>>>

    @f_2("playlist")
    suspend fun searchPlaylists(
        @t_2("term") term: String?,
        @t_2("sport") sport: String?,
        @t_2("trainingMode") trainingMode: String?,
        @t_2("limit") limit: Int?,
        @t_2("page") page: Int?,
        @t_2("sortType") sortType: String?,
        @t_2("sortDirection") sortDirection: String?,
        @t_2("minDuration") minDuration: Int?,
        @t_2("maxDuration") maxDuration: Int?,
        @t_2("minDistance") minDistance: Int?,
        @t_2("maxDistance") maxDistance: Int?,
        @t_2("minPositiveSlope") minPositiveSlope: Int?,
        @t_2("maxPositiveSlope") maxPositiveSlope: Int?,
        @t_2("equipment") equipment: String?,
        @t_2("langGroup") langGroup: String?
    ): ApiResponse<JalriliaApiResponse<List<PlaylistObject>>>

    /**
     * This takes the same filters as searchPlaylists except equipment and langGroup.
     */
    @f_2("users/{userId}/playlists")
    suspend fun getUserPlaylists(
        @s_2("userId") userId: Int,
        @t_2("term") term: String?,
        @t_2("sport") sport: String?,
        @t_2("trainingMode") trainingMode: String?,
        @t_2("limit") limit: Int?,
        @t_2("page") page: Int?,
        @t_2("sortType") sortType: String?,
        @t_2("sortDirection") sortDirection: String?,
        @t_2("minDuration") minDuration: Int?,
        @t_2("maxDuration") maxDuration: Int?,
        @t_2("minDistance") minDistance: Int?,
        @t_2("maxDistance") maxDistance: Int?,
        @t_2("minPositiveSlope") minPositiveSlope: Int?,
        @t_2("maxPositiveSlope") maxPositiveSlope: Int?,
    ): ApiResponse<JalriliaApiResponse<List<PlaylistObject>>>

    /**
     * The path placeholder and the s_2 name are the same string, so rename both together.
     */
    @f_2("playlist/{playlist}")
    suspend fun getPlaylist(@s_2("playlist") id: Int): ApiResponse<JalriliaApiResponse<PlaylistObject>>

    /**
     * Both parts are required. createPlaylist posts to the same path with the same fields but no
     * parts.
     */
    @l_2
    @o_2("playlist")
    suspend fun createPlaylistWithFiles(
        @t_2("videoId") videoId: Int,
        @t_2("title") title: String?,
        @t_2("description") description: String?,
        @t_2("status") status: String?,
        @t_2("trainingMode") trainingMode: String?,
        @q_2 filePart: MultipartBody.Part,
        @q_2 coverPart: MultipartBody.Part,
    ): ApiResponse<JalriliaApiResponse<PlaylistObject>>

    /**
     * Unlike the create variant, this takes no trainingMode. updatePlaylist uses the same path
     * without parts.
     */
    @l_2
    @o_2("playlist/{playlist}")
    suspend fun updatePlaylistWithFiles(
        @s_2("playlist") id: Int,
        @t_2("title") title: String?,
        @t_2("description") description: String?,
        @t_2("status") status: String?,
        @q_2 filePart: MultipartBody.Part,
        @q_2 coverPart: MultipartBody.Part,
    ): ApiResponse<JalriliaApiResponse<PlaylistObject>>

    @o_2("playlist")
    suspend fun createPlaylist(
        @t_2("videoId") videoId: Int,
        @t_2("title") title: String?,
        @t_2("description") description: String?,
        @t_2("status") status: String?,
        @t_2("trainingMode") trainingMode: String?,
    ): ApiResponse<JalriliaApiResponse<PlaylistObject>>

    @o_2("playlist/{playlist}")
    suspend fun updatePlaylist(
        @s_2("playlist") id: Int,
        @t_2("title") title: String?,
        @t_2("description") description: String?,
        @t_2("status") status: String?,
    ): ApiResponse<JalriliaApiResponse<PlaylistObject>>


    @Ci.b_2("playlist/{playlist}")
    suspend fun deletePlaylist(@s_2("playlist") id: Int): ApiResponse<JalriliaApiResponse<Unit>>

    /**
     * This takes no limit or page, unlike the other list calls.
     */
    @f_2("playlist/unlocked")
    suspend fun getUnlockedPlaylists(): ApiResponse<JalriliaApiResponse<List<PlaylistObject>>>

    /**
     * This placeholder is named playlistId, not playlist as in the other paths.
     */
    @f_2("playlist/{playlistId}/videos")
    suspend fun getPlaylistVideos(
        @s_2("playlistId") id: Int,
        @t_2("page") page: Int?
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    /**
     * videoId is a t_2 argument here, but part of the path in removeVideoFromPlaylist.
     */
    @o_2("playlist/{playlist}/add")
    suspend fun addVideoToPlaylist(
        @s_2("playlist") id: Int,
        @t_2("trainingMode") trainingMode: String?,
        @t_2("videoId") videoId: Int,
    ): ApiResponse<JalriliaApiResponse<Unit>>

    @Ci.b_2("playlist/{playlist}/remove/{videoId}")
    suspend fun removeVideoFromPlaylist(
        @s_2("playlist") id: Int,
        @s_2("videoId") videoId: Int,
    ): ApiResponse<JalriliaApiResponse<Unit>>

}
