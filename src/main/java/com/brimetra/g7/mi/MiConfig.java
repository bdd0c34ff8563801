/*
 * Constants for the app id and key and for three ad position ids. The ad view models build their
 * loaders from the interstitial and reward video ids.
 */
package com.brimetra.g7.mi;

/**
 * 小米游戏中心和广告的配置。这里是占位值，发布时换成小米开发者后台分配的值。
 */
public class MiConfig {
    public static final String APP_ID = "test_app_id";
    public static final String APP_KEY = "test_app_key";

    // 广告位 id
    public static final String BANNER_POS_ID = "banner_pos_id";
    public static final String INTERSTITIAL_POS_ID = "interstitial_pos_id";
    public static final String REWARD_VIDEO_POS_ID = "reward_video_pos_id";
}
