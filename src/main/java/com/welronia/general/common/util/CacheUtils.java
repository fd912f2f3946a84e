/*
 * Reports and clears an app's cache folders for a given Context. Sizes add up the internal cache
 * folder, plus the external one when storage is mounted, and getFormatSize turns the total into
 * text. clearAllCache runs CacheClearTask. Its background step first clears Glide's memory and
 * disk caches and then deletes both cache folders recursively, and its main-thread step shows the
 * result.
 */
package com.welronia.general.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    private Context context;

    public CacheUtils(Context context) {
        this.context = context;
    }

    public String getTotalCacheSize() {
        long cacheSize = 0;
        try {
            cacheSize = FileUtils.getLength(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                cacheSize += FileUtils.getLength(context.getExternalCacheDir());
            }
            return getFormatSize(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while measuring falls back to this fixed text.
        return "0.00MB";
    }

    public String getGlideCacheSize() {
        try {
            long cacheSize = getGlideCacheLength();
            return getFormatSize(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



    public  long getGlideCacheLength() {
        long cacheSize = 0;
        try {
            // image_manager_disk_cache is the folder name Glide uses by default for its internal
            // disk cache, so this measures only Glide's share of getCacheDir; any error gives 0.
            cacheSize = FileUtils.getLength(new File(context.getCacheDir()+"/image_manager_disk_cache"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }



    // 清除Glide缓存（注意在子线程中调用）
    private void clearGlideImageCache() {
        // isActivityRun is true for a null context or a destroyed Activity, and in those cases
        // neither Glide cache is cleared.
        if (isActivityRun()) {
            return;
        }
        // 必须在主线程中清理内存缓存
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearMemory();
            }
        });
        // 必须在子线程中清理磁盘缓存
        Glide.get(context).clearDiskCache();
    }


    /**
     * 清除所用缓存
     */
    public void clearAllCache(TextView textView) {
        // Clearing starts from an AsyncTask. Afterwards a toast is shown and, on success, the text
        // view is set to "0B" on the main thread.
        new CacheClearTask(textView).execute();
    }

    /**
     * Deletes depth first and stops at the first child that cannot be deleted, returning false and
     * leaving the rest in place; if all children go, the folder itself is deleted too.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @SuppressLint("NewApi")
    private boolean isActivityRun() {
        if (context == null) {
            return true;
        }
        boolean run = false;
        if (context instanceof Activity) {
            run = ((Activity) context).isDestroyed();
        }
        return run;
    }

    /**
     * Divides by 1024 for each unit. Below 1 KB the raw double is printed, so 512 gives 512.0B.
     * Below 1 GB the result is in MB with two half-up decimals, so 524288 gives 0.50MB. Below 1 TB
     * it is in GB, so 5368709120 gives 5.00GB; anything larger is in TB.
     */
    private String getFormatSize(double size) {
        if (size < 0.0) {
            return "0.0B";
        }
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "B";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }


    private class CacheClearTask extends AsyncTask<Void, Void, Void> {

        private TextView textview;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible to the main-thread callback.
         */
        private boolean failed;

        public CacheClearTask(TextView textview) {
            this.textview = textview;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                clearGlideImageCache();
                failed = !deleteDir(context.getCacheDir());
                File externalCacheDir = context.getExternalCacheDir();
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED) && externalCacheDir != null) {
                    // OR-ing keeps an earlier internal-folder failure even when the external
                    // folder deletes cleanly.
                    failed |= !deleteDir(externalCacheDir);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including one from Glide clearing, counts as failure, so the text
                // view keeps its old value.
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (failed) {
                Toast.makeText(context,"清除失败",Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context,"清除完成",Toast.LENGTH_SHORT).show();
            textview.setText("0B");
        }

    }

}
