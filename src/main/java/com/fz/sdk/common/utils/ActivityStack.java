/*
 * Keeps a shared record of activities: a list of Activity objects and a weak reference to the top
 * one, both reached through ActivityStackHolder.INSTANCE.
 */
package com.fz.sdk.common.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {

    public List<Activity> activities = new LinkedList<>();
    public WeakReference<Activity> topActivityRef;

    public static class ActivityStackHolder {
        public static final ActivityStack INSTANCE = new ActivityStack();
    }

    public Activity getTopActivity() {
        // Returns null both when no top activity was set and when the garbage collector has
        // already cleared it.
        if (topActivityRef != null && topActivityRef.get() != null) {
            return topActivityRef.get();
        }
        return null;
    }
}
