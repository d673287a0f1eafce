/*
 * Saves and reads ranking-match summary rows through the shared xUtils database returned by
 * DB.getDB. Both methods print a DbException and carry on instead of passing it to the caller.
 */
package com.evdanix.duiba.everyday_exercise.db;

import android.content.Context;

import com.evdanix.duiba.everyday_exercise.entity.EveryPraticeCallWarFirst;
import com.evdanix.duiba.kjb_lib.db.DB;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class EveryPraticeCallWarFirstDao {

    public static void saveOrUpdataAll(Context ctx, List<EveryPraticeCallWarFirst> everys){
        try {
            // A null or empty list returns at once without touching the database.
            if(everys!=null&&everys.size()>0) {
                DB.getDB(ctx).saveOrUpdateAll(everys);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static List<EveryPraticeCallWarFirst> selByGroupIdAndTimeLimit30(Context ctx, int group){
        List<EveryPraticeCallWarFirst> everys = null;
        try {
            // Returns at most 30 rows for the group, sorted by staTime with the descending flag
            // set, so the newest come first; returns null if the query throws.
            everys = DB.getDB(ctx).findAll(Selector.from(EveryPraticeCallWarFirst.class).where("groupId", "=", group).orderBy("staTime",true).limit(30).offset(0));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return everys;
    }
}
