package app.version

import http.GetRequest
import json.JsonName
import network.ApiResponse

/**
 * 버전 조회 인터페이스
 */
interface VersionApi {

    @GetRequest("application/getVersion")
    suspend fun getVersion(): ApiResponse<GetVersionResponse>

    /**
     * JSON keys forced and recommended map here; both are non-null.
     */
    data class GetVersionResponse(
        @JsonName("forced")
        val forcedVersion: String,
        @JsonName("recommended")
        val recommendedVersion: String
    )
}
