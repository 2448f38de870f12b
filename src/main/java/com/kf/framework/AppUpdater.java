/*
 * Drives an in-app APK update. parseUpdateInfo reads the update fields from JSON and shows a
 * prompt, and the prompt's download button calls startDownload. startDownload reuses an APK
 * already in the public downloadFile folder, or copies one found in the system Downloads folder,
 * or else enqueues a DownloadManager job and registers DownloadCompleteReceiver, which calls
 * checkDownloadStatus. When a download succeeds, copyFile moves it into downloadFile and a
 * completion dialog shows the path. The singleton keeps downloadId, downloadManager, apkName and
 * downloadDir between these calls, so checkDownloadStatus depends on startDownload having enqueued
 * a job first.
 */
package com.kf.framework;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdater {
    /**
     * Set only when startDownload enqueues a job, together with downloadManager;
     * checkDownloadStatus queries with both, so they hold nothing useful until a download has been
     * enqueued.
     */
    private long downloadId;
    private DownloadManager downloadManager;

    /**
     * File name stem without the extension, taken from the dialog title. Every path appends
     * ".apk", so the title "v2" gives v2.apk.
     */
    private String apkName;
    /**
     * Filled by parseUpdateInfo. content is read again later as the body of the completion dialog.
     */
    private String account = null;
    private String password = null;
    private String title = null;
    private String content = null;
    private String downloadUrl = null;
    /**
     * Public downloadFile folder, resolved and created by startDownload. checkDownloadStatus
     * builds its copy target from it, so startDownload must have run first.
     */
    private File downloadDir;
    private String apkPath;
    /**
     * Created with the singleton and registered in startDownload's enqueue branch to receive
     * download-complete broadcasts.
     */
    private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
    private static AppUpdater instance = null;
    private String logTag = "ShowDownDialogUtils";
    /**
     * Static and overwritten on every getInstance call; all dialogs, toasts and the receiver
     * registration use whichever activity was passed last.
     */
    static Activity activity = null;

    private AppUpdater() {
    }

    /**
     * Creates the singleton lazily under the class lock. The activity is replaced on every call,
     * including calls where the instance already exists.
     */
    public static AppUpdater getInstance(Activity activity) {
        synchronized (AppUpdater.class) {
            if (instance == null) {
                instance = new AppUpdater();
            }
            AppUpdater.activity = activity;
        }
        return instance;
    }


    /**
     * Every key is read with getString, so a single missing key throws JSONException, which is
     * printed, and no dialog is shown. Fields read before the failure keep their new values.
     */
    public void parseUpdateInfo(JSONObject data) {
        try {
            account = data.getString("account");
            password = data.getString("password");
            title = data.getString("title");
            content = data.getString("content");
            downloadUrl = data.getString("download_url");
            Log.i(logTag, "account=" + account
                            + " password=***"
                            + " title=" + title
                            + " content=" + content
                            + " download_url=" + downloadUrl
            );
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        showDownloadDialog(account, password, title, content, downloadUrl);
    }

    /**
     * The message joins the content field from the last parseUpdateInfo with the final APK path;
     * the button only dismisses the dialog.
     */
    private void showDownloadCompleteDialog(Activity mActivity, String downloadPath) {
        new AlertDialog.Builder(mActivity)
                .setTitle("下载完成")
                .setMessage(content + "\n新包路径：" + downloadPath)
                .setNegativeButton("确定", new DismissListener(this))
                .create()
                .show();
    }

    /**
     * The title doubles as the APK name handed to DownloadClickListener, so the saved file is the
     * title plus .apk.
     */
    private void showDownloadDialog(String account, String password, String title, String content, String downloadUrl) {

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton("去下载", new DownloadClickListener(this, downloadUrl, title))
                .setPositiveButton("取消", new CancelListener(this)).show();
    }

    /**
     * Three outcomes: an existing target is not overwritten and the completion dialog shows at
     * once; an existing source is streamed into the target and then the dialog shows; if neither
     * file exists nothing happens and no message is given.
     */
    public void copyFile(String sourceFile, String targetFile) {
        InputStream input = null;
        FileOutputStream output = null;
        try {
            File sourcePath = new File(sourceFile);
            File targetPath = new File(targetFile);
            if (targetPath.exists()) {
                Log.i(logTag, "文件已存在");
				showDownloadCompleteDialog(activity, targetFile);
            } else if (sourcePath.exists()) {
                input = new FileInputStream(sourceFile); //读入原文件
                output = new FileOutputStream(targetFile);
                // Copies in fixed chunks. A read may fill fewer bytes than the buffer holds, so
                // only byteRead bytes are written each time.
                byte[] temp = new byte[1444];
                Log.i(logTag, "正在拷贝....");
                int byteRead;
                while ((byteRead = input.read(temp)) != -1) {
                    output.write(temp, 0, byteRead);
                }
                if (targetPath.exists()) {
                    Log.i(logTag, "文件已拷贝完");
                    showDownloadCompleteDialog(activity, targetFile);
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            // output is non-null only after the target file has been opened, so a failure while
            // opening the source leaves any file at the target path alone.
            if (output != null) {
                new File(targetFile).delete(); // a partial copy is not kept
            }
        } finally {
            // Closes both streams whichever branch ran; the flush before close pushes out any
            // buffered bytes.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.flush();
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Chooses one of three paths for apkName.apk: if it is already in downloadFile, the completion
     * dialog shows; if it is in the system Downloads folder, it is copied over; otherwise
     * DownloadManager fetches it into Downloads and the receiver is registered. For apkName
     * "game", it checks downloadFile/game.apk first, then Downloads/game.apk.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void startDownload(String downloadUrl, String apkName) {
        this.apkName = apkName;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the extension in the URL. If the URL has no recognised
        // extension, the lookup returns null.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(downloadUrl)
        );
        request.setMimeType(mimeString);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        // Any of three states aborts with IllegalStateException before anything is downloaded: no
        // external directory, a plain file where the folder should be, or a failed mkdirs.
        downloadDir = Environment.getExternalStoragePublicDirectory("/downloadFile/");
        if (downloadDir == null) {
            throw new IllegalStateException("Failed to get external storage public directory");
        }

        if (downloadDir.exists()) {
            if (downloadDir.isDirectory()) {
                // Already a directory
            } else {
                throw new IllegalStateException(downloadDir.getAbsolutePath() +
                        " already exists and is not a directory");
            }
        } else {
            if (!downloadDir.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: " +
                        downloadDir.getAbsolutePath());
            }
        }
        Log.i(logTag, "downloadFile: " + downloadDir.getAbsolutePath());
        // Downloads receives the DownloadManager output, and downloadFile holds the copy that the
        // completion dialog points to.
        String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+File.separator + this.apkName + ".apk";
        String filePath = Environment.getExternalStoragePublicDirectory("/downloadFile/").getAbsolutePath()+File.separator + this.apkName + ".apk";
        File downloadFile = new File(downloadPath);
        File file = new File(filePath);
        if (file.exists()) {
            showDownloadCompleteDialog(activity, filePath);
        }else if (downloadFile.exists()) {
            copyFile(downloadPath, downloadDir.getAbsolutePath() + File.separator + this.apkName + ".apk");
        } else{
            Toast.makeText(activity, "正在后台下载，请稍后！", Toast.LENGTH_LONG).show();
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName + ".apk");
            downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // checkDownloadStatus queries the id and manager saved here once the complete
            // broadcast arrives.
            downloadId = downloadManager.enqueue(request);
            activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }


    /**
     * Requires startDownload's enqueue branch to have run, since it reads downloadManager and
     * downloadId. Only the first matching row is examined; an id with no row, or a status not
     * listed, produces no message.
     */
    final void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int columnIndexStatus = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            switch (c.getInt(columnIndexStatus)) {
                case DownloadManager.STATUS_PAUSED:
                    Log.i(logTag, "下载暂停");
                    Toast.makeText(activity, "下载暂停", Toast.LENGTH_SHORT).show();
                    break;
                case DownloadManager.STATUS_PENDING:
                    Log.i(logTag, "下载延迟");
                    Toast.makeText(activity, "下载延迟", Toast.LENGTH_SHORT).show();
                    break;
                case DownloadManager.STATUS_RUNNING:
                    Log.i(logTag, "正在下载,请稍后");
                    Toast.makeText(activity, "正在下载,请稍后", Toast.LENGTH_SHORT).show();
                    break;
                // On success the APK is copied from Downloads into downloadDir. copyFile then
                // shows the completion dialog, or shows it directly if the copy already exists.
                case DownloadManager.STATUS_SUCCESSFUL:
                    Log.i(logTag, "下载完成,请安装");
                    File downloadParentFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    apkPath = downloadParentFile.getAbsolutePath() + File.separator + this.apkName + ".apk";
                    Log.i(logTag, "原包路径： " + downloadParentFile.getAbsolutePath() + File.separator + this.apkName + ".apk");
                    Log.i(logTag, "新包路径： " + downloadDir.getAbsolutePath() + File.separator + this.apkName + ".apk");
                    copyFile(apkPath, downloadDir.getAbsolutePath() + File.separator + this.apkName + ".apk");
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // The cursor is closed whether or not a row was found.
        c.close();
    }

}
