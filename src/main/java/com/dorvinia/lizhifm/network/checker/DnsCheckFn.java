/*
 * Checks that a socket's peer speaks DNS over TCP by sending one fixed, length-prefixed query and
 * checking the reply's header.
 */
package com.dorvinia.lizhifm.network.checker;

import com.dorvinia.lizhifm.helper.net.check.SocketValidator;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/** A DNS server over TCP: a query for one name must come back as an answer to the same query id. */
final class DnsCheckFn implements SocketValidator {
    private static final byte[] QUERY = {
            0, 29, // length
            0x12, 0x34, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, // id, recursion desired, one question
            7, 'e', 'x', 'a', 'm', 'p', 'l', 'e', 3, 'c', 'o', 'm', 0, 0, 1, 0, 1}; // example.com A IN

    @Override
    public boolean validate(Socket socket) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(QUERY);
        out.flush();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        int length = in.readUnsignedShort();
        // Twelve bytes is the DNS header size; a shorter reply cannot carry an id and flags.
        if (length < 12) {
            return false;
        }
        byte[] answer = new byte[length];
        in.readFully(answer);
        // The first two bytes must equal the id sent in QUERY and the top bit of the third, the
        // response flag, must be set; readFully throws if the peer closes early.
        return answer[0] == 0x12 && answer[1] == 0x34 && (answer[2] & 0x80) != 0;
    }
}
