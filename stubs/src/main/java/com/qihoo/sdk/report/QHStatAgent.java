/*
 * Stand-in for an analytics SDK's agent (not in this project): it prints each call and each event
 * it is given ("[stat] ..." lines) and keeps the events in EVENTS, with the channel and user id
 * set before them.
 */
package com.qihoo.sdk.report;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class QHStatAgent {
    public enum DataUploadLevel { L9 }

    public enum SamplingPlan { B }

    /** An event as the agent got it. */
    public static class Event {
        public final String id;
        public final Map data;
        public final String channel;
        public final String userId;
        public final DataUploadLevel level;
        public final SamplingPlan plan;

        Event(String id, Map data, DataUploadLevel level, SamplingPlan plan) {
            this.id = id;
            this.data = data == null ? new HashMap() : new HashMap(data);
            this.channel = QHStatAgent.channel;
            this.userId = QHStatAgent.userId;
            this.level = level;
            this.plan = plan;
        }
    }

    public static final List<Event> EVENTS = new CopyOnWriteArrayList<>();
    private static String channel;
    private static String userId;

    public static void registerActivity(Application app) {
        print("registerActivity " + app.getClass().getName());
    }

    public static void setChannel(Context context, String channel) {
        QHStatAgent.channel = channel;
        print("setChannel " + channel);
    }

    public static void setLoggingEnabled(boolean enabled) {
        print("setLoggingEnabled " + enabled);
    }

    public static void onError(Context context) {
        print("onError: crash reports on");
    }

    public static void init(Context context) {
        print("init " + context.getPackageName());
    }

    public static void setUserId(Context context, String userId) {
        QHStatAgent.userId = userId;
        print("setUserId " + userId);
    }

    public static void onEvent(Context context, String eventId, HashMap data) {
        onEvent(context, eventId, data, 1, null, null);
    }

    public static void onEvent(Context context, String eventId, HashMap data, int count, DataUploadLevel level, SamplingPlan plan) {
        Event event = new Event(eventId, data, level, plan);
        EVENTS.add(event);
        print("onEvent " + eventId + " x" + count + " " + event.data + (level == null ? "" : " " + level + "/" + plan));
    }

    static void print(String line) {
        System.out.println("[stat] " + line);
    }
}
