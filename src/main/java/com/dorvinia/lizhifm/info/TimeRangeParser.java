/*
 * Builds a TimeRangeMessage by passing the input and the extension registry to its constructor;
 * whatever that throws propagates.
 */
package com.dorvinia.lizhifm.info;

import com.d.a.e;
import com.d.a.g;
import com.d.a.j;
import com.d.a.p;

/** Parser for Messages.TimeRangeMessage. */
final class TimeRangeParser extends p<Messages.TimeRangeMessage> {
    @Override
    public Messages.TimeRangeMessage a(e input, g extensionRegistry) throws j {
        return new Messages.TimeRangeMessage(input, extensionRegistry, (byte) 0);
    }
}
