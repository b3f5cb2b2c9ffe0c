/*
 * A one-method contract: an implementation may do I/O on the socket, and may throw IOException
 * instead of returning false.
 */
package com.dorvinia.lizhifm.helper.net.check;

import java.io.IOException;
import java.net.Socket;

/** Checks that a connected socket talks the protocol its endpoint is meant to serve. */
public interface SocketValidator {
    boolean validate(Socket socket) throws IOException;
}
