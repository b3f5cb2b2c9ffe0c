/*
 * Builds an IntResponseMessage straight from the input; unlike most parsers here, it does not pass
 * the extension registry on.
 */
package com.dorvinia.lizhifm.info;

import com.d.a.e;
import com.d.a.g;
import com.d.a.j;
import com.d.a.p;

/** Parser for Messages.IntResponseMessage. */
final class IntResponseParser extends p<Messages.IntResponseMessage> {
    @Override
    public Messages.IntResponseMessage a(e input, g extensionRegistry) throws j {
        return new Messages.IntResponseMessage(input, (byte) 0);
    }
}
