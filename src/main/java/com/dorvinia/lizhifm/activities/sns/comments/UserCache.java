/*
 * Caches Sns records by id in memory. On a miss, getUser reads the record from storage, adds the
 * liked-user ids from like storage to it and then caches it.
 */
package com.dorvinia.lizhifm.activities.sns.comments;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.LikedUser;
import com.dorvinia.lizhifm.model.Sns;

import java.util.HashMap;

public final class UserCache
{
    public static UserCache instance;
    public Object lock = new Object();

    public HashMap<Long, Sns> cache = new HashMap<Long, Sns>();

    public static UserCache getInstance()
    {
        if (instance == null)
        {
            // Lazy creation synchronizes on ReplyCache.class, not on this class.
            synchronized (ReplyCache.class)
            {
                if (instance == null)
                {
                    instance = new UserCache();
                }
            }
        }

        return instance;
    }

    private UserCache()
    {
    }

    /**
     * Records with id 0 are not cached.
     */
    public static void cacheUser(Sns user)
    {
        if (user.id != 0)
        {
            UserCache cache = UserCache.getInstance();

            synchronized (cache.lock)
            {
                cache.cache.put(user.id, user);
            }
        }
    }

    /**
     * A cache hit returns at once. On a miss, a positive uid loads by user id; otherwise the
     * record is found by activityId. The loaded record is stored under uid even when uid is not
     * positive, so a later call with that uid gets it whatever activityId is passed.
     */
    public static Sns getUser(long uid, long activityId)
    {
        UserCache cache = UserCache.getInstance();

        synchronized (cache.lock)
        {
            Sns sns = cache.cache.get(uid);

            if (sns != null)
            {
                return sns;
            }

            if (uid > 0)
            {
                sns = AppComponents.getStorages().snsStorage.getByUserId(uid);
            }
            else
            {
                sns = AppComponents.getStorages().snsStorage.getByActivityId(activityId);
            }

            if (sns != null)
            {
                // Likes are looked up by uid when it is positive, else by the loaded record's own
                // id.
                long[] likeUsers = AppComponents.getStorages().likeStorage.getIds(uid > 0 ? uid : sns.id, 2, 1);

                if (likeUsers != null && likeUsers.length > 0)
                {
                    for (long like : likeUsers)
                    {
                        sns.likedUsers.add(new LikedUser(like));
                    }
                }

                cache.cache.put(uid, sns);
            }

            return sns;
        }
    }
}
