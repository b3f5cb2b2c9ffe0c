/*
 * Builds a ListMessage by handing the input and the extension registry to its constructor;
 * whatever that throws propagates.
 */
package com.dorvinia.lizhifm.info;

import com.d.a.e;
import com.d.a.g;
import com.d.a.j;
import com.d.a.p;

/** Parser for Messages.ListMessage. */
final class ListParser extends p<Messages.ListMessage> {
    @Override
    public Messages.ListMessage a(e input, g extensionRegistry) throws j {
        return new Messages.ListMessage(input, extensionRegistry, (byte) 0);
    }
}
