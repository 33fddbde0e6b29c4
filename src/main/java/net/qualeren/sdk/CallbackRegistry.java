/*
 * Maps DispatchListener objects to process-wide numeric ids, so an Intent extra can carry a
 * listener that is later removed by its id.
 */
package net.qualeren.sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import net.qualeren.sdk.listener.DispatchListener;

public class CallbackRegistry {
	private static AtomicLong nextId = new AtomicLong(0);
	private static Map<Long, DispatchListener> listeners = Collections.synchronizedMap(new HashMap<Long, DispatchListener>());
	/**
	 * 生成或分配一个唯一的整数表示listener
	 */
	public static long register(DispatchListener listener){
		if (listener == null)
			return 0;
		else {
			long id = nextId.incrementAndGet();
			listeners.put(id, listener);
			return id;
		}
	}
	
	/**
	 * Removing the entry means each id yields its listener once; 0, which register returns for a
	 * null listener, and unknown ids give null.
	 */
	public static DispatchListener take(long id){
		return listeners.remove(id);
	}
}
