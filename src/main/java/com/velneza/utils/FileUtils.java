/*
 * Creates, checks, writes and deletes files on external storage. Instance methods join names onto
 * the storage root path read once in the constructor, while the static methods take full paths.
 * write2SDFromInput calls createSDDir and then createSDFile before copying the stream in 4096-byte
 * chunks.
 */
package com.velneza.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	private String SDPATH;
	
	private int FILESIZE = 4096;
	
	public static final String TAG="FileUtils";
	
	public String getSDPATH(){
		return SDPATH;
	}
	
	public FileUtils() {
		// The trailing slash lets callers pass relative names: "a/b.txt" resolves to the root
		// followed by "/a/b.txt".
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	
	public File createSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		file.createNewFile();
		return file;
	}
	
	
	public File createSDDir(String dirName) {
		File file = new File(SDPATH + dirName);
		// mkdir makes only the last level and its result is ignored, so a missing parent leaves
		// the folder uncreated.
		file.mkdir();
		return file;
	}

	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}
	
	//删除单个文件  
    public static void deleteFile(String sPath){
        File file = new File(sPath);  
        //路径为文件且不为空则进行删除  
        if (file.isFile() && file.exists()) {  
        	file.delete();  
        }  
    } 


	/**
	 * path is joined to fileName with no separator, so it needs its own trailing "/". On failure
	 * the partly written file is deleted and null is returned; input is never closed here.
	 */
	public File write2SDFromInput(String path, String fileName,InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			createSDDir(path);
			file = createSDFile(path+fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[FILESIZE];
			int length;
			//读取文件
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			output.flush();
		} catch (Exception e) {
			Log.e(TAG,"write2SDFromInput failed",e);
			if (file != null) {
				file.delete();
				file = null;
			}
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				Log.e(TAG,"write2SDFromInput failed",e);
			}
		}
		return file;
	}
	
    /** 
     * 创建一个文件夹 
     *  
     * @param path 
     * @return 是否创建成功 
     */  
    public static boolean createFolder(String path) {  
        boolean flag = false;  
        File file = new File(path);  
        // Returns true only when the folder was absent and mkdirs created it.
        if (!file.exists()) {  
            flag = file.mkdirs();  
            return flag;  
        }  
        return false;  
    } 

	/** 
	* 创建一个文件 
	*  
	* @param path 
	* @return 是否创建成功 
	* @throws java.io.IOException 
	*/  
	public static boolean createFile(String path) throws IOException {  
		boolean flag = false;  
		File file = new File(path);  
		if (!file.exists()) {  
			flag = file.createNewFile();  
			return flag;  
		}  
			return false;  
	}  

}
