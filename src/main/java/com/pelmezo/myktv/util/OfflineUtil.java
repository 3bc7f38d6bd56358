/*
 * Reads a whole asset into memory in 4096-byte chunks and decodes it as UTF-8. Any failure returns
 * "", so callers see a failed read the same as an empty file.
 */
package com.pelmezo.myktv.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 演示模式：读取assets中的xml数据
 */
public class OfflineUtil {

	/** 读取assets文件内容，失败时返回"" */
	public static String getAssetsContent(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
