/*
 * Downloads an APK from a given URL to external storage while a modal dialog shows progress, then
 * launches the system installer. showDownloadDialog fills the shared static state (callback id,
 * URL, file name, cancel flag), builds the dialog on the UI thread and starts a background thread
 * that runs mdownApkRunnable. Outcomes reach Helper.executeScriptHandler under the stored callback
 * id. It gets "0" when the download reaches the end and installation begins, "1" on a URL or I/O
 * error, and "2" when the user cancels. setContext must be called before any of this.
 */
package com.solnotec.jinhua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadAPK {
	/**
	 * Bar inside the dialog layout; it is assigned on the UI thread before the download thread
	 * starts updating it.
	 */
	private static ProgressBar mProgress;
	
	private static Activity context = null;
	
	private static String downloadUrl;
    private static String apkName ;
    /* 是否取消更新 */
    private static volatile boolean interceptFlag = false;
    private static AlertDialog downloadDialog;
    private static int callbackId;
	/**
	 * Reads the response in 1024-byte chunks. It stops either when read returns 0 or less, which
	 * triggers installApk, or when interceptFlag is set by cancel, which leaves the partial file
	 * and installs nothing.
	 */
	private static Runnable mdownApkRunnable = new Runnable() {
	    @Override
		public void run() {
	        try {
	            URL url = new URL(downloadUrl);
	            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	            conn.connect();
	            int length = conn.getContentLength();
	            InputStream is = conn.getInputStream();

	            File apkFile = new File(Environment.getExternalStorageDirectory(),
	                    apkName);
	            FileOutputStream fos = new FileOutputStream(apkFile);
	            int count = 0;
	            byte[] buf = new byte[1024];
	            do {
	                int numread = is.read(buf);
	                count += numread;
	                // Percentage of bytes received. For example, 512000 of a 1024000-byte content
	                // length gives 50.
	                int progress = (int) (((float) count / length) * 100);
	                mProgress.setProgress(progress);
	                // End of stream is checked before writing, so a -1 read is never passed to
	                // write; installApk then runs on this background thread.
	                if (numread <= 0) {
	                   	installApk();
	                    break;
	                }
	                fos.write(buf, 0, numread);
	            } while (!interceptFlag);

	            fos.close();
	            is.close();
	            return;
	        } catch (MalformedURLException e) {
	        	// A bad URL or any I/O failure reports "1"; the dialog is left for the user to
	        	// cancel.
	        	Helper.executeScriptHandler(callbackId, "1", false);
	        	e.printStackTrace();
	        } catch (IOException e) {
	        	Helper.executeScriptHandler(callbackId, "1", false);
	            e.printStackTrace();
	        }
	    }
	};
	public static void setContext(Activity context) {
		DownloadAPK.context = context;
	}
	public static void showDownloadDialog(final int _callbackId,final String _url,final String title) {
		// The file name comes from the version code: version 12 gives "texas_12.apk" in the
		// external storage root, the same path installApk rebuilds.
		apkName = "texas_"+Helper.getVersionCode()+".apk";
		 context.runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
				 callbackId = _callbackId;
				 downloadUrl = _url;
				 // a previous cancel must not stop this download
				 interceptFlag = false;
				 AlertDialog.Builder builder = new AlertDialog.Builder(context);
	 	        builder.setTitle(title);
	 	        // 给下载对话框增加进度条
	 	        final LayoutInflater inflater = LayoutInflater.from(context);
	 	        View v = inflater.inflate(R.layout.progress, null);
	 	        mProgress = v.findViewById(R.id.progress);

	 	        builder.setView(v);
	 	        // 取消更新
	 	        builder.setNegativeButton("cancel",
	 	                new DialogInterface.OnClickListener() {
	 	                    @Override
	 	                    public void onClick(DialogInterface dialog, int which) {
	 	                        dialog.dismiss();
	 	                        // 设置取消状态
	 	                        interceptFlag = true;
	 	                        // After a cancel, the loop stops on its next check and the caller
	 	                        // is told "2".
	 	                        Helper.executeScriptHandler(callbackId, "2", false);
	 	                    }
	 	                });
	 	        downloadDialog = builder.create();
	 	        
	 	        downloadDialog.show();
	 	        
	 	        // Outside touches are ignored and the first back-key press is consumed, so only
	 	        // the cancel button closes the dialog.
	 	        downloadDialog.setCanceledOnTouchOutside(false);
	 	        downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	 	        	@Override
	 	            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	 		            if (keyCode == KeyEvent.KEYCODE_BACK
	 		                    && event.getRepeatCount() == 0) {
	 		                return true;
	 		            } else {
	 		                return false;
	 		            }
	 		        }
	 	        });
	 	        
	 	        // The thread starts only after the dialog is built, so mProgress is already
	 	        // assigned when the download loop uses it.
	 	        downloadApk();
			 }
		 });
	}
	
	
	 /**
     * 下载apk
     * 
     */
    private static void downloadApk() {
        // 启动新线程下载软件
        Thread downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }
    /**
     * 安装apk
     * 
     */
    public static void installApk() {
    	if(downloadDialog!=null)
    	{
    		downloadDialog.dismiss();
    		downloadDialog = null;
    	}
    	// Success "0" is reported before checking that the file exists; if it is missing, the
    	// method returns without opening the installer.
    	Helper.executeScriptHandler(callbackId, "0", false);
        File apkfile = new File(Environment.getExternalStorageDirectory(),
                apkName);
        if (!apkfile.exists()) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(i);

    }

}
