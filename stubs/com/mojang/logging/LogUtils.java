// Stand-in for the host's com.mojang.logging.LogUtils: only what the mod calls, not the real thing.
package com.mojang.logging;

import org.slf4j.Logger;

public class LogUtils {
    public static Logger getLogger() { return null; }
}
