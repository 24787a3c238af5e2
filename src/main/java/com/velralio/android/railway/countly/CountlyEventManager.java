package com.velralio.android.railway.countly;

/**
 * Analytics of page openings and clicks of the railway pages. The host's analytics service is not
 * part of this build, so the events are taken and dropped.
 */
public class CountlyEventManager {

    /** page: the page's name; channel: where it was opened from. */
    public static void sendPageOpenEvent(String page, String channel) {
    }

    /** page: the page's name; spot: what was clicked. */
    public static void sendClickEvent(String page, String spot) {
    }
}
