package app.training.equipment;

/**
 * Told by a DataRepository when the value of the key it was added under changes.
 */
public interface DataListener {
    void onDataChanged();
}
