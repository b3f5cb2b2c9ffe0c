// Stands in for the NetworkBench (Tingyun) APM SDK's class marker (NBSInstrumented). A plain
// stand-in: a marker annotation with no effect.
package com.networkbench.agent.impl.instrumentation;

/** Marks a class as instrumented; has no effect. */
public @interface NBSInstrumented {}
