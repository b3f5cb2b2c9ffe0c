/*
 * Turns the "clientparams" query value of a URI into an activity launch. The value is a
 * comma-separated list: the first field picks the target, and the later fields are read by
 * position as ids and flags. handleJump returns 1 once an activity has been started and 3 for an
 * unrecognised first field. Every other case returns 2: a null context, absent or empty params,
 * too few fields, or any exception while parsing or starting.
 */
package com.dorvinia.lizhifm.page.json.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.analytics.sdk.EventAgent;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.account.LoginActivity;
import com.dorvinia.lizhifm.activities.fm.AlbumInfoActivity;
import com.dorvinia.lizhifm.activities.fm.DraftListActivity;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;
import com.dorvinia.lizhifm.activities.fm.FMRadioListActivity;
import com.dorvinia.lizhifm.activities.fm.FMSpecialActivity;
import com.dorvinia.lizhifm.activities.fm.GeneralCommentsActivity;
import com.dorvinia.lizhifm.activities.fm.ProgramInfoActivity;
import com.dorvinia.lizhifm.activities.profile.UserProfileActivity;
import com.dorvinia.lizhifm.activities.record.RecordActivity;
import com.dorvinia.lizhifm.activities.sns.FeedActivity;
import com.dorvinia.lizhifm.activities.sns.SNSHomeActivity;
import com.dorvinia.lizhifm.page.json.PageActivity;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public final class PageJumpHandler {
    /**
     * 根据uri中的clientparams参数跳转页面
     *
     * @return 1 已跳转，3 未知的跳转类型，其余情况为2
     */
    public static int handleJump(Context context, String uri) {
        if (context == null) {
            return 2;
        }
        Uri u = Uri.parse(uri);
        // Only this one query parameter is read; the rest of the uri plays no part.
        String params = u.getQueryParameter("clientparams");
        Logger.debug("zrl getQueryParameter = %s", params);
        if (!TextFormatUtils.isEmptyText(params)) {
            // For example, "3,12345" splits into ["3", "12345"] and opens FMInfoActivity for
            // 12345.
            String[] array = params.split(",");
            if (array != null && array.length != 0) {
                try {
                    // A non-numeric first field throws NumberFormatException, which the catch
                    // below turns into 2.
                    switch (Integer.parseInt(array[0])) {
                    case 1:
                        if (array.length >= 3) {
                            // For "1,77,88" this calls createIntent(context, 0, 77, 88, false, 9,
                            // 0, "").
                            Intent intent = ProgramInfoActivity.createIntent(context, 0, Long.parseLong(array[1]),
                                    Long.parseLong(array[2]), false, 9, 0, "");
                            context.startActivity(intent);
                            return 1;
                        } else {
                            Logger.error("zrl TYPE_PROGRAM_INFO_ACTIVITY paramError");
                            return 2;
                        }
                    case 2:
                        if (array.length >= 4) {
                            Intent intent = AlbumInfoActivity.createIntent(context, Long.parseLong(array[1]),
                                    Long.parseLong(array[2]), Long.parseLong(array[3]));
                            context.startActivity(intent);
                            return 1;
                        }
                        // With too few fields the code breaks out of the switch and ends at the
                        // final return 2.
                        break;
                    case 3:
                        if (array.length >= 2) {
                            Intent intent = FMInfoActivity.createIntent(context, Long.parseLong(array[1]));
                            context.startActivity(intent);
                            return 1;
                        }
                        break;
                    case 4:
                        if (array.length >= 3) {
                            Intent intent = SNSHomeActivity.createIntent(context, Long.parseLong(array[1]),
                                    Long.parseLong(array[2]));
                            context.startActivity(intent);
                            return 1;
                        }
                        break;
                    case 5:
                        if (array.length >= 4) {
                            long voiceId = Long.parseLong(array[1]);
                            long radioId = Long.parseLong(array[2]);
                            // A '+' in the Base64 text can arrive as a space after URL decoding,
                            // and restoring it keeps the decode intact. Text that is not valid
                            // Base64 throws and ends as 2.
                            array[3] = array[3].replace(" ", "+");
                            byte[] decoded = Base64.decode(array[3], Base64.DEFAULT);
                            Intent intent = FeedActivity.createIntent(context, voiceId, radioId, new String(decoded, "UTF-8"));
                            context.startActivity(intent);
                            return 1;
                        }
                        break;
                    case 6:
                        if (array.length >= 2) {
                            Intent intent = UserProfileActivity.createIntent(context, Long.parseLong(array[1]));
                            context.startActivity(intent);
                            return 1;
                        }
                        break;
                    case 7:
                        if (array.length >= 3) {
                            // The fixed 4 matches the type argument Action passes for its own type
                            // 4, here with an empty title and the third field as the group type.
                            Intent intent = FMSpecialActivity.createIntent(context, Long.parseLong(array[1]), 4, "",
                                    Integer.parseInt(array[2]));
                            context.startActivity(intent);
                            return 1;
                        }
                        break;
                    case 8:
                        if (array.length >= 2) {
                            // The 5 and NAV_SOURCE_DEFAULT mirror what Action passes for its type
                            // 5, here with no source title.
                            Intent intent = FMRadioListActivity.createIntent(context, 5, "", Long.parseLong(array[1]), 0,
                                    FMInfoActivity.NAV_SOURCE_DEFAULT);
                            context.startActivity(intent);
                            return 1;
                        }
                        break;
                    case 9:
                        if (array.length >= 2) {
                            // The page id is parsed as an int; the trailing true has no
                            // counterpart in Action's type 2 call.
                            Intent intent = PageActivity.createIntent(context, Integer.parseInt(array[1]), "", true);
                            context.startActivity(intent);
                            return 1;
                        }
                        break;
                    case 10:
                        if (array.length >= 2) {
                            Intent intent = GeneralCommentsActivity.createIntent(context, Long.parseLong(array[1]), true, true, true);
                            context.startActivity(intent);
                            return 1;
                        }
                        break;
                    case 11:
                        // Needs no fields beyond the first, so a bare "11" is enough.
                        Intent intent = RecordActivity.createIntent(context, 1);
                        context.startActivity(intent);
                        return 1;
                    // Login state is read at jump time, so the same uri opens different screens
                    // depending on the session.
                    case 12:
                        // Signed out, the drafts ask for sign-in first.
                        Intent intent1 = AppComponents.getStorage().sessionStorage.isLoggedIn()
                                ? DraftListActivity.createIntent(context) : LoginActivity.createIntent(context);
                        context.startActivity(intent1);
                        return 1;
                    case 13:
                        if (array.length >= 3) {
                            // The event is logged before the fields are parsed, so it is counted
                            // even when parsing then fails.
                            EventAgent.onEvent(context, "EVENT_TOPIC_COMMENT_MORE");
                            // A second field of 0 sets the last flag true and anything else sets
                            // it false, so "13,0,555" and "13,1,555" differ only there.
                            int type = Integer.parseInt(array[1]);
                            Intent intent2 = GeneralCommentsActivity.createIntent(context, Long.parseLong(array[2]), true, true, type == 0 ? true
                                    : false);
                            context.startActivity(intent2);
                            return 1;
                        }
                        break;
                    default:
                        // This is the only path that returns 3, and it starts nothing.
                        return 3;
                    }
                } catch (Exception e) {
                    // Exceptions from parsing, Base64 decoding or startActivity all land here and
                    // fall through to 2.
                    Logger.error("zrl handlePageJump " + e);
                }
            }
        }
        return 2;
    }
}
