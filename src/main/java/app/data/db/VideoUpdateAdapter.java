package app.data.db;

import J3.i_2;
import J3.q_2;
import N3.f_2;

/**
 * Rewrites every column of one row from the entity. Fields at their default values overwrite
 * whatever the row held.
 */
public final class VideoUpdateAdapter extends i_2 {
  public VideoUpdateAdapter(q_2 database) {
    super(database, 0);
  }

  @Override
  public final String c() {
    // There are 35 placeholders: positions 1 to 34 set the columns in the same order as the
    // insert, and 35 is the WHERE id. OR ABORT stops the statement on a constraint conflict.
    return "UPDATE OR ABORT `JalriliaVideoV3` SET `id` = ?,`videoId` = ?,`title` = ?,`duration` = ?,`length` = ?,`elevationAscent` = ?,`ratio` = ?,`distance` = ?,`difficultyLevel` = ?,`sport` = ?,`hardware` = ?,`countryCode` = ?,`avgSpeed` = ?,`avgPower` = ?,`thumbnailLarge` = ?,`quality` = ?,`polyline` = ?,`activitiesFinished` = ?,`authorUsername` = ?,`authorAvatar` = ?,`type` = ?,`soundAvailable` = ?,`nativeLangName` = ?,`equipmentType` = ?,`requestId` = ?,`downloadURL` = ?,`downloadProgress` = ?,`downloadComplete` = ?,`downloadStatus` = ?,`filePath` = ?,`fileSize` = ?,`fileDateCreated` = ?,`downloadQuality` = ?,`isOnExternalStorage` = ? WHERE `id` = ?";
  }

  @Override
  public final void e(f_2 statement, Object entity) {
    final SessionEntity workout = (SessionEntity) entity;
    // SET id gets the same sessionId that the WHERE clause matches on, so the row keeps its id.
    final Long _tmpSessionId = workout.sessionId;
    if (_tmpSessionId == null) {
      statement.E0(1);
    } else {
      statement.r0(1, _tmpSessionId);
    }
    statement.r0(2, workout.rowId);
    final String _tmpTitle = workout.title;
    if (_tmpTitle == null) {
      statement.E0(3);
    } else {
      statement.E(3, _tmpTitle);
    }
    statement.r0(4, workout.durationMillis);
    statement.r0(5, workout.lengthMeters);
    // The float fields go to elevationAscent, ratio, avgSpeed and avgPower, the same pairing the
    // readers use.
    statement.i(6, workout.averageSpeed);
    statement.i(7, workout.maxSpeed);
    statement.r0(8, workout.elapsed);
    statement.r0(9, workout.resistance);
    final String _tmpDeviceName = workout.deviceName;
    if (_tmpDeviceName == null) {
      statement.E0(10);
    } else {
      statement.E(10, _tmpDeviceName);
    }
    final String _tmpDeviceAddress = workout.deviceAddress;
    if (_tmpDeviceAddress == null) {
      statement.E0(11);
    } else {
      statement.E(11, _tmpDeviceAddress);
    }
    final String _tmpProfileName = workout.profileName;
    if (_tmpProfileName == null) {
      statement.E0(12);
    } else {
      statement.E(12, _tmpProfileName);
    }
    statement.i(13, workout.averageWatts);
    statement.i(14, workout.maxWatts);
    final String _tmpImagePath = workout.imagePath;
    if (_tmpImagePath == null) {
      statement.E0(15);
    } else {
      statement.E(15, _tmpImagePath);
    }
    final String _tmpThumbnailPath = workout.thumbnailPath;
    if (_tmpThumbnailPath == null) {
      statement.E0(16);
    } else {
      statement.E(16, _tmpThumbnailPath);
    }
    final String _tmpVideoPath = workout.videoPath;
    if (_tmpVideoPath == null) {
      statement.E0(17);
    } else {
      statement.E(17, _tmpVideoPath);
    }
    statement.r0(18, workout.quality);
    final String _tmpDownloadUrl = workout.downloadUrl;
    if (_tmpDownloadUrl == null) {
      statement.E0(19);
    } else {
      statement.E(19, _tmpDownloadUrl);
    }
    final String _tmpFileName = workout.fileName;
    if (_tmpFileName == null) {
      statement.E0(20);
    } else {
      statement.E(20, _tmpFileName);
    }
    final String _tmpMimeType = workout.mimeType;
    if (_tmpMimeType == null) {
      statement.E0(21);
    } else {
      statement.E(21, _tmpMimeType);
    }
    // Flags are written as 1 or 0, so they read back unchanged.
    final int _tmp = workout.isFavorite ? 1 : 0;
    statement.r0(22, _tmp);
    final String _tmpComment = workout.comment;
    if (_tmpComment == null) {
      statement.E0(23);
    } else {
      statement.E(23, _tmpComment);
    }
    final String _tmpCategory = workout.category;
    if (_tmpCategory == null) {
      statement.E0(24);
    } else {
      statement.E(24, _tmpCategory);
    }
    statement.r0(25, workout.rating);
    final String _tmpTag = workout.tag;
    if (_tmpTag == null) {
      statement.E0(26);
    } else {
      statement.E(26, _tmpTag);
    }
    statement.r0(27, workout.sortOrder);
    final int _tmp_1 = workout.isSynced ? 1 : 0;
    statement.r0(28, _tmp_1);
    statement.r0(29, workout.status);
    final String _tmpNotes = workout.notes;
    if (_tmpNotes == null) {
      statement.E0(30);
    } else {
      statement.E(30, _tmpNotes);
    }
    statement.r0(31, workout.startTime);
    statement.r0(32, workout.endTime);
    final String _tmpLabel = workout.label;
    if (_tmpLabel == null) {
      statement.E0(33);
    } else {
      statement.E(33, _tmpLabel);
    }
    final int _tmp_2 = workout.isDeleted ? 1 : 0;
    statement.r0(34, _tmp_2);
    // value for the WHERE clause
    final Long _tmpSessionId_1 = workout.sessionId;
    // A null sessionId binds NULL here, and id = NULL matches no row, so the update changes
    // nothing.
    if (_tmpSessionId_1 == null) {
      statement.E0(35);
    } else {
      statement.r0(35, _tmpSessionId_1);
    }
  }
}
