/*
 * Formats a video as its id followed by its name in parentheses; for example, id 12 and name Intro
 * give "12 (Intro)".
 */
package app.play.callbacks

import com.jalrilia.content.VideoObject

object VideoLabelFormatter : (VideoObject) -> String {
    override fun invoke(video: VideoObject): String {
        return video.id.toString() + " (" + video.name + ")"
    }
}
