package com.evdanix.duiba.everyday_exercise

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.evdanix.duiba.everyday_exercise.db.HositoryDB
import com.evdanix.duiba.everyday_exercise.entity.EveryPraticeCallWarFirst
import com.evdanix.duiba.everyday_exercise.entity.EveryPraticeCallWarList
import com.evdanix.duiba.everyday_exercise.entity.SpecialCalendar
import com.evdanix.duiba.everyday_exercise.entity.UserResult
import com.evdanix.duiba.kjb_lib.util.ThemeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExerciseDataTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun nameGettersFallBackToTheIdsName() {
        val duel = EveryPraticeCallWarFirst()
        // Before any id or name is set, the getter returns a fixed default. Once duId is set it
        // follows ThemeUtils, and an explicitly set name overrides both.
        assertEquals("103723", duel.duName)
        duel.duId = 9
        assertEquals(ThemeUtils.getNameById(9), duel.duName)
        duel.duName = "Li"
        assertEquals("Li", duel.duName)

        val result = UserResult()
        assertEquals("129300", result.duName)
        result.duId = 9
        assertEquals(ThemeUtils.getNameById(9), result.duName)

        val rank = EveryPraticeCallWarList()
        // username stays null until an id is set, then reads as the id's text: id 3 gives "3".
        assertNull(rank.username)
        rank.id = 3
        assertEquals("3", rank.username)
    }

    @Test
    fun calendarLeapYearsMonthLengthsAndFirstWeekday() {
        val calendar = SpecialCalendar()
        // Century years must also be divisible by 400, so 2000 is a leap year and 1900 is not.
        assertEquals(listOf(true, false, true, false), listOf(2000, 1900, 2024, 2023).map { calendar.isLeapYear(it) })
        assertEquals(listOf(31, 29, 28, 30, 31), listOf(true to 1, true to 2, false to 2, false to 11, false to 12)
            .map { calendar.getDaysOfMonth(it.first, it.second) })
        // A month outside 1..12 still yields 31 days.
        assertEquals(31, calendar.getDaysOfMonth(false, 13))
        // 1 Sep 2024 was a Sunday, 1 Jan 2024 a Monday, 1 Apr 2023 a Saturday
        assertEquals(listOf(0, 1, 6), listOf(2024 to 9, 2024 to 1, 2023 to 4).map { calendar.getWeekdayOfMonth(it.first, it.second) })
    }

    /**
     * Collects one string column from every row of a raw query. generateSequence stops at the
     * first moveToNext that returns false, and use closes the cursor even if reading throws.
     */
    private fun names(db: SQLiteDatabase, sql: String, column: Int) =
        db.rawQuery(sql, null).use { c -> generateSequence { if (c.moveToNext()) c.getString(column) else null }.toList() }

    @Test
    fun bothHistoryFilesGetBothTables() {
        for (file in listOf("Calendar.db", "PaperId.db")) {
            // Either file name gets the same schema, so both tables must exist in each file.
            val db = HositoryDB(app, file).writableDatabase
            assertTrue(names(db, "select name from sqlite_master where type = 'table'", 0).containsAll(listOf("Calendar", "PaperId")))
            assertTrue("groupId" in names(db, "pragma table_info(Calendar)", 1))
            db.close()
        }
    }

    @Test
    fun upgradeAddsGroupIdAndKeepsRows() {
        // Builds a version-2 Calendar table without groupId and with one row, so that HositoryDB
        // later opens an older file.
        val old = object : SQLiteOpenHelper(app, "Calendar.db", null, 2) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("create table Calendar(scheduleID integer primary key autoincrement,time integer,ifDoit integer)")
                db.execSQL("insert into Calendar(time, ifDoit) values (20240901, 1)")
            }
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        assertFalse("groupId" in names(old.writableDatabase, "pragma table_info(Calendar)", 1))
        // Closing releases the file before HositoryDB reopens it at its own version.
        old.close()

        val db = HositoryDB(app, "Calendar.db").writableDatabase
        // Reopening at version 3 runs the upgrade: groupId appears and the 20240901 row survives.
        assertEquals(3, db.version)
        assertTrue("groupId" in names(db, "pragma table_info(Calendar)", 1))
        assertEquals(listOf("20240901"), names(db, "select time from Calendar", 0))
        db.close()
    }
}
