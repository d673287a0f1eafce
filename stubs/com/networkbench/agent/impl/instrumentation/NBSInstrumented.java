// STAND-IN: networkbench (tingyun) APM, not rebuilt here; marks an instrumented class.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
