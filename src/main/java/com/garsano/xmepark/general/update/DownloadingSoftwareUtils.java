/*
 * Downloads a file from a URL to external storage and reports progress through a DownloadCallBack,
 * or copies an APK with a plain stream and later opens it for installation. Each startDownload
 * overload builds a Handler on the caller's thread and starts a worker thread that issues an
 * xUtils GET. The worker turns xUtils progress events into Handler messages 0 to 4, which the
 * Handler maps to callback methods. The static cancelable handle and isStop flag are shared by
 * every download, so stopDownload acts on whichever request stored its handle last.
 */
package com.garsano.xmepark.general.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.garsano.xmepark.general.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadingSoftwareUtils {


    /**
     * Created on the first getInstance call and reused on every later call.
     */
    static DownloadingSoftwareUtils mInstance = null;
    static Activity mContext;
    /**
     * Stop flag: stopDownload sets it, every getInstance call clears it, and a worker checks it
     * right after storing its handle, so a stop that arrives before the handle exists still
     * cancels that request.
     */
    static boolean isStop = false;
    /**
     * Target path of the latest download call, read by the worker threads, by DownloadAsync and by
     * openDownloadSoftware.
     */
    String mSaveSoftwarePath = null;

    public static DownloadingSoftwareUtils getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadingSoftwareUtils();
        }
        // Clearing the flag here keeps an earlier stop request from cancelling the next download.
        isStop = false;
        return mInstance;
    }

    /**
     * 单位换算
     */
    private String formatFileSize(long fileSize) {// 转换文件大小
        // Picks the largest binary unit the size reaches, with two decimals: 1536 is below
        // 1048576, so it becomes 1536 / 1024 = "1.50K"; 500 stays "500.00B".
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString;
        if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + "K";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format((double) fileSize / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileSize / 1073741824) + "G";
        }
        return fileSizeString;
    }
    /**停止下载
     * */
    static org.xutils.common.Callback.Cancelable cancelable;
    public void stopDownload(){
        isStop = true;
        // The flag is already set when cancel runs, and any exception it throws is swallowed,
        // including a null handle when no request has been started yet.
        try {
            cancelable.cancel();
        } catch (Exception e) {
        }
    }
    /**
     * Saves to OpenFileUtil.strfile joined directly with fileName, with no separator added here.
     * It must be called on a thread with a Looper, because the no-argument Handler binds to the
     * calling thread, and every callback method then runs on that thread. When external storage is
     * not mounted, nothing starts and no callback is invoked.
     */
    @SuppressLint("HandlerLeak")
    public void startDownload(final String url,String fileName,final DownloadCallBack aDownloadCallBack) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 获取SDCard状态。:
            //设置文件的保存路径
            mSaveSoftwarePath = OpenFileUtil.strfile+fileName;
            final File file = new File(mSaveSoftwarePath);
            if (file.exists()) {
                file.delete();
            }


            final Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Message codes: 0 start, 1 progress with arg1 as percent and obj as size
                    // text, 2 success, 3 failure, 4 stopped. Each is dropped when the callback is
                    // null.
                    if (msg.what == 0) {
                        if (aDownloadCallBack != null) {
                            aDownloadCallBack.onDownloadStart();
                        }
                    } else if (msg.what == 1) {
                        if (aDownloadCallBack != null) {
                            aDownloadCallBack.onDownloading(
                                    msg.arg1, (String) msg.obj);
                        }

                    } else if (msg.what == 2) {
                        if (aDownloadCallBack != null) {
                            aDownloadCallBack.onDownloadSuccess();
                        }
                    } else if (msg.what == 3) {
                        if (aDownloadCallBack != null) {
                            aDownloadCallBack.onDownloadFailed();
                        }
                    } else if (msg.what == 4) {
                        if (aDownloadCallBack != null) {
                            aDownloadCallBack.onDownloadStop();
                        }
                    }


                }
            };

            // The request is issued off the caller's thread, and only Handler messages cross back
            // to it.
            new Thread() {
                public void run() {
                  try {

                      RequestParams params = new RequestParams(url);
                      params.setSaveFilePath(mSaveSoftwarePath);
                      params.setCancelFast(true);
                      //保存句柄以便停止下载
                    cancelable=  x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>() {
                          @Override
                          public void onWaiting() {

                          }

                          @Override
                          public void onStarted() {
                              mHandler.sendEmptyMessage(0);
                          }

                          @Override
                          public void onLoading(final long total, final long current, boolean isDownloading) {
                              // The percent comes from a float ratio cast to int, so it truncates:
                              // 512 of 2048 bytes gives 0.25 * 100 = 25. With total 0 the division
                              // yields NaN or infinity instead of throwing.
                              int progress = (int) (((float) current / total) * 100);
                              Message msg = mHandler.obtainMessage();
                              msg.what = 1;
                              // Text such as "1.50M/10.00M", the current size first and then the
                              // total.
                              msg.obj = formatFileSize(current)
                                    + "/" + formatFileSize(total);
                              msg.arg1 = progress;
                              mHandler.sendMessage(msg);
                          }

                          @Override
                          public void onSuccess(File file) {
                              mHandler.sendEmptyMessage(2);
                          }

                          @Override
                          public void onError(Throwable throwable, boolean isOnCallback) {
                              // Errors reach the callback only as code 3, and the throwable is not
                              // passed on.
                              mHandler.sendEmptyMessage(3);
                          }

                          @Override
                          public void onCancelled(CancelledException e) {
                              // Cancellation is reported as code 4, which keeps it distinct from
                              // failure.
                              Message msg = mHandler.obtainMessage();
                              msg.what = 4;
                              mHandler.sendMessage(msg);

                          }

                          @Override
                          public void onFinished() {

                          }


                      });
                      // Covers a stop that was requested before get returned and the handle was
                      // stored.
                      if (isStop) cancelable.cancel();

                  }catch (Exception e){

                  // An exception while building or issuing the request is reported the same way as
                  // a request error.
                  mHandler.sendEmptyMessage(3);
                  e.printStackTrace();
                  }

                }
            }.start();
        }
    }
    /**
     * Same flow as the other overload, but it always saves to downloadfile.bin at the root of
     * external storage and logs each lifecycle event.
     */
    @SuppressLint("HandlerLeak")
    public void startDownload(final String url, final DownloadCallBack aDownloadCallBack) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 获取SDCard状态。:
            //设置文件的保存路径
            mSaveSoftwarePath = Environment
                    .getExternalStorageDirectory() + "/downloadfile.bin";
            File file = new File(mSaveSoftwarePath);
            if (file.exists()) {
                file.delete();
            }


            final Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        if (aDownloadCallBack != null) {
                            aDownloadCallBack.onDownloadStart();
                        }
                    } else if (msg.what == 1) {
                        if (aDownloadCallBack != null) {
                            aDownloadCallBack.onDownloading(
                                    msg.arg1, (String) msg.obj);
                        }

                    } else if (msg.what == 2) {
                        if (aDownloadCallBack != null) {
                            aDownloadCallBack.onDownloadSuccess();
                        }
                    } else if (msg.what == 3) {
                        if (aDownloadCallBack != null) {
                            aDownloadCallBack.onDownloadFailed();
                        }
                    } else if (msg.what == 4) {
                        if (aDownloadCallBack != null) {
                            aDownloadCallBack.onDownloadStop();
                        }
                    }


                }
            };

            new Thread() {
                public void run() {
                    try {

                        RequestParams params = new RequestParams(url);
                        params.setSaveFilePath(mSaveSoftwarePath);
                        params.setCancelFast(true);
                        //保存句柄以便停止下载
                        cancelable= x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>() {
                            @Override
                            public void onWaiting() {

                            }

                            @Override
                            public void onStarted() {
                                mHandler.sendEmptyMessage(0);
                                AppLog.redLog("ljx", "开始下载");

                            }

                            @Override
                            public void onLoading(final long total, final long current, boolean isDownloading) {
                                int progress = (int) (((float) current / total) * 100);
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1;
                                msg.obj = formatFileSize(current)
                                        + "/" + formatFileSize(total);
                                msg.arg1 = progress;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onSuccess(File file) {
                                mHandler.sendEmptyMessage(2);

                                AppLog.redLog("ljx","下载成功");
                            }

                            @Override
                            public void onError(Throwable throwable, boolean isOnCallback) {
                                mHandler.sendEmptyMessage(3);

                                AppLog.redLog("ljx","下载错误");
                                AppLog.redLog("ljx",throwable.getMessage());

                            }

                            @Override
                            public void onCancelled(CancelledException e) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 4;
                                mHandler.sendMessage(msg);


                                AppLog.redLog("ljx","下载取消");
                                AppLog.redLog("ljx",e.getMessage());

                            }

                            @Override
                            public void onFinished() {

                                AppLog.redLog("ljx","下载完成");

                            }


                        });
                        if (isStop) cancelable.cancel();

                    } catch (Exception e) {

                        mHandler.sendEmptyMessage(3);
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 单独启动一个asyncTask开始开始下载
     *
     * @param url 下载地址
     */
    public void download(String url) {
        // Copies the URL to mzk.apk at the external storage root on an AsyncTask, with no
        // callback, progress or stop support. It does nothing if storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 获取SDCard状态。:
            //设置apk的保存路径
            this.mSaveSoftwarePath = Environment
                    .getExternalStorageDirectory() + "/mzk.apk";

            new DownloadAsync().execute(url);

        }
    }

    /**
     * Returns "下载完成" after a full copy, "下载失败" on an I/O error, or null for a malformed URL.
     * onPostExecute does nothing with the result.
     */
    class DownloadAsync extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(params[0]);
                long max = url.openConnection().getContentLength();
                is = url.openStream();
                File file = new File(DownloadingSoftwareUtils.this.mSaveSoftwarePath);
                fos = new FileOutputStream(file);
                long readLen = 0;
                int len = 0;
                byte buf[] = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at the end of the stream. readLen
                // counts the bytes written.
                while (-1 != (len = is.read(buf))) {
                    // 更新数据
                    fos.write(buf, 0, len);
                    // 当前已经读取的数据长度
                    readLen += len;
                }
                fos.flush();
                result = "下载完成";
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                result = "下载失败";
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a close failure on one does not skip
                // the other.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Asks the system to open the last saved path as an APK, and FLAG_ACTIVITY_NEW_TASK allows
     * starting from a non-Activity context. A download call must already have set
     * mSaveSoftwarePath, which is null before that.
     */
    public void openDownloadSoftware(Context aContext) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(mSaveSoftwarePath)), "application/vnd.android.package-archive");
        aContext.startActivity(intent);
    }

    /**
     * Methods run on the thread that called startDownload, through its Handler. onDownloading
     * receives the truncated percent and "current/total" size text.
     */
    public static interface DownloadCallBack {

        public void onDownloadStart();

        public void onDownloading(int progress, String fileSize);

        public void onDownloadSuccess();

        public void onDownloadStop();

        public void onDownloadFailed();


    }
}
