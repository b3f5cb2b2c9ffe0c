/*
 * Builds an ItemMessage by handing the input and the extension registry to its constructor;
 * whatever that throws propagates.
 */
package com.dorvinia.lizhifm.info;

import com.d.a.e;
import com.d.a.g;
import com.d.a.j;
import com.d.a.p;

/** Parser for Messages.ItemMessage. */
final class ItemParser extends p<Messages.ItemMessage> {
    @Override
    public Messages.ItemMessage a(e input, g extensionRegistry) throws j {
        return new Messages.ItemMessage(input, extensionRegistry, (byte) 0);
    }
}
