package app.metrics;

public interface HasDuration {
    int getDuration();
}
