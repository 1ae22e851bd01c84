package app.data.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SessionInsertAdapter extends EntityInsertionAdapter {
    public SessionInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        // The 29 columns are listed in the same order as the bind indices 1 to 29 below, so a
        // column added or moved here must be matched in bind and in the update statement.
        return "INSERT OR ABORT INTO `JalriliaSessionV3` (`id`,`startTimeSeconds`,`endTimeSeconds`,`timezoneOffsetSeconds`,`activityId`,`trainingMode`,`primaryEquipmentProtocol`,`equipmentMode`,`videoId`,`videoCoachingId`,`workoutId`,`gpsOnlyId`,`intervalTrainingId`,`videoResumeTimeSeconds`,`isComplete`,`userLocation`,`bikeType`,`equipmentId`,`multiplayerRoomId`,`wheelCircumference`,`statsDeviceDpi`,`statsDevicePhysicalSize`,`statsDeviceExternalMode`,`contestData`,`mates`,`additionalSensorProtocols`,`isSent`,`userId`,`videoQuality`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Fills placeholders 1 to 29 from the record's fields. Integer fields are widened to long,
     * booleans are stored as 1 or 0, and the nullable text fields, together with id, become NULL
     * when empty.
     */
    @Override
    protected void bind(final SupportSQLiteStatement statement, final Object object) {
        final ActivityRecord entity = (ActivityRecord) object;
        // A null id is written as NULL rather than 0, so the insert does not set id to 0.
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.id);
        }
        statement.bindLong(2, entity.startTimeSeconds);
        statement.bindLong(3, entity.endTimeSeconds);
        statement.bindLong(4, entity.timezoneOffsetSeconds);
        statement.bindLong(5, entity.activityId);
        statement.bindString(6, entity.trainingMode);
        statement.bindString(7, entity.primaryEquipmentProtocol);
        statement.bindString(8, entity.equipmentMode);
        statement.bindLong(9, entity.videoId);
        statement.bindLong(10, entity.videoCoachingId);
        statement.bindLong(11, entity.workoutId);
        statement.bindLong(12, entity.gpsOnlyId);
        statement.bindLong(13, entity.intervalTrainingId);
        statement.bindLong(14, entity.videoResumeTimeSeconds);
        final int _tmp;
        _tmp = entity.isComplete ? 1 : 0;
        // Written as 1 or 0; the DAO reads any non-zero value back as true.
        statement.bindLong(15, _tmp);
        if (entity.userLocation == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, entity.userLocation);
        }
        statement.bindString(17, entity.bikeType);
        statement.bindLong(18, entity.equipmentId);
        if (entity.multiplayerRoomId == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, entity.multiplayerRoomId);
        }
        // The stored wheel circumference is capped at 3000
        if (entity.wheelCircumference > 3000) {
            // The cap is written into the caller's record as well as into the row. For example,
            // 3200 becomes 3000 in both, so the object matches what was stored.
            entity.wheelCircumference = 3000;
        }
        statement.bindLong(20, entity.wheelCircumference);
        statement.bindLong(21, entity.statsDeviceDpi);
        statement.bindLong(22, entity.statsDevicePhysicalSize);
        if (entity.statsDeviceExternalMode == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, entity.statsDeviceExternalMode);
        }
        if (entity.contestData == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, entity.contestData);
        }
        statement.bindString(25, entity.mates);
        statement.bindString(26, entity.additionalSensorProtocols);
        final int _tmp_1;
        _tmp_1 = entity.isSent ? 1 : 0;
        // Storing false as exactly 0 is what lets getUnsentSessions find the row with isSent=0.
        statement.bindLong(27, _tmp_1);
        statement.bindLong(28, entity.userId);
        if (entity.videoQuality == null) {
            statement.bindNull(29);
        } else {
            statement.bindString(29, entity.videoQuality);
        }
    }
}
