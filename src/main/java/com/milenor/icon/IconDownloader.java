/*
 * Runnable that copies the body of an HTTP URL into a file in 1 KB chunks and then calls the
 * optional callback; IconUtils.startDownload runs it on a new thread.
 */
package com.milenor.icon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class IconDownloader implements Runnable {

    final String url;

    final File file;

    final IconUtils.DownloadCallback callback;

    IconDownloader(String url, File file, IconUtils.DownloadCallback callback) {
        this.url = url;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(this.url);
            // 打开连接
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // 输入流
            InputStream is = con.getInputStream();
            // 1K的数据缓冲
            byte[] bs = new byte[1024];
            // 读取到的数据长度
            int len;
            // 输出的文件流

            OutputStream os = new FileOutputStream(file);
            // 开始读取
            while ((len = is.read(bs)) != -1) {
                os.write(bs, 0, len);
            }
            // 完毕，关闭所有链接
            os.flush();
            is.close();
            os.close();

            // The callback fires only after both streams are closed, so the file is complete, and
            // it runs on the download thread.
            if (callback != null) {
                callback.onDownloaded();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Deleting the partial file keeps a later existence check from treating it as a
            // finished icon.
            file.delete();
        }
    }
}
