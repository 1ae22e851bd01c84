package app.play.callbacks;

public final class ActionHandler implements wi.e_2.a_2 {
    @Override
    public final boolean a(wi.e_2 marker) {
        // Always returns false after running marker.c.a().
        marker.c.a();

        return false;
    }
}
