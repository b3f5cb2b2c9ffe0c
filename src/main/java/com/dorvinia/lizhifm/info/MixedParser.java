/*
 * Builds a MixedMessage by handing the input and the extension registry to its constructor;
 * whatever that throws propagates.
 */
package com.dorvinia.lizhifm.info;

import com.d.a.e;
import com.d.a.g;
import com.d.a.j;
import com.d.a.p;

/** Parser for Messages.MixedMessage. */
final class MixedParser extends p<Messages.MixedMessage> {
    @Override
    public Messages.MixedMessage a(e input, g extensionRegistry) throws j {
        return new Messages.MixedMessage(input, extensionRegistry, (byte) 0);
    }
}
