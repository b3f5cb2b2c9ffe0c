/*
 * Indexes FeedRecord replies twice: by reply id, and by conversation key as an ordered list.
 * Static methods fetch the lazily created singleton and lock on its private lock. When the
 * in-memory list for a conversation is empty, getReplies loads it from feed storage and feeds the
 * result back through addReplies into both indexes. A reply already in a conversation list, as
 * judged by equals through indexOf, has only its data updated and is not added twice.
 */
package com.dorvinia.lizhifm.activities.sns.comments;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.FeedRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提供访问被打包成Conversation的Comment的内存缓存和相应的pull解包机制
 */
public class ReplyCache
{
    private static ReplyCache instance;
    private Object lock = new Object();

    /**
     * Lists keep insertion order. clearReplies and clearAll empty them but leave their keys in
     * place.
     */
    private HashMap<Long, ArrayList<FeedRecord>> repliesByConversation = new HashMap<Long, ArrayList<FeedRecord>>();
    /**
     * Holds the most recently added record for each id.
     */
    private HashMap<Long, FeedRecord> repliesById = new HashMap<Long, FeedRecord>();

    private static ReplyCache getInstance()
    {
        if (instance == null)
        {
            synchronized (ReplyCache.class)
            {
                if (instance == null)
                {
                    instance = new ReplyCache();
                }
            }
        }

        return instance;
    }

    private ReplyCache()
    {
    }

    /**
     * When an equal record is already in the list, only its data is copied onto the stored object.
     * The list then keeps the old object while repliesById points to the new one.
     */
    public static void addReply(long cid, FeedRecord reply)
    {
        ReplyCache cache = ReplyCache.getInstance();

        synchronized (cache.lock)
        {
            cache.repliesById.put(reply.id, reply);

            if (cache.repliesByConversation.get(cid) == null)
            {
                cache.repliesByConversation.put(cid, new ArrayList<FeedRecord>());
            }

            int replyIndex = cache.repliesByConversation.get(cid).indexOf(reply);
            if (replyIndex < 0)
            {
                cache.repliesByConversation.get(cid).add(reply);
            }
            else
            {
                cache.repliesByConversation.get(cid).get(replyIndex).data = reply.data;
            }
        }

    }
    
    /**
     * Only the id index loses the entry; conversation lists still hold the record, so getReplies
     * can still return it.
     */
    public static void removeReply(long replyId)
    {
    	getInstance().repliesById.remove(replyId);
    }

    /**
     * Applies the addReply steps to each record under one lock. A null or empty list is ignored.
     */
    public static void addReplies(long cid, List<FeedRecord> replies)
    {
        if (replies != null && replies.size() > 0)
        {
            ReplyCache cache = ReplyCache.getInstance();

            synchronized (cache.lock)
            {
                for (FeedRecord reply : replies)
                {
                    cache.repliesById.put(reply.id, reply);

                    if (cache.repliesByConversation.get(cid) == null)
                    {
                        cache.repliesByConversation.put(cid, new ArrayList<FeedRecord>());
                    }

                    int replyIndex = cache.repliesByConversation.get(cid).indexOf(reply);
                    if (replyIndex < 0)
                    {
                        cache.repliesByConversation.get(cid).add(reply);
                    }
                    else
                    {
                        cache.repliesByConversation.get(cid).get(replyIndex).data = reply.data;
                    }
                }
            }
        }
    }

    /**
     * Despite the parameter name, the lookup is in the id index, so this takes a reply id.
     */
    public static FeedRecord getReply(long cid)
    {
        ReplyCache cache = ReplyCache.getInstance();

        synchronized (cache.lock)
        {
            return cache.repliesById.get(cid);
        }
    }

    /**
     * A key of 0 returns null. A cached non-empty list returns as a copy. Otherwise storage is
     * read, and a non-empty result is cached through addReplies, which re-enters the same lock.
     * Callers always get a fresh list, which may be empty.
     */
    public static List<FeedRecord> getReplies(long cid)
    {
    	if(cid == 0){
    		return null;
    	}
        ReplyCache cache = ReplyCache.getInstance();

        synchronized (cache.lock)
        {
            List<FeedRecord> selectedReplies = cache.repliesByConversation.get(cid);

            if (selectedReplies != null && selectedReplies.size() > 0)
            {
                return new ArrayList<FeedRecord>(selectedReplies);
            }
            else
            {
                // size() is called on the result directly, so this path needs getFeeds to return a
                // list, not null.
                List<FeedRecord> replies = AppComponents.getStorage().feedStorage.getFeeds(cid);

                if (replies.size() > 0)
                {
                    addReplies(cid, replies);
                }

                return new ArrayList<FeedRecord>(replies);
            }
        }
    }

    /**
     * The id index is untouched, so getReply still finds these records, and the next getReplies
     * for this key reloads from storage.
     */
    public static void clearReplies(long cid)
    {
        ReplyCache cache = ReplyCache.getInstance();

        synchronized (cache.lock)
        {
            List<FeedRecord> selectedReplies = cache.repliesByConversation.get(cid);

            if (selectedReplies != null)
            {
                selectedReplies.clear();
            }
        }
    }

    /**
     * Every conversation list is emptied but its key is kept, and the id index is cleared fully.
     */
    public static void clearAll()
    {
        ReplyCache cache = ReplyCache.getInstance();

        synchronized (cache.lock)
        {
            cache.repliesById.clear();

            for (Long cid : cache.repliesByConversation.keySet())
            {
                cache.repliesByConversation.get(cid).clear();
            }
        }
    }
}
