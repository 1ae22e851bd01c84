/*
 * Builds and manages the Room SQLite database at schema version 29. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops, opens and validates the tables, then passes it to
 * the SQLite open-helper factory chosen on the Room builder. On every open the delegate stores the
 * connection in mDatabase, turns on foreign-key enforcement and starts the invalidation tracker
 * before any user callback runs. Schema validation reads each table's real layout from SQLite,
 * compares it with a TableInfo built here, and stops at the first table that differs.
 */
package com.jalrilia.api.helper.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.data.db.ChangeNotifier
import app.data.db.DeviceDao
import app.data.db.EquipmentDao
import app.data.db.FilterDao
import app.data.db.JalriliaEquipmentDaoImpl
import app.data.db.JalriliaProfileDao
import app.data.db.JalriliaSessionV3Dao
import app.data.db.ProfileDaoImpl
import app.data.db.RemoteDeviceDao
import app.data.db.RemoteDeviceDao2
import app.data.db.SessionDao
import app.data.db.SessionDaoImpl
import app.data.db.SessionDataDaoImpl
import app.data.db.VideoDao
import app.data.db.VideoDao2
import app.data.db.VideoDaoImpl
import dao.ApiContainer
import java.util.Collections

/**
 * Room database implementation for JalriliaDatabase at schema version 29. It creates, drops,
 * validates and clears 19 tables, and builds each DAO lazily on first request. The table list
 * appears in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, and the five lists must stay in step: a table added to only some of them is
 * created but never cleared, or never observed, or never validated.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
class JalriliaDatabase_Impl : JalriliaDatabase() {
  /**
   * Cached DAOs, one per getter. Each is null until first use and written only under the
   * database's monitor.
   */
  @Volatile
  @JvmField
  var _jalriliaProfileDao: ProfileDaoImpl? = null

  /**
   * Filled only by getChangeNotifier, which constructs a FilterDao and returns it through the
   * ChangeNotifier type.
   */
  @Volatile
  @JvmField
  var _changeNotifier: FilterDao? = null

  /**
   * Filled only by getSessionDao, which constructs a VideoDaoImpl and returns it through the
   * SessionDao type.
   */
  @Volatile
  @JvmField
  var _sessionDao: VideoDaoImpl? = null

  /**
   * Filled only by getDeviceDao, which constructs a SessionDataDaoImpl and returns it through the
   * DeviceDao type.
   */
  @Volatile
  @JvmField
  var _deviceDao: SessionDataDaoImpl? = null

  /**
   * Filled only by getEquipmentDao with a JalriliaEquipmentDaoImpl built on this database.
   */
  @Volatile
  @JvmField
  var _equipmentDao: JalriliaEquipmentDaoImpl? = null

  /**
   * Filled only by getApiContainer, with an object that holds no reference to this database.
   */
  @Volatile
  @JvmField
  var _apiContainer: ApiContainer? = null

  /**
   * Filled only by getRemoteDeviceDao, which returns this RemoteDeviceDao2 through the
   * RemoteDeviceDao type.
   */
  @Volatile
  @JvmField
  var _remoteDeviceDao: RemoteDeviceDao2? = null

  /**
   * Filled only by getVideoDao, which returns this VideoDao2 through the VideoDao type.
   */
  @Volatile
  @JvmField
  var _videoDao: VideoDao2? = null

  /**
   * Filled only by getJalriliaSessionV3Dao, which returns this SessionDaoImpl through the
   * JalriliaSessionV3Dao type.
   */
  @Volatile
  @JvmField
  var _jalriliaSessionV3Dao: SessionDaoImpl? = null

  /**
   * Room calls this once while it builds the database. None of the delegate callbacks below run
   * here; they run when the returned helper first opens a connection.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // RoomOpenHelper compares version 29 with the file's user_version. A different version leads
    // to migrations, or to dropAllTables followed by createAllTables. An equal version goes
    // straight to the identity check and onOpen. The two strings after the delegate are the
    // identity hash and the legacy hash. The identity hash must equal the value that
    // createAllTables writes into room_master_table.
    val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(29) {
      // Runs only for a new file, inside the transaction the framework opens around onCreate, so a
      // failing statement leaves no partial schema. IF NOT EXISTS keeps every statement harmless
      // when the table is already there. The same method also rebuilds the schema after
      // dropAllTables during a destructive migration.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // FilterEntity is the only table whose id is declared NOT NULL and whose column names use
        // underscores. Every identifier is backquoted, which lets the table keep a column named
        // `update`, an SQL keyword, without errors.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FilterEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `user_creator_id` INTEGER, `sport` TEXT NOT NULL, `content_type` TEXT NOT NULL, `start` INTEGER NOT NULL, `update` INTEGER NOT NULL, `filters` TEXT NOT NULL)")
        // Of the 47 columns, every TEXT column is nullable and every INTEGER or REAL column other
        // than id is NOT NULL. None of them has a DEFAULT, so a raw INSERT that leaves out any NOT
        // NULL column fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaActivity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `hashId` TEXT, `activityIntId` INTEGER NOT NULL, `jalriliaPrimaryEquipment` TEXT, `simulationEngineEnabled` INTEGER NOT NULL, `timezoneOffset` INTEGER NOT NULL, `additionalSensors` TEXT, `additionalSensorsV3` TEXT, `videoId` TEXT, `bikeType` TEXT, `equipmentId` INTEGER NOT NULL, `equipmentWeight` INTEGER NOT NULL, `manufacturerId` INTEGER NOT NULL, `modelId` INTEGER NOT NULL, `coordUser` TEXT, `userId` TEXT, `wheelCircumference` REAL NOT NULL, `trainingModeOrdinal` INTEGER NOT NULL, `intervalTrainingId` INTEGER NOT NULL, `equipmentMode` INTEGER NOT NULL, `startTimestamp` INTEGER NOT NULL, `roomId` TEXT, `distance` REAL NOT NULL, `duration` INTEGER NOT NULL, `workoutLoad` INTEGER NOT NULL, `workoutLoadBonus` INTEGER NOT NULL, `videoResumeTime` INTEGER NOT NULL, `avgPower` INTEGER NOT NULL, `avgSpeed` REAL NOT NULL, `isComplete` INTEGER NOT NULL, `geonauteExportStatus` INTEGER NOT NULL, `geonauteExportId` INTEGER NOT NULL, `geonauteExportPlatformId` TEXT, `geonauteExportTimestamp` INTEGER NOT NULL, `isContestMode` INTEGER NOT NULL, `contestModeGender` INTEGER NOT NULL, `contestModeLastName` TEXT, `contestModeFirstName` TEXT, `contestModeEmail` TEXT, `contestModeOptIn` INTEGER NOT NULL, `contestModeCustomFieldName` TEXT, `contestModeCustomFieldValue` TEXT, `accumulatedKCalories` INTEGER NOT NULL, `statsDpi` INTEGER NOT NULL, `statsPhysicalSize` REAL NOT NULL, `statsOrientation` INTEGER NOT NULL, `statsExternalMode` TEXT)")
        // activityId is a nullable INTEGER with no foreign key. A session row can therefore be
        // stored with no activity id, or with an id that matches no row in JalriliaActivity.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaSession` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `hashId` TEXT, `activityId` INTEGER, `activityHashId` TEXT, `videoResumeTime` INTEGER NOT NULL, `realActivityTime` INTEGER NOT NULL, `jalriliaEquipmentId` INTEGER NOT NULL, `jalriliaAdditionalIds` TEXT, `manufacturerId` INTEGER NOT NULL, `modelId` INTEGER NOT NULL, `userLocation` TEXT, `wheelCircumference` REAL NOT NULL, `bikeTypeOrdinal` INTEGER NOT NULL, `simulationEngineEnabled` INTEGER NOT NULL, `equipmentWeight` INTEGER NOT NULL, `timezoneOffset` INTEGER NOT NULL, `isSent` INTEGER NOT NULL, `startTimestamp` INTEGER NOT NULL, `endTimestamp` INTEGER NOT NULL, `isFinished` INTEGER NOT NULL, `isSending` INTEGER NOT NULL)")
        // sessionId is nullable and not enforced by a foreign key. Rows are tied to JalriliaSession
        // only by value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaSessionData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sessionId` INTEGER, `sessionHashId` TEXT, `distance` INTEGER NOT NULL, `speed` REAL NOT NULL, `elapsedTime` INTEGER NOT NULL, `cadence` INTEGER NOT NULL, `heartRate` INTEGER NOT NULL, `power` INTEGER NOT NULL, `workoutLoad` INTEGER NOT NULL, `workoutLoadBonus` INTEGER NOT NULL, `accumulatedJoule` INTEGER NOT NULL, `accumulatedKCalories` INTEGER NOT NULL, `avgPower` INTEGER NOT NULL, `step` INTEGER NOT NULL, `equipmentDifficulty` INTEGER NOT NULL, `isSent` INTEGER NOT NULL, `isSending` INTEGER NOT NULL, `tries` INTEGER NOT NULL, `slipstream` INTEGER NOT NULL)")
        // No foreign key links profiles to any other table. JalriliaEquipment.profileId refers to
        // this table by value only, so deleting a profile leaves its equipment rows untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaProfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `dateUsed` INTEGER NOT NULL, `bikeTypeId` INTEGER NOT NULL, `wheelCircumference` REAL NOT NULL, `bikeWeight` INTEGER NOT NULL, `manufacturerId` INTEGER NOT NULL, `manufacturerName` TEXT, `isManufacturerIdFixed` INTEGER NOT NULL, `modelId` INTEGER NOT NULL, `modelName` TEXT, `modelFilter` TEXT, `sensorTypeOrdinal` INTEGER NOT NULL, `isSimulationEngineEnabled` INTEGER NOT NULL, `strideEffortCoefficient` INTEGER NOT NULL, `difficultyRate` REAL NOT NULL)")
        // profileId is nullable, so equipment can be stored without a profile. No UNIQUE
        // constraint or index covers profileId, uniqueId or jalriliaEquipmentId, so duplicate
        // values are accepted at the database level.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaEquipment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `connectionString` TEXT, `jalriliaEquipmentId` INTEGER NOT NULL, `uniqueId` TEXT, `profileId` INTEGER, `isPrimaryForAProfile` INTEGER NOT NULL, `activityType` INTEGER NOT NULL, `isRegistered` INTEGER NOT NULL, `isRegisteredV3` INTEGER NOT NULL, `equipmentType` TEXT, `interactivity` TEXT)")
        // No foreign key points at this table, so deleting a row here removes nothing elsewhere.
        // The V3 child tables reference only JalriliaVideoV3.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaVideo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `videoId` TEXT, `title` TEXT, `length` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `positiveSlope` REAL NOT NULL, `ratio` REAL NOT NULL, `requestId` INTEGER NOT NULL, `downloadUrl` TEXT, `downloadProgress` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `filePath` TEXT, `fileSize` INTEGER NOT NULL, `downloadQuality` INTEGER NOT NULL, `isOnExternalStorage` INTEGER NOT NULL)")
        // profileTrainingId is NOT NULL, while name, slug and url may be NULL. Nothing makes
        // profileTrainingId unique, so storing the same value twice gives two rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaProfileTraining` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `profileTrainingId` INTEGER NOT NULL, `name` TEXT, `slug` TEXT, `url` TEXT)")
        // Every column except the key is nullable. This includes the two INTEGER flags, so each
        // stored flag can be 0, 1 or NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaRemoteDevice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `browserId` TEXT, `deviceOs` TEXT, `displayName` TEXT, `browser` TEXT, `browserVersion` TEXT, `device` TEXT, `ip` TEXT, `allowDiscovery` INTEGER, `allowChallenge` INTEGER)")
        // No foreign keys are declared, so activityId, videoId and the other *Id columns are plain
        // integers. wheelCircumference is INTEGER here but REAL in JalriliaActivity, JalriliaSession
        // and JalriliaProfile.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaSessionV3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `startTimeSeconds` INTEGER NOT NULL, `endTimeSeconds` INTEGER NOT NULL, `timezoneOffsetSeconds` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, `trainingMode` TEXT, `primaryEquipmentProtocol` TEXT, `equipmentMode` TEXT, `videoId` INTEGER NOT NULL, `videoCoachingId` INTEGER NOT NULL, `workoutId` INTEGER NOT NULL, `gpsOnlyId` INTEGER NOT NULL, `intervalTrainingId` INTEGER NOT NULL, `videoResumeTimeSeconds` INTEGER NOT NULL, `isComplete` INTEGER NOT NULL, `userLocation` TEXT, `bikeType` TEXT, `equipmentId` INTEGER NOT NULL, `multiplayerRoomId` TEXT, `wheelCircumference` INTEGER NOT NULL, `statsDeviceDpi` INTEGER NOT NULL, `statsDevicePhysicalSize` INTEGER NOT NULL, `statsDeviceExternalMode` TEXT, `contestData` TEXT, `mates` TEXT, `additionalSensorProtocols` TEXT, `isSent` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `videoQuality` TEXT)")
        // sessionId is NOT NULL but has no foreign key. Deleting a JalriliaSessionV3 row leaves its
        // data rows in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaSessionDataV3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sessionId` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `speed` REAL NOT NULL, `elapsedTime` INTEGER NOT NULL, `cadence` INTEGER NOT NULL, `heartRate` INTEGER NOT NULL, `power` INTEGER NOT NULL, `workoutLoad` INTEGER NOT NULL, `accumulatedJoule` INTEGER NOT NULL, `accumulatedKCalories` INTEGER NOT NULL, `equipmentDifficulty` INTEGER NOT NULL, `slipstream` INTEGER NOT NULL, `avgPower` INTEGER NOT NULL)")
        // This is the parent of the section, coaching-interval, mate and coordinate tables. Their
        // videoId columns reference this table's id column, the row key, and not its own videoId
        // column. Deleting a row here therefore removes the child rows whose videoId equals that
        // row's id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaVideoV3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `videoId` INTEGER NOT NULL, `title` TEXT, `duration` INTEGER NOT NULL, `length` INTEGER NOT NULL, `elevationAscent` REAL NOT NULL, `ratio` REAL NOT NULL, `distance` INTEGER NOT NULL, `difficultyLevel` INTEGER NOT NULL, `sport` TEXT, `hardware` TEXT, `countryCode` TEXT, `avgSpeed` REAL NOT NULL, `avgPower` REAL NOT NULL, `thumbnailLarge` TEXT, `quality` TEXT, `polyline` TEXT, `activitiesFinished` INTEGER NOT NULL, `authorUsername` TEXT, `authorAvatar` TEXT, `type` TEXT, `soundAvailable` INTEGER NOT NULL, `nativeLangName` TEXT, `equipmentType` TEXT, `requestId` INTEGER NOT NULL, `downloadURL` TEXT, `downloadProgress` INTEGER NOT NULL, `downloadComplete` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `filePath` TEXT, `fileSize` INTEGER NOT NULL, `fileDateCreated` INTEGER NOT NULL, `downloadQuality` TEXT, `isOnExternalStorage` INTEGER NOT NULL)")
        // With foreign keys enabled in onOpen, deleting a JalriliaVideoV3 row deletes its sections.
        // Changing the parent id does nothing to children (NO ACTION on update).
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaSectionV3` (`position` INTEGER NOT NULL, `distance` REAL NOT NULL, `elevation` REAL NOT NULL, `slope` REAL NOT NULL, `videoId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, FOREIGN KEY(`videoId`) REFERENCES `JalriliaVideoV3`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Cascades from JalriliaVideoV3 on delete, like the section table. `type` is the only NOT
        // NULL TEXT column among the V3 child tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaCoachingIntervalV3` (`time` INTEGER NOT NULL, `value` INTEGER NOT NULL, `percent` INTEGER NOT NULL, `type` TEXT NOT NULL, `videoId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, FOREIGN KEY(`videoId`) REFERENCES `JalriliaVideoV3`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Rows cascade away with their JalriliaVideoV3 parent. activityId here is an ordinary
        // column and is not the key that JalriliaMateActivityDataV3 references.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaMateV3` (`activityId` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `type` TEXT, `username` TEXT, `countryCode` TEXT, `avatarURL` TEXT, `videoId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, FOREIGN KEY(`videoId`) REFERENCES `JalriliaVideoV3`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // activityId references JalriliaMateV3.id, the mate row's own key, and not
        // JalriliaMateV3.activityId. Deleting a video therefore cascades two levels: video, then
        // mates, then their activity data.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaMateActivityDataV3` (`elapsedTime` REAL NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `distance` INTEGER NOT NULL, `power` INTEGER NOT NULL, `cadence` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `isSlipstream` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, FOREIGN KEY(`activityId`) REFERENCES `JalriliaMateV3`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Cascades from JalriliaVideoV3 on delete, like the other V3 child tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaCoordinateV3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `distance` REAL NOT NULL, `elevation` REAL NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `position` INTEGER NOT NULL, `speed` REAL NOT NULL, `videoId` INTEGER NOT NULL, FOREIGN KEY(`videoId`) REFERENCES `JalriliaVideoV3`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // sessionId is not enforced by a foreign key, the same as JalriliaSessionDataV3.
        db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaSessionSectionsV3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sessionId` INTEGER NOT NULL, `elapsedTime` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `altitude` REAL NOT NULL, `slope` REAL NOT NULL)")
        // The table has only a nullable TEXT column and the key. id is declared after the data
        // column, which makes no difference to onValidateSchema because it matches columns by
        // name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TmpLocaleEquipment` (`equipmentJsonResponse` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT)")
        // room_master_table is Room's bookkeeping table. It is created together with the user
        // tables so that the identity check on later opens can read it.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id keeps this to a single row, and INSERT OR REPLACE overwrites it. The stored
        // hash therefore always equals the identity hash passed to RoomOpenHelper below. The hash
        // written here and the one passed there must change together, or later opens fail the
        // identity check.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a1139406b649e9f60ad649ec131d52b9')")
      }

      // RoomOpenHelper calls this for a destructive migration, before createAllTables rebuilds the
      // schema. Only the user tables are dropped. room_master_table stays, and createAllTables
      // later overwrites its row.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        // IF EXISTS stops a statement from failing when an older file never had that table.
        db.execSQL("DROP TABLE IF EXISTS `FilterEntity`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaActivity`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaSession`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaSessionData`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaProfile`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaEquipment`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaVideo`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaProfileTraining`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaRemoteDevice`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaSessionV3`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaSessionDataV3`")
        // JalriliaVideoV3 can be dropped before its child tables. With foreign keys on, SQLite
        // first deletes the parent's rows, which cascades into the children, and then removes the
        // table.
        db.execSQL("DROP TABLE IF EXISTS `JalriliaVideoV3`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaSectionV3`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaCoachingIntervalV3`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaMateV3`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaMateActivityDataV3`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaCoordinateV3`")
        db.execSQL("DROP TABLE IF EXISTS `JalriliaSessionSectionsV3`")
        db.execSQL("DROP TABLE IF EXISTS `TmpLocaleEquipment`")
        // Callbacks are notified only after every table is gone, so an onDestructiveMigration
        // handler sees an empty schema.
        val _callbacks = mCallbacks
        // A null callback list means there is nothing to notify, and the loop is skipped.
        if (_callbacks != null) {
          // Callbacks are invoked in list order, one after another, on the calling thread.
          for (_i in _callbacks.indices) {
            _callbacks[_i].onDestructiveMigration(db)
          }
        }
      }

      // Runs right after createAllTables on a new file, so callbacks see every table. Files that
      // were migrated or simply reopened do not reach this method.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onCreate(db)
          }
        }
      }

      // Runs on every open, after creation or migration and after the identity check. Everything
      // here therefore applies to new and existing files alike.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        // The connection is stored first, so the RoomDatabase holds it before the tracker and the
        // user callbacks use it.
        mDatabase = db
        db.execSQL("PRAGMA foreign_keys = ON")
        // Prepares the invalidation tracker's temporary bookkeeping on this connection. Changes to
        // the tables listed in createInvalidationTracker can then be reported to observers.
        internalInitInvalidationTracker(db)
        // User onOpen callbacks run last, when foreign keys and change tracking are already
        // active.
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onOpen(db)
          }
        }
      }

      // Runs before any migration. It removes Room's FTS synchronization triggers so migrations
      // can alter tables without them. None of the 19 tables created here is an FTS table.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Builds the expected layout of each table and compares it with the layout SQLite reports.
      // It returns at the first difference, so the message names exactly one table. RoomOpenHelper
      // calls this after migrations, and a false result makes it throw an exception carrying the
      // message.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // The map is keyed by column name, so a second put with the same name would replace the
        // first. The capacity of 8 is only a sizing hint and matches this table's column count.
        val _columnsFilterEntity = HashMap<String, TableInfo.Column>(8)
        // The Column arguments are name, declared type, notNull, primary-key position and default
        // value. Here id passes notNull true and position 1, matching `id INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL`. Position 0 marks a column that is not part of the key. A null
        // default means the DDL declares no DEFAULT.
        _columnsFilterEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFilterEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // notNull is false because the DDL leaves user_creator_id nullable. Changing only one of
        // the two makes validation fail even on a file that createAllTables has just built.
        _columnsFilterEntity.put("user_creator_id", TableInfo.Column("user_creator_id", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFilterEntity.put("sport", TableInfo.Column("sport", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFilterEntity.put("content_type", TableInfo.Column("content_type", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFilterEntity.put("start", TableInfo.Column("start", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFilterEntity.put("update", TableInfo.Column("update", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFilterEntity.put("filters", TableInfo.Column("filters", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean this table must have no foreign keys and no indices. A foreign key found
        // on the real table by TableInfo.read makes the comparison fail.
        val _foreignKeysFilterEntity = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFilterEntity = HashSet<TableInfo.Index>(0)
        // The expected description. Its name must equal the table name passed to TableInfo.read
        // below.
        val _infoFilterEntity = TableInfo("FilterEntity", _columnsFilterEntity,
            _foreignKeysFilterEntity, _indicesFilterEntity)
        val _existingFilterEntity = TableInfo.read(db, "FilterEntity")
        // Compares names, columns and foreign keys. Column types are compared by SQLite affinity,
        // so a column declared INT on disk still matches INTEGER here, while REAL versus INTEGER
        // does not.
        if (!_infoFilterEntity.equals(_existingFilterEntity)) {
          // The message holds the table name, its entity class, then both layouts, so the columns
          // that differ can be read straight from the exception.
          return RoomOpenHelper.ValidationResult(false,
              "FilterEntity(com.jalrilia.api.helper.model.FilterEntity).\n"
                      + " Expected:\n" + _infoFilterEntity + "\n"
                      + " Found:\n" + _existingFilterEntity)
        }
        // The capacity of 47 equals the column count. Adding a column needs a new entry here, a
        // new clause in the CREATE statement and a migration for existing files, or validation
        // fails on upgraded databases.
        val _columnsJalriliaActivity = HashMap<String, TableInfo.Column>(47)
        // id passes notNull false here because this table's DDL omits NOT NULL. SQLite still
        // assigns a value when an insert gives none, because it is the INTEGER PRIMARY KEY.
        _columnsJalriliaActivity.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("hashId", TableInfo.Column("hashId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("activityIntId", TableInfo.Column("activityIntId", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("jalriliaPrimaryEquipment",
            TableInfo.Column("jalriliaPrimaryEquipment", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("simulationEngineEnabled",
            TableInfo.Column("simulationEngineEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("timezoneOffset", TableInfo.Column("timezoneOffset", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("additionalSensors",
            TableInfo.Column("additionalSensors", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("additionalSensorsV3",
            TableInfo.Column("additionalSensorsV3", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // videoId is TEXT in this table and in JalriliaVideo, but INTEGER in every V3 table. Values
        // are not interchangeable between the two sets without conversion.
        _columnsJalriliaActivity.put("videoId", TableInfo.Column("videoId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("bikeType", TableInfo.Column("bikeType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("equipmentId", TableInfo.Column("equipmentId", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("equipmentWeight",
            TableInfo.Column("equipmentWeight", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("manufacturerId",
            TableInfo.Column("manufacturerId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("modelId", TableInfo.Column("modelId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("coordUser", TableInfo.Column("coordUser", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // userId is nullable TEXT here, whereas JalriliaSessionV3 declares userId as INTEGER NOT
        // NULL.
        _columnsJalriliaActivity.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // REAL here, while JalriliaSessionV3 stores wheelCircumference as INTEGER.
        _columnsJalriliaActivity.put("wheelCircumference",
            TableInfo.Column("wheelCircumference", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("trainingModeOrdinal",
            TableInfo.Column("trainingModeOrdinal", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("intervalTrainingId",
            TableInfo.Column("intervalTrainingId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // equipmentMode is INTEGER here but TEXT in JalriliaSessionV3.
        _columnsJalriliaActivity.put("equipmentMode", TableInfo.Column("equipmentMode", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("startTimestamp", TableInfo.Column("startTimestamp", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("roomId", TableInfo.Column("roomId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // distance is REAL here, as in JalriliaSectionV3 and JalriliaCoordinateV3. It is INTEGER
        // in JalriliaSessionData, JalriliaSessionDataV3, JalriliaVideoV3,
        // JalriliaMateActivityDataV3 and JalriliaSessionSectionsV3.
        _columnsJalriliaActivity.put("distance", TableInfo.Column("distance", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("duration", TableInfo.Column("duration", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("workoutLoad", TableInfo.Column("workoutLoad", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("workoutLoadBonus",
            TableInfo.Column("workoutLoadBonus", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("videoResumeTime",
            TableInfo.Column("videoResumeTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("avgPower", TableInfo.Column("avgPower", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("avgSpeed", TableInfo.Column("avgSpeed", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("isComplete", TableInfo.Column("isComplete", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Of the four geonauteExport columns, status, id and timestamp are NOT NULL integers, and
        // the platform id is nullable TEXT.
        _columnsJalriliaActivity.put("geonauteExportStatus",
            TableInfo.Column("geonauteExportStatus", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("geonauteExportId",
            TableInfo.Column("geonauteExportId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("geonauteExportPlatformId",
            TableInfo.Column("geonauteExportPlatformId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("geonauteExportTimestamp",
            TableInfo.Column("geonauteExportTimestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Contest details are stored as separate flat columns here. JalriliaSessionV3 keeps
        // contest information in a single nullable TEXT column, contestData.
        _columnsJalriliaActivity.put("isContestMode", TableInfo.Column("isContestMode", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("contestModeGender",
            TableInfo.Column("contestModeGender", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("contestModeLastName",
            TableInfo.Column("contestModeLastName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("contestModeFirstName",
            TableInfo.Column("contestModeFirstName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("contestModeEmail",
            TableInfo.Column("contestModeEmail", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("contestModeOptIn",
            TableInfo.Column("contestModeOptIn", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("contestModeCustomFieldName",
            TableInfo.Column("contestModeCustomFieldName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("contestModeCustomFieldValue",
            TableInfo.Column("contestModeCustomFieldValue", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("accumulatedKCalories",
            TableInfo.Column("accumulatedKCalories", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("statsDpi", TableInfo.Column("statsDpi", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("statsPhysicalSize",
            TableInfo.Column("statsPhysicalSize", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("statsOrientation",
            TableInfo.Column("statsOrientation", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaActivity.put("statsExternalMode",
            TableInfo.Column("statsExternalMode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys are expected, so nothing in the schema checks videoId or equipmentId
        // against another table.
        val _foreignKeysJalriliaActivity = HashSet<TableInfo.ForeignKey>(0)
        val _indicesJalriliaActivity = HashSet<TableInfo.Index>(0)
        val _infoJalriliaActivity = TableInfo("JalriliaActivity", _columnsJalriliaActivity,
            _foreignKeysJalriliaActivity, _indicesJalriliaActivity)
        val _existingJalriliaActivity = TableInfo.read(db, "JalriliaActivity")
        if (!_infoJalriliaActivity.equals(_existingJalriliaActivity)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaActivity(com.jalrilia.api.helper.model.JalriliaActivity).\n"
                      + " Expected:\n" + _infoJalriliaActivity + "\n"
                      + " Found:\n" + _existingJalriliaActivity)
        }
        // 21 entries, one for each column in the JalriliaSession CREATE statement.
        val _columnsJalriliaSession = HashMap<String, TableInfo.Column>(21)
        _columnsJalriliaSession.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("hashId", TableInfo.Column("hashId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // notNull false matches the nullable column in the DDL, so a session row can be saved with
        // no activity id.
        _columnsJalriliaSession.put("activityId", TableInfo.Column("activityId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("activityHashId", TableInfo.Column("activityHashId", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("videoResumeTime", TableInfo.Column("videoResumeTime", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("realActivityTime", TableInfo.Column("realActivityTime",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("jalriliaEquipmentId",
            TableInfo.Column("jalriliaEquipmentId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("jalriliaAdditionalIds",
            TableInfo.Column("jalriliaAdditionalIds", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("manufacturerId",
            TableInfo.Column("manufacturerId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("modelId", TableInfo.Column("modelId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("userLocation", TableInfo.Column("userLocation", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("wheelCircumference",
            TableInfo.Column("wheelCircumference", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The bike type is stored as an INTEGER, bikeTypeOrdinal, in this table, while
        // JalriliaActivity and JalriliaSessionV3 store bikeType as TEXT.
        _columnsJalriliaSession.put("bikeTypeOrdinal", TableInfo.Column("bikeTypeOrdinal", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("simulationEngineEnabled",
            TableInfo.Column("simulationEngineEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("equipmentWeight", TableInfo.Column("equipmentWeight", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("timezoneOffset", TableInfo.Column("timezoneOffset", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isSent, isFinished and isSending are NOT NULL INTEGER flags. SQLite has no boolean type,
        // so Room writes Kotlin booleans into them as 0 or 1.
        _columnsJalriliaSession.put("isSent", TableInfo.Column("isSent", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("startTimestamp", TableInfo.Column("startTimestamp", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("endTimestamp", TableInfo.Column("endTimestamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("isFinished", TableInfo.Column("isFinished", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSession.put("isSending", TableInfo.Column("isSending", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJalriliaSession = HashSet<TableInfo.ForeignKey>(0)
        val _indicesJalriliaSession = HashSet<TableInfo.Index>(0)
        val _infoJalriliaSession = TableInfo("JalriliaSession", _columnsJalriliaSession,
            _foreignKeysJalriliaSession, _indicesJalriliaSession)
        val _existingJalriliaSession = TableInfo.read(db, "JalriliaSession")
        if (!_infoJalriliaSession.equals(_existingJalriliaSession)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaSession(com.jalrilia.api.helper.model.JalriliaSession).\n"
                      + " Expected:\n" + _infoJalriliaSession + "\n"
                      + " Found:\n" + _existingJalriliaSession)
        }
        // 20 entries. sessionHashId, workoutLoadBonus, step, tries, isSent and isSending exist
        // only in this table and not in JalriliaSessionDataV3.
        val _columnsJalriliaSessionData = HashMap<String, TableInfo.Column>(20)
        _columnsJalriliaSessionData.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // notNull is false here, unlike JalriliaSessionDataV3, where sessionId passes true.
        _columnsJalriliaSessionData.put("sessionId", TableInfo.Column("sessionId", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("sessionHashId",
            TableInfo.Column("sessionHashId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("distance", TableInfo.Column("distance", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("speed", TableInfo.Column("speed", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("elapsedTime", TableInfo.Column("elapsedTime", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("cadence", TableInfo.Column("cadence", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("heartRate", TableInfo.Column("heartRate", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("power", TableInfo.Column("power", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("workoutLoad", TableInfo.Column("workoutLoad", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("workoutLoadBonus",
            TableInfo.Column("workoutLoadBonus", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("accumulatedJoule",
            TableInfo.Column("accumulatedJoule", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("accumulatedKCalories",
            TableInfo.Column("accumulatedKCalories", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("avgPower", TableInfo.Column("avgPower", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("step", TableInfo.Column("step", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("equipmentDifficulty",
            TableInfo.Column("equipmentDifficulty", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("isSent", TableInfo.Column("isSent", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("isSending", TableInfo.Column("isSending", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("tries", TableInfo.Column("tries", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionData.put("slipstream", TableInfo.Column("slipstream", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJalriliaSessionData = HashSet<TableInfo.ForeignKey>(0)
        val _indicesJalriliaSessionData = HashSet<TableInfo.Index>(0)
        val _infoJalriliaSessionData = TableInfo("JalriliaSessionData", _columnsJalriliaSessionData,
            _foreignKeysJalriliaSessionData, _indicesJalriliaSessionData)
        val _existingJalriliaSessionData = TableInfo.read(db, "JalriliaSessionData")
        if (!_infoJalriliaSessionData.equals(_existingJalriliaSessionData)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaSessionData(com.jalrilia.api.helper.model.JalriliaSessionData).\n"
                      + " Expected:\n" + _infoJalriliaSessionData + "\n"
                      + " Found:\n" + _existingJalriliaSessionData)
        }
        // 16 entries matching the JalriliaProfile CREATE statement.
        val _columnsJalriliaProfile = HashMap<String, TableInfo.Column>(16)
        _columnsJalriliaProfile.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfile.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfile.put("dateUsed", TableInfo.Column("dateUsed", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfile.put("bikeTypeId", TableInfo.Column("bikeTypeId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfile.put("wheelCircumference",
            TableInfo.Column("wheelCircumference", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfile.put("bikeWeight", TableInfo.Column("bikeWeight", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfile.put("manufacturerId", TableInfo.Column("manufacturerId", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfile.put("manufacturerName", TableInfo.Column("manufacturerName", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfile.put("isManufacturerIdFixed",
            TableInfo.Column("isManufacturerIdFixed", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfile.put("modelId", TableInfo.Column("modelId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfile.put("modelName", TableInfo.Column("modelName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfile.put("modelFilter", TableInfo.Column("modelFilter", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfile.put("sensorTypeOrdinal",
            TableInfo.Column("sensorTypeOrdinal", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The flag is named isSimulationEngineEnabled here but simulationEngineEnabled in
        // JalriliaActivity and JalriliaSession.
        _columnsJalriliaProfile.put("isSimulationEngineEnabled",
            TableInfo.Column("isSimulationEngineEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfile.put("strideEffortCoefficient",
            TableInfo.Column("strideEffortCoefficient", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfile.put("difficultyRate", TableInfo.Column("difficultyRate", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJalriliaProfile = HashSet<TableInfo.ForeignKey>(0)
        val _indicesJalriliaProfile = HashSet<TableInfo.Index>(0)
        val _infoJalriliaProfile = TableInfo("JalriliaProfile", _columnsJalriliaProfile,
            _foreignKeysJalriliaProfile, _indicesJalriliaProfile)
        val _existingJalriliaProfile = TableInfo.read(db, "JalriliaProfile")
        if (!_infoJalriliaProfile.equals(_existingJalriliaProfile)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaProfile(com.jalrilia.api.helper.model.JalriliaProfile).\n"
                      + " Expected:\n" + _infoJalriliaProfile + "\n"
                      + " Found:\n" + _existingJalriliaProfile)
        }
        // 12 entries matching the JalriliaEquipment CREATE statement.
        val _columnsJalriliaEquipment = HashMap<String, TableInfo.Column>(12)
        _columnsJalriliaEquipment.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaEquipment.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaEquipment.put("connectionString",
            TableInfo.Column("connectionString", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaEquipment.put("jalriliaEquipmentId",
            TableInfo.Column("jalriliaEquipmentId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaEquipment.put("uniqueId", TableInfo.Column("uniqueId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Apart from the key, profileId is the only nullable INTEGER in this table, so it passes
        // notNull false.
        _columnsJalriliaEquipment.put("profileId", TableInfo.Column("profileId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaEquipment.put("isPrimaryForAProfile",
            TableInfo.Column("isPrimaryForAProfile", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaEquipment.put("activityType", TableInfo.Column("activityType", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaEquipment.put("isRegistered", TableInfo.Column("isRegistered", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isRegistered and isRegisteredV3 are separate NOT NULL flags, so each row records both
        // values independently.
        _columnsJalriliaEquipment.put("isRegisteredV3", TableInfo.Column("isRegisteredV3", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaEquipment.put("equipmentType", TableInfo.Column("equipmentType", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaEquipment.put("interactivity", TableInfo.Column("interactivity", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJalriliaEquipment = HashSet<TableInfo.ForeignKey>(0)
        val _indicesJalriliaEquipment = HashSet<TableInfo.Index>(0)
        val _infoJalriliaEquipment = TableInfo("JalriliaEquipment", _columnsJalriliaEquipment,
            _foreignKeysJalriliaEquipment, _indicesJalriliaEquipment)
        val _existingJalriliaEquipment = TableInfo.read(db, "JalriliaEquipment")
        if (!_infoJalriliaEquipment.equals(_existingJalriliaEquipment)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaEquipment(com.jalrilia.api.helper.model.JalriliaEquipment).\n"
                      + " Expected:\n" + _infoJalriliaEquipment + "\n"
                      + " Found:\n" + _existingJalriliaEquipment)
        }
        // 15 entries matching the JalriliaVideo CREATE statement.
        val _columnsJalriliaVideo = HashMap<String, TableInfo.Column>(15)
        _columnsJalriliaVideo.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideo.put("videoId", TableInfo.Column("videoId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideo.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideo.put("length", TableInfo.Column("length", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideo.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideo.put("positiveSlope", TableInfo.Column("positiveSlope", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideo.put("ratio", TableInfo.Column("ratio", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideo.put("requestId", TableInfo.Column("requestId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideo.put("downloadUrl", TableInfo.Column("downloadUrl", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // downloadProgress and downloadStatus are NOT NULL integers. JalriliaVideoV3 also has a
        // downloadComplete flag that this table does not have.
        _columnsJalriliaVideo.put("downloadProgress",
            TableInfo.Column("downloadProgress", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideo.put("downloadStatus", TableInfo.Column("downloadStatus", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideo.put("filePath", TableInfo.Column("filePath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideo.put("fileSize", TableInfo.Column("fileSize", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // INTEGER in this table, whereas JalriliaVideoV3 stores downloadQuality as TEXT.
        _columnsJalriliaVideo.put("downloadQuality",
            TableInfo.Column("downloadQuality", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideo.put("isOnExternalStorage",
            TableInfo.Column("isOnExternalStorage", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJalriliaVideo = HashSet<TableInfo.ForeignKey>(0)
        val _indicesJalriliaVideo = HashSet<TableInfo.Index>(0)
        val _infoJalriliaVideo = TableInfo("JalriliaVideo", _columnsJalriliaVideo,
            _foreignKeysJalriliaVideo, _indicesJalriliaVideo)
        val _existingJalriliaVideo = TableInfo.read(db, "JalriliaVideo")
        if (!_infoJalriliaVideo.equals(_existingJalriliaVideo)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaVideo(com.jalrilia.api.helper.model.JalriliaVideo).\n"
                      + " Expected:\n" + _infoJalriliaVideo + "\n"
                      + " Found:\n" + _existingJalriliaVideo)
        }
        // Five entries, and no foreign keys or indices besides the primary key.
        val _columnsJalriliaProfileTraining = HashMap<String, TableInfo.Column>(5)
        _columnsJalriliaProfileTraining.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfileTraining.put("profileTrainingId",
            TableInfo.Column("profileTrainingId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfileTraining.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfileTraining.put("slug", TableInfo.Column("slug", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaProfileTraining.put("url", TableInfo.Column("url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJalriliaProfileTraining = HashSet<TableInfo.ForeignKey>(0)
        val _indicesJalriliaProfileTraining = HashSet<TableInfo.Index>(0)
        val _infoJalriliaProfileTraining = TableInfo("JalriliaProfileTraining",
            _columnsJalriliaProfileTraining, _foreignKeysJalriliaProfileTraining,
            _indicesJalriliaProfileTraining)
        val _existingJalriliaProfileTraining = TableInfo.read(db, "JalriliaProfileTraining")
        if (!_infoJalriliaProfileTraining.equals(_existingJalriliaProfileTraining)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaProfileTraining(com.jalrilia.api.helper.model.JalriliaProfileTraining).\n"
                      + " Expected:\n" + _infoJalriliaProfileTraining + "\n"
                      + " Found:\n" + _existingJalriliaProfileTraining)
        }
        // 10 entries. Every column except id passes notNull false, so the stored layout must keep
        // them all nullable.
        val _columnsJalriliaRemoteDevice = HashMap<String, TableInfo.Column>(10)
        _columnsJalriliaRemoteDevice.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaRemoteDevice.put("browserId", TableInfo.Column("browserId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaRemoteDevice.put("deviceOs", TableInfo.Column("deviceOs", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaRemoteDevice.put("displayName",
            TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaRemoteDevice.put("browser", TableInfo.Column("browser", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaRemoteDevice.put("browserVersion",
            TableInfo.Column("browserVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaRemoteDevice.put("device", TableInfo.Column("device", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaRemoteDevice.put("ip", TableInfo.Column("ip", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaRemoteDevice.put("allowDiscovery",
            TableInfo.Column("allowDiscovery", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaRemoteDevice.put("allowChallenge",
            TableInfo.Column("allowChallenge", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJalriliaRemoteDevice = HashSet<TableInfo.ForeignKey>(0)
        val _indicesJalriliaRemoteDevice = HashSet<TableInfo.Index>(0)
        val _infoJalriliaRemoteDevice = TableInfo("JalriliaRemoteDevice", _columnsJalriliaRemoteDevice,
            _foreignKeysJalriliaRemoteDevice, _indicesJalriliaRemoteDevice)
        val _existingJalriliaRemoteDevice = TableInfo.read(db, "JalriliaRemoteDevice")
        if (!_infoJalriliaRemoteDevice.equals(_existingJalriliaRemoteDevice)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaRemoteDevice(com.jalrilia.api.helper.model.JalriliaRemoteDevice).\n"
                      + " Expected:\n" + _infoJalriliaRemoteDevice + "\n"
                      + " Found:\n" + _existingJalriliaRemoteDevice)
        }
        // 29 entries. Time columns here carry a Seconds suffix: startTimeSeconds, endTimeSeconds,
        // timezoneOffsetSeconds and videoResumeTimeSeconds. JalriliaSession uses startTimestamp,
        // endTimestamp, timezoneOffset and videoResumeTime instead.
        val _columnsJalriliaSessionV3 = HashMap<String, TableInfo.Column>(29)
        _columnsJalriliaSessionV3.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("startTimeSeconds",
            TableInfo.Column("startTimeSeconds", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("endTimeSeconds",
            TableInfo.Column("endTimeSeconds", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("timezoneOffsetSeconds",
            TableInfo.Column("timezoneOffsetSeconds", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("activityId", TableInfo.Column("activityId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("trainingMode", TableInfo.Column("trainingMode", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("primaryEquipmentProtocol",
            TableInfo.Column("primaryEquipmentProtocol", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("equipmentMode", TableInfo.Column("equipmentMode", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // videoId, videoCoachingId, workoutId, gpsOnlyId and intervalTrainingId are all NOT NULL
        // INTEGERs with no default, so every row carries a value for each one.
        _columnsJalriliaSessionV3.put("videoId", TableInfo.Column("videoId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("videoCoachingId",
            TableInfo.Column("videoCoachingId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("workoutId", TableInfo.Column("workoutId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("gpsOnlyId", TableInfo.Column("gpsOnlyId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("intervalTrainingId",
            TableInfo.Column("intervalTrainingId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("videoResumeTimeSeconds",
            TableInfo.Column("videoResumeTimeSeconds", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("isComplete", TableInfo.Column("isComplete", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("userLocation", TableInfo.Column("userLocation", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("bikeType", TableInfo.Column("bikeType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("equipmentId", TableInfo.Column("equipmentId", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("multiplayerRoomId",
            TableInfo.Column("multiplayerRoomId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("wheelCircumference",
            TableInfo.Column("wheelCircumference", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("statsDeviceDpi", TableInfo.Column("statsDeviceDpi", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // INTEGER, unlike statsPhysicalSize in JalriliaActivity, which is REAL.
        _columnsJalriliaSessionV3.put("statsDevicePhysicalSize",
            TableInfo.Column("statsDevicePhysicalSize", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("statsDeviceExternalMode",
            TableInfo.Column("statsDeviceExternalMode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // contestData, mates and additionalSensorProtocols are nullable TEXT columns whose content
        // the schema does not constrain. mates has no link to the JalriliaMateV3 table.
        _columnsJalriliaSessionV3.put("contestData", TableInfo.Column("contestData", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("mates", TableInfo.Column("mates", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("additionalSensorProtocols",
            TableInfo.Column("additionalSensorProtocols", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("isSent", TableInfo.Column("isSent", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionV3.put("videoQuality", TableInfo.Column("videoQuality", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJalriliaSessionV3 = HashSet<TableInfo.ForeignKey>(0)
        val _indicesJalriliaSessionV3 = HashSet<TableInfo.Index>(0)
        val _infoJalriliaSessionV3 = TableInfo("JalriliaSessionV3", _columnsJalriliaSessionV3,
            _foreignKeysJalriliaSessionV3, _indicesJalriliaSessionV3)
        val _existingJalriliaSessionV3 = TableInfo.read(db, "JalriliaSessionV3")
        if (!_infoJalriliaSessionV3.equals(_existingJalriliaSessionV3)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaSessionV3(com.jalrilia.api.helper.model.JalriliaSessionV3).\n"
                      + " Expected:\n" + _infoJalriliaSessionV3 + "\n"
                      + " Found:\n" + _existingJalriliaSessionV3)
        }
        // 14 entries matching the JalriliaSessionDataV3 CREATE statement.
        val _columnsJalriliaSessionDataV3 = HashMap<String, TableInfo.Column>(14)
        _columnsJalriliaSessionDataV3.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionDataV3.put("sessionId", TableInfo.Column("sessionId", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionDataV3.put("distance", TableInfo.Column("distance", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionDataV3.put("speed", TableInfo.Column("speed", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionDataV3.put("elapsedTime", TableInfo.Column("elapsedTime", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionDataV3.put("cadence", TableInfo.Column("cadence", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionDataV3.put("heartRate", TableInfo.Column("heartRate", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionDataV3.put("power", TableInfo.Column("power", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionDataV3.put("workoutLoad", TableInfo.Column("workoutLoad", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionDataV3.put("accumulatedJoule",
            TableInfo.Column("accumulatedJoule", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionDataV3.put("accumulatedKCalories",
            TableInfo.Column("accumulatedKCalories", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionDataV3.put("equipmentDifficulty",
            TableInfo.Column("equipmentDifficulty", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The column is named slipstream here and in JalriliaSessionData, and isSlipstream in
        // JalriliaMateActivityDataV3.
        _columnsJalriliaSessionDataV3.put("slipstream", TableInfo.Column("slipstream", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionDataV3.put("avgPower", TableInfo.Column("avgPower", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJalriliaSessionDataV3 = HashSet<TableInfo.ForeignKey>(0)
        val _indicesJalriliaSessionDataV3 = HashSet<TableInfo.Index>(0)
        val _infoJalriliaSessionDataV3 = TableInfo("JalriliaSessionDataV3",
            _columnsJalriliaSessionDataV3, _foreignKeysJalriliaSessionDataV3,
            _indicesJalriliaSessionDataV3)
        val _existingJalriliaSessionDataV3 = TableInfo.read(db, "JalriliaSessionDataV3")
        if (!_infoJalriliaSessionDataV3.equals(_existingJalriliaSessionDataV3)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaSessionDataV3(com.jalrilia.api.helper.model.JalriliaSessionDataV3).\n"
                      + " Expected:\n" + _infoJalriliaSessionDataV3 + "\n"
                      + " Found:\n" + _existingJalriliaSessionDataV3)
        }
        // 34 entries, the largest map after JalriliaActivity.
        val _columnsJalriliaVideoV3 = HashMap<String, TableInfo.Column>(34)
        _columnsJalriliaVideoV3.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // videoId is an ordinary NOT NULL column. The child tables' foreign keys use id, so two
        // rows with the same videoId keep separate sets of children.
        _columnsJalriliaVideoV3.put("videoId", TableInfo.Column("videoId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("length", TableInfo.Column("length", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("elevationAscent", TableInfo.Column("elevationAscent", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("ratio", TableInfo.Column("ratio", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("distance", TableInfo.Column("distance", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("difficultyLevel",
            TableInfo.Column("difficultyLevel", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("sport", TableInfo.Column("sport", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("hardware", TableInfo.Column("hardware", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("countryCode", TableInfo.Column("countryCode", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("avgSpeed", TableInfo.Column("avgSpeed", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // avgPower is REAL here but INTEGER in JalriliaActivity, JalriliaSessionData and
        // JalriliaSessionDataV3.
        _columnsJalriliaVideoV3.put("avgPower", TableInfo.Column("avgPower", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("thumbnailLarge", TableInfo.Column("thumbnailLarge", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("quality", TableInfo.Column("quality", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("polyline", TableInfo.Column("polyline", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("activitiesFinished",
            TableInfo.Column("activitiesFinished", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("authorUsername", TableInfo.Column("authorUsername", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("authorAvatar", TableInfo.Column("authorAvatar", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("soundAvailable", TableInfo.Column("soundAvailable", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("nativeLangName", TableInfo.Column("nativeLangName", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("equipmentType", TableInfo.Column("equipmentType", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("requestId", TableInfo.Column("requestId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The name is spelled downloadURL here and downloadUrl in JalriliaVideo. The map key must
        // match the spelling in this table's DDL.
        _columnsJalriliaVideoV3.put("downloadURL", TableInfo.Column("downloadURL", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("downloadProgress",
            TableInfo.Column("downloadProgress", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("downloadComplete",
            TableInfo.Column("downloadComplete", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("downloadStatus", TableInfo.Column("downloadStatus", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("filePath", TableInfo.Column("filePath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("fileSize", TableInfo.Column("fileSize", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("fileDateCreated",
            TableInfo.Column("fileDateCreated", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // downloadQuality is nullable here, while the JalriliaVideo column of the same name is NOT
        // NULL.
        _columnsJalriliaVideoV3.put("downloadQuality",
            TableInfo.Column("downloadQuality", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaVideoV3.put("isOnExternalStorage",
            TableInfo.Column("isOnExternalStorage", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // This table declares no foreign keys of its own. It is only a parent, so the expected set
        // stays empty.
        val _foreignKeysJalriliaVideoV3 = HashSet<TableInfo.ForeignKey>(0)
        val _indicesJalriliaVideoV3 = HashSet<TableInfo.Index>(0)
        val _infoJalriliaVideoV3 = TableInfo("JalriliaVideoV3", _columnsJalriliaVideoV3,
            _foreignKeysJalriliaVideoV3, _indicesJalriliaVideoV3)
        val _existingJalriliaVideoV3 = TableInfo.read(db, "JalriliaVideoV3")
        if (!_infoJalriliaVideoV3.equals(_existingJalriliaVideoV3)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaVideoV3(com.jalrilia.api.helper.model.JalriliaVideoV3).\n"
                      + " Expected:\n" + _infoJalriliaVideoV3 + "\n"
                      + " Found:\n" + _existingJalriliaVideoV3)
        }
        // The column order in this map follows the DDL, with id last. Columns are matched by name,
        // so the order has no effect on validation.
        val _columnsJalriliaSectionV3 = HashMap<String, TableInfo.Column>(6)
        _columnsJalriliaSectionV3.put("position", TableInfo.Column("position", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSectionV3.put("distance", TableInfo.Column("distance", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSectionV3.put("elevation", TableInfo.Column("elevation", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSectionV3.put("slope", TableInfo.Column("slope", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSectionV3.put("videoId", TableInfo.Column("videoId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSectionV3.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The capacity of 1 reflects the single expected foreign key. The ForeignKey arguments are
        // referenced table, ON DELETE action, ON UPDATE action, child columns and parent columns.
        // Here they read CASCADE, NO ACTION and videoId to id, which must mirror the FOREIGN KEY
        // clause in createAllTables.
        val _foreignKeysJalriliaSectionV3 = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysJalriliaSectionV3.add(TableInfo.ForeignKey("JalriliaVideoV3", "CASCADE", "NO ACTION",
            listOf("videoId"), listOf("id")))
        val _indicesJalriliaSectionV3 = HashSet<TableInfo.Index>(0)
        val _infoJalriliaSectionV3 = TableInfo("JalriliaSectionV3", _columnsJalriliaSectionV3,
            _foreignKeysJalriliaSectionV3, _indicesJalriliaSectionV3)
        val _existingJalriliaSectionV3 = TableInfo.read(db, "JalriliaSectionV3")
        if (!_infoJalriliaSectionV3.equals(_existingJalriliaSectionV3)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaSectionV3(com.jalrilia.api.helper.model.JalriliaSectionV3).\n"
                      + " Expected:\n" + _infoJalriliaSectionV3 + "\n"
                      + " Found:\n" + _existingJalriliaSectionV3)
        }
        // Six entries matching the JalriliaCoachingIntervalV3 CREATE statement.
        val _columnsJalriliaCoachingIntervalV3 = HashMap<String, TableInfo.Column>(6)
        _columnsJalriliaCoachingIntervalV3.put("time", TableInfo.Column("time", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaCoachingIntervalV3.put("value", TableInfo.Column("value", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaCoachingIntervalV3.put("percent", TableInfo.Column("percent", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaCoachingIntervalV3.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaCoachingIntervalV3.put("videoId", TableInfo.Column("videoId", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaCoachingIntervalV3.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // This foreign key has the same shape as the section table's: deleting the parent video
        // cascades, and changing its id does nothing to these rows.
        val _foreignKeysJalriliaCoachingIntervalV3 = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysJalriliaCoachingIntervalV3.add(TableInfo.ForeignKey("JalriliaVideoV3", "CASCADE",
            "NO ACTION", listOf("videoId"), listOf("id")))
        val _indicesJalriliaCoachingIntervalV3 = HashSet<TableInfo.Index>(0)
        val _infoJalriliaCoachingIntervalV3 = TableInfo("JalriliaCoachingIntervalV3",
            _columnsJalriliaCoachingIntervalV3, _foreignKeysJalriliaCoachingIntervalV3,
            _indicesJalriliaCoachingIntervalV3)
        val _existingJalriliaCoachingIntervalV3 = TableInfo.read(db, "JalriliaCoachingIntervalV3")
        if (!_infoJalriliaCoachingIntervalV3.equals(_existingJalriliaCoachingIntervalV3)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaCoachingIntervalV3(com.jalrilia.api.helper.model.JalriliaCoachingIntervalV3).\n"
                      + " Expected:\n" + _infoJalriliaCoachingIntervalV3 + "\n"
                      + " Found:\n" + _existingJalriliaCoachingIntervalV3)
        }
        // Eight entries matching the JalriliaMateV3 CREATE statement.
        val _columnsJalriliaMateV3 = HashMap<String, TableInfo.Column>(8)
        // activityId is NOT NULL but carries no constraint, so its value does not have to exist in
        // any table.
        _columnsJalriliaMateV3.put("activityId", TableInfo.Column("activityId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaMateV3.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaMateV3.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaMateV3.put("username", TableInfo.Column("username", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaMateV3.put("countryCode", TableInfo.Column("countryCode", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaMateV3.put("avatarURL", TableInfo.Column("avatarURL", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaMateV3.put("videoId", TableInfo.Column("videoId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaMateV3.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJalriliaMateV3 = HashSet<TableInfo.ForeignKey>(1)
        // Mate rows depend on JalriliaVideoV3 and are themselves the parent of
        // JalriliaMateActivityDataV3.
        _foreignKeysJalriliaMateV3.add(TableInfo.ForeignKey("JalriliaVideoV3", "CASCADE", "NO ACTION",
            listOf("videoId"), listOf("id")))
        val _indicesJalriliaMateV3 = HashSet<TableInfo.Index>(0)
        val _infoJalriliaMateV3 = TableInfo("JalriliaMateV3", _columnsJalriliaMateV3,
            _foreignKeysJalriliaMateV3, _indicesJalriliaMateV3)
        val _existingJalriliaMateV3 = TableInfo.read(db, "JalriliaMateV3")
        if (!_infoJalriliaMateV3.equals(_existingJalriliaMateV3)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaMateV3(com.jalrilia.api.helper.model.JalriliaMateV3).\n"
                      + " Expected:\n" + _infoJalriliaMateV3 + "\n"
                      + " Found:\n" + _existingJalriliaMateV3)
        }
        // Ten entries matching the JalriliaMateActivityDataV3 CREATE statement.
        val _columnsJalriliaMateActivityDataV3 = HashMap<String, TableInfo.Column>(10)
        // elapsedTime is REAL here but INTEGER in JalriliaSessionData, JalriliaSessionDataV3 and
        // JalriliaSessionSectionsV3.
        _columnsJalriliaMateActivityDataV3.put("elapsedTime",
            TableInfo.Column("elapsedTime", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaMateActivityDataV3.put("latitude", TableInfo.Column("latitude", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaMateActivityDataV3.put("longitude", TableInfo.Column("longitude", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaMateActivityDataV3.put("distance", TableInfo.Column("distance", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaMateActivityDataV3.put("power", TableInfo.Column("power", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaMateActivityDataV3.put("cadence", TableInfo.Column("cadence", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // speed is INTEGER here but REAL in JalriliaSessionData, JalriliaSessionDataV3 and
        // JalriliaCoordinateV3.
        _columnsJalriliaMateActivityDataV3.put("speed", TableInfo.Column("speed", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaMateActivityDataV3.put("isSlipstream",
            TableInfo.Column("isSlipstream", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaMateActivityDataV3.put("activityId",
            TableInfo.Column("activityId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaMateActivityDataV3.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJalriliaMateActivityDataV3 = HashSet<TableInfo.ForeignKey>(1)
        // Child column activityId maps to parent column id in JalriliaMateV3, as at 98.
        _foreignKeysJalriliaMateActivityDataV3.add(TableInfo.ForeignKey("JalriliaMateV3", "CASCADE",
            "NO ACTION", listOf("activityId"), listOf("id")))
        val _indicesJalriliaMateActivityDataV3 = HashSet<TableInfo.Index>(0)
        val _infoJalriliaMateActivityDataV3 = TableInfo("JalriliaMateActivityDataV3",
            _columnsJalriliaMateActivityDataV3, _foreignKeysJalriliaMateActivityDataV3,
            _indicesJalriliaMateActivityDataV3)
        val _existingJalriliaMateActivityDataV3 = TableInfo.read(db, "JalriliaMateActivityDataV3")
        if (!_infoJalriliaMateActivityDataV3.equals(_existingJalriliaMateActivityDataV3)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaMateActivityDataV3(com.jalrilia.api.helper.model.JalriliaMateActivityDataV3).\n"
                      + " Expected:\n" + _infoJalriliaMateActivityDataV3 + "\n"
                      + " Found:\n" + _existingJalriliaMateActivityDataV3)
        }
        // Eight entries matching the JalriliaCoordinateV3 CREATE statement.
        val _columnsJalriliaCoordinateV3 = HashMap<String, TableInfo.Column>(8)
        _columnsJalriliaCoordinateV3.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaCoordinateV3.put("distance", TableInfo.Column("distance", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaCoordinateV3.put("elevation", TableInfo.Column("elevation", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaCoordinateV3.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaCoordinateV3.put("longitude", TableInfo.Column("longitude", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // position is a NOT NULL INTEGER with no uniqueness rule, so two coordinates for one video
        // can share a position.
        _columnsJalriliaCoordinateV3.put("position", TableInfo.Column("position", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaCoordinateV3.put("speed", TableInfo.Column("speed", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaCoordinateV3.put("videoId", TableInfo.Column("videoId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Same cascade rule as the other video child tables. While foreign keys are on, inserting
        // a coordinate whose videoId matches no JalriliaVideoV3 id fails.
        val _foreignKeysJalriliaCoordinateV3 = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysJalriliaCoordinateV3.add(TableInfo.ForeignKey("JalriliaVideoV3", "CASCADE", "NO ACTION",
            listOf("videoId"), listOf("id")))
        val _indicesJalriliaCoordinateV3 = HashSet<TableInfo.Index>(0)
        val _infoJalriliaCoordinateV3 = TableInfo("JalriliaCoordinateV3", _columnsJalriliaCoordinateV3,
            _foreignKeysJalriliaCoordinateV3, _indicesJalriliaCoordinateV3)
        val _existingJalriliaCoordinateV3 = TableInfo.read(db, "JalriliaCoordinateV3")
        if (!_infoJalriliaCoordinateV3.equals(_existingJalriliaCoordinateV3)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaCoordinateV3(com.jalrilia.api.helper.model.JalriliaCoordinateV3).\n"
                      + " Expected:\n" + _infoJalriliaCoordinateV3 + "\n"
                      + " Found:\n" + _existingJalriliaCoordinateV3)
        }
        // Six entries, and no foreign keys are expected.
        val _columnsJalriliaSessionSectionsV3 = HashMap<String, TableInfo.Column>(6)
        _columnsJalriliaSessionSectionsV3.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionSectionsV3.put("sessionId", TableInfo.Column("sessionId", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionSectionsV3.put("elapsedTime",
            TableInfo.Column("elapsedTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionSectionsV3.put("distance", TableInfo.Column("distance", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // The height column is named altitude here and elevation in JalriliaSectionV3 and
        // JalriliaCoordinateV3, though all three are REAL NOT NULL.
        _columnsJalriliaSessionSectionsV3.put("altitude", TableInfo.Column("altitude", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJalriliaSessionSectionsV3.put("slope", TableInfo.Column("slope", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJalriliaSessionSectionsV3 = HashSet<TableInfo.ForeignKey>(0)
        val _indicesJalriliaSessionSectionsV3 = HashSet<TableInfo.Index>(0)
        val _infoJalriliaSessionSectionsV3 = TableInfo("JalriliaSessionSectionsV3",
            _columnsJalriliaSessionSectionsV3, _foreignKeysJalriliaSessionSectionsV3,
            _indicesJalriliaSessionSectionsV3)
        val _existingJalriliaSessionSectionsV3 = TableInfo.read(db, "JalriliaSessionSectionsV3")
        if (!_infoJalriliaSessionSectionsV3.equals(_existingJalriliaSessionSectionsV3)) {
          return RoomOpenHelper.ValidationResult(false,
              "JalriliaSessionSectionsV3(com.jalrilia.api.helper.model.JalriliaSessionSectionsV3).\n"
                      + " Expected:\n" + _infoJalriliaSessionSectionsV3 + "\n"
                      + " Found:\n" + _existingJalriliaSessionSectionsV3)
        }
        // Two entries. equipmentJsonResponse is nullable, so a row can hold nothing but its key.
        val _columnsTmpLocaleEquipment = HashMap<String, TableInfo.Column>(2)
        _columnsTmpLocaleEquipment.put("equipmentJsonResponse",
            TableInfo.Column("equipmentJsonResponse", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTmpLocaleEquipment.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTmpLocaleEquipment = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTmpLocaleEquipment = HashSet<TableInfo.Index>(0)
        val _infoTmpLocaleEquipment = TableInfo("TmpLocaleEquipment", _columnsTmpLocaleEquipment,
            _foreignKeysTmpLocaleEquipment, _indicesTmpLocaleEquipment)
        val _existingTmpLocaleEquipment = TableInfo.read(db, "TmpLocaleEquipment")
        if (!_infoTmpLocaleEquipment.equals(_existingTmpLocaleEquipment)) {
          return RoomOpenHelper.ValidationResult(false,
              "TmpLocaleEquipment(com.jalrilia.api.helper.model.TmpLocaleEquipment).\n"
                      + " Expected:\n" + _infoTmpLocaleEquipment + "\n"
                      + " Found:\n" + _existingTmpLocaleEquipment)
        }
        // Reached only when all 19 tables match. A valid result carries a null message.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "a1139406b649e9f60ad649ec131d52b9", "48a27cc3f73f1b7cafef0e34dde81489")
    // Puts the database name and the RoomOpenHelper callback into the support-library
    // configuration. A null name from the Room builder gives an in-memory database.
    val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory comes from the Room builder, so the SQLite implementation is chosen there. The
    // helper is returned without opening a connection.
    val _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Room calls this during initialization. Only the tables named here can be observed, so a table
   * left out never notifies the observers of queries that read it.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    // The schema has no FTS shadow tables and no views, so both maps are empty.
    val _shadowTablesMap = HashMap<String, String>(0)
    val _viewTables = HashMap<String, Set<String>>(0)
    // The 19 table names are passed as varargs, and observer registrations are resolved against
    // them.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "FilterEntity",
        "JalriliaActivity", "JalriliaSession", "JalriliaSessionData", "JalriliaProfile",
        "JalriliaEquipment", "JalriliaVideo", "JalriliaProfileTraining", "JalriliaRemoteDevice",
        "JalriliaSessionV3", "JalriliaSessionDataV3", "JalriliaVideoV3", "JalriliaSectionV3",
        "JalriliaCoachingIntervalV3", "JalriliaMateV3", "JalriliaMateActivityDataV3",
        "JalriliaCoordinateV3", "JalriliaSessionSectionsV3", "TmpLocaleEquipment")
  }

  /**
   * Deletes every row of every table in one transaction, then checkpoints the log and compacts the
   * file. assertNotMainThread throws on the main thread unless main-thread queries were allowed on
   * the builder.
   */
  public override fun clearAllTables() {
    super@JalriliaDatabase_Impl.assertNotMainThread()
    // writableDatabase opens the file if no connection exists yet, which runs the open callbacks
    // above first.
    val _db = super@JalriliaDatabase_Impl.openHelper.writableDatabase
    try {
      // The transaction goes through the RoomDatabase methods rather than through _db directly.
      // This keeps the invalidation tracker informed, so observers are notified once the deletes
      // commit.
      super@JalriliaDatabase_Impl.beginTransaction()
      _db.execSQL("DELETE FROM `FilterEntity`")
      _db.execSQL("DELETE FROM `JalriliaActivity`")
      _db.execSQL("DELETE FROM `JalriliaSession`")
      _db.execSQL("DELETE FROM `JalriliaSessionData`")
      _db.execSQL("DELETE FROM `JalriliaProfile`")
      _db.execSQL("DELETE FROM `JalriliaEquipment`")
      _db.execSQL("DELETE FROM `JalriliaVideo`")
      _db.execSQL("DELETE FROM `JalriliaProfileTraining`")
      _db.execSQL("DELETE FROM `JalriliaRemoteDevice`")
      _db.execSQL("DELETE FROM `JalriliaSessionV3`")
      _db.execSQL("DELETE FROM `JalriliaSessionDataV3`")
      // With foreign keys on, this statement also deletes the rows of the four tables that
      // reference JalriliaVideoV3, and through JalriliaMateV3 the rows of
      // JalriliaMateActivityDataV3. The DELETEs for those tables that follow then clear whatever
      // rows remain.
      _db.execSQL("DELETE FROM `JalriliaVideoV3`")
      _db.execSQL("DELETE FROM `JalriliaSectionV3`")
      _db.execSQL("DELETE FROM `JalriliaCoachingIntervalV3`")
      // Cascades to JalriliaMateActivityDataV3 through its activityId key.
      _db.execSQL("DELETE FROM `JalriliaMateV3`")
      _db.execSQL("DELETE FROM `JalriliaMateActivityDataV3`")
      _db.execSQL("DELETE FROM `JalriliaCoordinateV3`")
      _db.execSQL("DELETE FROM `JalriliaSessionSectionsV3`")
      _db.execSQL("DELETE FROM `TmpLocaleEquipment`")
      // Marks the transaction for commit. If any DELETE throws, this line is skipped and
      // endTransaction rolls every table back.
      super@JalriliaDatabase_Impl.setTransactionSuccessful()
    } finally {
      // Commits or rolls back. If clearAllTables runs inside an outer transaction, this closes
      // only the inner level, and the outer transaction stays open.
      super@JalriliaDatabase_Impl.endTransaction()
      // Runs even when the deletes failed, because it sits in finally. When the file is in
      // write-ahead-log mode, a FULL checkpoint copies the log into the main file. The cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // open. Otherwise it rebuilds the file and releases the pages freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * For each DAO class, this map lists the converter classes that must be supplied through the
   * Room builder. All nine lists are empty, so no DAO here needs a converter provided at build
   * time.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(JalriliaProfileDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ChangeNotifier::class.java, Collections.emptyList())
    _typeConvertersMap.put(SessionDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(DeviceDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(EquipmentDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ApiContainer::class.java, Collections.emptyList())
    _typeConvertersMap.put(RemoteDeviceDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(VideoDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(JalriliaSessionV3Dao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are required, so Room expects none from the builder.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list because no automatic migrations are defined. Upgrading a file from an
   * older version therefore depends on migrations or destructive fallback set on the builder.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations = ArrayList<Migration>()
    return _autoMigrations
  }

  /**
   * Each getter creates its DAO once, with double-checked locking on the database instance; the
   * volatile field publishes the finished instance to unlocked readers.
   */
  public override fun getJalriliaProfileDao(): JalriliaProfileDao {
    // The fast path is an unlocked volatile read. Once the field is set, every later call returns
    // here.
    val _existing = _jalriliaProfileDao
    if (_existing != null) {
      return _existing
    }
    // Locks the database object itself, which all nine getters share. The first call to one getter
    // can therefore briefly block the first call to another.
    synchronized(this) {
      // Re-read under the lock. Another thread may have created the DAO between the first check
      // and taking the lock, and this check stops a second instance from being built.
      var _dao = _jalriliaProfileDao
      if (_dao == null) {
        // The DAO receives this database as its only constructor argument.
        _dao = ProfileDaoImpl(this)
        // Written before the lock is released, so a thread waiting on the monitor finds it in its
        // own re-read.
        _jalriliaProfileDao = _dao
      }
      // Returns the same instance on every call for the life of this database object.
      return _dao
    }
  }

  /**
   * Uses the same locking as getJalriliaProfileDao. It constructs a FilterDao and returns it
   * through the ChangeNotifier type.
   */
  public override fun getChangeNotifier(): ChangeNotifier {
    val _existing = _changeNotifier
    if (_existing != null) {
      return _existing
    }
    synchronized(this) {
      var _dao = _changeNotifier
      if (_dao == null) {
        _dao = FilterDao(this)
        _changeNotifier = _dao
      }
      return _dao
    }
  }

  /**
   * Uses the same locking. It constructs a VideoDaoImpl and returns it through the SessionDao
   * type.
   */
  public override fun getSessionDao(): SessionDao {
    val _existing = _sessionDao
    if (_existing != null) {
      return _existing
    }
    synchronized(this) {
      var _dao = _sessionDao
      if (_dao == null) {
        _dao = VideoDaoImpl(this)
        _sessionDao = _dao
      }
      return _dao
    }
  }

  /**
   * Uses the same locking. It constructs a SessionDataDaoImpl and returns it through the DeviceDao
   * type.
   */
  public override fun getDeviceDao(): DeviceDao {
    val _existing = _deviceDao
    if (_existing != null) {
      return _existing
    }
    synchronized(this) {
      var _dao = _deviceDao
      if (_dao == null) {
        _dao = SessionDataDaoImpl(this)
        _deviceDao = _dao
      }
      return _dao
    }
  }

  /**
   * Uses the same locking, caching one JalriliaEquipmentDaoImpl built on this database.
   */
  public override fun getEquipmentDao(): EquipmentDao {
    val _existing = _equipmentDao
    if (_existing != null) {
      return _existing
    }
    synchronized(this) {
      var _dao = _equipmentDao
      if (_dao == null) {
        _dao = JalriliaEquipmentDaoImpl(this)
        _equipmentDao = _dao
      }
      return _dao
    }
  }

  /**
   * Unlike the other getters, this caches an anonymous ApiContainer that declares no members of
   * its own and never receives this database. It is still created only once and reused.
   */
  public override fun getApiContainer(): ApiContainer {
    val _existing = _apiContainer
    if (_existing != null) {
      return _existing
    }
    synchronized(this) {
      var _dao = _apiContainer
      if (_dao == null) {
        _dao = object : ApiContainer {}
        _apiContainer = _dao
      }
      return _dao
    }
  }

  /**
   * Uses the same locking. It constructs a RemoteDeviceDao2 and returns it through the
   * RemoteDeviceDao type.
   */
  public override fun getRemoteDeviceDao(): RemoteDeviceDao {
    val _existing = _remoteDeviceDao
    if (_existing != null) {
      return _existing
    }
    synchronized(this) {
      var _dao = _remoteDeviceDao
      if (_dao == null) {
        _dao = RemoteDeviceDao2(this)
        _remoteDeviceDao = _dao
      }
      return _dao
    }
  }

  /**
   * Uses the same locking. It constructs a VideoDao2 and returns it through the VideoDao type.
   */
  public override fun getVideoDao(): VideoDao {
    val _existing = _videoDao
    if (_existing != null) {
      return _existing
    }
    synchronized(this) {
      var _dao = _videoDao
      if (_dao == null) {
        _dao = VideoDao2(this)
        _videoDao = _dao
      }
      return _dao
    }
  }

  /**
   * Uses the same locking. It constructs a SessionDaoImpl and returns it through the
   * JalriliaSessionV3Dao type.
   */
  public override fun getJalriliaSessionV3Dao(): JalriliaSessionV3Dao {
    val _existing = _jalriliaSessionV3Dao
    if (_existing != null) {
      return _existing
    }
    synchronized(this) {
      var _dao = _jalriliaSessionV3Dao
      if (_dao == null) {
        _dao = SessionDaoImpl(this)
        _jalriliaSessionV3Dao = _dao
      }
      return _dao
    }
  }
}
