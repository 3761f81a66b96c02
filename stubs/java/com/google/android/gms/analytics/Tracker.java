/*
 * Plain stand-in for Google Analytics' Tracker: keeps the hits it is sent.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final List<Map<String, String>> hits = new ArrayList<>();

    /**
     * Only stores the hit; the real Tracker dispatches it.
     */
    public void send(Map<String, String> hit) {
        hits.add(hit);
    }
}
