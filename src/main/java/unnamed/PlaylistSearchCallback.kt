package unnamed

import com.jalrilia.playlist.PlaylistObject

/** Hears a [PlaylistSearchRequest]: a page of playlists, or the failure. */
interface PlaylistSearchCallback {
    fun onPlaylistsLoaded(playlistObject: List<PlaylistObject>)
    fun onError()
}
