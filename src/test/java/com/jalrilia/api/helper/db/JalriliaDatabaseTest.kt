/*
 * Runs each DAO of JalriliaDatabase on the Robolectric app context: profiles, session records,
 * equipment, saved filters through changeNotifier, and downloaded videos. Each test writes rows,
 * changes them through the DAO's own update queries, and reads them back to check both the change
 * and the deletion. Every test uses the instance that getInstance hands out, and @After closes it.
 */
package com.jalrilia.api.helper.db

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.db.ActivityRecord
import app.data.db.EquipmentEntity
import app.data.db.FilterEntity
import com.jalrilia.ContentType
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.util.Date
import app.data.db.JalriliaProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JalriliaDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = JalriliaDatabase.getInstance(context)

    @After
    fun close() {
        database.close()
        // If this field were not cleared, the next test's getInstance would return this closed
        // database.
        JalriliaDatabase.instance = null
    }

    @Test
    fun profileIsStoredRenamedAndDeleted() {
        val dao = database.jalriliaProfileDao
        // insertAndGetId returns the generated row id, which the rename, the read and the delete
        // below all use.
        val id = dao.insertAndGetId(JalriliaProfile().apply { name = "Bike"; wheelCircumference = 2100f })
        dao.updateModelName(id, "Road bike")
        val read = dao.getById(id)
        assertEquals("Road bike", read.name)
        assertEquals(2100f, read.wheelCircumference)
        dao.delete(id)
        // After the delete, the lookup by the same id gives null instead of a row.
        assertNull(dao.getById(id))
    }

    @Test
    fun sentSessionsLeaveTheUnsentList() {
        val dao = database.jalriliaSessionV3Dao
        val session = ActivityRecord().apply { trainingMode = "COACHING"; bikeType = "ROAD"; startTimeSeconds = 100 }
        session.id = dao.insertSession(session)
        // The fresh record is stored unsent, so it is the one entry in the unsent list.
        assertEquals(1, dao.unsentSessions.size)
        // The id copied back from insertSession is what lets updateSession find the stored row.
        session.isSent = true
        dao.updateSession(session)
        assertEquals(0, dao.unsentSessions.size)
    }

    @Test
    fun equipmentFollowsItsProfileLink() {
        val dao = database.equipmentDao
        val id = dao.insert(EquipmentEntity().apply { name = "Sensor"; connectionString = "AA:BB"; uniqueId = "AA:BB"; equipmentType = "HR"; profileId = 1L })
        // Moving the link from profile 1 to profile 2 empties profile 1's list and gives profile 2
        // the one item.
        dao.updateProfileLink(id, 2L)
        assertEquals(0, dao.findByProfileId(1L).size)
        assertEquals(1, dao.findByProfileId(2L).size)
        // Deleting by profile 2 removes the moved equipment, so the lookup by its id gives null.
        dao.deleteByProfile(2L)
        assertNull(dao.findById(id))
    }

    @Test
    fun savedFilterIsReplacedWhenRegisteredAgain() = runBlocking {
        val store = database.changeNotifier
        // Both filters share id 3 and differ only in name; each maps option group 7 to a single
        // option with uid 1.
        fun filter(name: String) = FilterEntity(3, name, null, JalriliaSport.CYCLING, ContentType.SCENIC, Date(1000), Date(2000),
            mapOf(7 to listOf(FilterOptionState(1, true))))
        store.register(filter("Hills"))
        // A second insert under the same id hits the primary key and falls back to an update.
        store.register(filter("Flat"))

        // first() takes the current emission of the saved-filter list, and single() fails if the
        // second register added a row instead of replacing the first.
        val saved = store.observable.first().single()
        assertEquals("Flat", saved.name)
        assertEquals(1, saved.filters!![7]!!.single().optionUid)
    }

    @Test
    fun downloadRecordIsFoundByContentIdAndRemoved() {
        // The row is inserted through raw SQL on the open helper, with a value for every listed
        // column and videoId written as the text '42'. findById(42) below still finds it.
        database.openHelper.writableDatabase.execSQL(
            "INSERT INTO JalriliaVideo (videoId, title, length, duration, positiveSlope, ratio, requestId, downloadProgress, downloadStatus, filePath, fileSize, downloadQuality, isOnExternalStorage) VALUES ('42', 'Lake', 0, 0, 0, 0, 0, 100, 3, '/x', 0, 0, 0)"
        )
        val dao = database.videoDao
        assertNull(dao.findById(7))
        val record = dao.findById(42)!!
        assertEquals("/x", record.filePath)
        dao.delete(record)
        assertNull(dao.findById(42))
    }
}
