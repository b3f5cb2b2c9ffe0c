/*
 * A plain mutable record with no behaviour: whoever fills it sets each field directly, and nothing
 * here checks ranges or units.
 */
package com.dorvinia.lizhifm.audioengine;

/** What one play of a source cost and how it ended, reported once (type 4) by the engine thread. */
public final class PlayStats {
	public long id;
	public int netType;
	public int rate;
	public long startTime;
	public int success;
	public int errorType;
	public int errorCode;
	public boolean reported;
	public int cost;
	public int aliveTime;
	public ConnectStat.Address host;
	public int playType;
	public String cdn;
	public int retry;
	public int interruptCount;
}
