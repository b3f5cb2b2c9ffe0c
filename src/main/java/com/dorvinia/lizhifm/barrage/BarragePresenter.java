/*
 * Keeps a time-sorted queue of barrage items for one program and feeds them to a DanmakuView in
 * step with the player position. Server results reach onBarrangeReceived, which hands the raw item
 * list to a BarrageHandler running on a background HandlerThread. Message 1 on that handler
 * converts the items to Barrage objects, sorts them, and calls scheduleNext, which posts
 * sendRunnable timed against the player position. Separately, scheduleSync posts drawRunnable on
 * the UI handler on a 10-second grid counted from playStartTime. startBarrange creates the thread
 * and clears paused, pauseBarrange cancels both runnables, and stopBarrange resets everything and
 * quits the thread.
 */
package com.dorvinia.lizhifm.barrage;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.network.scene.RequestBarrageScene;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.views.barrange.DanmakuDefaults;
import com.dorvinia.lizhifm.views.barrange.DanmakuDrawThread;
import com.dorvinia.lizhifm.views.barrange.DanmakuView;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

//弹幕Presenter类
public final class BarragePresenter extends BasePresenter {
	/**
	 * Created by initHandlerThread and set back to null by stopBarrange, so a null handler means
	 * no background thread is running.
	 */
	public HandlerThread handlerThread;
	public BarrageHandler handler;
	/**
	 * Kept in ascending time order, with the head being the next item to send; mutated on the
	 * handler thread, except for the clear in stopBarrange when no handler exists.
	 */
	LinkedList<Barrage> barrages = new LinkedList<>();
	DanmakuView danmakuView;
	long programId;
	private Context context;
	/**
	 * onBarrangeReceived ignores every scene except this one; stopBarrange nulls it so that late
	 * responses are dropped.
	 */
	RequestBarrageScene pendingRequest;
	private Random random = null;
    Runnable sendRunnable = new SendRunnable(this);
	private Handler uiHandler;// 执行查询弹幕任务Handler
	private Runnable drawRunnable;
	long lastProgress;
	boolean firstLoad = true;// 第一次加载
	/**
	 * Copied from startTime on each successful response and used as the origin of the 10-second
	 * sync grid in scheduleSync.
	 */
	private long playStartTime = -1L;// 弹幕播放时间
	long syncTime = 0L;// 上一次同步弹幕时间戳
	/**
	 * Volatile because the handler thread reads it in message 1 while the UI thread writes it.
	 */
	volatile boolean paused = true;// 弹幕暂停
	long startTime = -1L;// 弹幕查询服务自计数开始时间
	long playTime = 0L;// 弹幕查询服务自计数当前时间
	private BarrageComparator comparator;// 弹幕时间排序比较器

	public BarragePresenter(Context context, DanmakuView view, long id) {
		uiHandler = new Handler();
		drawRunnable = new DrawRunnable(this);
		this.context = context;
		danmakuView = view;
		programId = id;
		comparator = new BarrageComparator();
	}

	// 发送尚未显示的弹幕
	final void scheduleNext() {
		// A local copy keeps the null check and the post on the same object, even if stopBarrange
		// nulls the field in between.
		BarrageHandler handler = this.handler;
		if (barrages == null || barrages.isEmpty() || handler == null)
			return;
		// Example: with the head at 5200 and the player at 5000, sendRunnable is posted after 200;
		// a head at 5050, or any head already in the past, is posted at once.
		Barrage barrage = barrages.getFirst();
		long curPlayTime = AppComponents.getPlayer().getPosition();
		// 时间差距大于100ms，则延迟发送
		if (barrage.time - curPlayTime > 100L) {
			handler.postDelayed(sendRunnable, (barrage.time - curPlayTime));
			return;
		} else {
			// 否则，马上发送弹幕
			handler.post(sendRunnable);
			return;
		}
	}

	// 查询弹幕回调
	public final void onBarrangeReceived(RequestBarrageScene scene, boolean success, List<ModelProtos.BarrageItem> storedBarrages) {
		/**
		 * 处理从服务端拉取回来的弹幕缓存集合
		 */
		if (scene != pendingRequest)
			return;
		// This shadows the startTime field and only measures the processing time for the log
		// below.
		long startTime = SystemClock.elapsedRealtime();
		if (success) {
			playStartTime = this.startTime;
			syncTime = playTime;
			if (handler == null)
				initHandlerThread();
			BarrageHandler handler = this.handler;
			boolean isFirstLoad = firstLoad;
			// A second response that arrives before message 1 runs goes into the next slot; a
			// further one before then replaces that slot.
			if (handler.pendingBarrages == null)
				handler.pendingBarrages = storedBarrages;
			else
				handler.pendingBarragesNext = storedBarrages;
			handler.isFirstLoad = isFirstLoad;
			handler.sendEmptyMessage(1);
		}
		// Cleared even on failure, so the fallback default-text path in message 1 only applies to
		// the first successful load.
		firstLoad = false;
		// 同步完成
		lastProgress = AppComponents.getPlayer().getPosition();

		// 同步播放进度
		if (syncTime < lastProgress) {
			// Runs only while playing: a success reschedules through scheduleSync, and a failure
			// retries with SyncRunnable after 3000.
			if (!paused) {
				// 延迟执行
				if(success) {
					scheduleSync();
				} else {
					uiHandler.postDelayed(new SyncRunnable(this), 3000L);
				}
			}
			// 打印处理耗时
			Log.d("TAG", "receiveProgramBarrange = " + (SystemClock.elapsedRealtime() - startTime));
		}
	}

	// 同步弹幕定时任务Runnable
	final void scheduleSync() {
		// Example with playStartTime 0: curTime 4000 gives a delay of 6000; curTime 25000 with
		// syncTime 24000 gives 10000 + (15000/10000 + 1) * 10000 - 25000 = 5000, which lands on
		// 30000.
		long curTime = AppComponents.getPlayer().getPosition();
		// 当前时间与上次同步弹幕时间大于3000ms，则直接执行检测任务
		if (curTime >= syncTime + 3000L) {
			if (uiHandler != null) {
				uiHandler.post(drawRunnable);
				return;
			}
			return;
		}
		long curSyncTime = playStartTime + 10000L;
		long delaySyncTime;
		// 当前时间和校准过的触发时间差值大于0，则直接等于该差值
		if (curSyncTime - curTime >= 0L) {
			delaySyncTime = curSyncTime - curTime;
		} else {
			// 否则推迟动画延时
			delaySyncTime = curSyncTime + ((curTime - curSyncTime) / 10000L + 1L) * 10000L - curTime;
		}
		Logger.debug("BarrangePresenter mStartTime = " + playStartTime + " playingTime = " + curTime + "delayTime = " + delaySyncTime);
		if (uiHandler != null) {
			uiHandler.postDelayed(drawRunnable, delaySyncTime);
			return;
		}
	}

	public final void setViewStopped(boolean flag) {
		danmakuView.setViewStop(flag);
	}

	public final void startBarrange() {
		// 1.初始化弹幕
		Logger.e("BarrangePresenter startBarrange");
		// 2.开启子线程
		initHandlerThread();
		// 3.DaMu View设置可用
		DanmakuView danmakuView = this.danmakuView;
		danmakuView.enabled = true;
		// 4.执行弹幕绘制线程
		if (danmakuView.manager == null || danmakuView.manager.stopped) {
			danmakuView.manager = new DanmakuDrawThread("Draw Thread", danmakuView.pool, danmakuView);
			danmakuView.manager.start();
		} else if (!danmakuView.manager.started) {
			danmakuView.manager.start();
		} else if (danmakuView.manager.paused) {
			danmakuView.manager.paused = false;
			synchronized (danmakuView.manager.lock) {
				danmakuView.manager.lock.notify();
			}
		}

		// 5.从暂停状态恢复
		if (paused) {
			paused = false;
			lastProgress = 0L;
			if (firstLoad) {
				if (uiHandler != null) {
					uiHandler.post(drawRunnable);
				}
			} else {
				// 1.开始同步播放弹幕
				scheduleSync();
			}
			// 2.开始一条条地发弹幕
			handler.post(new Runnable() {
				public void run() {
					scheduleNext();
				}
			});
		}
	}

	/**
	 * Keeps the queue and the thread alive so that startBarrange can resume from the same items.
	 */
	public final void pauseBarrange() {
		// 暂停弹幕，停止runnable的运行
		Logger.e("BarrangePresenter pauseBarrange");
		paused = true;
		uiHandler.removeCallbacks(drawRunnable);
		if (handler != null) {
			handler.removeCallbacks(sendRunnable);
		}
		if (danmakuView.manager != null) {
			danmakuView.manager.paused = true;
		}
	}

	public final void stopBarrange() {
		Logger.e("BarrangePresenter stopBarrange");
		// Restores the constructor-time values so that the next start behaves like a first load.
		pendingRequest = null;
		playStartTime = -1L;
		syncTime = 0L;
		lastProgress = 0L;
		paused = true;
		firstLoad = true;
		uiHandler.removeCallbacks(drawRunnable);
		if (handler != null) {
			handler.removeCallbacks(sendRunnable);
		}
		danmakuView.enabled = false;
		// A paused draw thread is woken after stopped is set so that it can observe the stop
		// rather than stay blocked.
		synchronized (danmakuView) {
			if (danmakuView.manager != null) {
				danmakuView.manager.stopped = true;
				if (danmakuView.manager.paused) {
					danmakuView.manager.paused = false;
					synchronized (danmakuView.manager.lock) {
						danmakuView.manager.lock.notify();
					}
				}
				danmakuView.manager = null;
			}
		}
		if (handler != null) {
			// Message 2 is queued before quitSafely, which still delivers messages already due, so
			// the queue is cleared on its own thread.
			handler.sendEmptyMessage(2);
			handlerThread.quitSafely();
			handlerThread = null;
			handler = null;
			return;
		}
		// Reached only when no handler exists, so the clear runs on the calling thread.
		barrages.clear();
	}

	public final void initHandlerThread() {
		// Idempotent: the thread and handler are created only when they are not already present.
		if (handlerThread == null) {
			// 创建,存放弹幕的子线程
			handlerThread = new HandlerThread("barrange presenter");
			// 开启子线程
			handlerThread.start();
			// 弹幕处理Handler绑定到子线程
			handler = new BarrageHandler(handlerThread.getLooper());
		}
	}

	/**
	 * Orders barrages by ascending time, returning the sign of the time difference; equal times
	 * keep their relative order because Collections.sort is stable.
	 */
	public final class BarrageComparator implements Comparator {
		// 根据弹幕时间排序
		public final int compare(Object o1, Object o2) {
			Barrage barrage1 = (Barrage) o1;
			Barrage barrage2 = (Barrage) o2;
			if (barrage1.time == barrage2.time)
				return 0;
			else
				return (int) (barrage1.time - barrage2.time);
		}
	}

	/**
	 * time uses the same units as the player position, tag is the user name plus the profile
	 * label, and type receives DanmakuDefaults.pickIconRes for default texts.
	 */
	public static final class Barrage {
		public long time;
		public String tag;
		public String text;
		public int type;
		public boolean highlighted;

		public Barrage() {
			tag = null;
			highlighted = false;
		}
	}

	public final class BarrageHandler extends Handler {
		/**
		 * Filled by onBarrangeReceived and consumed and nulled by message 1; the second slot lets
		 * two responses wait at once.
		 */
		List<ModelProtos.BarrageItem> pendingBarrages;
		List<ModelProtos.BarrageItem> pendingBarragesNext;
		boolean isFirstLoad;

		public BarrageHandler(Looper looper) {
			super(looper);
			pendingBarrages = null;
			pendingBarragesNext = null;
			isFirstLoad = false;
		}

		// 用来处理子线程子线程任务分发的Handler
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 发送弹幕到屏幕上
				// Puts the given barrage ahead of all others and re-posts sendRunnable at once;
				// removing the callback first prevents a duplicate post.
				if (msg.obj != null && msg.obj instanceof Barrage) {
					barrages.addFirst((Barrage) msg.obj);
					removeCallbacks(sendRunnable);
					post(sendRunnable);
					break;
				}
				break;
			case 1: // 解析Barrage，放入Barrages集合中，并开始发第一条弹幕
				if (pendingBarrages != null) {
					// Captured before any insertion, because only a queue that was empty restarts
					// sending through scheduleNext.
					boolean flag = barrages.isEmpty();
					boolean hasData = false;
					if (pendingBarrages == null || pendingBarrages.isEmpty()) {
						// An empty first result with an empty queue while playing inserts one
						// default text at the current player position.
						if (flag && isFirstLoad && !paused) {
							if (random == null) {
								random = new Random();
							}
							String barrageText = DanmakuDefaults.pickText(context, programId, random);
							if (barrageText != null) {
								Barrage barrage = new Barrage();
								barrage.text = barrageText;
								barrage.type = DanmakuDefaults.pickIconRes(random);
								barrage.time = AppComponents.getPlayer().getPosition();
								barrages.addFirst(barrage);
							}
						}
					} else {
						// 遍历弹幕直接放入Barrages集合中
						for (int i = 0; i < pendingBarrages.size(); i++) {
							ModelProtos.BarrageItem barrageItem = pendingBarrages.get(i);
							if (barrageItem != null) {
								Barrage barrage = new Barrage();
								if (barrageItem.hasContent()) {
									ModelProtos.BarrageContent content = barrageItem.content;
									if (content.hasUser()) {
										ModelProtos.BarrageUser barrageUser = content.user;
										if (barrageUser.hasName()) {
											barrage.tag = barrageUser.getName() + barrageUser.profile.getLabel();
										}
									}
								}
								if (barrageItem.hasText()) {
									barrage.text = barrageItem.getText();
									String s = "BarrangePresenter barrange.message = " + barrage.text;
									Logger.debug(s);
								}
								// 0x40位表示带有时间
								if ((barrageItem.bitField0 & 0x40) == 64)
									barrage.time = barrageItem.time;
								barrages.add(barrage);
								hasData = true;
							}
						}
						if (hasData) {
							// Newly appended items can be older than queued ones, so the whole
							// list is re-sorted.
							Collections.sort(barrages, comparator);
						}
					}
					if (flag) {
						removeCallbacks(sendRunnable);
						// 开始发送第一条弹幕任务
						scheduleNext();
					}
					pendingBarrages = null;
				}
				// The second slot goes through the same conversion, so a response buffered behind
				// another is not lost.
				if (pendingBarragesNext != null) {
					boolean flag = barrages.isEmpty();
					boolean hasData = false;
					if (pendingBarragesNext == null || pendingBarragesNext.isEmpty()) {
						if (flag && isFirstLoad && !paused) {
							if (random == null) {
								random = new Random();
							}
							String barrageText = DanmakuDefaults.pickText(context, programId, random);
							if (barrageText != null) {
								Barrage barrage = new Barrage();
								barrage.text = barrageText;
								barrage.type = DanmakuDefaults.pickIconRes(random);
								barrage.time = AppComponents.getPlayer().getPosition();
								barrages.addFirst(barrage);
							}
						}
					} else {
						// 遍历弹幕直接放入Barrages集合中
						for (int i = 0; i < pendingBarragesNext.size(); i++) {
							ModelProtos.BarrageItem barrageItem = pendingBarragesNext.get(i);
							if (barrageItem != null) {
								Barrage barrage = new Barrage();
								if (barrageItem.hasContent()) {
									ModelProtos.BarrageContent content = barrageItem.content;
									if (content.hasUser()) {
										ModelProtos.BarrageUser barrageUser = content.user;
										if (barrageUser.hasName()) {
											barrage.tag = barrageUser.getName() + barrageUser.profile.getLabel();
										}
									}
								}
								if (barrageItem.hasText()) {
									barrage.text = barrageItem.getText();
									String s = "BarrangePresenter barrange.message = " + barrage.text;
									Logger.debug(s);
								}
								// 0x40位表示带有时间
								if ((barrageItem.bitField0 & 0x40) == 64)
									barrage.time = barrageItem.time;
								barrages.add(barrage);
								hasData = true;
							}
						}
						if (hasData) {
							Collections.sort(barrages, comparator);
						}
					}
					if (flag) {
						removeCallbacks(sendRunnable);
						// 开始发送第一条弹幕任务
						scheduleNext();
					}
					pendingBarragesNext = null;
				}
				break;
			case 2:
				// Sent by stopBarrange just before the thread quits.
				if (barrages != null) {
					barrages.clear();
				}
				break;
			}
		}
	}

}
