// STAND-IN: networkbench (tingyun) APM, not rebuilt here; a marker the instrumented screens carry.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
