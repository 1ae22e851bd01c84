/*
 * Keeps one shared index and CurveEntry list, created on the first getInstance call under a class
 * lock with index 0 and null items.
 */
package app.serial3;

import java.util.List;

import model.CurveEntry;

public final class Session2 {
    public static Session2 instance = null;
    public int index;
    public List<CurveEntry> items;

    public synchronized static Session2 getInstance() {
        if (instance == null) {
            instance = new Session2();
            instance.index = 0;
            instance.items = null;
        }

        return instance;
    }
}
