/*
 * Keeps one shared SQLiteDatabase for the app, with its file path resolved in init and the handle
 * opened lazily. init chooses a path under external storage, but only when storage is available
 * and the caller asks for it; otherwise it uses a path under the app's files directory. It then
 * calls getDatabase. getDatabase reopens the handle when it is missing, closed or read-only, and
 * copies a bundled resource named DB_NAME to DB_PATH first if no file is there. All state is
 * static, so init must run before any other method.
 */
package com.velneza.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.velneza.utils.LogUitl;
import com.velneza.utils.SDCardUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;

public class DbHelper {
	public static String DB_PATH;
	public static String DB_NAME;
	private static Context context;
	/**
	 * True only when init found external storage available and the caller passed true; backupSql
	 * does nothing while it is false.
	 */
	public static boolean IS_SD=false; //数据库是否在SD卡上
	public static SQLiteDatabase db=null;
	
	public static void init(Context _context,String _path,String _name,boolean _isSD){
		context = _context;
		DB_NAME = _name;
		String dataDB_PATH = context.getFilesDir().getAbsolutePath() +File.separator+ _name;
		// Example: with _path "a" and _name "b.db" the external path ends in a/b.db, but the
		// files-directory path replaces it below whenever IS_SD ends up false.
		if(SDCardUtil.detectAvailable()){
	    	//获取sdcard的文件目录
			DB_PATH = Environment.getExternalStorageDirectory() + File.separator + _path + File.separator + _name; //数据库的文件+名字
			IS_SD = _isSD;
	    }else{
	    	IS_SD = false;
	    }
		
		if(IS_SD != true){                         //if false
			DB_PATH = dataDB_PATH;                 //IS_SD= false不从SD 卡上进行读取数据库
		}
		getDatabase();
	}
	
	/**
	 * 关闭数据库
	 */
	public static void closeDatabase(){
		if(db != null && db.isOpen()){
			db.close();
			db = null;
		}
	}
	
	public static SQLiteDatabase getDatabase(){
		// A read-only handle is treated like a missing one and replaced by a fresh read-write
		// open; if no file exists and the copy fails, db stays null and null is returned.
		if (db == null || !db.isOpen() || db.isReadOnly()) {
			db=null;
			if(hasDB())
				openDB();
			LogUitl.sysLog("数据库执行了这里", "数据库的使用语言");
		}
		return db;
	}
	public static void backupSql(String sql){
		if(!IS_SD) return;
		if(!"".equals(sql)){
			// Each non-empty statement is appended with a semicolon and CRLF to a text file beside
			// the database, which is created on first use; any error is printed and swallowed.
			File file = new File(DB_PATH+".txt");
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			FileWriter fw = null;
			try {
				fw = new FileWriter(file,true);
				fw.write(sql+";\r\n");
				fw.flush();
				fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(fw);
			}
		}
	}
	/**
	 * 判断数据库存不存在
	 */
	
	private static boolean hasDB(){
		// An existing file at DB_PATH is used as is; otherwise the bundled resource is copied
		// there and the result reports whether the last copy succeeded.
		if(new File(DB_PATH).exists()){
			return true;
		}else{
			if(IS_SD){
				copySrcToSD();
			}
			else{
				copySrcToData();
			}			
			return copySrcToSD();
		}
	}
	
	//建立数据库
	public static SQLiteDatabase openDB(){
		if (db == null || !db.isOpen()) {
			try{
				// On failure the exception is printed and db keeps its previous value, which is
				// null when called from getDatabase.
				db = SQLiteDatabase.openDatabase(DB_PATH, null /*CursorFactory*/, SQLiteDatabase.OPEN_READWRITE);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return db;
	}
	/* 复制源数据库文件到系统数据目录*/
	private static boolean copySrcToData(){
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = context.getClass().getClassLoader().getResourceAsStream(DB_NAME);
			out = new FileOutputStream(DB_PATH);
			
			// Copies in 7 KB chunks until read returns no more bytes; a missing resource leaves in
			// null, so the read throws and false is returned.
			byte buf[] = new byte[7*1024];
			int read = 0;
			while ((read = in.read(buf)) > 0) {
				out.write(buf, 0, read);
			}
			out.close();
			in.close();
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeQuietly(out);
			closeQuietly(in);
		}
		return false;
	}
	private static boolean copySrcToSD(){
		InputStream in = null;
		FileOutputStream out = null;
		try {
			// An empty DB_NAME or DB_PATH skips the copy and returns false.
			if(!"".equals(DB_NAME) && !"".equals(DB_PATH)){
				in = context.getClass().getClassLoader().getResourceAsStream(DB_NAME);
				out = new FileOutputStream(DB_PATH);
				
				byte buf[] = new byte[7*1024];
				int read = 0;
				while ((read = in.read(buf)) > 0) {
					out.write(buf, 0, read);
				}
				out.close();
				in.close();
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeQuietly(out);
			closeQuietly(in);
		}
		return false;
	}
	private static void closeQuietly(Closeable c){
		if(c == null) return;
		try {
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除表
	 * @param tableString
	 */
	public static boolean deleteTable(String tableString){
		boolean flag = true;
		// There is no existence check, so a missing table makes execSQL throw; the result is true
		// whenever it returns.
		String sqlString = "drop table " + tableString;
		getDatabase().execSQL(sqlString);
		return flag;
	}
}
