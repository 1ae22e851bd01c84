/*
 * Implements SessionDao over Room for table JalriliaVideoV3. The five read methods each build a
 * SQL string and bind any argument. Each then opens a cursor through DBUtil.query on the shared
 * __db, copies the rows into SessionEntity objects or a String, and closes the cursor and releases
 * the query in finally. The four write methods each run __db.assertNotSuspendingTransaction, begin
 * a transaction, call one helper built in the constructor, and commit only if that helper returns
 * normally. Filters and sorting are written in column names, so downloadStatus, type and
 * fileDateCreated in SQL act on the entity's status, mimeType and endTime fields.
 */
package app.data.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

/**
 * Reads and writes rows of table JalriliaVideoV3 as SessionEntity objects. Many column names differ
 * from the field they fill: elevationAscent fills averageSpeed, fileDateCreated fills endTime,
 * quality fills thumbnailPath, and so on. The four readers here and the insert and update adapters
 * all use the same fixed pairing. If one side changes and the others do not, values land in the
 * wrong field after a round trip.
 */
public final class VideoDaoImpl implements SessionDao {
    /**
     * The one database object every method and helper uses. Readers open their cursors through it,
     * and each write begins, marks and ends its own transaction on it. No method here calls
     * another, so each call begins at most one transaction of its own.
     */
    public final RoomDatabase __db;

    /**
     * Used only by insert. Its bind writes the entity's fields at placeholders 1 to 34 in the same
     * column order the readers use. Its insertAndReturnId gives the value that insert returns to
     * the caller.
     */
    public final VideoInsertAdapter __insertAdapterOfSessionEntity;

    /**
     * Used only by delete. It binds nothing but sessionId, so two entities with equal sessionId
     * delete the same row even when every other field differs.
     */
    public final VideoDeleteAdapter __deleteAdapterOfSessionEntity;

    /**
     * Used only by update. It overwrites all 34 columns of the row whose id equals the entity's
     * sessionId, so a partly filled entity clears every field it leaves at its default.
     */
    public final VideoUpdateAdapter __updateAdapterOfSessionEntity;

    /**
     * Used only by clearAll. It holds one DELETE without a WHERE clause, which clearAll acquires
     * before its transaction and hands back after it on each call.
     */
    public final VideoDeleteAllQuery __deleteAllQuery;

    /**
     * All four helpers get the same RoomDatabase instance, so every read and write here goes through one
     * database object.
     */
    public VideoDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfSessionEntity = new VideoInsertAdapter(__db);
        this.__deleteAdapterOfSessionEntity = new VideoDeleteAdapter(__db);
        this.__updateAdapterOfSessionEntity = new VideoUpdateAdapter(__db);
        this.__deleteAllQuery = new VideoDeleteAllQuery(__db);
    }

    /**
     * Returns the downloadQuality value, which the readers place in label, for the row whose
     * videoId equals id and whose downloadStatus is 3. In entity terms, a stored entity with rowId
     * 7, status 3 and label "hd" gives "hd" for getNameById(7). If its status were 2, or if no
     * rowId 7 were stored, the result is null. Only one column is read, so no SessionEntity is
     * built.
     */
    @Override
    public final String getNameById(final long id) {
        final String _sql = "SELECT downloadQuality FROM JalriliaVideoV3 WHERE videoId = ? AND downloadStatus == 3";
        // The second argument is the number of ? placeholders in _sql and must change with them;
        // here it is 1, for videoId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bind positions start at 1. The argument is compared with videoId, which holds rowId, not
        // with id, which holds sessionId, so a sessionId passed here is matched against the wrong
        // field.
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        // The cursor is opened only after __db.assertNotSuspendingTransaction() has run. Every path out of the try below closes
        // it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            // moveToFirst is false on an empty result, which gives null. If several rows share the
            // videoId with status 3, only the first row the cursor yields is read. The SQL has no
            // ORDER BY, so SQLite decides which row that is.
            if (_cursor.moveToFirst()) {
                // A stored NULL and a missing row both end as null, so the return value alone
                // cannot tell a row without a label from no row at all.
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before _statement.release() runs, on a normal return and when an
            // exception is thrown.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every downloaded row of type 'section', newest first. In entity terms that means
     * status == 3 and mimeType equal to "section", sorted by endTime descending: rows with endTime
     * 200, 500 and 100 come back as 500, 200, 100. A row with status 3 and mimeType "coaching"
     * appears in getAllActive and getAllOrdered instead. The list is filled once from the cursor
     * and stays usable after the cursor is closed.
     */
    @Override
    public final ArrayList<SessionEntity> getAll() {
        // A row whose type or downloadStatus is NULL fails the == test and is left out. Rows with
        // equal fileDateCreated have no second sort key, so SQLite sets their order among
        // themselves.
        final String _sql = "SELECT * FROM JalriliaVideoV3 WHERE downloadStatus == 3 AND type == 'section' ORDER BY fileDateCreated DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // All 34 column positions are looked up once, before the loop, and reused for every
            // row. getColumnIndexOrThrow throws if a name is not in the result, so a column
            // renamed in the table but not here fails at once instead of filling a field from the
            // wrong place.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
            final int _cursorIndexOfElevationAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAscent");
            final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfDifficultyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyLevel");
            final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
            final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
            final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
            final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
            final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
            final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
            final int _cursorIndexOfPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "polyline");
            final int _cursorIndexOfActivitiesFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesFinished");
            final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
            final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSoundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "soundAvailable");
            final int _cursorIndexOfNativeLangName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeLangName");
            final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
            final int _cursorIndexOfDownloadURL = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
            final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
            final int _cursorIndexOfDownloadComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadComplete");
            final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfFileDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDateCreated");
            final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
            final int _cursorIndexOfIsOnExternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage");
            // getCount sizes the list to the number of matching rows before the loop, so the list
            // does not have to grow while rows are added. With no match the list stays empty and
            // is still returned, never null.
            final ArrayList<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
            // A new cursor sits before its first row, so the first moveToNext lands on row one,
            // and the call after the last row returns false. Each pass builds a new SessionEntity,
            // so no object is shared between rows.
            while (_cursor.moveToNext()) {
                final SessionEntity _item;
                _item = new SessionEntity();
                final Long _tmpSessionId;
                // sessionId is a Long, so a NULL id stays null instead of becoming a number;
                // update and delete later use this value as their key.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.sessionId = _tmpSessionId;
                final long _tmpRowId;
                // videoId lands in rowId, the field that getNameById and findById match against.
                // It is read as a primitive long with no isNull check, unlike id just above.
                _tmpRowId = _cursor.getLong(_cursorIndexOfVideoId);
                _item.rowId = _tmpRowId;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.title = _tmpTitle;
                final long _tmpDurationMillis;
                // duration fills durationMillis and length fills lengthMeters. The code converts
                // nothing on the way in or out, so the field names are the only unit information.
                _tmpDurationMillis = _cursor.getLong(_cursorIndexOfDuration);
                _item.durationMillis = _tmpDurationMillis;
                final long _tmpLengthMeters;
                _tmpLengthMeters = _cursor.getLong(_cursorIndexOfLength);
                _item.lengthMeters = _tmpLengthMeters;
                final float _tmpAverageSpeed;
                // Column elevationAscent fills averageSpeed and ratio fills maxSpeed. The insert
                // and update adapters write these two fields back at positions 6 and 7, so the
                // pairs hold in both directions.
                _tmpAverageSpeed = _cursor.getFloat(_cursorIndexOfElevationAscent);
                _item.averageSpeed = _tmpAverageSpeed;
                final float _tmpMaxSpeed;
                _tmpMaxSpeed = _cursor.getFloat(_cursorIndexOfRatio);
                _item.maxSpeed = _tmpMaxSpeed;
                final long _tmpElapsed;
                _tmpElapsed = _cursor.getLong(_cursorIndexOfDistance);
                // distance fills elapsed and difficultyLevel fills resistance. Like every
                // primitive field here, they are read without the isNull check that the String
                // fields and sessionId get.
                _item.elapsed = _tmpElapsed;
                final int _tmpResistance;
                _tmpResistance = _cursor.getInt(_cursorIndexOfDifficultyLevel);
                _item.resistance = _tmpResistance;
                final String _tmpDeviceName;
                if (_cursor.isNull(_cursorIndexOfSport)) {
                    _tmpDeviceName = null;
                } else {
                    _tmpDeviceName = _cursor.getString(_cursorIndexOfSport);
                }
                _item.deviceName = _tmpDeviceName;
                final String _tmpDeviceAddress;
                if (_cursor.isNull(_cursorIndexOfHardware)) {
                    _tmpDeviceAddress = null;
                } else {
                    _tmpDeviceAddress = _cursor.getString(_cursorIndexOfHardware);
                }
                _item.deviceAddress = _tmpDeviceAddress;
                final String _tmpProfileName;
                if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                    _tmpProfileName = null;
                } else {
                    _tmpProfileName = _cursor.getString(_cursorIndexOfCountryCode);
                }
                _item.profileName = _tmpProfileName;
                final float _tmpAverageWatts;
                // avgSpeed fills averageWatts and avgPower fills maxWatts, not the speed fields. A
                // query filtered or sorted on avgSpeed therefore acts on averageWatts.
                _tmpAverageWatts = _cursor.getFloat(_cursorIndexOfAvgSpeed);
                _item.averageWatts = _tmpAverageWatts;
                final float _tmpMaxWatts;
                _tmpMaxWatts = _cursor.getFloat(_cursorIndexOfAvgPower);
                _item.maxWatts = _tmpMaxWatts;
                final String _tmpImagePath;
                if (_cursor.isNull(_cursorIndexOfThumbnailLarge)) {
                    _tmpImagePath = null;
                } else {
                    _tmpImagePath = _cursor.getString(_cursorIndexOfThumbnailLarge);
                }
                _item.imagePath = _tmpImagePath;
                final String _tmpThumbnailPath;
                if (_cursor.isNull(_cursorIndexOfQuality)) {
                    _tmpThumbnailPath = null;
                } else {
                    // Column quality fills thumbnailPath, while the int field quality comes from
                    // activitiesFinished a few lines below. The adapters bind them at positions 16
                    // and 18.
                    _tmpThumbnailPath = _cursor.getString(_cursorIndexOfQuality);
                }
                _item.thumbnailPath = _tmpThumbnailPath;
                final String _tmpVideoPath;
                if (_cursor.isNull(_cursorIndexOfPolyline)) {
                    _tmpVideoPath = null;
                } else {
                    _tmpVideoPath = _cursor.getString(_cursorIndexOfPolyline);
                }
                _item.videoPath = _tmpVideoPath;
                final int _tmpQuality;
                _tmpQuality = _cursor.getInt(_cursorIndexOfActivitiesFinished);
                _item.quality = _tmpQuality;
                final String _tmpDownloadUrl;
                if (_cursor.isNull(_cursorIndexOfAuthorUsername)) {
                    _tmpDownloadUrl = null;
                } else {
                    // authorUsername fills downloadUrl, while the column named downloadURL fills
                    // tag further down. The two names differ only in letter case, so an edit to
                    // either pairing must be checked to hit the right one.
                    _tmpDownloadUrl = _cursor.getString(_cursorIndexOfAuthorUsername);
                }
                _item.downloadUrl = _tmpDownloadUrl;
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfAuthorAvatar)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfAuthorAvatar);
                }
                _item.fileName = _tmpFileName;
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfType);
                }
                _item.mimeType = _tmpMimeType;
                final boolean _tmpIsFavorite;
                // Any nonzero integer reads as true, so a stored 2 becomes true. The adapters
                // write booleans back only as 1 or 0, so after one update that 2 is stored as 1.
                _tmpIsFavorite = _cursor.getInt(_cursorIndexOfSoundAvailable) != 0;
                _item.isFavorite = _tmpIsFavorite;
                final String _tmpComment;
                if (_cursor.isNull(_cursorIndexOfNativeLangName)) {
                    _tmpComment = null;
                } else {
                    _tmpComment = _cursor.getString(_cursorIndexOfNativeLangName);
                }
                _item.comment = _tmpComment;
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfEquipmentType)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfEquipmentType);
                }
                _item.category = _tmpCategory;
                final int _tmpRating;
                _tmpRating = _cursor.getInt(_cursorIndexOfRequestId);
                _item.rating = _tmpRating;
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfDownloadURL)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfDownloadURL);
                }
                _item.tag = _tmpTag;
                final int _tmpSortOrder;
                // downloadProgress fills sortOrder. sortOrder plays no part in this method's ORDER
                // BY, which uses fileDateCreated.
                _tmpSortOrder = _cursor.getInt(_cursorIndexOfDownloadProgress);
                _item.sortOrder = _tmpSortOrder;
                final boolean _tmpIsSynced;
                _tmpIsSynced = _cursor.getInt(_cursorIndexOfDownloadComplete) != 0;
                _item.isSynced = _tmpIsSynced;
                final int _tmpStatus;
                // The WHERE clause fixed downloadStatus at 3, so status is 3 in every entity this
                // method returns.
                _tmpStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                _item.status = _tmpStatus;
                final String _tmpNotes;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpNotes = null;
                } else {
                    _tmpNotes = _cursor.getString(_cursorIndexOfFilePath);
                }
                _item.notes = _tmpNotes;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfFileSize);
                _item.startTime = _tmpStartTime;
                final long _tmpEndTime;
                // fileDateCreated, this query's sort key, fills endTime, while fileSize just above
                // fills startTime; both are plain longs.
                _tmpEndTime = _cursor.getLong(_cursorIndexOfFileDateCreated);
                _item.endTime = _tmpEndTime;
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfDownloadQuality)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfDownloadQuality);
                }
                _item.label = _tmpLabel;
                final boolean _tmpIsDeleted;
                // isOnExternalStorage fills isDeleted, the last of the 34 fields, matching
                // position 34 in both write adapters.
                _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsOnExternalStorage) != 0;
                _item.isDeleted = _tmpIsDeleted;
                _result.add(_item);
            }
            // The list keeps cursor order, which here is the ORDER BY order; nothing reorders it
            // afterwards.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns downloaded rows of type 'coaching', so each entity has status 3 and mimeType
     * "coaching". Unlike getAll, the SQL has no ORDER BY, so SQLite decides the row order. Rows of
     * type 'section' never appear here, and rows that are in neither type appear only in
     * getAllOrdered and findById.
     */
    @Override
    public final ArrayList<SessionEntity> getAllActive() {
        final String _sql = "SELECT * FROM JalriliaVideoV3 WHERE downloadStatus == 3 AND type == 'coaching'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // These lookups and the assignments below repeat getAll's mapping exactly. A change to
            // one reader's pairing must be made in all four entity readers and in both write
            // adapters.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
            final int _cursorIndexOfElevationAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAscent");
            final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfDifficultyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyLevel");
            final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
            final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
            final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
            final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
            final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
            final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
            final int _cursorIndexOfPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "polyline");
            final int _cursorIndexOfActivitiesFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesFinished");
            final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
            final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSoundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "soundAvailable");
            final int _cursorIndexOfNativeLangName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeLangName");
            final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
            final int _cursorIndexOfDownloadURL = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
            final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
            final int _cursorIndexOfDownloadComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadComplete");
            final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfFileDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDateCreated");
            final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
            final int _cursorIndexOfIsOnExternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage");
            final ArrayList<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SessionEntity _item;
                _item = new SessionEntity();
                final Long _tmpSessionId;
                // A NULL id gives a null sessionId here, as in getAll. Such an entity cannot be
                // changed through update or delete, since both match on id, though clearAll still
                // removes it.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.sessionId = _tmpSessionId;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfVideoId);
                _item.rowId = _tmpRowId;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.title = _tmpTitle;
                final long _tmpDurationMillis;
                _tmpDurationMillis = _cursor.getLong(_cursorIndexOfDuration);
                _item.durationMillis = _tmpDurationMillis;
                final long _tmpLengthMeters;
                _tmpLengthMeters = _cursor.getLong(_cursorIndexOfLength);
                _item.lengthMeters = _tmpLengthMeters;
                final float _tmpAverageSpeed;
                _tmpAverageSpeed = _cursor.getFloat(_cursorIndexOfElevationAscent);
                _item.averageSpeed = _tmpAverageSpeed;
                final float _tmpMaxSpeed;
                _tmpMaxSpeed = _cursor.getFloat(_cursorIndexOfRatio);
                _item.maxSpeed = _tmpMaxSpeed;
                final long _tmpElapsed;
                _tmpElapsed = _cursor.getLong(_cursorIndexOfDistance);
                _item.elapsed = _tmpElapsed;
                final int _tmpResistance;
                _tmpResistance = _cursor.getInt(_cursorIndexOfDifficultyLevel);
                _item.resistance = _tmpResistance;
                final String _tmpDeviceName;
                // sport fills deviceName, hardware fills deviceAddress and countryCode fills
                // profileName. Each is copied as stored, and NULL is kept as null.
                if (_cursor.isNull(_cursorIndexOfSport)) {
                    _tmpDeviceName = null;
                } else {
                    _tmpDeviceName = _cursor.getString(_cursorIndexOfSport);
                }
                _item.deviceName = _tmpDeviceName;
                final String _tmpDeviceAddress;
                if (_cursor.isNull(_cursorIndexOfHardware)) {
                    _tmpDeviceAddress = null;
                } else {
                    _tmpDeviceAddress = _cursor.getString(_cursorIndexOfHardware);
                }
                _item.deviceAddress = _tmpDeviceAddress;
                final String _tmpProfileName;
                if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                    _tmpProfileName = null;
                } else {
                    _tmpProfileName = _cursor.getString(_cursorIndexOfCountryCode);
                }
                _item.profileName = _tmpProfileName;
                final float _tmpAverageWatts;
                _tmpAverageWatts = _cursor.getFloat(_cursorIndexOfAvgSpeed);
                _item.averageWatts = _tmpAverageWatts;
                final float _tmpMaxWatts;
                _tmpMaxWatts = _cursor.getFloat(_cursorIndexOfAvgPower);
                _item.maxWatts = _tmpMaxWatts;
                final String _tmpImagePath;
                if (_cursor.isNull(_cursorIndexOfThumbnailLarge)) {
                    _tmpImagePath = null;
                } else {
                    _tmpImagePath = _cursor.getString(_cursorIndexOfThumbnailLarge);
                }
                _item.imagePath = _tmpImagePath;
                final String _tmpThumbnailPath;
                if (_cursor.isNull(_cursorIndexOfQuality)) {
                    _tmpThumbnailPath = null;
                } else {
                    _tmpThumbnailPath = _cursor.getString(_cursorIndexOfQuality);
                }
                _item.thumbnailPath = _tmpThumbnailPath;
                final String _tmpVideoPath;
                if (_cursor.isNull(_cursorIndexOfPolyline)) {
                    _tmpVideoPath = null;
                } else {
                    _tmpVideoPath = _cursor.getString(_cursorIndexOfPolyline);
                }
                _item.videoPath = _tmpVideoPath;
                final int _tmpQuality;
                // Column quality belongs to thumbnailPath above, so the int field quality keeps
                // reading activitiesFinished to match position 18 in the insert adapter.
                _tmpQuality = _cursor.getInt(_cursorIndexOfActivitiesFinished);
                _item.quality = _tmpQuality;
                final String _tmpDownloadUrl;
                if (_cursor.isNull(_cursorIndexOfAuthorUsername)) {
                    _tmpDownloadUrl = null;
                } else {
                    _tmpDownloadUrl = _cursor.getString(_cursorIndexOfAuthorUsername);
                }
                _item.downloadUrl = _tmpDownloadUrl;
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfAuthorAvatar)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfAuthorAvatar);
                }
                _item.fileName = _tmpFileName;
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfType);
                }
                // Because of the WHERE clause, mimeType is "coaching" for every entity here; it is
                // the same field that getAll tests against "section".
                _item.mimeType = _tmpMimeType;
                final boolean _tmpIsFavorite;
                _tmpIsFavorite = _cursor.getInt(_cursorIndexOfSoundAvailable) != 0;
                _item.isFavorite = _tmpIsFavorite;
                final String _tmpComment;
                if (_cursor.isNull(_cursorIndexOfNativeLangName)) {
                    _tmpComment = null;
                } else {
                    // nativeLangName fills comment and equipmentType fills category; both are
                    // nullable Strings that keep NULL as null.
                    _tmpComment = _cursor.getString(_cursorIndexOfNativeLangName);
                }
                _item.comment = _tmpComment;
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfEquipmentType)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfEquipmentType);
                }
                _item.category = _tmpCategory;
                final int _tmpRating;
                _tmpRating = _cursor.getInt(_cursorIndexOfRequestId);
                // requestId fills rating and downloadURL fills tag; the adapters bind them at
                // positions 25 and 26.
                _item.rating = _tmpRating;
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfDownloadURL)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfDownloadURL);
                }
                _item.tag = _tmpTag;
                final int _tmpSortOrder;
                _tmpSortOrder = _cursor.getInt(_cursorIndexOfDownloadProgress);
                _item.sortOrder = _tmpSortOrder;
                final boolean _tmpIsSynced;
                _tmpIsSynced = _cursor.getInt(_cursorIndexOfDownloadComplete) != 0;
                _item.isSynced = _tmpIsSynced;
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                _item.status = _tmpStatus;
                final String _tmpNotes;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpNotes = null;
                } else {
                    _tmpNotes = _cursor.getString(_cursorIndexOfFilePath);
                }
                _item.notes = _tmpNotes;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfFileSize);
                // fileSize fills startTime and fileDateCreated fills endTime, matching positions
                // 31 and 32 in both write adapters.
                _item.startTime = _tmpStartTime;
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfFileDateCreated);
                _item.endTime = _tmpEndTime;
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfDownloadQuality)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfDownloadQuality);
                }
                _item.label = _tmpLabel;
                final boolean _tmpIsDeleted;
                _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsOnExternalStorage) != 0;
                _item.isDeleted = _tmpIsDeleted;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes every row of JalriliaVideoV3, whatever its status or type, inside one transaction.
     * Until rows are inserted again, getNameById and findById return null and the three list
     * readers return empty lists. On an empty table it deletes nothing and still commits.
     */
    @Override
    public final void clearAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is taken only after __db.assertNotSuspendingTransaction() and handed back through d() in the outer
        // finally, even when c(), N() or n() throws.
        final SupportSQLiteStatement _stmt = __deleteAllQuery.acquire();
        try {
            // The transaction begins inside the outer try, so the statement is handed back to
            // __deleteAllQuery even if beginTransaction throws.
            __db.beginTransaction();
            try {
                // The deleted-row count this returns is dropped, so callers learn nothing about
                // how many rows went.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                // If executeUpdateDelete throws, setTransactionSuccessful is skipped and this
                // rolls the delete back, leaving the table as it was before the call.
                __db.endTransaction();
            }
        } finally {
            __deleteAllQuery.release(_stmt);
        }
    }

    /**
     * Looks up the row whose videoId equals id, with no status or type filter, so rows at any
     * download status are found. An entity stored with rowId 42 and sessionId 5 is found by
     * findById(42), not by findById(5). No match returns null.
     */
    @Override
    public final SessionEntity findById(final long id) {
        final String _sql = "SELECT * FROM JalriliaVideoV3 WHERE videoId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
            final int _cursorIndexOfElevationAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAscent");
            final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfDifficultyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyLevel");
            final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
            final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
            final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
            final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
            final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
            final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
            final int _cursorIndexOfPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "polyline");
            final int _cursorIndexOfActivitiesFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesFinished");
            final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
            final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSoundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "soundAvailable");
            final int _cursorIndexOfNativeLangName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeLangName");
            final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
            final int _cursorIndexOfDownloadURL = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
            final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
            final int _cursorIndexOfDownloadComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadComplete");
            final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfFileDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDateCreated");
            final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
            final int _cursorIndexOfIsOnExternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage");
            final SessionEntity _result;
            // Only the first row is mapped. If several rows share the videoId, the others are not
            // read, and SQLite decides which one comes first.
            if (_cursor.moveToFirst()) {
                _result = new SessionEntity();
                final Long _tmpSessionId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getLong(_cursorIndexOfId);
                }
                // This sessionId is the key that update and delete use, so passing the returned
                // entity back to them acts on the row with this id.
                _result.sessionId = _tmpSessionId;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfVideoId);
                _result.rowId = _tmpRowId;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.title = _tmpTitle;
                final long _tmpDurationMillis;
                _tmpDurationMillis = _cursor.getLong(_cursorIndexOfDuration);
                _result.durationMillis = _tmpDurationMillis;
                final long _tmpLengthMeters;
                _tmpLengthMeters = _cursor.getLong(_cursorIndexOfLength);
                _result.lengthMeters = _tmpLengthMeters;
                final float _tmpAverageSpeed;
                // The mapping is the same as in the list readers, so an entity read here and
                // passed to update goes back into the same columns it came from.
                _tmpAverageSpeed = _cursor.getFloat(_cursorIndexOfElevationAscent);
                _result.averageSpeed = _tmpAverageSpeed;
                final float _tmpMaxSpeed;
                _tmpMaxSpeed = _cursor.getFloat(_cursorIndexOfRatio);
                _result.maxSpeed = _tmpMaxSpeed;
                final long _tmpElapsed;
                _tmpElapsed = _cursor.getLong(_cursorIndexOfDistance);
                _result.elapsed = _tmpElapsed;
                final int _tmpResistance;
                _tmpResistance = _cursor.getInt(_cursorIndexOfDifficultyLevel);
                _result.resistance = _tmpResistance;
                final String _tmpDeviceName;
                if (_cursor.isNull(_cursorIndexOfSport)) {
                    _tmpDeviceName = null;
                } else {
                    _tmpDeviceName = _cursor.getString(_cursorIndexOfSport);
                }
                _result.deviceName = _tmpDeviceName;
                final String _tmpDeviceAddress;
                if (_cursor.isNull(_cursorIndexOfHardware)) {
                    _tmpDeviceAddress = null;
                } else {
                    _tmpDeviceAddress = _cursor.getString(_cursorIndexOfHardware);
                }
                _result.deviceAddress = _tmpDeviceAddress;
                final String _tmpProfileName;
                if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                    _tmpProfileName = null;
                } else {
                    _tmpProfileName = _cursor.getString(_cursorIndexOfCountryCode);
                }
                _result.profileName = _tmpProfileName;
                final float _tmpAverageWatts;
                _tmpAverageWatts = _cursor.getFloat(_cursorIndexOfAvgSpeed);
                _result.averageWatts = _tmpAverageWatts;
                final float _tmpMaxWatts;
                _tmpMaxWatts = _cursor.getFloat(_cursorIndexOfAvgPower);
                _result.maxWatts = _tmpMaxWatts;
                final String _tmpImagePath;
                if (_cursor.isNull(_cursorIndexOfThumbnailLarge)) {
                    _tmpImagePath = null;
                } else {
                    // thumbnailLarge fills imagePath, which the write adapters bind at position
                    // 15.
                    _tmpImagePath = _cursor.getString(_cursorIndexOfThumbnailLarge);
                }
                _result.imagePath = _tmpImagePath;
                final String _tmpThumbnailPath;
                if (_cursor.isNull(_cursorIndexOfQuality)) {
                    _tmpThumbnailPath = null;
                } else {
                    _tmpThumbnailPath = _cursor.getString(_cursorIndexOfQuality);
                }
                _result.thumbnailPath = _tmpThumbnailPath;
                final String _tmpVideoPath;
                if (_cursor.isNull(_cursorIndexOfPolyline)) {
                    _tmpVideoPath = null;
                } else {
                    _tmpVideoPath = _cursor.getString(_cursorIndexOfPolyline);
                }
                _result.videoPath = _tmpVideoPath;
                final int _tmpQuality;
                _tmpQuality = _cursor.getInt(_cursorIndexOfActivitiesFinished);
                _result.quality = _tmpQuality;
                final String _tmpDownloadUrl;
                if (_cursor.isNull(_cursorIndexOfAuthorUsername)) {
                    _tmpDownloadUrl = null;
                } else {
                    _tmpDownloadUrl = _cursor.getString(_cursorIndexOfAuthorUsername);
                }
                _result.downloadUrl = _tmpDownloadUrl;
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfAuthorAvatar)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfAuthorAvatar);
                }
                _result.fileName = _tmpFileName;
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfType);
                }
                _result.mimeType = _tmpMimeType;
                final boolean _tmpIsFavorite;
                _tmpIsFavorite = _cursor.getInt(_cursorIndexOfSoundAvailable) != 0;
                _result.isFavorite = _tmpIsFavorite;
                final String _tmpComment;
                if (_cursor.isNull(_cursorIndexOfNativeLangName)) {
                    _tmpComment = null;
                } else {
                    _tmpComment = _cursor.getString(_cursorIndexOfNativeLangName);
                }
                _result.comment = _tmpComment;
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfEquipmentType)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfEquipmentType);
                }
                _result.category = _tmpCategory;
                final int _tmpRating;
                _tmpRating = _cursor.getInt(_cursorIndexOfRequestId);
                _result.rating = _tmpRating;
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfDownloadURL)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfDownloadURL);
                }
                _result.tag = _tmpTag;
                final int _tmpSortOrder;
                _tmpSortOrder = _cursor.getInt(_cursorIndexOfDownloadProgress);
                _result.sortOrder = _tmpSortOrder;
                final boolean _tmpIsSynced;
                _tmpIsSynced = _cursor.getInt(_cursorIndexOfDownloadComplete) != 0;
                _result.isSynced = _tmpIsSynced;
                final int _tmpStatus;
                // status may hold any stored value here, since findById has no downloadStatus
                // filter; a caller that wants only downloaded rows must test status == 3 itself.
                _tmpStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                _result.status = _tmpStatus;
                final String _tmpNotes;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpNotes = null;
                } else {
                    // filePath fills notes; the column named filePath feeds neither videoPath nor
                    // imagePath.
                    _tmpNotes = _cursor.getString(_cursorIndexOfFilePath);
                }
                _result.notes = _tmpNotes;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfFileSize);
                _result.startTime = _tmpStartTime;
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfFileDateCreated);
                _result.endTime = _tmpEndTime;
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfDownloadQuality)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfDownloadQuality);
                }
                // downloadQuality fills label. For a row with status 3, this is also the value
                // getNameById returns for the same id.
                _result.label = _tmpLabel;
                final boolean _tmpIsDeleted;
                _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsOnExternalStorage) != 0;
                _result.isDeleted = _tmpIsDeleted;
            } else {
                // No match gives null rather than an empty entity, so callers must check for null
                // before reading fields.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Overwrites the row whose id equals workout.sessionId with all of workout's fields, in one
     * transaction. The row count from handle is not checked, so a sessionId that matches no row,
     * or a null one, changes nothing and raises nothing.
     */
    @Override
    public final void update(final SessionEntity workout) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds workout through VideoUpdateAdapter.bind and runs the UPDATE OR ABORT. A
            // constraint failure throws here and skips setTransactionSuccessful.
            __updateAdapterOfSessionEntity.handle(workout);
            __db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, this rolls the transaction back, so a failed
            // update leaves the stored row unchanged.
            __db.endTransaction();
        }
    }

    /**
     * Removes the row whose id equals workout.sessionId; no other field is read. With a null
     * sessionId the adapter binds NULL, and id = NULL is never true in SQL, so nothing is deleted
     * and no error is raised.
     */
    @Override
    public final void delete(final SessionEntity workout) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The row count that handle returns is dropped, so deleting an entity that is no
            // longer stored completes without error.
            __deleteAdapterOfSessionEntity.handle(workout);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Adds workout as a new row and returns the id SQLite gives it. The statement is INSERT OR
     * ABORT, so a row that breaks a table constraint throws, the transaction is rolled back, and
     * nothing is added.
     */
    @Override
    public final long insert(final SessionEntity workout) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The id is taken before setTransactionSuccessful, so if the insert throws, no commit
            // is marked and no id reaches the caller.
            final long _result = __insertAdapterOfSessionEntity.insertAndReturnId(workout);
            __db.setTransactionSuccessful();
            // Returning from inside try still runs the finally, so endTransaction commits before
            // the caller receives the id.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns every row of the table, at any status and of any type. The SQL has no ORDER BY
     * clause, so row order is whatever SQLite yields; callers that need a fixed order must sort
     * the list themselves.
     */
    @Override
    public final ArrayList<SessionEntity> getAllOrdered() {
        final String _sql = "SELECT * FROM JalriliaVideoV3";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
            final int _cursorIndexOfElevationAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAscent");
            final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfDifficultyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyLevel");
            final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
            final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
            final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
            final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
            final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
            final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
            final int _cursorIndexOfPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "polyline");
            final int _cursorIndexOfActivitiesFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesFinished");
            final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
            final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSoundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "soundAvailable");
            final int _cursorIndexOfNativeLangName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeLangName");
            final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
            final int _cursorIndexOfDownloadURL = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
            final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
            final int _cursorIndexOfDownloadComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadComplete");
            final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfFileDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDateCreated");
            final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
            final int _cursorIndexOfIsOnExternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage");
            // Every row is built in memory before return, so the list size equals the table's row
            // count, and an empty table gives an empty list.
            final ArrayList<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SessionEntity _item;
                _item = new SessionEntity();
                final Long _tmpSessionId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.sessionId = _tmpSessionId;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfVideoId);
                _item.rowId = _tmpRowId;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.title = _tmpTitle;
                final long _tmpDurationMillis;
                _tmpDurationMillis = _cursor.getLong(_cursorIndexOfDuration);
                _item.durationMillis = _tmpDurationMillis;
                final long _tmpLengthMeters;
                _tmpLengthMeters = _cursor.getLong(_cursorIndexOfLength);
                _item.lengthMeters = _tmpLengthMeters;
                final float _tmpAverageSpeed;
                _tmpAverageSpeed = _cursor.getFloat(_cursorIndexOfElevationAscent);
                _item.averageSpeed = _tmpAverageSpeed;
                final float _tmpMaxSpeed;
                _tmpMaxSpeed = _cursor.getFloat(_cursorIndexOfRatio);
                _item.maxSpeed = _tmpMaxSpeed;
                final long _tmpElapsed;
                _tmpElapsed = _cursor.getLong(_cursorIndexOfDistance);
                _item.elapsed = _tmpElapsed;
                final int _tmpResistance;
                _tmpResistance = _cursor.getInt(_cursorIndexOfDifficultyLevel);
                _item.resistance = _tmpResistance;
                final String _tmpDeviceName;
                if (_cursor.isNull(_cursorIndexOfSport)) {
                    _tmpDeviceName = null;
                } else {
                    _tmpDeviceName = _cursor.getString(_cursorIndexOfSport);
                }
                _item.deviceName = _tmpDeviceName;
                final String _tmpDeviceAddress;
                if (_cursor.isNull(_cursorIndexOfHardware)) {
                    _tmpDeviceAddress = null;
                } else {
                    _tmpDeviceAddress = _cursor.getString(_cursorIndexOfHardware);
                }
                _item.deviceAddress = _tmpDeviceAddress;
                final String _tmpProfileName;
                if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                    _tmpProfileName = null;
                } else {
                    _tmpProfileName = _cursor.getString(_cursorIndexOfCountryCode);
                }
                _item.profileName = _tmpProfileName;
                final float _tmpAverageWatts;
                _tmpAverageWatts = _cursor.getFloat(_cursorIndexOfAvgSpeed);
                _item.averageWatts = _tmpAverageWatts;
                final float _tmpMaxWatts;
                _tmpMaxWatts = _cursor.getFloat(_cursorIndexOfAvgPower);
                _item.maxWatts = _tmpMaxWatts;
                final String _tmpImagePath;
                if (_cursor.isNull(_cursorIndexOfThumbnailLarge)) {
                    _tmpImagePath = null;
                } else {
                    _tmpImagePath = _cursor.getString(_cursorIndexOfThumbnailLarge);
                }
                _item.imagePath = _tmpImagePath;
                final String _tmpThumbnailPath;
                if (_cursor.isNull(_cursorIndexOfQuality)) {
                    _tmpThumbnailPath = null;
                } else {
                    _tmpThumbnailPath = _cursor.getString(_cursorIndexOfQuality);
                }
                _item.thumbnailPath = _tmpThumbnailPath;
                final String _tmpVideoPath;
                if (_cursor.isNull(_cursorIndexOfPolyline)) {
                    _tmpVideoPath = null;
                } else {
                    // polyline fills videoPath; like every String here, it is copied exactly as
                    // stored.
                    _tmpVideoPath = _cursor.getString(_cursorIndexOfPolyline);
                }
                _item.videoPath = _tmpVideoPath;
                final int _tmpQuality;
                _tmpQuality = _cursor.getInt(_cursorIndexOfActivitiesFinished);
                _item.quality = _tmpQuality;
                final String _tmpDownloadUrl;
                if (_cursor.isNull(_cursorIndexOfAuthorUsername)) {
                    _tmpDownloadUrl = null;
                } else {
                    _tmpDownloadUrl = _cursor.getString(_cursorIndexOfAuthorUsername);
                }
                _item.downloadUrl = _tmpDownloadUrl;
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfAuthorAvatar)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfAuthorAvatar);
                }
                _item.fileName = _tmpFileName;
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpMimeType = null;
                } else {
                    // type fills mimeType, the field that getAll and getAllActive require to be
                    // "section" or "coaching". Here it can hold any value, including null.
                    _tmpMimeType = _cursor.getString(_cursorIndexOfType);
                }
                _item.mimeType = _tmpMimeType;
                final boolean _tmpIsFavorite;
                _tmpIsFavorite = _cursor.getInt(_cursorIndexOfSoundAvailable) != 0;
                _item.isFavorite = _tmpIsFavorite;
                final String _tmpComment;
                if (_cursor.isNull(_cursorIndexOfNativeLangName)) {
                    _tmpComment = null;
                } else {
                    _tmpComment = _cursor.getString(_cursorIndexOfNativeLangName);
                }
                _item.comment = _tmpComment;
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfEquipmentType)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfEquipmentType);
                }
                _item.category = _tmpCategory;
                final int _tmpRating;
                _tmpRating = _cursor.getInt(_cursorIndexOfRequestId);
                _item.rating = _tmpRating;
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfDownloadURL)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfDownloadURL);
                }
                _item.tag = _tmpTag;
                final int _tmpSortOrder;
                _tmpSortOrder = _cursor.getInt(_cursorIndexOfDownloadProgress);
                _item.sortOrder = _tmpSortOrder;
                final boolean _tmpIsSynced;
                _tmpIsSynced = _cursor.getInt(_cursorIndexOfDownloadComplete) != 0;
                _item.isSynced = _tmpIsSynced;
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                // Only rows with status 3 appear in getAll, getAllActive and getNameById. This
                // list also holds rows with any other status or type, so its size is at least that
                // of getAll plus getAllActive.
                _item.status = _tmpStatus;
                final String _tmpNotes;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpNotes = null;
                } else {
                    _tmpNotes = _cursor.getString(_cursorIndexOfFilePath);
                }
                _item.notes = _tmpNotes;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfFileSize);
                _item.startTime = _tmpStartTime;
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfFileDateCreated);
                _item.endTime = _tmpEndTime;
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfDownloadQuality)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfDownloadQuality);
                }
                _item.label = _tmpLabel;
                final boolean _tmpIsDeleted;
                _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsOnExternalStorage) != 0;
                _item.isDeleted = _tmpIsDeleted;
                _result.add(_item);
            }
            // Rows are returned exactly as the cursor gave them, with no filter or sort applied in
            // Java.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
