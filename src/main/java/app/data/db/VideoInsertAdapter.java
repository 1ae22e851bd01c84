package app.data.db;

import J3.j_2;
import J3.q_2;
import N3.f_2;

/**
 * Binds one SessionEntity into the insert statement. The parameter number of each field equals the
 * position of its column in the list in c(). The DAO readers use the same column-to-field pairing,
 * so a field moved here must move there too.
 */
public final class VideoInsertAdapter extends j_2 {
  public VideoInsertAdapter(q_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    // The 34 placeholders match the 34 listed columns and the highest index bound in e(). OR ABORT
    // makes a constraint conflict stop this statement instead of replacing the existing row.
    return "INSERT OR ABORT INTO `JalriliaVideoV3` (`id`,`videoId`,`title`,`duration`,`length`,`elevationAscent`,`ratio`,`distance`,`difficultyLevel`,`sport`,`hardware`,`countryCode`,`avgSpeed`,`avgPower`,`thumbnailLarge`,`quality`,`polyline`,`activitiesFinished`,`authorUsername`,`authorAvatar`,`type`,`soundAvailable`,`nativeLangName`,`equipmentType`,`requestId`,`downloadURL`,`downloadProgress`,`downloadComplete`,`downloadStatus`,`filePath`,`fileSize`,`fileDateCreated`,`downloadQuality`,`isOnExternalStorage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void e(f_2 statement, Object entity) {
    // entity must be a SessionEntity. Any other type throws ClassCastException before anything is
    // bound.
    final SessionEntity workout = (SessionEntity) entity;
    final Long _tmpSessionId = workout.sessionId;
    if (_tmpSessionId == null) {
      // A null sessionId is bound as SQL NULL for the id column.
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
    // averageSpeed and maxSpeed are bound as floats into elevationAscent and ratio.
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
    // Booleans are stored as 1 or 0. The readers treat any non-zero value as true.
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
    // isDeleted fills the last column, isOnExternalStorage, at position 34.
    statement.r0(34, _tmp_2);
  }
}
