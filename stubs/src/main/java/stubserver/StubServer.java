/*
 * Runs a loopback HTTP server whose one handler routes each request by path and method: a POST to
 * /scene/{n} goes to the Op registered for n, other POSTs go to an Upload whose prefix matches,
 * and everything else goes to a matching Resource. Every handler runs while holding the lock on
 * the shared ServerState, so requests read and change it one at a time. A GET with a "bytes="
 * Range header gets a 206 slice. No answer gives 404, and a runtime or I/O failure gives 500 with
 * the exception's text. Ops are registered in the constructor, so start only has to attach the
 * handler and begin serving.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server on loopback that speaks
 * the app's transport (POST /scene/{op} with a protobuf body, answered with a protobuf body) and
 * serves the app's plain HTTP resources. Its state is in memory ({@link ServerState}); each op
 * answers from that state and the request.
 */
public final class StubServer {
  /** Answers one op: the request's bytes in, the response's bytes out. */
  public interface Op {
    byte[] answer(ServerState state, byte[] request) throws IOException;
  }

  /** Serves a GET path: the bytes to send, or null for 404. */
  public interface Resource {
    byte[] get(ServerState state, String path) throws IOException;
  }

  /** Takes a POSTed body at a path: the bytes to answer, or null for 404. */
  public interface Upload {
    byte[] post(ServerState state, String path, byte[] body) throws IOException;
  }

  public final ServerState state;
  private final Map<Integer, Op> ops = new HashMap<>();
  private final Map<String, Resource> resources = new HashMap<>();
  private final Map<String, Upload> uploads = new HashMap<>();
  private final HttpServer http;

  /** Bound to a free port of 127.0.0.1 at once, so that its state can name its own pictures' URLs. */
  public StubServer() throws IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    state = new ServerState(hostAndPort());
    Ops.register(this);
  }

  public void op(int op, Op answer) {
    ops.put(op, answer);
  }

  /** The answer registered for an op, or null; an op shared by several kinds of request hands on to it. */
  public Op answerOf(int op) {
    return ops.get(op);
  }

  /** Serves GET requests whose path starts with the prefix. */
  public void resource(String prefix, Resource resource) {
    resources.put(prefix, resource);
  }

  /** Takes POSTs whose path starts with the prefix. */
  public void upload(String prefix, Upload upload) {
    uploads.put(prefix, upload);
  }

  /** Starts serving. */
  public StubServer start() throws IOException {
    http.createContext("/", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        serve(exchange);
      }
    });
    http.setExecutor(Executors.newCachedThreadPool());
    http.start();
    return this;
  }

  public void stop() {
    http.stop(0);
  }

  /** "127.0.0.1:port", the form the app's saved server setting takes. */
  public String hostAndPort() {
    return "127.0.0.1:" + http.getAddress().getPort();
  }

  public String url(String path) {
    return "http://" + hostAndPort() + path;
  }

  void serve(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    byte[] answer = null;
    int status = 200;
    try {
      if (path.startsWith("/scene/") && "POST".equals(exchange.getRequestMethod())) {
        Op op = ops.get(Integer.parseInt(path.substring("/scene/".length())));
        byte[] request = readAll(exchange.getRequestBody());
        if (op != null) {
          synchronized (state) {
            state.requests.add(Integer.parseInt(path.substring("/scene/".length())));
            answer = op.answer(state, request);
          }
        }
      } else if ("POST".equals(exchange.getRequestMethod())) {
        byte[] body = readAll(exchange.getRequestBody());
        for (Map.Entry<String, Upload> entry : uploads.entrySet()) {
          if (path.startsWith(entry.getKey())) {
            synchronized (state) {
              answer = entry.getValue().post(state, path, body);
            }
            break;
          }
        }
      } else {
        for (Map.Entry<String, Resource> entry : resources.entrySet()) {
          if (path.startsWith(entry.getKey())) {
            synchronized (state) {
              answer = entry.getValue().get(state, path);
            }
            break;
          }
        }
        // A range request ("bytes=start-" or "bytes=start-end") gets that part of the bytes (206).
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (answer != null && range != null && range.startsWith("bytes=")) {
          String[] bounds = range.substring("bytes=".length()).split("-", -1);
          int start = Integer.parseInt(bounds[0]);
          int end = bounds[1].isEmpty() ? answer.length - 1 : Math.min(Integer.parseInt(bounds[1]), answer.length - 1);
          synchronized (state) {
            state.rangeRequests.add(path + " " + range);
          }
          exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + answer.length);
          answer = Arrays.copyOfRange(answer, start, end + 1);
          status = 206;
        }
      }
      if (answer == null) {
        status = 404;
        answer = new byte[0];
      }
    } catch (RuntimeException | IOException e) {
      status = 500;
      answer = String.valueOf(e).getBytes("UTF-8");
    }
    exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
    OutputStream out = exchange.getResponseBody();
    out.write(answer);
    out.close();
  }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) {
      data.write(buffer, 0, n);
    }
    return data.toByteArray();
  }
}
