/*
 * Wipes every locally stored everyday-exercise record. It first clears the five entity tables kept
 * through the shared DB helper, then empties the Calendar and PaperId tables, each held in its own
 * SQLite file opened with HositoryDB. A DbException from any deleteAll is printed and skips every
 * delete after it, including both SQLite files.
 */
package com.evdanix.duiba.everyday_exercise.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.duiba.everyday_exercise.entity.EveryPraticeCallWarFirst;
import com.evdanix.duiba.everyday_exercise.entity.Paper;
import com.evdanix.duiba.everyday_exercise.entity.Question;
import com.evdanix.duiba.everyday_exercise.entity.RankingListItem;
import com.evdanix.duiba.everyday_exercise.entity.UserResult;
import com.evdanix.duiba.kjb_lib.db.DB;
import com.lidroid.xutils.exception.DbException;

public class EveryExtTableDao {

    public static void delAllEveryExtTable(Context context){
        SQLiteDatabase database = null;
        try {
            //清理掉所有的数据库数据
            DB.getDB(context).deleteAll(Question.class);
            DB.getDB(context).deleteAll(Paper.class);
            DB.getDB(context).deleteAll(RankingListItem.class);
            DB.getDB(context).deleteAll(UserResult.class);
            DB.getDB(context).deleteAll(EveryPraticeCallWarFirst.class);
            //历史记录数据
            HositoryDB calendar = new HositoryDB(context, "Calendar.db");
            // Opening the file writable runs HositoryDB.onCreate when the file is new, so the
            // Calendar table exists before the delete.
            SQLiteDatabase database2 = calendar.getWritableDatabase();
            database2.execSQL("delete from Calendar");
            if (database2 != null&&database2.isOpen()){
                database2.close();
            }
            HositoryDB paper = new HositoryDB(context, "PaperId.db");
            // Kept in the outer variable so the finally block can close it whether or not the
            // delete succeeds.
            database = paper.getWritableDatabase();
            database.execSQL("delete from PaperId");
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            // Still null if the method failed before the PaperId file was opened, hence the null
            // check.
            if (database != null&&database.isOpen()){
                database.close();
            }
        }
    }
}
