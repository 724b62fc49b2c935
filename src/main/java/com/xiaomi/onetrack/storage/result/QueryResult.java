package com.xiaomi.onetrack.storage.result;

import com.xiaomi.onetrack.model.EventItem;

import java.util.ArrayList;

/**
 * One page of stored events due for upload; finished when no more are waiting.
 */
public class QueryResult {
    public final int count;
    public final ArrayList<EventItem> items;
    public final boolean finished;

    public QueryResult(int count, ArrayList<EventItem> items, boolean finished) {
        this.count = count;
        this.items = items;
        this.finished = finished;
    }
}
