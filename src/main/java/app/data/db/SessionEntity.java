/*
 * Holds one session record as public, mutable fields with no logic. sessionId is a boxed Long that
 * starts null, so a record can exist without an id. rowId starts at -1, and every other primitive
 * field starts at Java's default of zero or false.
 */
package app.data.db;

public final class SessionEntity {
    public Long sessionId = null;
    public long startTime;
    public long endTime;
    public long durationMillis;
    public long elapsed;
    public long lengthMeters;
    public String mimeType; 
    public String profileName;
    public float averageWatts;
    public float averageSpeed;
    public float maxWatts;
    public float maxSpeed;
    public String deviceName;
    public String deviceAddress;
    public int resistance;
    public String imagePath;
    public String videoPath;
    public String thumbnailPath;
    public int rating;
    public String comment;
    public String category;
    public boolean isFavorite;
    public String tag;
    public String title;
    public String downloadUrl;
    public String notes;
    public String label;
    public String fileName;
    public boolean isSynced;
    public int status;
    public boolean isDeleted;
    public int quality;
    public long rowId = -1;
    public int sortOrder;
}
