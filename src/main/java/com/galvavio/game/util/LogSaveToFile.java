/*
 * Appends log lines to files on external storage, chosen by tag filters. When isSave is set and
 * setApp has supplied an Application, each filter whose tag appears in a message points the shared
 * fileName and folder at its target. writeToFile then opens that file for appending, writes one
 * timestamped line and closes it. The filter list is the lock held around all of this.
 */
package com.galvavio.game.util;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class LogSaveToFile {
	
	private static FileOutputStream OutputStream;
	private static boolean isSave = false;
	private static Application systemApplication;
	private static String fileName = "log.txt";
	private static String folder = "file";
	
	private 
	static List<Filter> list = new LinkedList<Filter>();
	
	/**
	 * Several filters may name the same folder and file; l records each folder+filename already
	 * written for this message, so the line lands in each file only once.
	 */
	protected static void checkToSaveLog(Object o) {
		if (isSave) {
			if (systemApplication == null) {
				Log.e("SaveFile", "SaveFile faile, reason:systemApplication="+systemApplication);
			} else {
				synchronized (list) {
					try {
						String strLog = String.valueOf(o);
						List<String> l = new LinkedList<String>();
						for (Filter filter : list) {
							if (strLog.contains(filter.tag)) {
								boolean hadwrite = false;
								for (String str : l) {
									if (str.equals(filter.folder+filter.filename)) {
										hadwrite = true;
										break;
									}
								}
								if (!hadwrite) {
									// fileName and folder are shared statics read by createFolders
									// and openOutStream, so they must be set before writeToFile is
									// called.
									fileName = filter.filename;
									folder = filter.folder;
									writeToFile(strLog);
									l.add(filter.folder+filter.filename);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Must be called before any log can be saved, because the storage path is built from the
	 * application's package name; it also registers the default gameBitmap filter.
	 */
	public static void setApp(Application app) {
		systemApplication = app;
		addFilter("gameBitmap", "gamebitmap.txt", "gamebitmap");
	}
	/**
	 * Adding a tag that already exists replaces its target file and folder instead of adding a
	 * second filter.
	 */
	public static void addFilter(String tag,String filename,String folder) {
		synchronized (list) {
			for (Filter filter : list) {
				if (filter.tag.equals(tag)) {
					filter.filename = filename;
					filter.folder = folder;
					return;
				}
			}
			list.add(new Filter(tag, filename, folder));
		}
	}
	
	private static void writeToFile(String content) {
		if (isSave) {
			createFolders();
			try {
				// OutputStream stays null when the folder or file could not be opened, and in that
				// case the line is skipped without any error.
				if (OutputStream != null) {
					String currentTime = getCurrentTime();
					OutputStream.write((currentTime +content).getBytes());
					OutputStream.write("\r\n".getBytes());
					OutputStream.close();
					OutputStream = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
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
	 * Builds the directory as external storage / package name / folder; an existing directory is
	 * opened directly, otherwise creatFile makes it first.
	 */
	private static void createFolders() {
		
		File file = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + systemApplication.getPackageName() + File.separator + folder);
		if (file.exists()) {
			openOutStream(file);
		}else {
			creatFile();
		}
	}
	private static void openOutStream(File path) {
		File f = new File(path + File.separator+fileName);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			OutputStream = new FileOutputStream(f, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private static void creatFile() {
		File file = Environment.getExternalStorageDirectory();
		if(file != null) {
			File path = new File(file.getAbsolutePath() + File.separator + systemApplication.getPackageName() + File.separator + folder);
			if (!path.exists()) {
				try {
					path.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			openOutStream(path);
		}
		
	}
	
	private static String getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY) % 24;
		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);
		int millisec = calendar.get(Calendar.MILLISECOND);
		
		// Pads hour, minute and second to two digits and milliseconds to three, e.g. 9 h, 5 min, 7
		// s and 42 ms give 09:05:07:042.
		String currentTime = new String(year + ":"
				+ month + ":" + day + "  " 
				+ ((hour < 10) ? "0" + hour : "" + hour) + ":"
				+ ((min < 10) ? "0" + min : "" + min) + ":"
				+ ((sec < 10) ? "0" + sec : "" + sec) +":" + ((millisec < 100) ? ((millisec < 10) ? "00"+millisec : "0"+millisec): millisec) 
				+" checktime "
				);
		return currentTime;
	}
	
	
private static class Filter {
		
		private String tag;
		private String filename;
		private String folder;
		public Filter(String tag,String filename,String folder) {
			this.tag = tag;
			this.filename = filename;
			this.folder = folder;
		}
	}
}
