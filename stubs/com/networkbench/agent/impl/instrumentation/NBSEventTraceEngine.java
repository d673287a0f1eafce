// STAND-IN: networkbench (tingyun) APM, not rebuilt here; lifecycle reports do nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSEventTraceEngine {
    public static void onPostCreateEvent(String name) {}

    public static void onPostResumeEvent(String name) {}
}
