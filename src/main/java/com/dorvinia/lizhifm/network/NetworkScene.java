/*
 * Runs a scene's exchange with the server off the main thread and turns its outcome into an error
 * type and code. Encoding happens on the caller's thread, the HTTP post and decoding on one of
 * four shared worker threads, and the handler call on the main thread. The handler gets 0/0 with a
 * filled response, 1/247 for an I/O failure, 3/248 for a non-200 status, or 1/248 for an answer
 * that fails to decode.
 */
package com.dorvinia.lizhifm.network;

import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.ServerEnvironment;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request to the app's server. A scene fills its request in {@link #doScene} and hands it to
 * {@link #dispatch}, which posts the encoded body to http://host:port/scene/{op} of the current
 * {@link ServerEnvironment} on a worker thread and gives the answer to the scene's handler on the
 * main thread; the scene then tells {@link #callback}.
 */
public abstract class NetworkScene {
  /** Transport failures: no connection (or no answer), and an answer that can't be read. */
  public static final int ERR_TYPE_NETWORK = 1;
  public static final int ERR_TYPE_SERVER = 3;
  public static final int ERR_CODE_NETWORK = 247;
  public static final int ERR_CODE_BAD_ANSWER = 248;

  /**
   * Static, so every scene shares these four threads and a fifth exchange waits for a free one.
   */
  private static final ExecutorService worker = Executors.newFixedThreadPool(4);

  public SceneEndListener callback;
  /**
   * Written by cancel and read on the main thread when the answer arrives; volatile so the write
   * is seen across threads.
   */
  private volatile boolean cancelled;

  /** Fills the request and dispatches it; returns 0 when it was sent, below 0 when it was not. */
  public abstract int doScene();

  public abstract int getOp();

  /**
   * Used as both the connect and the read timeout, in milliseconds; it is cast to int, so it must
   * stay within int range.
   */
  protected long getTimeout() {
    return 15000;
  }

  public void cancel() {
    cancelled = true;
  }

  protected int dispatch(final ReqResp reqResp, final ResponseHandler handler) {
    final byte[] body;
    try {
      body = reqResp.getRequest().encode();
    } catch (RuntimeException e) {
      Logger.error(e, "scene %d: request not encoded", getOp());
      // Returned before any thread is used, so the caller learns at once that nothing was sent.
      return -1;
    }
    // Read here rather than in the worker, so the exchange goes to the environment current when
    // the scene was dispatched.
    final ServerEnvironment server = LizhiApplication.environment;
    worker.execute(new Runnable() {
      @Override
      public void run() {
        int errType = 0;
        int errCode = 0;
        String errMsg = null;
        try {
          byte[] answer = exchange(server, body);
          if (answer == null) {
            errType = ERR_TYPE_SERVER;
            errCode = ERR_CODE_BAD_ANSWER;
            errMsg = "server error";
          } else {
            try {
              reqResp.getResponse().decode(answer);
            } catch (RuntimeException e) {
              Logger.error(e, "scene %d: answer not decoded", getOp());
              errType = ERR_TYPE_NETWORK;
              errCode = ERR_CODE_BAD_ANSWER;
              errMsg = e.getMessage();
            }
          }
        } catch (IOException e) {
          Logger.error(e, "scene %d failed", getOp());
          errType = ERR_TYPE_NETWORK;
          errCode = ERR_CODE_NETWORK;
          errMsg = e.getMessage();
        }
        final int type = errType;
        final int code = errCode;
        final String msg = errMsg;
        LizhiApplication.mainHandler.post(new Runnable() {
          @Override
          public void run() {
            // Cancelling does not stop the HTTP exchange; it only keeps the handler from hearing
            // an answer that arrives after cancel.
            if (!cancelled) {
              handler.onResponse(getOp(), type, code, msg, reqResp);
            }
          }
        });
      }
    });
    return 0;
  }

  /** The answer's bytes, or null when the server answered with an error status. */
  private byte[] exchange(ServerEnvironment server, byte[] body) throws IOException {
    URL url = new URL("http", server.host, server.port, "/scene/" + getOp());
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    try {
      connection.setConnectTimeout((int) getTimeout());
      connection.setReadTimeout((int) getTimeout());
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/x-protobuf");
      OutputStream out = connection.getOutputStream();
      out.write(body);
      out.close();
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        // Any status but 200, redirects included, counts as a server error; the finally still
        // disconnects.
        return null;
      }
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      IoUtils.copy(in, data);
      in.close();
      return data.toByteArray();
    } finally {
      connection.disconnect();
    }
  }
}
