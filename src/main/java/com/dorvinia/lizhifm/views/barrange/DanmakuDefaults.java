/*
 * Supplies filler danmaku content. pickText returns a random string from a resource array, at most
 * three times per id, counted in a static map that every caller shares. pickIconRes picks one of
 * three drawable resources at random.
 */
package com.dorvinia.lizhifm.views.barrange;

import android.content.Context;

import com.dorvinia.lizhifm.R;

import java.util.HashMap;
import java.util.Random;

/** return default dan mu on the go */
public final class DanmakuDefaults {
    /**
     * Call count per id for the whole process; nothing in this class removes entries.
     */
    private static HashMap<Long, Integer> showCounts = new HashMap<Long, Integer>();

    public static String pickText(Context c, long id, Random r) {
        int shown = 0;
        // max to show is three times
        if (showCounts.containsKey(id)) {
            shown = showCounts.get(id);
            // Example: the fourth call with the same id finds 3 and returns null without updating
            // the map.
            if (shown >= 3) {
                return null;
            } else {
                shown++;
            }
        } else {
            shown = 1;
        }
        showCounts.put(id, shown);
        String[] strings = c.getResources().getStringArray(R.array.program_danma_strarray);
        // Only indices 0 to 2 are drawn, so the array needs at least three entries.
        return strings[r.nextInt(3)];
    }

    public static int pickIconRes(Random r) {
        final int icons = r.nextInt(3);
        int coverRes = R.drawable.default_danma_ico_0;
        switch (icons) {
        case 1:
            coverRes = R.drawable.default_danma_ico_1;
            break;
        case 2:
            coverRes = R.drawable.default_danma_ico_2;
            break;
        }
        return coverRes;
    }
}
