/*
 * Builds objects and calls methods by reflection, keeping one instance per class in a static map.
 * Signatures come from PR pairs, each giving a parameter type and its value; failures print a
 * stack trace and return null or the cached entry. invokeForResult binds a Request to a Response
 * and runs it, and the Response reports back through notify to the Request's onCallback.
 */
package com.obreno.center.part;

import com.obreno.center.util.LogWawa;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class Lookup{
	/**
	 * Keyed by the requested class, so a later lookup of that class returns the first instance and
	 * ignores its new arguments.
	 */
	private static Map<Class, Object> ObjCaches = new HashMap<Class, Object>();

	public static Object  lookup(String className,PR...paramPair) {
		try {
			return lookup(Class.forName(className),paramPair);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Object lookup(Class className,PR...paramPair)  {
		Class type[] = null;
		int lenght = 0;
		Object[] parameters = null;
		try {
			// Builds only when nothing is cached; the constructor must match the PR types exactly,
			// so Integer.class does not match an int parameter.
			if (ObjCaches.get(className)==null) {
				lenght = paramPair.length;
				type = new Class[lenght];
				parameters = new Object[lenght];
				for (int i = 0; i < lenght; i++) {
					type[i] = paramPair[i].cls;
					parameters[i] = paramPair[i].obj;
				}
				Constructor ct = className.getConstructor(type);
				Object obj = ct.newInstance(parameters);
				ObjCaches.put(className, obj);
				return obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns null here when construction failed, because nothing was stored.
		return ObjCaches.get(className);
	}
	
	
	public static Object  invoke(Class className,String method,PR...paramPair) {
		Class type[] = null;
		int lenght = 0;
		lenght = paramPair.length;
		type = new Class[lenght];
		Object[] parameters = new Object[lenght];
		for (int i = 0; i < lenght; i++) {
			type[i] = paramPair[i].cls;
			parameters[i] = paramPair[i].obj;
		}
		try {
			// getDeclaredMethod finds only methods declared on this class, not inherited ones;
			// passing the class as receiver suits static methods, whose receiver is ignored.
			Method m = className.getDeclaredMethod(method, type);
			return m.invoke(className, parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Object  invoke(Object obj ,String method,PR...paramPair) {
		Class type[] = null;
		int lenght = 0;
		lenght = paramPair.length;
		type = new Class[lenght];
		Object[] parameters = new Object[lenght];
		for (int i = 0; i < lenght; i++) {
			type[i] = paramPair[i].cls;
			parameters[i] = paramPair[i].obj;
		}
 	    try {
		    // Unlike the class variant, getMethod searches public methods, inherited ones
		    // included, on the runtime class of obj.
		    Method m = obj.getClass().getMethod(method, type);
		    return m.invoke(obj, parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	public static void remove(Object obj) {
		Set<Entry<Class, Object>> entries = ObjCaches.entrySet();
		java.util.Iterator<Entry<Class, Object>> it = entries.iterator();
		while(it.hasNext()) {
			Entry<Class, Object> entry = it.next();
			Object value  = entry.getValue();
			// Removes the first entry whose value's class and obj's class are related by
			// inheritance in either direction, then stops.
			if (value.getClass().isAssignableFrom(obj.getClass()) || obj.getClass().isAssignableFrom(value.getClass())) {
				ObjCaches.remove(entry.getKey());
				break;
			}
		}
	}

	public static void remove(Class<Object> clazz) {
		Set<Entry<Class, Object>> entries = ObjCaches.entrySet();
		java.util.Iterator<Entry<Class, Object>> it = entries.iterator();
		while(it.hasNext()) {
			Entry<Class, Object> entry = it.next();
			Object value  = entry.getValue();
			// Matches when clazz is the cached value's class or a subclass of it.
			if (value.getClass().isAssignableFrom(clazz)) {
				ObjCaches.remove(entry.getKey());
				break;
			}
		}
	}


	/**
	 * Binding first is required, because notify calls through the bound Request.
	 */
	public static void invokeForResult(Request action,Response response,Object objs) {
		response.bind(action);
		response.excute(objs);
	}


	/************ Class Template interface**********************/

	public static class Request {

		public void onCallback(Object result) {
			LogWawa.e();
		};

	}

	public static abstract class Response {
		
		private  Request request;
		
		private void bind(Request request) {
			this.request = request;
		}
		public void excute(Object obj) {
			onExcuteTask(obj);
		}
		protected abstract void onExcuteTask(Object obj);

		protected final  void notify(Object obj) {
			request.onCallback(obj);
		}

	}


	/**
	 * One argument: cls picks the signature slot and obj is the value passed, both kept in PR
	 * order.
	 */
	public static class PR{
		Class cls;
		Object obj;
		public PR(Class cls,Object obj){
			this.cls = cls;
			this.obj = obj;
		}
	}
}
