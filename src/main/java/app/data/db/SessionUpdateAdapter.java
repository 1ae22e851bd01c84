/*
 * Rewrites every column of the session row whose id equals the record's id. The statement has 30
 * placeholders: 1 to 29 set the columns in the same order as the insert adapter, and the 30th is
 * the WHERE key. Because id is both set and matched with the same value, the row keeps its key. A
 * null id matches no row, so nothing is updated.
 */
package app.data.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SessionUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public SessionUpdateAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        // The SET list must stay in the same column order as the insert statement, since bind
        // fills positions 1 to 29 the same way; an OR ABORT conflict makes the statement throw.
        return "UPDATE OR ABORT `JalriliaSessionV3` SET `id` = ?,`startTimeSeconds` = ?,`endTimeSeconds` = ?,`timezoneOffsetSeconds` = ?,`activityId` = ?,`trainingMode` = ?,`primaryEquipmentProtocol` = ?,`equipmentMode` = ?,`videoId` = ?,`videoCoachingId` = ?,`workoutId` = ?,`gpsOnlyId` = ?,`intervalTrainingId` = ?,`videoResumeTimeSeconds` = ?,`isComplete` = ?,`userLocation` = ?,`bikeType` = ?,`equipmentId` = ?,`multiplayerRoomId` = ?,`wheelCircumference` = ?,`statsDeviceDpi` = ?,`statsDevicePhysicalSize` = ?,`statsDeviceExternalMode` = ?,`contestData` = ?,`mates` = ?,`additionalSensorProtocols` = ?,`isSent` = ?,`userId` = ?,`videoQuality` = ? WHERE `id` = ?";
    }

    /**
     * Positions 1 to 29 follow the insert adapter exactly, including the 1/0 booleans and the NULL
     * handling of nullable text. Position 30 is filled last with the id for the WHERE clause.
     */
    @Override
    protected void bind(final SupportSQLiteStatement statement, final Object object) {
        final ActivityRecord entity = (ActivityRecord) object;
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
            // The cap is applied to the caller's object as well. For example, 4500 is stored as
            // 3000 and the record now holds 3000, so later reads and the in-memory value agree.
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
        // Stored as 1 or 0, so after an update that sets isSent to false the row shows up again in
        // getUnsentSessions.
        statement.bindLong(27, _tmp_1);
        statement.bindLong(28, entity.userId);
        if (entity.videoQuality == null) {
            statement.bindNull(29);
        } else {
            statement.bindString(29, entity.videoQuality);
        }
        // This binds the WHERE key. It repeats the id from position 1, so the id column is set to
        // the same value it is matched on.
        if (entity.id == null) {
            statement.bindNull(30);
        } else {
            statement.bindLong(30, entity.id);
        }
    }
}
