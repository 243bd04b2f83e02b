package com.google.utils;

import demo.JSBridge;

/**
 * Norralor calls these methods by reflection using this class name and the method names as strings,
 * so renaming either one breaks reward delivery without a compile error.
 */
public class OtherRewardUtils {
    public static void give_reward() {
        JSBridge.give_reward();
    }

    public static void reward_failed() {
        JSBridge.reward_fail();
    }
}
