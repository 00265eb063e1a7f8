/*
 * Parses a UTF-8 asset of key=value lines into a map. It throws FileNotFoundException when the
 * asset is missing, unreadable or empty. loadFile reads the whole asset through the current
 * SystemApplication, so that instance must already be set. load then filters each line, strips it
 * and splits it.
 */
package com.obreno.center.data;

import com.obreno.center.SystemApplication;
import com.obreno.center.util.LogWawa;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class FileDataLoader {
	
	public static Map<String, String> load(String filePath) throws FileNotFoundException{
		String content = loadFile(filePath);
		if(null == content || content.length() == 0){
			throw new FileNotFoundException(filePath);
		}
		
		Map<String, String> datas = new HashMap<String, String>();
		
		String[] group = content.split("\n");
		char c;
		for(String item : group){
			if(null == item || item.length() == 0){
				continue;
			}
			
			// only lines starting with a letter hold key=value pairs
			c = item.charAt(0);
			// Indented lines, lines starting with a digit and '#' comment lines are skipped as
			// well.
			if((c < 'a' || c > 'z') && (c < 'A' || c > 'Z')){
				continue;
			}
			
			int note = item.indexOf('#');
			if(note > 0){
				item = item.substring(0, note);
			}
			int enter =item.indexOf("\n");
			if(enter > 0){
				item = item.substring(0, enter);
			}
			// Removes every space, not just leading and trailing ones, so "a b = c d" becomes
			// "ab=cd".
			item = clear(item, " ");
			item = clear(item, "\n");
			item = clear(item, "\r");
			
			LogWawa.i("item:" + item);
			String[] pair = item.split("=");
			// Needs exactly one '='. "k=a=b" splits into three parts and "k=" into one, since
			// split drops trailing empty strings, so both are dropped. A repeated key keeps the
			// later value.
			if(pair.length == 2){
				datas.put(pair[0], pair[1]);
			}
		}
		
		return datas;
	}
	
	private static String clear(String source, String mask){
		// The mask is used as a regex; the masks passed here are single plain characters. Empty
		// pieces from runs such as "a  b" are dropped, giving "ab".
		String[] pieces = source.split(mask);
		String result = "";
		for(String piece : pieces){
			if(piece.length() > 0){
				result = new StringBuilder(result).append(piece).toString();
			}
		}
		return result;
	}
	
	private static String loadFile(String filePath){
		String content = "";
		try {
			InputStream in = SystemApplication.getCurrentApplication().getResources().getAssets().open(filePath);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			content = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (IOException e) {
			// On a read error content stays empty, which load turns into FileNotFoundException.
			e.printStackTrace();
		}
		return content;
	}
}
