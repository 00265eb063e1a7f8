/*
 * Keeps a bounded shared list of click-time maps keyed by integer, in one process-wide instance
 * whose lock object guards adds and removals.
 */
package com.obreno.wawagame.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 保存点击时间，用于过滤多次点击
 *
 */
public class SaveOnClickTimeUtil {

	
	private static volatile SaveOnClickTimeUtil saveOnClickTimeUtil = null;
	
	/**
	 * 保存点击时间
	 */
	private List<HashMap<Integer,Long>> maps = null;
	
	private Object object = null;
	
	private SaveOnClickTimeUtil(){
		
		maps = new ArrayList<HashMap<Integer,Long>>();
		
		object = new Object();
		
	}
	
	public static SaveOnClickTimeUtil getInstance(){
		if(saveOnClickTimeUtil==null){
			saveOnClickTimeUtil = new SaveOnClickTimeUtil();
		}
		
		return saveOnClickTimeUtil;
	}
	
	/**
	 * Returns the live list, not a copy, and creates an empty one if a recycle cleared it.
	 */
	public List<HashMap<Integer,Long>> getMaps() {
		
		if(maps==null){
			maps = new ArrayList<HashMap<Integer,Long>>();
		}
		
		return maps;
	}
	
	/**
	 * 添加一条点击时间，超过上限时移除最早的一条
	 * @param map
	 */
	public void addMap(HashMap<Integer,Long> map) {
		
		synchronized (object) {
			if(maps!=null){
				this.maps.add(map);
				// The size is checked after adding, so the list holds at most 14 maps once a call
				// returns: at 14, an add makes 15 and the oldest is dropped.
				if(maps.size()>=15){
					maps.remove(0);
				}
			}
		}
	}
	
	/**
	 * 移除第一条包含该key的记录
	 * @param key
	 */
	public void removeSaveOneTime(int key) {
		
		synchronized (object) {
			if(maps!=null){
				Iterator<HashMap<Integer, Long>> iter = maps.iterator();
				while(iter.hasNext()){
					HashMap<Integer, Long> map = iter.next();
					if(map.containsKey(key)){
						// The break right after removing through the list is needed, because
						// advancing this iterator after a structural change would throw
						// ConcurrentModificationException.
						maps.remove(map);
						break;
					}
				}
			}
		}
		
	}
	
	/**
	 * Clears and drops the list, the lock and the instance, so the next getInstance starts fresh.
	 */
	public void recycleSaveOnClickTimeUtil(){
		
		if(maps!=null){
			maps.clear();
			maps = null;
		}
		
		if(object!=null){
			object = null;
		}
		
		if(saveOnClickTimeUtil!=null){
			saveOnClickTimeUtil = null;
		}
		
	}
	
}
