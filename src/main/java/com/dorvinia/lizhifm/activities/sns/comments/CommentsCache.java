/*
 * Keeps one process-wide in-memory list of Comment objects and a map from a long key to lists of
 * Conversation objects, which updateConversations builds from ConversationBuf messages. The
 * methods here reach the single instance from getInstance and synchronize on its lock, so threads
 * see each change whole. getComments hands back a copy, but getConversations hands back the stored
 * list itself. updateConversations adds to any list already stored for a key and does not replace
 * it.
 */
package com.dorvinia.lizhifm.activities.sns.comments;

import com.d.a.d;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.model.Comment;
import com.dorvinia.lizhifm.model.Conversation;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 跟单个文本的评论相关的内存缓存
 */
public class CommentsCache
{
    /**
     * Set once by getInstance with double-checked locking; every method below locks on
     * instance.lock, so they all share one monitor.
     */
    public static CommentsCache instance;
    public Object lock = new Object();

    private List<Comment> comments = new ArrayList<Comment>();
    /**
     * Keyed by the userId passed to updateConversations. getConversations returns these lists
     * directly, so callers share them with the cache.
     */
    public HashMap<Long, ArrayList<Conversation>> conversations = new HashMap<Long, ArrayList<Conversation>>();

    public static CommentsCache getInstance()
    {
        if (instance == null)
        {
            synchronized (CommentsCache.class)
            {
                if (instance == null)
                {
                    instance = new CommentsCache();
                }
            }
        }

        return instance;
    }

    private CommentsCache()
    {
    }

    /**
     * A null or empty argument changes nothing; otherwise the comments are appended in order, and
     * duplicates are kept.
     */
    public final void addComments(List<Comment> comments)
    {
        if(null != comments && comments.size()>0)
        {
            Logger.e("CommentsCache addComments size=%s", comments.size());
            synchronized (instance.lock)
            {
                if (null != this.comments)
                {
                    this.comments.addAll(comments);
                }
            }
        }
    }

    /**
     * The copy is taken under the lock, so a caller can iterate it while other threads add or
     * clear.
     */
    public final List<Comment> getComments()
    {
        synchronized (instance.lock)
        {
            return new ArrayList<Comment>(comments);
        }
    }
    
    /**
     * Returns the stored list or null when the key is absent. Java monitors are reentrant, so
     * updateConversations can call this while it already holds the lock.
     */
    public final ArrayList<Conversation> getConversations(long id)
    {
        synchronized (instance.lock)
        {
            if(null != this.conversations)
            {
                return conversations.get(id);
            }
        }
        return null;
    }

    public final void clearComments()
    {
        synchronized (instance.lock)
        {
        	if (null != this.comments)
            {
        		this.comments.clear();
        	}
        }

    }
    
    /**
     * Each ConversationBuf becomes one Conversation holding its converted comments, total, floor
     * and text. A null or empty list returns before the lock is taken. Calls append, so two calls
     * for the same key with 3 and then 2 buffers leave 5 conversations.
     */
    public final void updateConversations(long userId,List<ModelProtos.ConversationBuf> commentConversations)
    {
    	if(commentConversations == null || commentConversations.size() == 0)
    	{
    		return ;
    	}
        synchronized (instance.lock)
        {
        	ArrayList<Conversation> conversationList = null;
        	if(getConversations(userId) == null)
        	{
        		conversationList = new ArrayList<Conversation>();
        	}
        	else 
        	{
        		conversationList = getConversations(userId);
        	}
        	Logger.e("mira commentConversations size = %s", commentConversations.size());
        	for (int i = 0; i < commentConversations.size(); i++) 
        	{
        		ModelProtos.ConversationBuf commentBuf = commentConversations.get(i);
        		Conversation conversation = new Conversation();
        		List<Comment> tmpComments = new ArrayList<Comment>();
        		List<ModelProtos.CommentBuf> commentBufs = commentBuf.commentBufs;
        		Logger.e("tobin commentBufs size =%s,total=%s,floor=%s",commentBufs.size(),commentBuf.total,commentBuf.floor);
        		for (int j = 0; j < commentBufs.size();j++)
        		{
        			Comment comment = new Comment(commentBufs.get(j));
        			tmpComments.add(comment);
        		}
        		conversation.comments = tmpComments;
        		conversation.total = commentBuf.total;
        		conversation.floor = commentBuf.floor;
        		// The buffer's text field is typed Object, so it is either used as a String
        		// directly or converted in the branch below.
        		Object lz = commentBuf.text;
                String text;
                if (lz instanceof String) {
                    text = (String)lz;
                } else {
                    d lzo = (d)lz;
                    // the text is still held in its raw form; read it as a String
                    text = lzo.e();
                    if (lzo.f()) {
                        // store the String back so later reads skip the conversion
                        commentBuf.text = text;
                    }
                }
                conversation.text = text;
        		conversationList.add(conversation);
			}
        	// A new list needs this put to be stored; for an existing list it stores the same
        	// object again.
        	conversations.put(userId, conversationList);
        }
    	
    }

}
