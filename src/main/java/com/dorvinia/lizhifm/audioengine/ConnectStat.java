/*
 * A plain data record with public mutable fields and no behaviour; whoever fills it sets each
 * value, and Address groups the server's ip and port.
 */
package com.dorvinia.lizhifm.audioengine;

/** What one connection of a download task cost and how it ended, reported once (type 5). */
public final class ConnectStat {
	/** The server's address. */
	public static final class Address {
		public String ip;
		public int port;
	}

	public boolean needReport;
	public boolean reported;
	public long startTime;
	public Address address;
	public int netType;
	public int result;
	public int cost;
	public int aliveTime;
	public int errType;
	public int errCode;
	public long id;
	public int rate;
	public String cdn;
	public int downloadSize;
}
