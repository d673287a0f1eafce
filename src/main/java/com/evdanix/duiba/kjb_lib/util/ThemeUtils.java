package com.evdanix.duiba.kjb_lib.util;

public class ThemeUtils {
    /**
     * The display name of a user whom the server sent without one: the id itself, as the entities'
     * own fallbacks for id 0 are numbers too.
     */
    public static String getNameById(int id) {
        return String.valueOf(id);
    }
}
