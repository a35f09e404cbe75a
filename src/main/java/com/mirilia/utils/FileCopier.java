/*
 * Copies a file on a newly started thread into a file named file inside dstFolder, replacing any
 * existing file, and reports to an optional Handler. On success the message has what 1 and the
 * full destination path as obj. On any exception it has what 2 and no obj.
 */
package com.mirilia.utils;

import android.os.Handler;
import android.os.Message;

import com.mirilia.utils.log.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件拷贝工具类
 * @class_name FileCopier
 */
public class FileCopier {

	public static void copyFileAsync(final String path, final File dstFolder, final String file, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppLog.info("savePic", "保存文件的原始路径=" + path);
				AppLog.info("savePic", "保存文件的名字为=" + file);
				File srcFile = new File(path);
				FileInputStream in = null;
				FileOutputStream out = null;
				try {
					in = new FileInputStream(srcFile);
					byte[] buffer = new byte[1024];
					File saveFile = new File(dstFolder, file);
					out = new FileOutputStream(saveFile);
					int count;
					// read returns -1 at end of stream; writing only count bytes keeps a short
					// final chunk from copying stale bytes.
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
					in.close();
					out.close();
					if (handler != null) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = dstFolder.getPath() + File.separator + file;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					if (handler != null) {
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException ignored) {
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException ignored) {
						}
					}
				}
			}
		}).start();
	}

}
