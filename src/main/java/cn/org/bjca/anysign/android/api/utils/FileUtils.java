/*
 * Static helpers that write, append or copy files; exceptions are printed and swallowed, and the
 * outcome is reported as a boolean. Strings become bytes in the platform default charset,
 * writeBytes and appendBytes create missing parent folders, and streams are closed again in
 * finally.
 */
package cn.org.bjca.anysign.android.api.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 持久化工具
 */
public class FileUtils {

	public static boolean writeString(String data, String path) {
		return writeBytes(data.getBytes(), path);
	}

	public static boolean appendString(String data, String path, boolean isAppend) {
		return appendBytes(data.getBytes(),path, isAppend);
	}

	public static boolean writeBytes(byte [] data, String path) {
		boolean result = false;
		FileOutputStream fileOutput = null;
		try {

			File file = new File(path);

			if (file.exists()) {
				file.delete();
			}

			// A path with no parent folder makes getParentFile return null, which throws here and
			// ends in false.
			result = file.getParentFile().mkdirs();

			// The result is createNewFile's answer: true once the old file was removed and a new
			// one made.
			result = file.createNewFile();
			fileOutput = new FileOutputStream(file);

			
			fileOutput.write(data);

			fileOutput.flush();
			fileOutput.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(fileOutput);
		}

		return result;

	}

	/**
	 * 文件超过10MB时先删除再写入
	 */
	public static boolean appendBytes(byte[] data,String targetFile, boolean isAppend) {

		boolean result = false;
		FileOutputStream fileOutput = null;
		try {

			File file = new File(targetFile);
			if (file.length() > 10 * 1024 * 1024) {
				file.delete();
			}

			file.getParentFile().mkdirs();
			// True only when the file did not exist before, so a successful append to an existing
			// file returns false.
			result = file.createNewFile();
			// isAppend false truncates the file; the size check above also starts a fresh file
			// once it exceeds 10485760 bytes.
			fileOutput = new FileOutputStream(file, isAppend);

			
			fileOutput.write(data);

			fileOutput.flush();
			fileOutput.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(fileOutput);
		}

		return result;
	}
	
	public static boolean copyFile(String sourceFile,String destFile){
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			File sourceFilePath = new File(sourceFile);
		    if(!sourceFilePath.exists() || !sourceFilePath.isFile()){
		    	return false;
		    }
		    File destFilePath = new File(destFile);
			// createNewFile leaves an existing destination in place; the FileOutputStream below
			// truncates it before the copy in 2 KB chunks.
			destFilePath.createNewFile();
			if(!destFilePath.canWrite()){
				return false;
			}
			fis=new FileInputStream(sourceFilePath);
	        fos=new FileOutputStream(destFilePath);
	        byte[] buffer=new byte[2048];
	        int r;
	        while((r=fis.read(buffer))!=-1){  
	        	fos.write(buffer,0,r);  
	        }
	        fos.flush();
	        fos.close();
	        fis.close();
	        return true;
}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close(fos);
			close(fis);
		}
	}

	/**
	 * Closes a stream left open by a failed write; closing one already closed does nothing.
	 */
	private static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
