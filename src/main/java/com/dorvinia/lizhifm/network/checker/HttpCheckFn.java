/*
 * Checks that a socket's peer speaks HTTP by sending a bare HEAD request and reading only the
 * first line of the reply.
 */
package com.dorvinia.lizhifm.network.checker;

import com.dorvinia.lizhifm.helper.net.check.SocketValidator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/** An HTTP server: a HEAD request must be answered with an HTTP status line. */
final class HttpCheckFn implements SocketValidator {
    @Override
    public boolean validate(Socket socket) throws IOException {
        OutputStream out = socket.getOutputStream();
        // HTTP/1.0 lets the server close after answering, and the Host header is the peer's IP
        // address.
        out.write(("HEAD / HTTP/1.0\r\nHost: " + socket.getInetAddress().getHostAddress() + "\r\n\r\n")
                .getBytes("US-ASCII"));
        out.flush();
        String statusLine = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"))
                .readLine();
        // A closed stream gives null and fails; any status line passes, even an error.
        return statusLine != null && statusLine.startsWith("HTTP/");
    }
}
