/*
 * Counts list items that pass fixed filters and gives null-safe emptiness checks for arrays, lists
 * and maps; every method is static and the class cannot be instantiated.
 */
package in.lansavik.android.core.models.util;

import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.leads.Lead;

import java.util.List;
import java.util.Map;

/**
 * Util class with utility methods
 */
public class Util {

    private Util() {
        // Not to be instantiated
    }

    public static int getValidatedCalendarCount(List<CalendarItem> calendarList) {
        int size = 0 ;

        for (CalendarItem cal : calendarList) {
            // Items whose pending actions include "add" are left out of the count.
            if (!cal.getPendingActions().contains("add")) {
                size++;
            }
        }
        return size;
    }

    public static int getValidatedLeadsCount(List<Lead> leadList) {
        int size = 0 ;

        for (Lead cal : leadList) {
            // Counts only leads with a non-null code not starting with "temp_", so codes "temp_1",
            // "L2" and null give a count of 1.
            if (cal.getCode() != null && !cal.getCode().startsWith("temp_"))
                size++;
        }
        return size;
    }

    public static <V> boolean isArrayEmpty(V[] array)
    {
        if(array == null || array.length == 0)
            return true;

        return false;
    }

    public static boolean isListEmpty(List list)
    {
        if(list == null || list.size() <= 0)
            return true;

        return false;
    }

    public static boolean isMapEmpty(Map map){
        return map == null || map.size() <= 0;
    }
}
