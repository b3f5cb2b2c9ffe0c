/*
 * User model filled from a UserPbMessage or from page JSON. portrait starts as an empty Cover, so
 * it is not null after construction.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.info.ModelProtos;

import java.util.List;

/** A user of the app, as the user storage keeps it. */
public class User {
    public long id;
    public String name;
    public int gender;
    public Cover portrait = new Cover();
    public List<Long> radioIds;
    public int stamp;
    public long birthday;
    public int age;
    public String constellation;
    public String country;
    public String province;
    public String city;
    public String signature;

    public void copyFrom(ModelProtos.UserPbMessage message) {
        id = message.id;
        if (message.hasName()) {
            name = message.getName();
        }
        // Gender is always copied, unlike name and portrait, which keep their old values when the
        // message lacks them.
        gender = message.gender;
        if (message.hasPortrait()) {
            portrait = new Cover(message.portrait);
        }
    }

    /** A user in page JSON: "id" and "name". */
    public static User fromJson(org.json.JSONObject json) {
        User user = new User();
        // Only id and name are read; a missing id gives 0 and a missing name gives null.
        user.id = json.optLong("id");
        user.name = json.optString("name", null);
        return user;
    }
}
