package com.jalrilia.trainingapps.helper.fragment

import com.google.android.exoplayer2.Player

/**
 * The details screen's player events. The preview (PreviewVideo) listens to its own player, so
 * no event is handled here.
 */
class PlayerListener(private val fragment: VideoDetailsFragment) : Player.Listener
