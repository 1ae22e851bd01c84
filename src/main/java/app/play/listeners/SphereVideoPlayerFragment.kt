/*
 * Video player fragment fixed to the sphere ExoPlayer player type.
 */
package app.play.listeners

import app.play.callbacks.BasePlayerFragment.PlayerType

class SphereVideoPlayerFragment : VideoPlayerFragment(PlayerType.EXOPLAYER_SPHERE)
