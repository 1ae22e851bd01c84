/*
 * Gives DebouncedClickListener the video player fragment whose activity it reads on a double
 * click.
 */
package app.play.listeners;

public final class FragmentClickListener extends DebouncedClickListener {

    public final VideoPlayerFragment VideoPlayerFragment;

    public FragmentClickListener(VideoPlayerFragment fragment) {
        VideoPlayerFragment = fragment;
    }

}
