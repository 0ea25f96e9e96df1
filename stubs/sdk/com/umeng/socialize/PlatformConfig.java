/* Stand-in for Umeng share's platform keys: kept, and used by no share client here. */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    static final Map<String, String[]> KEYS = new HashMap<>();

    public static void setTwitter(String key, String secret) {
        KEYS.put("twitter", new String[]{key, secret});
    }
}
