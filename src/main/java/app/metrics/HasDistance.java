package app.metrics;

public interface HasDistance {
    int getDistance();
}
