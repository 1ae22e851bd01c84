/*
 * Defines the app's Room database: a lazily built singleton over one file, a set of DAO accessors,
 * and a chain of 28 schema migrations that carry a stored database from version 1 up to 29.
 * getInstance builds it once through buildDatabase, which registers every Migration so Room can
 * step an older file forward one version at a time when the database is opened. Most steps add
 * columns or create tables, and many guard each change with the static columnExists or tableExists
 * helpers so a change that is already present is skipped. Two steps report caught failures through
 * the static errorCallback, which must be set before the first open for those reports to reach it.
 */
package com.jalrilia.api.helper.db;

import androidx.room.Room;
import timber.log.Timber;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import android.content.Context;
import android.database.Cursor;

import app.core.ApplicationMonitoring;

import dao.ApiContainer;
import app.data.db.ChangeNotifier;
import app.data.db.DeviceDao;
import app.data.db.EquipmentDao;
import app.data.db.JalriliaProfileDao;
import app.data.db.JalriliaSessionV3Dao;
import app.data.db.LocationMetricsDao;
import app.data.db.RemoteDeviceDao;
import app.data.db.SessionDao;
import app.data.db.VideoDao;

/**
 * Abstract because Room's builder supplies the concrete class that implements the DAO getters
 * below; code should obtain it through getInstance so one shared object sits over the database
 * file.
 */
public abstract class JalriliaDatabase extends RoomDatabase {

    /**
     * Filled by the first getInstance call and returned unchanged by every later one.
     */
    public static JalriliaDatabase instance;

    /**
     * Null unless assigned. MIGRATION_25_26 and MIGRATION_26_27 read it at the moment they catch
     * an exception, so it receives reports only if set before an older database file is first
     * opened.
     */
    public static ApplicationMonitoring errorCallback = null;

    /**
     * Room implements these getters in the class it generates; the three alias methods below only
     * delegate to getJalriliaSessionV3Dao and getDeviceDao.
     */
    public abstract JalriliaProfileDao getJalriliaProfileDao();
    public abstract ChangeNotifier getChangeNotifier();
    public abstract SessionDao getSessionDao();
    public abstract DeviceDao getDeviceDao();
    public abstract EquipmentDao getEquipmentDao();
    public abstract ApiContainer getApiContainer();
    public abstract RemoteDeviceDao getRemoteDeviceDao();
    public abstract VideoDao getVideoDao();
    public abstract JalriliaSessionV3Dao getJalriliaSessionV3Dao();

    /** The V3 sessions under the name the upload code uses. */
    public JalriliaSessionV3Dao activityDao() {
        return getJalriliaSessionV3Dao();
    }

    /** The V3 sessions' measurements (JalriliaSessionDataV3) under the name the upload code uses. */
    public DeviceDao activityDataDao() {
        return getDeviceDao();
    }

    /** The V3 sessions under the name the interval activities' sync uses. */
    public JalriliaSessionV3Dao getIntervalSessionDao() {
        return getJalriliaSessionV3Dao();
    }

    /**
     * Built by hand from this database rather than by Room, so it is cached here, and each
     * database object holds at most one.
     */
    private LocationMetricsDao locationMetricsDao;

    /** The V3 sessions' sections (JalriliaSessionSectionsV3). */
    public synchronized LocationMetricsDao locationMetricsDao() {
        // The check and the creation happen under the accessor's lock, so concurrent first callers
        // still get the same LocationMetricsDao.
        if (locationMetricsDao == null) {
            locationMetricsDao = new LocationMetricsDao(this);
        }
        return locationMetricsDao;
    }

    /**
     * Each Migration names its start and end version; Room runs the ones on the path from the
     * file's stored version to the current one, in version order, when the database is opened.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given, so
            // every existing profile row gets difficultyRate 0.
            db.execSQL("ALTER TABLE JalriliaProfile  ADD COLUMN difficultyRate REAL NOT NULL DEFAULT 0");

        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Every session present at upgrade time reads isFinished = 0.
            db.execSQL("ALTER TABLE JalriliaSession ADD COLUMN isFinished INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // SQLite's ALTER TABLE adds one column per statement, hence six statements; none is
            // guarded, so this step expects version 3 to lack all six columns.
            db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN isContestMode INTEGER NOT NULL DEFAULT 0");
            // Unlike the flag columns here, gender defaults to -1, so activities from before the
            // upgrade get -1 rather than 0.
            db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN contestModeGender INTEGER NOT NULL DEFAULT -1");
            // The three text fields are nullable with no default, so existing activities get NULL.
            db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN contestModeLastName TEXT NULL");
            db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN contestModeFirstName TEXT NULL");
            db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN contestModeEmail TEXT NULL");
            db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN contestModeOptIn INTEGER NOT NULL DEFAULT 0");
        }

    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // The same column goes into both tables, and both get 0 for rows that already exist.
            db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN accumulatedKCalories INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE JalriliaSessionData ADD COLUMN accumulatedKCalories INTEGER NOT NULL DEFAULT 0");
        }

    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Two integer columns default to 0 and downloadUrl is nullable text, so existing
            // videos get 0, NULL and 0; activityIntId goes onto JalriliaActivity in the same step.
            db.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN requestId INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN downloadUrl TEXT NULL");
            db.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN isOnExternalStorage INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN activityIntId INTEGER NOT NULL DEFAULT 0");
        }

    };


    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // From this step on most additions check columnExists first, so a column already
            // present is skipped instead of failing with a duplicate-column error.
            if (!columnExists(db,"JalriliaVideo", "downloadProgress")) {
                db.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN downloadProgress INTEGER NOT NULL DEFAULT 0");
            }
            if (!columnExists(db,"JalriliaVideo", "downloadStatus")) {
                db.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN downloadStatus INTEGER NOT NULL DEFAULT 0");
            }
            if (!columnExists(db,"JalriliaVideo", "filePath")) {
                db.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN filePath TEXT NULL");
            }
            if (!columnExists(db,"JalriliaVideo", "fileSize")) {
                db.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN fileSize INTEGER NOT NULL DEFAULT 0");
            }
            if (!columnExists(db,"JalriliaVideo", "downloadQuality")) {
                db.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN downloadQuality INTEGER NOT NULL DEFAULT 0");
            }
        }

    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            if (!columnExists(db,"JalriliaSessionData", "slipstream")) {
                db.execSQL("ALTER TABLE JalriliaSessionData ADD COLUMN slipstream INTEGER NOT NULL DEFAULT 0");
            }
        }

    };

    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            if (!columnExists(db,"JalriliaActivity", "avgSpeed")) {
                // SQLite gives a declared type containing FLOA the REAL affinity, so FLOAT columns
                // store the same way as the REAL columns elsewhere.
                db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN avgSpeed FLOAT NOT NULL DEFAULT 0");
            }
            if (!columnExists(db,"JalriliaActivity", "statsDpi")) {
                db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN statsDpi INTEGER NOT NULL DEFAULT 0");
            }
            if (!columnExists(db,"JalriliaActivity", "statsPhysicalSize")) {
                db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN statsPhysicalSize FLOAT NOT NULL DEFAULT 0");
            }
            if (!columnExists(db,"JalriliaActivity", "statsOrientation")) {
                db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN statsOrientation INTEGER NOT NULL DEFAULT 0");
            }
            if (!columnExists(db,"JalriliaActivity", "statsExternalMode")) {
                // statsExternalMode is nullable text; the other four stats columns get 0 for
                // existing activities.
                db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN statsExternalMode TEXT NULL");
            }
            // JalriliaEquipment
            if (!columnExists(db,"JalriliaEquipment", "activityType")) {
                db.execSQL("ALTER TABLE JalriliaEquipment ADD COLUMN activityType INTEGER NOT NULL DEFAULT 0");
            }
        }

    };

    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // JalriliaDisclaimer
            if (!columnExists(db,"JalriliaDisclaimer", "customFieldName")) {
                db.execSQL("ALTER TABLE JalriliaDisclaimer ADD COLUMN customFieldName TEXT NULL");
            }
            // JalriliaActivity
            if (!columnExists(db,"JalriliaActivity", "contestModeCustomFieldName")) {
                db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN contestModeCustomFieldName TEXT NULL");
            }
            if (!columnExists(db,"JalriliaActivity", "contestModeCustomFieldValue")) {
                db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN contestModeCustomFieldValue TEXT NULL");
            }
        }

    };

    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // JalriliaSession
            if (!columnExists(db,"JalriliaSession", "isSending")) {
                // isSending is 0 for every session present at upgrade time.
                db.execSQL("ALTER TABLE JalriliaSession ADD COLUMN isSending INTEGER NOT NULL DEFAULT 0");
            }
        }
    };

    /**
     * A step with no schema change must still be registered so Room finds a path from 11 to 12;
     * without it, opening a version-11 file would fail for lack of a migration.
     */
    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // no schema change

        }
    };

    public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // JalriliaEquipment
            if (!columnExists(db,"JalriliaEquipment", "isRegistered")) {
                // Existing equipment rows all get isRegistered = 0.
                db.execSQL("ALTER TABLE JalriliaEquipment ADD COLUMN isRegistered INTEGER NOT NULL DEFAULT 0");
            }
        }
    };


    public static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {

            if (!columnExists(db,"JalriliaEquipment", "equipmentType")) {
                db.execSQL("ALTER TABLE JalriliaEquipment ADD COLUMN equipmentType TEXT NULL");
            }

            // The CREATE runs only when tableExists finds no table of that name, so a file that
            // already has it passes this step unchanged.
            if (!tableExists(db,"JalriliaRemoteDevice")) {
                // Declaring id as INTEGER with PRIMARY KEY('id') makes it an alias of SQLite's
                // rowid, so an insert with a null id gets a fresh key.
                db.execSQL("CREATE TABLE 'JalriliaRemoteDevice' (" +
                  "'id' INTEGER, " +
                  "'ip' TEXT," +
                  "'device' TEXT," +
                  "'deviceOs' TEXT," +
                  "'browser' TEXT," +
                  "'browserVersion' TEXT, " +
                  " 'displayName' TEXT, " +
                  "'browserId' TEXT, " +
                  "PRIMARY KEY('id'))"
                );
            }

        }
    };

    public static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {

            if (!tableExists(db, "KinomapSessionV3")) {
                  // Most numeric columns carry NOT NULL with a default of -1 or 0, so an insert
                  // that omits them still satisfies the constraints; the text columns are
                  // nullable.
                  db.execSQL("CREATE TABLE 'JalriliaSessionV3' (" +
                  "'id' INTEGER, " +
                  "'activityId' INTEGER NOT NULL DEFAULT -1, " +
                  "'startTimeSeconds' INTEGER NOT NULL DEFAULT 0, " +
                  "'endTimeSeconds' INTEGER NOT NULL DEFAULT 0, " +
                  "'timezoneOffsetSeconds' INTEGER NOT NULL DEFAULT 0, " +
                  "'trainingMode' TEXT, " +
                  "'primaryEquipmentProtocol' TEXT, " +
                  "'equipmentMode' TEXT, " +
                  "'videoId' INTEGER NOT NULL DEFAULT -1, " +
                  "'videoCoachingId' INTEGER NOT NULL DEFAULT -1, " +
                  "'intervalTrainingId' INTEGER NOT NULL DEFAULT -1, " +
                  "'videoResumeTimeSeconds' INTEGER NOT NULL DEFAULT -1, " +
                  "'isComplete' INTEGER NOT NULL DEFAULT 0, " +
                  "'userLocation' TEXT, " +
                  "'bikeType' TEXT, " +
                  "'equipmentId' INTEGER NOT NULL DEFAULT 0, " +
                  "'multiplayerRoomId' TEXT, " +
                  "'wheelCircumference' INTEGER NOT NULL DEFAULT -1, " +
                  "'statsDeviceDpi' INTEGER NOT NULL DEFAULT -1, " +
                  "'statsDevicePhysicalSize' INTEGER NOT NULL DEFAULT 0, " +
                  "'statsDeviceExternalMode' TEXT, " +
                  "'contestData' TEXT, " +
                  "'mates' TEXT, " +
                  "'additionalSensorProtocols' TEXT, " +
                  "'isSent' INTEGER NOT NULL DEFAULT 0, " +
                  "'userId' INTEGER NOT NULL DEFAULT 0," +
                  "PRIMARY KEY('id'))"
              );
            }

            if (!tableExists(db, "KinomapSessionDataV3")) {
                // Measurement rows point to their session only through sessionId; there is no
                // foreign key, so nothing in the schema removes them when a session is deleted.
                db.execSQL("CREATE TABLE 'JalriliaSessionDataV3' (" +
                  "'id' INTEGER, " +
                  "'sessionId' INTEGER NOT NULL DEFAULT -1, " +
                  "'distance' INTEGER NOT NULL DEFAULT -1, " +
                  "'speed' REAL NOT NULL DEFAULT 0.0, " +
                  "'elapsedTime' INTEGER NOT NULL DEFAULT -1, " +
                  "'cadence' INTEGER NOT NULL DEFAULT -1, " +
                  "'power' INTEGER NOT NULL DEFAULT -1, " +
                  "'heartRate' INTEGER NOT NULL DEFAULT -1, " +
                  "'workoutLoad' INTEGER NOT NULL DEFAULT -1, " +
                  "'accumulatedJoule' INTEGER NOT NULL DEFAULT -1, " +
                  "'equipmentDifficulty' INTEGER NOT NULL DEFAULT -1," +
                  "'avgPower' INTEGER NOT NULL DEFAULT -1, " +
                  "'accumulatedKCalories' INTEGER NOT NULL DEFAULT -1, " +
                  "'slipstream' INTEGER NOT NULL DEFAULT 0," +
                  "PRIMARY KEY('id'))"
                );
            }

        }
    };

    public static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            if (!columnExists(db,"JalriliaEquipment", "isRegisteredV3")) {
                // Existing equipment rows get isRegisteredV3 = 0.
                db.execSQL("ALTER TABLE JalriliaEquipment ADD COLUMN isRegisteredV3 INTEGER NOT NULL DEFAULT 0");
            }
        }
    };


    /**
     * Creates six V3 tables with no existence checks, so this step expects none of them to exist
     * at version 16; the parent tables JalriliaVideoV3 and JalriliaMateV3 are created before the
     * tables that reference them.
     */
    public static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        // With SQLite foreign key enforcement on, deleting a JalriliaVideoV3 row deletes its
        // coordinates, mates, sections and coaching intervals, and each deleted mate in turn
        // deletes its JalriliaMateActivityDataV3 rows. ON UPDATE NO ACTION means a change to a
        // referenced parent id is not carried to the children.
        @Override
        public void migrate(SupportSQLiteDatabase db) {

            // JalriliaVideoV3
            db.execSQL("CREATE TABLE 'JalriliaVideoV3' (" +
              "'id' INTEGER, " +
              "'videoId' INTEGER NOT NULL DEFAULT -1, " +
              "'title' TEXT, " +
              "'duration' INTEGER NOT NULL DEFAULT 0, " +
              "'length' INTEGER NOT NULL DEFAULT 0, " +
              "'elevationAscent' REAL NOT NULL DEFAULT 0.0, " +
              "'ratio' REAL NOT NULL DEFAULT 0.0, " +
              "'distance' INTEGER NOT NULL DEFAULT 0, " +
              "'difficultyLevel' INTEGER NOT NULL DEFAULT 0, " +
              "'sport' TEXT, " +
              "'hardware' TEXT, " +
              "'equipmentType' TEXT, " +
              "'countryCode' TEXT, " +
              "'nativeLangName' TEXT, " +
              "'avgSpeed' REAL NOT NULL DEFAULT 0.0, " +
              "'avgPower' REAL NOT NULL DEFAULT 0.0, " +
              "'thumbnailLarge' TEXT, " +
              "'quality' TEXT, " +
              "'polyline' TEXT, " +
              "'authorUsername' TEXT, " +
              "'authorAvatar' TEXT, " +
              "'type' TEXT, " +
              "'soundAvailable' INTEGER NOT NULL DEFAULT 0, " +
              "'requestId' INTEGER NOT NULL DEFAULT 0, " +
              "'downloadURL' TEXT, " +
              "'downloadProgress' INTEGER NOT NULL DEFAULT 0, " +
              "'downloadStatus' INTEGER NOT NULL DEFAULT 0, " +
              "'filePath' TEXT, " +
              "'fileSize' INTEGER NOT NULL DEFAULT 0, " +
              "'fileDateCreated' INTEGER NOT NULL DEFAULT 0, " +
              "'downloadQuality' TEXT, " +
              "'isOnExternalStorage' INTEGER NOT NULL DEFAULT 0, " +
              "'downloadComplete' INTEGER NOT NULL DEFAULT 0, " +
              "PRIMARY KEY('id'))"
            );
            // JalriliaCoordinateV3
            db.execSQL("CREATE TABLE 'JalriliaCoordinateV3' (" +
              "'id' INTEGER, " +
              "'distance' REAL NOT NULL DEFAULT 0.0, " +
              "'elevation' REAL NOT NULL DEFAULT 0.0, " +
              "'latitude' REAL NOT NULL DEFAULT 0.0, " +
              "'longitude' REAL NOT NULL DEFAULT 0.0, " +
              "'position' INTEGER NOT NULL DEFAULT 0, " +
              "'speed' REAL NOT NULL DEFAULT 0.0, " +
              "'videoId' INTEGER NOT NULL DEFAULT -1, " +
              "PRIMARY KEY('id'), " +
              "FOREIGN KEY ('videoId') REFERENCES JalriliaVideoV3('id') ON UPDATE NO " +
              "ACTION ON DELETE CASCADE)"
            );
            // JalriliaMateV3
            db.execSQL("CREATE TABLE 'JalriliaMateV3' (" +
              "'id' INTEGER, " +
              "'activityId' INTEGER NOT NULL DEFAULT -1, " +
              "'duration' INTEGER NOT NULL DEFAULT 0, " +
              "'type' TEXT, " +
              "'username' TEXT, " +
              "'countryCode' TEXT, " +
              "'avatarURL' TEXT, " +
              "'videoId' INTEGER NOT NULL DEFAULT -1, " +
              "PRIMARY KEY('id'), " +
              "FOREIGN KEY ('videoId') REFERENCES JalriliaVideoV3('id') ON UPDATE NO " +
              "ACTION ON DELETE CASCADE)"
            );
            // JalriliaMateActivityDataV3
            db.execSQL("CREATE TABLE 'JalriliaMateActivityDataV3' (" +
              "'id' INTEGER," +
              "'elapsedTime' REAL NOT NULL DEFAULT 0.0, " +
              "'latitude' REAL NOT NULL DEFAULT 0.0, " +
              "'longitude' REAL NOT NULL DEFAULT 0.0, " +
              "'distance' INTEGER NOT NULL DEFAULT 0, " +
              "'power' INTEGER NOT NULL DEFAULT 0, " +
              "'cadence' INTEGER NOT NULL DEFAULT 0, " +
              "'speed' INTEGER NOT NULL DEFAULT 0, " +
              "'activityId' INTEGER NOT NULL DEFAULT -1, " +
              "PRIMARY KEY('id'), " +
              "FOREIGN KEY ('activityId') REFERENCES JalriliaMateV3('id') ON UPDATE " +
              "NO ACTION ON DELETE CASCADE)"
            );
            // JalriliaSectionV3
            db.execSQL("CREATE TABLE 'JalriliaSectionV3'(" +
              "'id' INTEGER, " +
              "'position' INTEGER NOT NULL DEFAULT 0, " +
              "'distance' REAL NOT NULL DEFAULT 0.0, " +
              "'elevation' REAL NOT NULL DEFAULT 0.0, " +
              "'slope' REAL NOT NULL DEFAULT 0.0, " +
              "'videoId' INTEGER NOT NULL DEFAULT -1, " +
              "PRIMARY KEY('id'), " +
              "FOREIGN KEY('videoId') REFERENCES JalriliaVideoV3('id') ON UPDATE " +
              "NO ACTION ON DELETE CASCADE)"
            );
            // JalriliaCoachingIntervalV3
            db.execSQL("CREATE TABLE 'JalriliaCoachingIntervalV3' (" +
              "'id' INTEGER, " +
              "'time' INTEGER NOT NULL DEFAULT 0, " +
              "'value' INTEGER NOT NULL DEFAULT 0," +
              "'percent' INTEGER NOT NULL DEFAULT 0, " +
              "'type' TEXT NOT NULL DEFAULT '', " +
              "'videoId' INTEGER NOT NULL DEFAULT -1, " +
              "PRIMARY KEY('id'), " +
              "FOREIGN KEY('videoId') REFERENCES JalriliaVideoV3('id') ON UPDATE " +
              "NO ACTION ON DELETE CASCADE)"
            );
        }
    };


    public static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            if (!columnExists(db,"JalriliaDisclaimer", "customFieldName2")) {
                db.execSQL("ALTER TABLE JalriliaDisclaimer ADD COLUMN customFieldName2 TEXT NULL");
            }
        }
    };

    public static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            if (!columnExists(db,"KinomapSessionV3", "videoQuality")) {
                // The column is nullable with no default, so existing V3 sessions get NULL.
                db.execSQL("ALTER TABLE JalriliaSessionV3 ADD COLUMN videoQuality TEXT NULL");
            }
        }
    };

    public static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            if (!columnExists(db,"JalriliaActivity", "additionalSensorsV3")) {
                // Nullable text, so activities present at upgrade time get NULL.
                db.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN additionalSensorsV3 TEXT NULL");
            }
        }
    };

    public static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            if (!columnExists(db,"KinomapMateActivityDataV3", "isSlipstream")) {
                db.execSQL("ALTER TABLE JalriliaMateActivityDataV3 ADD COLUMN isSlipstream INTEGER NOT NULL DEFAULT 0");
            }
        }
    };

    public static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            if (!columnExists(db,"KinomapVideoV3", "activitiesFinished")) {
                db.execSQL("ALTER TABLE JalriliaVideoV3 ADD COLUMN activitiesFinished INTEGER NOT NULL DEFAULT 0");
            }
        }
    };

    public static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            if (!tableExists(db, "KinomapSessionSectionsV3")) {
                db.execSQL(
                  "CREATE TABLE 'JalriliaSessionSectionsV3' (" +
                    "'id' INTEGER, " +
                    "'sessionId' INTEGER NOT NULL DEFAULT -1," +
                    "'elapsedTime' INTEGER NOT NULL DEFAULT -1 ," +
                    "'distance' INTEGER NOT NULL DEFAULT 0," +
                    "'altitude' REAL NOT NULL DEFAULT -1.0," +
                    "'slope' REAL NOT NULL DEFAULT -1.0, " +
                    "PRIMARY KEY('id'))"
                );
            }
        }
    };

    public static final Migration MIGRATION_23_24 = new Migration(23, 24) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {

            if (!columnExists(db,"JalriliaEquipment", "interactivity")) {
                // Nullable text with no default, so existing equipment rows get NULL.
                db.execSQL("ALTER TABLE JalriliaEquipment ADD COLUMN interactivity TEXT NULL");
            }

        }
    };

    public static final Migration MIGRATION_24_25 = new Migration(24, 25) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {

            if (!columnExists(db,"KinomapSessionV3", "workoutId")) {
                // Existing V3 sessions get -1, the same default the V3 session table uses for id
                // columns such as videoId.
                db.execSQL("ALTER TABLE JalriliaSessionV3 ADD COLUMN workoutId INTEGER NOT NULL DEFAULT -1");
            }

        }
    };

    public static final Migration MIGRATION_25_26 = new Migration(25, 26) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {

            // Any failure is caught, logged and reported, and the method then returns normally, so
            // Room counts the step as done and opening continues.
            try {
                // IF NOT EXISTS makes the statement a no-op when the table is already there, apart
                // from any catch.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'TmpLocaleEquipment' (" +
                  "'id' INTEGER, " +
                  "'equipmentJsonResponse' TEXT, " +
                  "PRIMARY KEY('id'))"
                );
            } catch(Exception e) {
                // Wraps the cause so the logged and reported exception carries the step name in
                // its message.
                DatabaseException me = new DatabaseException("[Database] Error with MIGRATION_25_26" , e);
                Timber.e(me);
                // Read into a local so the null check and the call see the same value even if the
                // static field is reassigned in between.
                ApplicationMonitoring monitoring = JalriliaDatabase.errorCallback;
                if (monitoring != null) {
                    monitoring.recordException(me);
                }
            }

        }
    };

    public static final Migration MIGRATION_26_27 = new Migration(26, 27) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            if (!columnExists(db, "KinomapSessionV3", "gpsOnlyId")) {
                // The existence check sits outside the try, since columnExists already catches its
                // own errors; only the ALTER's failure is caught, reported and then dropped, as in
                // MIGRATION_25_26.
                try {
                    db.execSQL("ALTER TABLE JalriliaSessionV3 ADD COLUMN gpsOnlyId INTEGER NOT NULL DEFAULT -1");
                } catch (Exception e) {
                    DatabaseException me = new DatabaseException("[Database] Error with MIGRATION_26_27", e);
                    Timber.e(me);
                    ApplicationMonitoring monitoring = JalriliaDatabase.errorCallback;
                    if (monitoring != null) {
                        monitoring.recordException(me);
                    }
                }
            }
        }
    };

    public static final Migration MIGRATION_27_28 = new Migration(27, 28) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            if (!columnExists(db, "JalriliaRemoteDevice", "allowDiscovery")) {
                // Without NOT NULL these two columns stay nullable: existing devices get 1, and
                // later inserts may still store NULL.
                db.execSQL("ALTER TABLE JalriliaRemoteDevice ADD COLUMN allowDiscovery INTEGER DEFAULT 1");
            }
            if (!columnExists(db, "JalriliaRemoteDevice", "allowChallenge")) {
                db.execSQL("ALTER TABLE JalriliaRemoteDevice ADD COLUMN allowChallenge INTEGER DEFAULT 1");
            }
        }
    };

    public static final Migration MIGRATION_28_29= new Migration(28, 29) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
                // The column name update must stay quoted because UPDATE is an SQL keyword and
                // would not parse as a bare name; IF NOT EXISTS lets the step pass over a table
                // that already exists.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'FilterEntity' (" +
                  "'id' INTEGER NOT NULL, " +
                  "'name' TEXT NOT NULL, " +
                  "'user_creator_id' INTEGER, " +
                  "'sport' TEXT NOT NULL, " +
                  "'content_type' TEXT NOT NULL, " +
                  "'start' INTEGER NOT NULL, " +
                  "'update' INTEGER NOT NULL, " +
                  "'filters' TEXT NOT NULL, " +
                  "PRIMARY KEY('id'))"
                );
        }
    };

    /**
     * Looks the name up in sqlite_master with an exact, case-sensitive match. Index and trigger
     * entries carry their table's name in tbl_name too, hence DISTINCT, and any row at all counts
     * as the table existing.
     */
    public static boolean tableExists(SupportSQLiteDatabase db, String table){
        Cursor cursor = db.query("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + table + "'");
        // The cursor is closed on both return paths before the answer is returned.
        if(cursor.getCount() > 0){
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Gets the column names from an empty result, since LIMIT 0 fetches no rows but the cursor
     * still lists every column; getColumnIndex gives -1 for a name not among them.
     */
    public static boolean columnExists(SupportSQLiteDatabase db, String tableName, String columnName) {
            Cursor cursor = null;
            try {
                // If the table itself is missing the query throws, and the catch below turns that
                // into false as well.
                cursor = db.query("SELECT * FROM " + tableName + " LIMIT 0");
                if (cursor.getColumnIndex(columnName) != -1) {
                    return true;
                }
            } catch (Exception e) {
                // query failed: treat the column as absent
            } finally {
                // Runs on every path, including the early return of true inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        return false;
    }

    /**
     * Each call builds a new database object over the file named jalrilia-db; getInstance is what
     * keeps a single shared one.
     */
    public static JalriliaDatabase buildDatabase(Context context) {
        RoomDatabase.Builder<JalriliaDatabase> builder = Room.databaseBuilder(context, JalriliaDatabase.class, "jalrilia-db");
        // Turns off Room's check that rejects queries on the main thread, so callers may query
        // synchronously from the UI thread.
        builder.allowMainThreadQueries();
        // Room files migrations by start and end version, so the order of these calls does not
        // matter, but leaving out any one step breaks the path for every older version below it.
        builder.addMigrations(MIGRATION_1_2);
        builder.addMigrations(MIGRATION_2_3);
        builder.addMigrations(MIGRATION_3_4);
        builder.addMigrations(MIGRATION_4_5);
        builder.addMigrations(MIGRATION_5_6);
        builder.addMigrations(MIGRATION_6_7);
        builder.addMigrations(MIGRATION_7_8);
        builder.addMigrations(MIGRATION_8_9);
        builder.addMigrations(MIGRATION_9_10);
        builder.addMigrations(MIGRATION_10_11);
        builder.addMigrations(MIGRATION_11_12);
        builder.addMigrations(MIGRATION_12_13);
        builder.addMigrations(MIGRATION_13_14);
        builder.addMigrations(MIGRATION_14_15);
        builder.addMigrations(MIGRATION_15_16);
        builder.addMigrations(MIGRATION_16_17);
        builder.addMigrations(MIGRATION_17_18);
        builder.addMigrations(MIGRATION_18_19);
        builder.addMigrations(MIGRATION_19_20);
        builder.addMigrations(MIGRATION_20_21);
        builder.addMigrations(MIGRATION_21_22);
        builder.addMigrations(MIGRATION_22_23);
        builder.addMigrations(MIGRATION_23_24);
        builder.addMigrations(MIGRATION_24_25);
        builder.addMigrations(MIGRATION_25_26);
        builder.addMigrations(MIGRATION_26_27);
        builder.addMigrations(MIGRATION_27_28);
        builder.addMigrations(MIGRATION_28_29);
        // build() does not open the file; the migrations above run when the database is first
        // opened.
        return builder.build();
    }

    /**
     * Synchronized on the class so concurrent first callers build one database. Only the first
     * caller's context is used, and its application context is passed so the cached singleton does
     * not keep an Activity or other short-lived context alive.
     */
    public static synchronized JalriliaDatabase getInstance(Context context) {
        if (instance == null) {
            instance = buildDatabase(context.getApplicationContext());
        }
        return instance;
    }

}
