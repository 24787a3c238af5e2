/*
 * Reads and writes objects with Java serialization, to a file path or from a given stream, and
 * reads a raw resource into one string. The save and restore methods close their streams in
 * finally and rethrow any failure to the caller. getStringFromFile instead catches errors and then
 * returns an empty string.
 */
package com.velralio.android.railway.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CacheDataUtils {
	public static final String TAG = "CacheDataUtils";

	/**
	 * Replaces any existing file at path. saveObject must be Serializable, or writeObject throws.
	 */
	public static void saveObject(String path, Object saveObject) throws Exception {
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		File file = new File(path);
		try {
			fileOutputStream = new FileOutputStream(file);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(saveObject);
		} catch (Exception e) {
			throw e;
		}

		finally {
			try {
				// The object stream is closed first so its buffered bytes are flushed into the
				// file stream before that stream closes.
				if (objectOutputStream != null) {
					objectOutputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				throw e;
			}

		}
	}

	public static Object restoreObject(String path) throws Exception {
		Object o = null;
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		File file = new File(path);
		// A missing file yields null, the same result as a file holding a serialized null, so
		// callers cannot tell the two apart.
		if (!file.exists()) {
			return null;
		}
		try {
			fileInputStream = new FileInputStream(file);
			objectInputStream = new ObjectInputStream(fileInputStream);
			o = objectInputStream.readObject();
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (objectInputStream != null) {
					objectInputStream.close();
				}
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (IOException e) {
				throw e;
			}
		}
		return o;
	}

	/**
	 * Takes ownership of inputStream: it is closed in finally whether or not reading succeeds.
	 */
	public static Object restoreObjectByBinarySystem(InputStream inputStream) throws Exception {
		Object o = null;
		ObjectInputStream objectInputStream = null;
		try {
			objectInputStream = new ObjectInputStream(inputStream);
			o = objectInputStream.readObject();
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (objectInputStream != null) {
					objectInputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				throw e;
			}
		}
		return o;
	}

	/**
	 * Lines are trimmed and joined with no separator, so the lines "a " and " b" come back as
	 * "ab". Any failure returns "".
	 */
	public static String getStringFromFile(Context ctx, int fileId) {
		String lastResult = "";
		BufferedReader bufferedReader = null;
		try {
			InputStream inputStream = ctx.getResources().openRawResource(fileId);
			// Decoded as UTF-8 whatever the device locale.
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
			StringBuilder builder = new StringBuilder();
			String str = "";
			while ((str = bufferedReader.readLine()) != null) {
				str = str.trim();
				builder.append(str);
			}
			bufferedReader.close();
			lastResult = builder.toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return lastResult;
	}

}
