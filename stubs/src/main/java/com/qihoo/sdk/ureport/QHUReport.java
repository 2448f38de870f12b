/*
 * Stand-in for an analytics SDK's event reporter (not in this project): it prints each event it is
 * given ("[ureport] ..." lines) and keeps it in EVENTS as {id, params}.
 */
package com.qihoo.sdk.ureport;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class QHUReport {
    public static final List<Object[]> EVENTS = new CopyOnWriteArrayList<>();

    public static void event(Context context, String eventId, Map params) {
        Map copy = params == null ? new HashMap() : new HashMap(params);
        EVENTS.add(new Object[]{eventId, copy});
        System.out.println("[ureport] event " + eventId + " " + copy);
    }
}
