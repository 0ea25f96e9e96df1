/*
 * Holds fixed file paths, computed once at class load from DetectionApplication.ApplContext, which
 * must already be set: two JPEG cache files in internal storage and one path under external
 * Pictures.
 */
package com.cymezo.fld.tool;

import android.os.Environment;

import com.cymezo.fld.DetectionApplication;

/**
 * 文件管理工具类
 */
public abstract class FileUtil {
    public static final String IMG_CACHE1 = DetectionApplication.ApplContext.getFilesDir().getAbsolutePath() + "/img_cache1.jpg";
    public static final String IMG_CACHE2 = DetectionApplication.ApplContext.getFilesDir().getAbsolutePath() + "/img_cache2.jpg";
    public static final String PUBLIC_CACHE = DetectionApplication.ApplContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/zyb_cache";
}
