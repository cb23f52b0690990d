/*
 * Prints tagged lines to standard output, limited per key so repeating calls don't flood the log.
 * once prints only the first message for a key, and firstFew prints up to max messages for a key.
 * Keys are shared by all callers in the process.
 */
package com.lanbetra;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 按键去重的日志，防止 tick 循环刷屏。
 */
public final class FixLog {

    private static final Set<String> SEEN = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final ConcurrentMap<String, Integer> COUNTS = new ConcurrentHashMap<String, Integer>();

    private FixLog() {
    }

    public static void once(String key, String message) {
        // Set.add returns true only for a key not yet present, so only the first call prints.
        if (SEEN.add(key)) {
            System.out.println("[LanbeTra] " + message);
        }
    }

    /** 前几次都报，之后静默。 */
    public static void firstFew(String key, int max, String message) {
        Integer n = COUNTS.get(key);
        int count = n == null ? 0 : n;
        // With max 5, the sixth and later calls for the same key print nothing.
        if (count >= max) {
            return;
        }
        COUNTS.put(key, count + 1);
        System.out.println("[LanbeTra] " + message);
    }
}
