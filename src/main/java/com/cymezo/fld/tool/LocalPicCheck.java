package com.cymezo.fld.tool;

import android.content.Context;

/**
 * getFaceNum returns 1 on every call and never reads the stored context.
 */
public class LocalPicCheck {
    private Context context;

    /**
     * 构造函数
     *
     * @param context context
     */
    public LocalPicCheck(Context context) {
        this.context = context;
    }

    /**
     * 获取文件夹中人像数
     *
     * @return the face num
     */
    public int getFaceNum() {
        return 1;
    }
}
