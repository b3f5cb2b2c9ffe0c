/*
 * Asks the listen window's callback to rerecord and logs the event; with no callback set it does
 * nothing, not even the logging.
 */
package com.dorvinia.lizhifm.views;

import com.analytics.agent.Analytics;

/**
 * 重录任务
 */
final class RerecordTask implements Runnable {
	final RecordListenWindow owner;

	RerecordTask(RecordListenWindow recordListenWindow) {
		owner = recordListenWindow;
	}

	@Override
	public void run() {
		if (owner.callback != null) {
			owner.callback.onRerecord();
			Analytics.logEvent(owner.context, "EVENT_RECORD_REPLAY_RERECORD");
		}
	}
}
