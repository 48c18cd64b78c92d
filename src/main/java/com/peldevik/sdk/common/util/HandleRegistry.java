/*
 * Maps objects to numeric ids. register stores a non-null object under the next counter value,
 * starting at 1; null gets 0 and is not stored. release removes and returns the object, or null if
 * the id is absent.
 */
package com.peldevik.sdk.common.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class HandleRegistry {

    private static AtomicLong idCounter = new AtomicLong(0);
    private static Map handles = Collections.synchronizedMap(new HashMap());

    public static synchronized long register(Object o){
        if (o==null){
            return 0;
        }
        long id = idCounter.incrementAndGet();
        handles.put(id, o);
        return id;
    }
    public static synchronized Object release(long id){
        return handles.remove(id);
    }

}
