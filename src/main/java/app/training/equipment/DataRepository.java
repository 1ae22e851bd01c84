/*
 * Mirrors the first row of a content provider as a map from column name to string, and notifies
 * per-key listeners when columns change. The constructor acquires a provider client, observes the
 * URI and loads the row. Each later change notification on the main-looper handler calls reload
 * again, which compares the new row with the cached values and calls the listeners of changed
 * keys. Typed getters parse the cached strings. Setters write one column back through update, then
 * record a type name under the URI's #meta fragment if the provider reports no type for that key.
 */
package app.training.equipment;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class DataRepository extends ContentObserver {

    public final Uri uri;
    public final ContentProviderClient client;
    /**
     * Maps each key to a collection of DataListener in the map's entries HashMap; addListener and
     * reload create an empty HashSet for a key the first time they see it.
     */
    public final KeyValueMap<String, DataListener> listeners;
    public final HashMap<String, String> values;
    /**
     * Reused by every reload and cleared at its start; holds the keys whose value differed in the
     * latest reload, in column order.
     */
    public final ArrayList<String> changedKeys = new ArrayList<String>();

    public DataRepository(final Context context, final Uri uri) {
        // Change callbacks, and therefore reloads triggered by the provider, arrive on the main
        // thread through this handler.
        super(new Handler(Looper.getMainLooper()));
        final KeyValueMap<String, DataListener> map = new KeyValueMap<String, DataListener>();
        map.entries = new HashMap<>();
        this.listeners = map;
        this.uri = uri;
        this.client = context.getContentResolver().acquireContentProviderClient(uri);
        this.values = new HashMap<String, String>();

        // notifyForDescendants is true, so a change at this URI or at any path beneath it triggers
        // onChange.
        context.getContentResolver().registerContentObserver(uri, true, this);
        // The first load runs before the constructor returns, so every column already has a cached
        // value; no listeners exist yet, so none are called.
        reload();
    }

    public synchronized void reload() {
        Cursor cursor = null;
        try {
            cursor = this.client.query(this.uri, null, null, null, null);
            changedKeys.clear();

            if (cursor != null) {
                // Only the first row is read, and every column becomes a key; an empty cursor just
                // closes and leaves the cache untouched.
                if (cursor.moveToFirst()) {
                    final int count = cursor.getColumnCount();
                    for (int offset = 0; offset < count; offset++) {
                        final String key = cursor.getColumnName(offset);
                        final String value = cursor.getString(offset);

                        // A key counts as modified when it is not cached yet or its value changed,
                        // with two nulls treated as equal. Example: cached "3" and new "3" is no
                        // change; cached null and new "0" is a change.
                        boolean isModified = true;
                        if (this.values.containsKey(key)) {
                            final String previous = this.values.get(key);
                            if (previous == null && value == null
                                    || previous != null && value != null && previous.equals(value)) {
                                isModified = false;
                            }
                        }

                        if (isModified) {
                            this.values.put(key, value);
                            changedKeys.add(key);
                        }
                    }

                    // Listeners run while this object's monitor is held. Java monitors are
                    // reentrant, so a listener can call the synchronized getters, which read the
                    // values cached just above.
                    cursor.close();

                    for (String next : changedKeys) {
                        // Keys without listeners get an empty set registered
                        final HashMap entries = this.listeners.entries;
                        Collection items = (Collection) entries.get(next);
                        if (items == null) {
                            items = new HashSet<DataListener>();
                            entries.put(next, items);
                        }
                        for (DataListener listener : (Collection<DataListener>) items) {
                            if (listener != null) {
                                try {
                                    // An exception from one listener is printed and does not stop
                                    // the remaining listeners or keys.
                                    listener.onDataChanged();
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    cursor.close();
                }
            }
        } catch (final Exception e) {
            // A query or cursor failure is only printed. Values already replaced in this pass stay
            // replaced, and no listeners run for them.
            e.printStackTrace();
        }
    }

    public synchronized double getDouble(final String key) {
        // Returns -1 when the key is missing, its value is null or it does not parse, so a stored
        // "-1" looks the same as these cases.
        double ret = -1;
        try {
            final String strRet = this.values.get(key);
            if (strRet != null) {
                ret = Double.parseDouble(strRet);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public synchronized int getInt(final String key) {
        int ret = -1;
        try {
            final String strRet = this.values.get(key);
            if (strRet != null) {
                // Parses as a double and truncates toward zero: "2.9" gives 2 and "1e3" gives
                // 1000. Out-of-range values clamp to Integer.MAX_VALUE or MIN_VALUE by the cast
                // rules.
                ret = (int) Double.parseDouble(strRet);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public synchronized long getLong(final String key) {
        long ret = -1;
        try {
            final String strRet = this.values.get(key);
            if (strRet != null) {
                // Same parsing as getInt, narrowed to long instead, so "7.5" gives 7.
                ret = (long) Double.parseDouble(strRet);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * selfChange is ignored; every notification reloads the whole row.
     */
    @Override
    public synchronized void onChange(final boolean selfChange) {
        // get data from provider
        reload();
    }

    public final Uri buildUri(final String key) {
        return Uri.parse("content://" + this.uri.getAuthority().concat("/").concat(key));
    }

    /**
     * Listeners are kept in a HashSet per key, so adding the same listener twice for one key keeps
     * one entry. It is called only by later reloads that change that key.
     */
    public synchronized void addListener(final String key, final DataListener listener) {
        final HashMap entries = this.listeners.entries;
        Collection items = (Collection) entries.get(key);
        if (items == null) {
            items = new HashSet<DataListener>();
            entries.put(key, items);
        }
        items.add(listener);
    }

    public synchronized void setViewMode() {

        String key = "TRAINING_VIEW_MODE";

        ContentValues values = new ContentValues();
        values.put(key, 2);
        try {
            // Updates the base URI with this single column; the type check below runs only if
            // update did not throw.
            this.client.update(this.uri, values, null, null);

            // type not found
            if (this.client.getType(this.buildUri(key)) == null) {
                this.setType(key, "Integer");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void setLong(final long value, final String key) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put(key, Long.valueOf(value));

        try {
            // If getType returns null for the key URI, the type name is written through setType
            // while this object's lock is still held.
            this.client.update(this.uri, contentValues, null, null);

            // type not found
            if (this.client.getType(this.buildUri(key)) == null) {
                this.setType(key, "Long");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void setDouble(final String key, final double value) {
        final ContentValues values = new ContentValues();
        values.put(key, value);
        try {
            this.client.update(this.uri, values, null, null);

            // type not found
            if (this.client.getType(this.buildUri(key)) == null) {
                this.setType(key, "Double");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setType(final String key, final String value) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put(key, value);
        try {
            final Uri uri = Uri.parse(this.uri.toString() + "#meta");
            this.client.update(uri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
