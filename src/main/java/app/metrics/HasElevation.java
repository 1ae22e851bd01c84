package app.metrics;

public interface HasElevation {
    float getElevation();
}
