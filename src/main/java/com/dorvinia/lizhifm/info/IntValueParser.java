/*
 * Builds an IntValueMessage from the input alone; the extension registry it receives is not passed
 * to the constructor.
 */
package com.dorvinia.lizhifm.info;

import com.d.a.e;
import com.d.a.g;
import com.d.a.j;
import com.d.a.p;

/** Parser for Messages.IntValueMessage. */
final class IntValueParser extends p<Messages.IntValueMessage> {
    @Override
    public Messages.IntValueMessage a(e input, g extensionRegistry) throws j {
        return new Messages.IntValueMessage(input, (byte) 0);
    }
}
