/*
 * Builds a LongValueMessage by passing the input and the extension registry to its constructor;
 * whatever that throws propagates.
 */
package com.dorvinia.lizhifm.info;

import com.d.a.e;
import com.d.a.g;
import com.d.a.j;
import com.d.a.p;

/** Parser for Messages.LongValueMessage. */
final class LongValueParser extends p<Messages.LongValueMessage> {
    @Override
    public Messages.LongValueMessage a(e input, g extensionRegistry) throws j {
        return new Messages.LongValueMessage(input, extensionRegistry, (byte) 0);
    }
}
