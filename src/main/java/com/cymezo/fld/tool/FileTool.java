package com.cymezo.fld.tool;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.cymezo.fld.config.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Photo files in the app folder (Config.BASE_FOLDER_NAME); Base64 and stream reading come from
 * the library's FileTool.
 */
public class FileTool extends talneno.common.FileTool {

    /** The file path behind a picked image, or null. */
    public static String uriToStringPath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
            }
        } catch (RuntimeException e) {
            LogUtil.e("uriToStringPath: " + e);
        }
        return null;
    }

    /** The whole file, or null when it cannot be read. */
    public static byte[] getBytes(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return getBytes(in);
        } catch (IOException e) {
            LogUtil.e("getBytes: " + e);
            return null;
        }
    }

    /** Saves the bitmap as a JPEG in the app folder and returns the file name, or null. */
    public static String saveFileWithSuffix(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(Config.BASE_FOLDER_NAME);
        folder.mkdirs();
        String name = System.currentTimeMillis() + ".jpg";
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return name;
        } catch (IOException e) {
            LogUtil.e("saveFileWithSuffix: " + e);
            return null;
        }
    }

    /** Writes a downloaded body into the app folder under the last part of name; returns the path, or null. */
    public static String writeResponseBodyToDisk(ResponseBody body, String name) {
        if (body == null) {
            return null;
        }
        File folder = new File(Config.BASE_FOLDER_NAME);
        folder.mkdirs();
        File file = new File(folder, new File(name).getName());
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e("writeResponseBodyToDisk: " + e);
            return null;
        }
    }

    /** Deletes a file that saveFileWithSuffix saved. */
    public static boolean deleteFile(Context context, String name) {
        return name != null && new File(Config.BASE_FOLDER_NAME, name).delete();
    }
}
