/*
 * Writes a SessionEntity as a new JalriliaVideoV3 row for VideoDaoImpl.insert, which runs it
 * through insertAndReturnId inside a transaction. createQuery lists the 34 columns in a fixed
 * order, and bind fills placeholder N with the field the readers load from the Nth listed column.
 * Column order, bind order and the readers' pairing must therefore change together. The Strings
 * and sessionId bind NULL when null, while the primitive and boolean fields always bind a value.
 */
package app.data.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoInsertAdapter extends EntityInsertionAdapter {
  public VideoInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  protected final String createQuery() {
    // OR ABORT makes a constraint failure throw and undo this statement, and VideoDaoImpl.insert
    // then rolls back its transaction. The names map one to one onto bind positions 1 to 34. For
    // example, position 16 is column quality and takes thumbnailPath, while position 18,
    // activitiesFinished, takes the int field quality.
    return "INSERT OR ABORT INTO `JalriliaVideoV3` (`id`,`videoId`,`title`,`duration`,`length`,`elevationAscent`,`ratio`,`distance`,`difficultyLevel`,`sport`,`hardware`,`countryCode`,`avgSpeed`,`avgPower`,`thumbnailLarge`,`quality`,`polyline`,`activitiesFinished`,`authorUsername`,`authorAvatar`,`type`,`soundAvailable`,`nativeLangName`,`equipmentType`,`requestId`,`downloadURL`,`downloadProgress`,`downloadComplete`,`downloadStatus`,`filePath`,`fileSize`,`fileDateCreated`,`downloadQuality`,`isOnExternalStorage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  protected final void bind(SupportSQLiteStatement statement, Object entity) {
    final SessionEntity workout = (SessionEntity) entity;
    final Long _tmpSessionId = workout.sessionId;
    // sessionId is the only nullable number: a null one binds NULL into id instead of throwing.
    // The same value is the key that delete and update later match on.
    if (_tmpSessionId == null) {
      statement.bindNull(1);
    } else {
      statement.bindLong(1, _tmpSessionId);
    }
    statement.bindLong(2, workout.rowId);
    final String _tmpTitle = workout.title;
    if (_tmpTitle == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, _tmpTitle);
    }
    statement.bindLong(4, workout.durationMillis);
    statement.bindLong(5, workout.lengthMeters);
    // The float fields averageSpeed, maxSpeed, averageWatts and maxWatts are widened to double for
    // binding at positions 6, 7, 13 and 14; the readers narrow them back with getFloat.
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
    // The int field quality goes to column activitiesFinished at position 18, not to the column
    // named quality at 16, which already holds thumbnailPath.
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
    // isFavorite, isSynced and isDeleted are stored as 1 or 0 at positions 22, 28 and 34; the
    // readers treat any nonzero value as true.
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
    // Position 34 is the last placeholder and must match the 34th name in createQuery. The update
    // adapter uses the same 34 positions and puts its WHERE value at 35.
    statement.bindLong(34, _tmp_2);
  }
}
