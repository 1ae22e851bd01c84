/*
 * Immutable set of five scenery flags: city, beach, forest, mountain and fields. Each field
 * carries its JSON key through @SerializedName, so renaming a field leaves the serialized key
 * unchanged. equals and hashCode both cover all five flags, which keeps them consistent for use in
 * sets and maps. toPairList exposes the flags as key-value pairs in a fixed order, and toString
 * renders them under a label of its own.
 */
package app.profile;

import android.os.Parcelable;

import app.thresholds.BooleanAppender;

import com.jalrilia.SceneryType;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.Pair;

import strings.BoolToStringHelper;

import kotlin.collections.CollectionsKt;

public final class SceneryPreferences {

    /**
     * The JSON keys equal the field names; toPairList repeats the same strings, so a key must
     * change in both places together.
     */
    @SerializedName("city")
    private final boolean city;

    @SerializedName("beach")
    private final boolean beach;

    @SerializedName("forest")
    private final boolean forest;

    @SerializedName("mountain")
    private final boolean mountain;

    @SerializedName("fields")
    private final boolean fields;

    /**
     * All five flags are required; there are no defaults or checks.
     */
    public SceneryPreferences(boolean city, boolean beach, boolean forest, boolean mountain, boolean fields) {
        this.city = city;
        this.beach = beach;
        this.forest = forest;
        this.mountain = mountain;
        this.fields = fields;
    }

    public final boolean getBeach() {
        return this.beach;
    }

    public final boolean getCity() {
        return this.city;
    }

    public final boolean getFields() {
        return this.fields;
    }

    public final boolean getForest() {
        return this.forest;
    }

    public final boolean getMountain() {
        return this.mountain;
    }

    /**
     * Identity short-circuits to true, any other type (including null) gives false, and otherwise
     * all five flags must match.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof SceneryPreferences)) {
                return false;
            }
            SceneryPreferences that = (SceneryPreferences) obj;
            if (this.city != that.city) {
                return false;
            }
            if (this.beach != that.beach) {
                return false;
            }
            if (this.forest != that.forest) {
                return false;
            }
            if (this.mountain != that.mountain) {
                return false;
            }
            if (this.fields != that.fields) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns exactly five pairs in the order city, beach, forest, mountain, fields, keyed with
     * the same strings as the JSON names.
     */
    public final List<Pair<String, Boolean>> toPairList() {
        // reading CREATOR makes sure SceneryType is initialized
        Parcelable.Creator<SceneryType> creator = SceneryType.CREATOR;
        return CollectionsKt.listOf(new Pair[]{
                new Pair<>("city", Boolean.valueOf(this.city)), new Pair<>("beach", Boolean.valueOf(this.beach)), new Pair<>("forest", Boolean.valueOf(this.forest)), new Pair<>("mountain", Boolean.valueOf(this.mountain)), new Pair<>("fields", Boolean.valueOf(this.fields))
        });
    }

    @Override
    public final int hashCode() {
        // Folds the five flags with multiplier 31, using 1231 for true and 1237 for false. With
        // all five false the result is 1180475285, and with all true it is 1174749455; both fit in
        // an int.
        int result = ((((((this.city ? 1231 : 1237) * 31) + (this.beach ? 1231 : 1237)) * 31) + (this.forest ? 1231 : 1237)) * 31) + (this.mountain ? 1231 : 1237);
        return (result * 31) + (this.fields ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        boolean city = this.city;
        boolean beach = this.beach;
        boolean forest = this.forest;
        boolean mountain = this.mountain;
        boolean fields = this.fields;
        // The output starts with the label ProfilePreferencesEnvironment( rather than the class
        // name, so logs show that label.
        StringBuilder sb = new StringBuilder("ProfilePreferencesEnvironment(city=");
        sb.append(city);
        sb.append(", beach=");
        sb.append(beach);
        sb.append(", forest=");
        // The forest value is appended before the helper call, which receives the mountain value
        // and the labels that surround it.
        BooleanAppender.append(sb, forest, ", mountain=", mountain, ", fields=");
        return BoolToStringHelper.finish(sb, fields, ")");
    }
}
