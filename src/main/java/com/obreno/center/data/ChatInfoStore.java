/*
 * Keeps chat text in two places: an in-memory history list capped near fifty entries, and a
 * private SharedPreferences file. The file stores list items under the keys "0", "1" and so on, in
 * order. Readers treat the number of stored keys as the list length and fetch each index by its
 * string key, so the keys have to stay contiguous from 0. changeChatInfos reorders the stored list
 * in place.
 */
package com.obreno.center.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ChatInfoStore {
	private static final String CHATINFOSTORE = "chat_info";
	
	/**
	 * A shared static list that GetChatHistory returns directly, so callers see and can change the
	 * live list.
	 */
	private static List<String> chatHistory = new ArrayList<String>();
	
	public static void SaveChatHistory(String chatTxt){
		// Drops the oldest entry only when more than 50 are held. The list therefore grows to 51
		// and stays there: at 51, one entry is removed and one added.
		if(chatHistory.size() > 50){
			chatHistory.remove(0);
			
		}
		
		chatHistory.add(chatTxt);
	}
	
	public static List<String> GetChatHistory(){
		return chatHistory;
	}

	public static void clearHistory(){
		if(chatHistory != null){
			chatHistory.clear();
		}
	}
	
	/**
	 * Ignores its argument and always returns -1.
	 */
	public static int getChatSoundByIndex(String index){
		int soundId = -1;
		return soundId;
	}
	
	public synchronized static boolean saveChatInfos(List<String> chatInfos, Context context){
		boolean flag = false;
		// Returns false without writing when either argument is null; otherwise returns the result
		// of commit().
		if(null == chatInfos || null == context){
			return flag;
		}
		
		SharedPreferences sharedPrefs = context.getSharedPreferences(CHATINFOSTORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        int size = chatInfos.size();
        for(int i=0; i<size; i++){
        	editor.putString("" + i, chatInfos.get(i));
        }
        flag = editor.commit();
        
		return flag; 
	}
	
	@SuppressWarnings("unchecked")
	public synchronized static void changeChatInfos(String chatInfo, Context context){
		if(chatInfo == null || context == null){
			return;
		}
		SharedPreferences sharedPrefs = context.getSharedPreferences(CHATINFOSTORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		Map<String, String> chatInfoMap = null;
		if(sharedPrefs.getAll() != null){
			chatInfoMap = (Map<String, String>) sharedPrefs.getAll();
		}else{
			return;
		}
		if(chatInfoMap != null){
			int size = chatInfoMap.size();
			int chatInfoIndex = 0;
			// Keeps the last index whose value equals chatInfo. With no match the index stays 0,
			// so slot 0 is simply overwritten.
			for(int i=0;i<size;i++){
				if(chatInfo .equals( chatInfoMap.get(String.valueOf(i)))){
					chatInfoIndex=i;
				}
			}
			// move the chosen entry to the top, shifting the ones above it down
			for(int i = 0; i<size;i++){
				// Worked case with stored a,b,c,d: chatInfo c gives index 2 and the result
				// c,a,b,d, while chatInfo x, which is not stored, gives x,b,c,d.
				if(i ==0){
					editor.putString(String.valueOf(i), chatInfo);
				}else if(i<=chatInfoIndex && chatInfoIndex!=0){
					editor.putString(String.valueOf(i), chatInfoMap.get(String.valueOf(i-1)));
				}else{
					editor.putString(String.valueOf(i), chatInfoMap.get(String.valueOf(i)));
				}
			}
			editor.commit();
		}
	}
	
	public synchronized static void initChatInfos(Context context, String[] chatInfos){
		if(context == null || chatInfos == null){
			return;
		}
		
		SharedPreferences sharedPrefs = context.getSharedPreferences(CHATINFOSTORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        int size = chatInfos.length;
        for(int i=0; i<size; i++){
        	// Writes indices 0 to length-1 in array order and leaves any existing keys beyond that
        	// as they are.
        	editor.putString(String.valueOf(i), chatInfos[i]);
        }
        editor.commit();
	}
	
	public synchronized static String[] getChatInfosList(Context context){
		if(context == null){
			return null;
		}
		SharedPreferences sharedPrefs = context.getSharedPreferences(CHATINFOSTORE, Context.MODE_PRIVATE);
		String[] chatInfos = null;
		if(sharedPrefs.getAll() != null){
			@SuppressWarnings("unchecked")
			Map<String, String> chatInfoMap = (Map<String, String>) sharedPrefs.getAll();
			int size = chatInfoMap.size();
			chatInfos = new String[size];
			for(int i=0; i<size; i++){
				// An index with no stored key leaves null in that slot.
				chatInfos[i] = chatInfoMap.get(String.valueOf(i));
			}
		}
		return chatInfos;
	}
	
	public static synchronized List<String> getChatInfos(Context context){
        if(context == null){
        	return null;
        }
        SharedPreferences sharedPrefs = context.getSharedPreferences(CHATINFOSTORE, Context.MODE_PRIVATE);
        List<String> chatInfoList = new ArrayList<String>();
        if(sharedPrefs.getAll() != null){
        	@SuppressWarnings("unchecked")
			Map<String, String> chatInfoMap = (Map<String, String>) sharedPrefs.getAll();
			int size = chatInfoMap.size();
			for(int i=0; i<size; i++){
				chatInfoList.add(chatInfoMap.get("" + i));
			}
        }
        return chatInfoList;
	}
}
