/*
 * Process-wide in-memory store for moments and their comments, keyed by moment id. Every moment,
 * comments included, lives in one LongSparseArray. Each parent moment maps to an ordered list of
 * comment ids that point back into that same array, so comments are read with getComments and then
 * getMoment. getComments fills an empty list from moment storage on demand. Most methods lock the
 * single instance, but the draft methods do not.
 */
package com.dorvinia.lizhifm.activities.moments.cache;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.Protos;
import com.dorvinia.lizhifm.model.Moment;
import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link Moment} 的缓存对象
 */
public class MomentCache {
	/**
	 * Created on first use by getInstance, which uses double-checked locking.
	 */
	private static MomentCache instance;
	private LongSparseArray<Moment> moments = new LongSparseArray<Moment>();
	/**
	 * Maps a parent moment id to its comment ids in insertion order; add does not check for
	 * duplicates, so putting the same comment twice lists it twice.
	 */
	private LongSparseArray<List<Long>> commentIds = new LongSparseArray<List<Long>>();
	/**
	 * Unsent comment text per moment id; clear leaves these in place.
	 */
	private LongSparseArray<CharSequence> drafts = new LongSparseArray<CharSequence>();
	
	public static MomentCache getInstance() {
		if (instance == null) {
			synchronized (MomentCache.class) {
				if (instance == null) {
					instance = new MomentCache();
				}
			}
		}
		
		return instance;
	}
	private MomentCache() {
	}
	/**
	 * 添加评论到缓存中
	 */
	public final synchronized void putComments(long momentId, Iterable<Protos.ProtoMoment> opu) {
		// The list is created and stored before it is filled, so later calls append to the same
		// list.
		List<Long> comments = commentIds.get(momentId, null);
		if (comments == null) {
			comments = new ArrayList<Long>();
			commentIds.put(momentId, comments);
		}
		for (Protos.ProtoMoment pm : opu) {
			final Moment m = new Moment();
			m.fromProto(pm);
			
			// Any cached moment with the same id is replaced.
			moments.put(m.id, m);
			comments.add(m.id);
		}
	}
	/**
	 * 把评论列表加入缓存
	 */
	private synchronized void putCommentList(long momentId, List<Moment> comments) {
		List<Long> commentIdList = commentIds.get(momentId, null);
		if (commentIdList == null) {
			commentIdList = new ArrayList<Long>();
			commentIds.put(momentId, commentIdList);
		}
		for (Moment c : comments) {
			moments.put(c.id, c);
			commentIdList.add(c.id);
		}
	}
	
	/**
	 * 添加动态到缓存中
	 */
	public final synchronized void putMoment(Moment moment) {
		moments.put(moment.id, moment);
	}
	
	/**
	 * @param moment 更新Moment的属性，如若不存在则直接添加
	 */
	public final synchronized void updateMoment(Moment moment) {
		if (moment != null) {
			moments.put(moment.id, moment);
			
			// Listeners are notified only here; putMoment changes the cache without posting this
			// notification.
			AppComponents.getNotificationCenter().postNotification("notify_on_moment_attrs_changed", moment);
		}
	}
	
	/**
	 * @param momentId
	 * @return {@link Moment#id} == momentId 的动态对象
	 */
	public final synchronized Moment getMoment(long momentId) {
		return moments.get(momentId, null);
	}
	
	private synchronized void ensureComments(long momentId) {
		List<Long> comments = commentIds.get(momentId, null);
		// An empty list also triggers a reload, so a moment that truly has zero comments goes to
		// storage on every call.
		if (comments == null || comments.size() == 0) {
			putCommentList(momentId, AppComponents.getStorage().momentStorage.listMoments(momentId));
		}
	}
	
	/**
	 * 获取动态的评论列表
	 */
	public final synchronized List<Long> getComments(long momentId) {
		ensureComments(momentId);
		// Returns the stored list itself, so callers see later additions and removals.
		return commentIds.get(momentId, null);
	}
	
	/**
	 * 移除动态的评论
	 */
	public final synchronized void removeComments(long momentId) {
		// Only the id list is dropped; the comment Moment objects stay in the moments array.
		commentIds.delete(momentId);
	}
	
	/**
	 * 清除缓存
	 */
	public final synchronized void clear() {
		commentIds.clear();
		moments.clear();
	}
	
	/**
	 * 移除指定Moment
	 */
	public final synchronized void removeMoment(long momentId) {
		// With a long argument, List<Long>.remove boxes it and calls remove(Object), so the first
		// matching id is removed from every comment list rather than an index.
		for (int i = 0; i < this.commentIds.size(); i++) {
			commentIds.valueAt(i).remove(momentId);
		}
		moments.delete(momentId);
	}
	
	// Draft methods
	public final void putDraft(long momentId, CharSequence s) {
		drafts.put(momentId, s);
	}
	
	public final CharSequence getDraft(long momentId) {
		return drafts.get(momentId, null);
	}
}
