// Stand-in for Umeng's analytics SDK (its server is not here): events are kept in memory and printed.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId) {
        System.out.println("MobclickAgent onEvent " + eventId);
        events.add(eventId);
    }
}
