package app.data.db;

import J3.j_2;
import J3.q_2;
import N3.f_2;

/**
 * Supplies the INSERT text and binds an ActivityRecord to it. Positions 1 to 29 follow the column
 * list in c() exactly, so adding, removing or moving a column means changing both places.
 */
public final class SessionInsertAdapter extends j_2 {
    public SessionInsertAdapter(final q_2 database) {
        super(database);
    }

    /**
     * 29 columns and 29 placeholders. OR ABORT backs out this statement on a constraint conflict
     * and reports an error; it neither ignores the row nor replaces it.
     */
    @Override
    public String c() {
        return "INSERT OR ABORT INTO `JalriliaSessionV3` (`id`,`startTimeSeconds`,`endTimeSeconds`,`timezoneOffsetSeconds`,`activityId`,`trainingMode`,`primaryEquipmentProtocol`,`equipmentMode`,`videoId`,`videoCoachingId`,`workoutId`,`gpsOnlyId`,`intervalTrainingId`,`videoResumeTimeSeconds`,`isComplete`,`userLocation`,`bikeType`,`equipmentId`,`multiplayerRoomId`,`wheelCircumference`,`statsDeviceDpi`,`statsDevicePhysicalSize`,`statsDeviceExternalMode`,`contestData`,`mates`,`additionalSensorProtocols`,`isSent`,`userId`,`videoQuality`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void e(final f_2 statement, final Object object) {
        final ActivityRecord entity = (ActivityRecord) object;
        // A null id is bound as SQL NULL.
        if (entity.id == null) {
            statement.E0(1);
        } else {
            statement.r0(1, entity.id);
        }
        // Fields without a null branch are bound straight from the entity.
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
        // Booleans are stored as 1 or 0, and readers treat any nonzero value as true.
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
            // The clamp writes back into the entity, so the caller's object matches the stored
            // row. For example, 3200 is stored and left in the entity as 3000. Values at or below
            // 3000, negatives included, pass unchanged.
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
    }
}
