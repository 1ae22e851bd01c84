/*
 * A subtitle with one event at time 0. Before time 0 it shows no cues, and from time 0 on it shows
 * the fixed cue list. For example, getCues(-1) gives an empty list and getCues(0) gives the cues.
 */
package media.decoder;

import checks.EntryFactory;

import cues.ConnexionStepsKt;

import subtitle.ButtonImpl;

import java.util.Collections;
import java.util.List;

public final class CueSubtitle implements ButtonImpl {

    public final List<ConnexionStepsKt> cues;

    public CueSubtitle(List<ConnexionStepsKt> cues) {
        this.cues = cues;
    }

    @Override
    public final int getNextEventTimeIndex(long timeUs) {
        // A negative time still has event 0 ahead of it. At or after 0, no event is left, so the
        // result is -1.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public final List<ConnexionStepsKt> getCues(long timeUs) {
        return timeUs >= 0 ? cues : Collections.emptyList();
    }

    @Override
    public final long getEventTime(int index) {
        // Only index 0 exists, since the event count is always 1.
        EntryFactory.checkArgument(index == 0);
        return 0;
    }

    @Override
    public final int getEventTimeCount() {
        return 1;
    }
}
