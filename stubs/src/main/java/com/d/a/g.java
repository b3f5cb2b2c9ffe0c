// Stand-in for the shrunk protobuf-lite runtime (obfuscated com.d.a); hands on to protobuf-java 2.6.1.
// g = com.google.protobuf.ExtensionRegistryLite; the messages only pass it through.
package com.d.a;

import com.google.protobuf.ExtensionRegistryLite;

public final class g {
    private static final g EMPTY = new g(ExtensionRegistryLite.getEmptyRegistry());

    final ExtensionRegistryLite registry;

    private g(ExtensionRegistryLite registry) {
        this.registry = registry;
    }

    /** getEmptyRegistry(). */
    public static g a() {
        return EMPTY;
    }
}
