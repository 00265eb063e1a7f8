/*
 * Copies log messages into files on external storage when they contain registered tags and the
 * is_game_log_save config value is present and not "0". addFilter registers tag-to-file mappings.
 * checkToSaveLog matches each message against them and, for each matching target, sets the shared
 * fileName and folder statics before calling writeToFile. writeToFile builds the directory, opens
 * the file in append mode, writes one timestamped line and closes it again. Matching and writing
 * in checkToSaveLog run under a lock on the filter list.
 */
package com.obreno.center.util;

import android.os.Environment;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class LogSaveToFile {
	/**
	 * Current target file and folder, set by checkToSaveLog right before each write.
	 */
	private static String fileName = "log.txt";
	private static String folder = "file";
	/**
	 * Non-null only between openOutStream and the end of one writeToFile call.
	 */
	private static FileOutputStream OutputStream;
	private static List<Filter> list = new LinkedList<Filter>();
	
	// * to write log to a file when some specific token was found.
	// * Filter list 
	protected static  void checkToSaveLog (Object obj) {
		if (Config.get("is_game_log_save") == null || Config.get("is_game_log_save").equals("0")) {
			// do nothing.
		} else {
			synchronized(list) {
				try {
					String strLog = String.valueOf(obj);
					
					// files this log line has already been written to.
					List<String> l = new LinkedList<String>();
					// A message holding several tags is written once to each distinct
					// folder+filename. For example, filters for "A" and "B" that both point at
					// file/log.txt give one line for a message containing both.
					for (Filter f : list) {
						if (strLog.contains(f.tag)) {
							boolean hadwrite = false;
							for (String string : l) {
								if (string.equals(f.folder + f.filename)) {
									// had write.
									hadwrite = true;
									break;
								}
							}
							if (!hadwrite) {
								fileName = f.filename;
								folder = f.folder;
								writeToFile(strLog);
								l.add(f.folder + f.filename);
							}						
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Tags are unique: registering a known tag redirects its existing filter instead of adding a
	 * second one.
	 */
	public static void addFilter(String tag, String filename, String folder) {
		synchronized(list) {
			for (Filter f : list) {
				if (f.tag.equals(tag)) {
					f.filename = filename;
					f.folder = folder;
					return;
				}
			}
			Filter f = new Filter(tag, filename, folder);
			list.add(f);
		}
	}
	
	private static  void writeToFile(String content) {
		if (Config.get("is_game_log_save") == null || Config.get("is_game_log_save").equals("0")) {
			
		} else {
			createFolders();
			try {
				if (OutputStream != null) {
					String str = SystemApplication.getCurrentTime();
					// Each line is the current time string followed directly by the message and
					// CRLF. The stream is closed after each line, so nothing stays buffered
					// between calls.
					OutputStream.write((str + content).getBytes());
					OutputStream.write("\r\n".getBytes());
					OutputStream.close();
					OutputStream = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closes the stream when the write threw before reaching the close above.
				if (OutputStream != null) {
					try {
						OutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					OutputStream = null;
				}
			}
		}
	}
	
	/**
	 * The target folder is external storage / package name / folder; when it doesn't exist,
	 * creatFile creates it before opening the stream.
	 */
	private static void createFolders(){
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ SystemApplication.getCurrentApplication().getPackageName() + File.separator + folder);
		if (file.exists()) {
			openOutStream(file);
		} else {
			creatFile();
		}
	}
	
	/**
	 * Opens in append mode, so existing content is kept; if opening fails, OutputStream stays null
	 * and writeToFile writes nothing.
	 */
	private static void openOutStream(File file) {
		File outPutFile = new File(file + File.separator + fileName);
		if (!outPutFile.exists()) {
			try {
				outPutFile.createNewFile();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		try {
			OutputStream = new FileOutputStream(outPutFile, true);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
	}
	
	private static void creatFile() {
		File file = Environment.getExternalStorageDirectory();
		if (file != null) {
			File outDir = new File(file.getAbsolutePath() + File.separator + SystemApplication
					.getCurrentApplication().getPackageName() + File.separator + folder);
			if (!outDir.exists()) {
				try {
					outDir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
			openOutStream(outDir);
		}		
	}
	
	private static class Filter {
		private String tag;
		private String filename;
		private String folder;
		
		public Filter(String tag, String filename, String folder) {
			this.tag = tag;
			this.filename = filename;
			this.folder = folder;
		}
	}
}
