/*
 * Moment model filled in place from a ProtoMoment: id, text, time, author and the users who liked
 * it. Comments are left as the proto's JSON text.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.Protos;

import java.util.ArrayList;

/** A moment (a short post) with its likes; comments are kept as JSON text. */
public class Moment {
    public long id;
    public LikedUser user;
    public int createTime;
    public String title;
    public String content;
    public int commentCount;
    public String commentsJson;
    public ArrayList<LikedUser> likedUsers = new ArrayList<LikedUser>();

    public void fromProto(Protos.ProtoMoment proto) {
        id = proto.id;
        content = proto.getContent();
        // The proto's time is cast to int, so only its low 32 bits are kept.
        createTime = (int) proto.createTime;
        // When the proto has no user, user keeps whatever it held before.
        if (proto.hasUser()) {
            user = new LikedUser();
            user.copyFrom(proto.user);
        }
        commentCount = proto.commentCount;
        commentsJson = proto.getComments();
        // Liked users are appended rather than replaced, so calling fromProto twice on one moment
        // lists each of them twice.
        for (ModelProtos.UserPbMessage liked : proto.likedUsers) {
            LikedUser likedUser = new LikedUser();
            likedUser.copyFrom(liked);
            likedUsers.add(likedUser);
        }
    }
}
