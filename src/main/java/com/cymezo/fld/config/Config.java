/*
 * Collects app-wide constants: server base addresses, a JSON media type for request bodies, web
 * page addresses, and paths on external storage. Several values are built by concatenating earlier
 * constants. Static fields initialize in source order, so a constant must stay below the ones it
 * reads.
 */
package com.cymezo.fld.config;

import android.os.Environment;

import java.io.File;

public class Config {

    public static final String BASE_URL = "http://kb.vendor.example/";

    public static final String BASE_URL1 = "http://api.vendor.example/api/V5/";

    public static final String BASE_URL2 = "http://api.vendor.example/";

    public static final String JSONTYPE = "application/json; charset=utf-8";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String BUSINNESS_URL = "http://www.vendor.example/apidescription";// 商务说明

    public static final String PAY_RULE_URL = "http://www.vendor.example/payrule";// 支付规则

    public static final String Delivery_RULE_URL = "http://vendor.example/delivery_instructions";// 快递说明

    /**
     * Ends with "keyword=", so callers append the search term directly to get a complete query.
     */
    public static final String SPECS_URL = Config.BASE_URL + "api/getSpecs?keyword=";// 查询尺寸

    public static final String Img_Base_Url = Config.BASE_URL1 + "take_change_pic/";

    public static final String Img_Base = "http://api.vendor.example/api/V5/take_change_pic/";

    /**
     * Resolved once, when the class loads. The folder, cache and temp image paths below are built
     * from its path string, so they all share this root.
     */
    public static final File BASE_DIR = Environment.getExternalStorageDirectory();

    public static final String BASE_FOLDER_NAME = Config.BASE_DIR + "/范立得";

    public static final String BASE_CACHE_FILE = Config.BASE_FOLDER_NAME + "/cache";

    public static final String TEMP_IMG_NAME = Config.BASE_FOLDER_NAME + "/temp.jpg";
}
