/*
 * Builds a PairMessage by handing the input and the extension registry to its constructor;
 * whatever that throws propagates.
 */
package com.dorvinia.lizhifm.info;

import com.d.a.e;
import com.d.a.g;
import com.d.a.j;
import com.d.a.p;

/** Parser for Messages.PairMessage. */
final class PairParser extends p<Messages.PairMessage> {
    @Override
    public Messages.PairMessage a(e input, g extensionRegistry) throws j {
        return new Messages.PairMessage(input, extensionRegistry, (byte) 0);
    }
}
