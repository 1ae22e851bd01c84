package app.data.db;

import J3.i_2;
import J3.q_2;
import N3.f_2;

/**
 * Binds 30 values. Positions 1 to 29 fill SET in the same order as the insert adapter, and
 * position 30 is the WHERE id.
 */
public final class SessionUpdateAdapter extends i_2 {
    public SessionUpdateAdapter(final q_2 database) {
        super(database, 0);
    }

    /**
     * SET also rewrites id, to the same value bound at position 30, so the key never changes
     * through this statement.
     */
    @Override
    public String c() {
        return "UPDATE OR ABORT `JalriliaSessionV3` SET `id` = ?,`startTimeSeconds` = ?,`endTimeSeconds` = ?,`timezoneOffsetSeconds` = ?,`activityId` = ?,`trainingMode` = ?,`primaryEquipmentProtocol` = ?,`equipmentMode` = ?,`videoId` = ?,`videoCoachingId` = ?,`workoutId` = ?,`gpsOnlyId` = ?,`intervalTrainingId` = ?,`videoResumeTimeSeconds` = ?,`isComplete` = ?,`userLocation` = ?,`bikeType` = ?,`equipmentId` = ?,`multiplayerRoomId` = ?,`wheelCircumference` = ?,`statsDeviceDpi` = ?,`statsDevicePhysicalSize` = ?,`statsDeviceExternalMode` = ?,`contestData` = ?,`mates` = ?,`additionalSensorProtocols` = ?,`isSent` = ?,`userId` = ?,`videoQuality` = ? WHERE `id` = ?";
    }

    @Override
    public void e(final f_2 statement, final Object object) {
        final ActivityRecord entity = (ActivityRecord) object;
        if (entity.id == null) {
            statement.E0(1);
        } else {
            statement.r0(1, entity.id);
        }
        statement.r0(2, entity.startTimeSeconds);
        statement.r0(3, entity.endTimeSeconds);
        statement.r0(4, entity.timezoneOffsetSeconds);
        statement.r0(5, entity.activityId);
        statement.E(6, entity.trainingMode);
        statement.E(7, entity.primaryEquipmentProtocol);
        statement.E(8, entity.equipmentMode);
        statement.r0(9, entity.videoId);
        statement.r0(10, entity.videoCoachingId);
        statement.r0(11, entity.workoutId);
        statement.r0(12, entity.gpsOnlyId);
        statement.r0(13, entity.intervalTrainingId);
        statement.r0(14, entity.videoResumeTimeSeconds);
        final int _tmp;
        _tmp = entity.isComplete ? 1 : 0;
        statement.r0(15, _tmp);
        if (entity.userLocation == null) {
            statement.E0(16);
        } else {
            statement.E(16, entity.userLocation);
        }
        statement.E(17, entity.bikeType);
        statement.r0(18, entity.equipmentId);
        if (entity.multiplayerRoomId == null) {
            statement.E0(19);
        } else {
            statement.E(19, entity.multiplayerRoomId);
        }
        // The stored wheel circumference is capped at 3000
        if (entity.wheelCircumference > 3000) {
            // Same in-place clamp as the insert adapter, so an update also lowers the field on the
            // caller's object.
            entity.wheelCircumference = 3000;
        }
        statement.r0(20, entity.wheelCircumference);
        statement.r0(21, entity.statsDeviceDpi);
        statement.r0(22, entity.statsDevicePhysicalSize);
        if (entity.statsDeviceExternalMode == null) {
            statement.E0(23);
        } else {
            statement.E(23, entity.statsDeviceExternalMode);
        }
        if (entity.contestData == null) {
            statement.E0(24);
        } else {
            statement.E(24, entity.contestData);
        }
        statement.E(25, entity.mates);
        statement.E(26, entity.additionalSensorProtocols);
        final int _tmp_1;
        _tmp_1 = entity.isSent ? 1 : 0;
        statement.r0(27, _tmp_1);
        statement.r0(28, entity.userId);
        if (entity.videoQuality == null) {
            statement.E0(29);
        } else {
            statement.E(29, entity.videoQuality);
        }
        // Second binding of id, used by WHERE. A null id gives `id = NULL`, which matches no row,
        // so the update changes nothing.
        if (entity.id == null) {
            statement.E0(30);
        } else {
            statement.r0(30, entity.id);
        }
    }
}
