package app.play.listeners;

import android.widget.VideoView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoPlayerState {
    public final VideoView view;
    public final Function0<Unit> onReady;
    public boolean playing;

    /**
     * playing starts false; the view and callback are fixed once set.
     */
    public VideoPlayerState(VideoView view, String name, Function0<Unit> onReady) {
        this.view = view;
        this.onReady = onReady;
    }

    /**
     * The video has ended: the next screen may open at once, and onReady shows the wait.
     */
    public void onCompleted() {
        playing = true;
        onReady.invoke();
    }

}
