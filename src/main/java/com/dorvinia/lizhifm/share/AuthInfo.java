/*
 * Holds a platform sign-in: the platform id is fixed at construction and the other fields are set
 * directly. buildProto copies the id, uid, token and nickname into a ShareInfo message.
 */
package com.dorvinia.lizhifm.share;

import com.dorvinia.lizhifm.info.ModelProtos;

/** A third-party platform's sign-in data, as a platform hands it on and a scene sends it. */
public final class AuthInfo {
  public final int platformId;
  public String uid;
  public String token;
  public String nickname;
  public String icon;
  public Integer gender;
  public int expiresIn;
  public long expiresTime;
  public String unionId;

  public AuthInfo(int platformId) {
    this.platformId = platformId;
  }

  public ModelProtos.ShareInfo buildProto() {
    ModelProtos.ShareInfo.Builder builder = ModelProtos.ShareInfo.newBuilder().setPlatId(platformId);
    if (uid != null) {
      builder.setUid(uid);
    }
    if (token != null) {
      builder.setToken(token);
    }
    if (nickname != null) {
      builder.setNickname(nickname);
    }
    // Null fields are skipped because the generated protobuf setters reject null. Icon, gender,
    // expiry and union id are never copied. buildPartial does not check required fields.
    return builder.buildPartial();
  }
}
