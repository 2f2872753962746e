/*
 * Holds bitmaps by string id behind soft references, so the garbage collector may reclaim them
 * under memory pressure. A reclaimed entry still counts as present but returns null. The map is
 * synchronized, so calls can come from several threads.
 */
package com.ixlelor.aliyao.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    /**
     * Access order true moves each read entry to the end, but nothing is evicted by size.
     */
    private Map<String, SoftReference<Bitmap>> cache=Collections.synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(10, 1.5f, true));//Last argument true for LRU ordering

	public Bitmap get(String id){
		//首先判断在缓存中是否含有该值
        if(!cache.containsKey(id))
            return null;
        SoftReference<Bitmap> ref=cache.get(id); //先获取该值
        return ref.get(); //返回软引用中的图片，已被回收时为null
    }

    public void put(String id, Bitmap bitmap){
        cache.put(id, new SoftReference<Bitmap>(bitmap));
    }

    public void clear() {
    	//清空所有的缓存
        cache.clear();
    }
	
	
}
