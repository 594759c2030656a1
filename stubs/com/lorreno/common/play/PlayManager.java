package com.lorreno.common.play;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native player's manager: play groups (windows that play in sync, one of them
 * the base) and the per-window link costs that the usage reports take (0 here: the stand-in
 * player links at once).
 */
public class PlayManager {
    private static final AtomicLong GROUPS = new AtomicLong(1);
    private static final Map<Long, Set<Long>> MEMBERS = new ConcurrentHashMap<>();

    public static long createPlayGroup() {
        long group = GROUPS.getAndIncrement();
        MEMBERS.put(group, ConcurrentHashMap.newKeySet());
        return group;
    }

    public static boolean addToPlayGroup(long group, boolean isBase, long windowHandle) {
        Set<Long> members = MEMBERS.get(group);
        return members != null && members.add(windowHandle);
    }

    public static long getLinkCatchUpCost(long windowHandle) {
        return 0;
    }

    public static long getStreamSourceSwitchCost(long windowHandle) {
        return 0;
    }
}
