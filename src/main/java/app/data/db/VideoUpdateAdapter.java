/*
 * Rewrites one JalriliaVideoV3 row from a SessionEntity for VideoDaoImpl.update, which runs it
 * through handle inside a transaction. createQuery sets all 34 columns and picks the row by id.
 * bind fills positions 1 to 34 in the insert adapter's order, then fills position 35, the WHERE
 * value, from sessionId again. Because id is set to the same value it is matched on, a successful
 * update never moves a row to another id.
 */
package app.data.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoUpdateAdapter extends EntityDeletionOrUpdateAdapter {
  public VideoUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  protected final String createQuery() {
    // Every column is overwritten, so fields the entity leaves at their defaults replace the
    // stored values; for example, an entity with a null title clears the stored title. OR ABORT
    // makes a constraint failure throw and undo this statement.
    return "UPDATE OR ABORT `JalriliaVideoV3` SET `id` = ?,`videoId` = ?,`title` = ?,`duration` = ?,`length` = ?,`elevationAscent` = ?,`ratio` = ?,`distance` = ?,`difficultyLevel` = ?,`sport` = ?,`hardware` = ?,`countryCode` = ?,`avgSpeed` = ?,`avgPower` = ?,`thumbnailLarge` = ?,`quality` = ?,`polyline` = ?,`activitiesFinished` = ?,`authorUsername` = ?,`authorAvatar` = ?,`type` = ?,`soundAvailable` = ?,`nativeLangName` = ?,`equipmentType` = ?,`requestId` = ?,`downloadURL` = ?,`downloadProgress` = ?,`downloadComplete` = ?,`downloadStatus` = ?,`filePath` = ?,`fileSize` = ?,`fileDateCreated` = ?,`downloadQuality` = ?,`isOnExternalStorage` = ? WHERE `id` = ?";
  }

  @Override
  protected final void bind(SupportSQLiteStatement statement, Object entity) {
    final SessionEntity workout = (SessionEntity) entity;
    // Position 1 writes sessionId back into id; together with position 35 below, this keeps the
    // row's id as it was.
    final Long _tmpSessionId = workout.sessionId;
    if (_tmpSessionId == null) {
      statement.bindNull(1);
    } else {
      statement.bindLong(1, _tmpSessionId);
    }
    // rowId is rewritten into videoId like any other column, so an update can change the value
    // that findById and getNameById look the row up by. After rowId changes from 7 to 8,
    // findById(8) finds the row and findById(7) does not.
    statement.bindLong(2, workout.rowId);
    final String _tmpTitle = workout.title;
    if (_tmpTitle == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, _tmpTitle);
    }
    statement.bindLong(4, workout.durationMillis);
    statement.bindLong(5, workout.lengthMeters);
    statement.bindDouble(6, workout.averageSpeed);
    statement.bindDouble(7, workout.maxSpeed);
    statement.bindLong(8, workout.elapsed);
    statement.bindLong(9, workout.resistance);
    final String _tmpDeviceName = workout.deviceName;
    if (_tmpDeviceName == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, _tmpDeviceName);
    }
    final String _tmpDeviceAddress = workout.deviceAddress;
    if (_tmpDeviceAddress == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, _tmpDeviceAddress);
    }
    final String _tmpProfileName = workout.profileName;
    if (_tmpProfileName == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, _tmpProfileName);
    }
    statement.bindDouble(13, workout.averageWatts);
    statement.bindDouble(14, workout.maxWatts);
    final String _tmpImagePath = workout.imagePath;
    if (_tmpImagePath == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, _tmpImagePath);
    }
    final String _tmpThumbnailPath = workout.thumbnailPath;
    if (_tmpThumbnailPath == null) {
      statement.bindNull(16);
    } else {
      statement.bindString(16, _tmpThumbnailPath);
    }
    final String _tmpVideoPath = workout.videoPath;
    if (_tmpVideoPath == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, _tmpVideoPath);
    }
    statement.bindLong(18, workout.quality);
    final String _tmpDownloadUrl = workout.downloadUrl;
    if (_tmpDownloadUrl == null) {
      statement.bindNull(19);
    } else {
      statement.bindString(19, _tmpDownloadUrl);
    }
    final String _tmpFileName = workout.fileName;
    if (_tmpFileName == null) {
      statement.bindNull(20);
    } else {
      statement.bindString(20, _tmpFileName);
    }
    final String _tmpMimeType = workout.mimeType;
    if (_tmpMimeType == null) {
      statement.bindNull(21);
    } else {
      statement.bindString(21, _tmpMimeType);
    }
    // Booleans go out as 1 or 0, here isFavorite into soundAvailable at 22; isSynced and isDeleted
    // follow the same way at 28 and 34.
    final int _tmp = workout.isFavorite ? 1 : 0;
    statement.bindLong(22, _tmp);
    final String _tmpComment = workout.comment;
    if (_tmpComment == null) {
      statement.bindNull(23);
    } else {
      statement.bindString(23, _tmpComment);
    }
    final String _tmpCategory = workout.category;
    if (_tmpCategory == null) {
      statement.bindNull(24);
    } else {
      statement.bindString(24, _tmpCategory);
    }
    statement.bindLong(25, workout.rating);
    final String _tmpTag = workout.tag;
    if (_tmpTag == null) {
      statement.bindNull(26);
    } else {
      statement.bindString(26, _tmpTag);
    }
    statement.bindLong(27, workout.sortOrder);
    final int _tmp_1 = workout.isSynced ? 1 : 0;
    statement.bindLong(28, _tmp_1);
    statement.bindLong(29, workout.status);
    final String _tmpNotes = workout.notes;
    if (_tmpNotes == null) {
      statement.bindNull(30);
    } else {
      statement.bindString(30, _tmpNotes);
    }
    statement.bindLong(31, workout.startTime);
    statement.bindLong(32, workout.endTime);
    final String _tmpLabel = workout.label;
    if (_tmpLabel == null) {
      statement.bindNull(33);
    } else {
      statement.bindString(33, _tmpLabel);
    }
    final int _tmp_2 = workout.isDeleted ? 1 : 0;
    statement.bindLong(34, _tmp_2);
    // value for the WHERE clause
    final Long _tmpSessionId_1 = workout.sessionId;
    // A null sessionId binds NULL, and id = NULL is never true in SQL, so such an entity updates
    // no row and handle reports zero rows changed.
    if (_tmpSessionId_1 == null) {
      statement.bindNull(35);
    } else {
      statement.bindLong(35, _tmpSessionId_1);
    }
  }
}
