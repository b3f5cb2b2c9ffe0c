/*
 * Holds one request's fields, filled in by the task that makes the request and read when the
 * connection opens. method defaults to GET and headers start empty.
 */
package com.dorvinia.lizhifm.audioengine.connect;

import java.util.HashMap;

/** One request of a download task: the url, extra headers (Range), and an optional POST body. */
public final class RequestMsg {
    public String url;
    public HashMap<String, String> headers = new HashMap<>();
    /** The play tag, "listId,programId". */
    public String statInfo;
    public int rate;
    public String xmlBody;
    public byte[] bodyBytes;
    public String method = "GET";
}
