/*
 * Subclassing TypeToken fixes the generic type ArrayList<CurveEntry> so Gson can read it at
 * runtime.
 */
package app.serial3;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

import model.CurveEntry;

public final class ItemListTypeToken extends TypeToken<ArrayList<CurveEntry>> {
}
