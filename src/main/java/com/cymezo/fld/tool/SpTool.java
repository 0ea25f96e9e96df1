/*
 * Reads and writes small app settings and caches through Android SharedPreferences, spread over
 * several named preference files. The main file holds flags, a numeric switch, search words,
 * per-order flags and two order-id lists. Composing info, e-mail counts, preview counts, the phone
 * number, the preview tip flag and the search-dialog switch each get their own file. Every method
 * reopens its file from the stored Context, so the object keeps no other state. Lists and count
 * maps are stored as fastjson strings and changed by reading, modifying and writing back. All
 * writes use apply(), which updates memory at once and saves to disk later.
 */
package com.cymezo.fld.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpTool {
    /**
     * Name of the main preference file. Most flags, the search words and both order lists live
     * here, and the per-order keys from putBoolean(String, Boolean) share it with the fixed keys
     * below.
     */
    private static final String SP_CACHE_NAME = "ComplianceDetection";
    private static final String COVER_DISPLAY = "cover_display";
    private static final String MARKET_COMMENT = "market_comment";
    private static final String SHARE_CONTAINER_SWITCH = "share_container_switch";
    private static final String CACHE_SEARCH_WORD = "cache_search_word";
    private static final String SEARCH_DIALOG = "search_dialog";
    /**
     * Used as a file name, not a key; the entries inside it are "name", "phone" and "address".
     */
    private static final String COMPOSING_INFO_ = "composing_info";
    /**
     * EMAIL_CACHE names the file and EMAIL_CACHE_KEY names the single entry in it, which holds the
     * whole key-to-count map as JSON. The PREVIEW pairs below follow the same layout.
     */
    private static final String EMAIL_CACHE = "email_cache";
    private static final String EMAIL_CACHE_KEY = "email_cache_key";
    private static final String PREVIEW_CACHE = "preview_cache";
    private static final String PREVIEW_CACHE_KEY = "preview_cache_key";
    private static final String PHONE_NUMBER = "phone_number";
    private static final String PREVIEW_TIP_CACHE = "preview_tip_cache";
    private static final String PREVIEW_TIP_CACHE_KEY = "preview_tip_cache_key";
    private static final String LOCAL_ORDER_LIST = "local_order_list";
    private static final String LOCAL_ORDER_PRINT_LIST = "local_order_print_list";
    private Context context;

    /**
     * 构造函数
     *
     * @param context context
     */
    public SpTool(Context context) {
        super();
        this.context = context;
    }

    /**
     * Writes name, phone and address into their own preference file, replacing earlier values. Per
     * SharedPreferences.Editor, a null argument removes that entry instead.
     */
    public void putComposingInfo(String name, String phone, String address) {
        SharedPreferences sp = context.getSharedPreferences(COMPOSING_INFO_, Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();
        if (all.containsKey("name")) {
            all.remove("name");
        }
        if (all.containsKey("phone")) {
            all.remove("phone");
        }
        if (all.containsKey("address")) {
            all.remove("address");
        }
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("name", name);
        edit.putString("phone", phone);
        edit.putString("address", address);
        edit.apply();
    }

    /**
     * Get composing info map.
     *
     * @return the map
     */
    public Map<String, String> getComposingInfo() {
        // Returns every entry of the composing-info file under an unchecked cast. Within this
        // class only putComposingInfo writes there, and only strings; the map is empty before the
        // first save.
        SharedPreferences sp = context.getSharedPreferences(COMPOSING_INFO_, Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();
        return (Map<String, String>) all;
    }

    /**
     * Read back by getCoverBoolean, which defaults to true, so the cover shows until this stores
     * false.
     */
    public void putCoverBoolean(boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(COVER_DISPLAY, flag).apply();
    }

    public void putPreviewBoolean(boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(PREVIEW_TIP_CACHE, Context.MODE_PRIVATE);
        sp.edit().putBoolean(PREVIEW_TIP_CACHE_KEY, flag).apply();
    }

    /**
     * Defaults to false until putPreviewBoolean stores a value.
     */
    public boolean getPreviewBoolean() {
        SharedPreferences sp = context.getSharedPreferences(PREVIEW_TIP_CACHE, Context.MODE_PRIVATE);
        return sp.getBoolean(PREVIEW_TIP_CACHE_KEY, false);
    }

    public void putPhoneNumber(String number) {
        SharedPreferences sp = context.getSharedPreferences(PHONE_NUMBER, Context.MODE_PRIVATE);
        sp.edit().putString("number", number).apply();
    }

    /**
     * Falls back to the fixed number literal while putPhoneNumber has never stored one.
     */
    public String getPhoneNumber() {
        SharedPreferences sp = context.getSharedPreferences(PHONE_NUMBER, Context.MODE_PRIVATE);
        return sp.getString("number", "13000000000");
    }

    public boolean getCoverBoolean() {
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(COVER_DISPLAY, true);
    }

    /**
     * Stores the value read by getSwitchFlag, which returns 1 while nothing is stored.
     */
    public void putInteger(int text) {
        // 1.调用Context.getSharedPreferences
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        // 2.调用Editor SharedPreferences.edit()方法
        SharedPreferences.Editor edit = sp.edit();
        // 3.插入键值对
        edit.putInt(SHARE_CONTAINER_SWITCH, text);
        // 4.提交修改
        edit.apply();
    }

    /**
     * Stores the flag read by getBoolean(). A null flag throws NullPointerException when it is
     * unboxed for putBoolean.
     */
    public void putBoolean(Boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(MARKET_COMMENT, flag);
        edit.apply();
    }

    /**
     * Returns 1 until setSearchDialog runs and 0 after; no method here sets it back to 1.
     */
    public int getSearchDialog() {
        SharedPreferences sp = context.getSharedPreferences(SEARCH_DIALOG, Context.MODE_PRIVATE);
        return sp.getInt("search_dialog_switch", 1);
    }

    public void setSearchDialog() {
        SharedPreferences sp = context.getSharedPreferences(SEARCH_DIALOG, Context.MODE_PRIVATE);
        sp.edit().putInt("search_dialog_switch", 0).apply();
    }

    /**
     * Gets boolean.
     *
     * @return the boolean
     */
    public Boolean getBoolean() {
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(MARKET_COMMENT, false);
    }

    /**
     * Put boolean.
     *
     * @param orderId order id
     * @param flag    the flag
     */
    public void putBoolean(String orderId, Boolean flag) {
        // Uses the order id itself as the key in the main file, so an id equal to one of the fixed
        // key names there would share that entry.
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(orderId, flag);
        edit.apply();
    }

    /**
     * Gets boolean.
     *
     * @param orderId order id
     * @return the boolean
     */
    public Boolean getBoolean(String orderId) {
        // Returns false for an order id that has never been stored.
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(orderId, false);
    }

    public int getSwitchFlag() {
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(SHARE_CONTAINER_SWITCH, 1);
    }

    /**
     * Gets cache search word.
     *
     * @return the cache search word
     */
    public List<String> getCacheSearchWord() {
        // Returns null, not an empty list, when no words were saved or an empty string is stored;
        // otherwise fastjson parses the JSON array.
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        String word = sp.getString(CACHE_SEARCH_WORD, null);
        return (word != null && word.length() != 0) ? JSON.parseArray(word, String.class) : null;
    }

    /**
     * Sets cache search word.
     *
     * @param word the word
     */
    public void setCacheSearchWord(List<String> word) {
        // Replaces the whole saved list with the JSON form of word; nothing is merged with the old
        // list.
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        String cacheWords = JSON.toJSONString(word);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(CACHE_SEARCH_WORD, cacheWords);
        ed.apply();
    }

    /**
     * 增加本地订单
     *
     * @param orderId 订单id
     */
    public void addLocalOrder(String orderId) {
        // Keeps the list newest first and free of duplicates: a new id goes to index 0, and an id
        // already present leaves both the list and the stored string untouched. Example: with
        // ["a","b"] stored, adding "c" saves ["c","a","b"], and then adding "a" writes nothing.
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        List<String> lists;
        String origin = sp.getString(LOCAL_ORDER_LIST, "");
        if (origin.equals("")) {
            lists = new ArrayList<>();
        } else {
            lists = JSON.parseArray(origin, String.class);
        }
        if (!lists.contains(orderId)) {
            lists.add(0, orderId);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(LOCAL_ORDER_LIST, JSON.toJSONString(lists)).apply();
        }
    }

    /**
     * 增加本地打印订单
     *
     * @param orderPrintId 订单id
     */
    public void addLocalOrderPrint(String orderPrintId) {
        // Same rule as addLocalOrder, applied to the separate print-order list.
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        List<String> lists;
        String origin = sp.getString(LOCAL_ORDER_PRINT_LIST, "");
        if (origin.equals("")) {
            lists = new ArrayList<>();
        } else {
            lists = JSON.parseArray(origin, String.class);
        }
        if (!lists.contains(orderPrintId)) {
            lists.add(0, orderPrintId);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(LOCAL_ORDER_PRINT_LIST, JSON.toJSONString(lists)).apply();
        }
    }

    /**
     * 删除本地订单
     *
     * @param orderList 订单数组
     */
    public void deleteLocalOrder(List<String> orderList) {
        // Removes from the stored list every entry equal to any id in orderList, duplicates
        // included, and writes the result back even when nothing matched. With nothing stored, or
        // an empty stored list, it returns without writing.
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        List<String> lists;
        String orders = sp.getString(LOCAL_ORDER_LIST, "");
        if ("".equals(orders)) {
            return;
        }
        lists = JSON.parseArray(orders, String.class);
        if (lists.size() == 0) {
            return;
        }
        // Example: with ["a","b","a"] stored and orderList ["a"], index 0 is removed, giving
        // ["b","a"]. Then i steps back so "b" is checked at index 0, and the second "a" is removed
        // at index 1, leaving ["b"].
        for (int i = 0; i < lists.size(); i++) {
            for (int j = 0; j < orderList.size(); j++) {
                if (lists.get(i).equals(orderList.get(j))) {
                    lists.remove(i);
                    // the next element has shifted into index i
                    i--;
                    // Stops comparing once a match has removed the entry, since lists.get(i) now
                    // holds a different element.
                    break;
                }
            }
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LOCAL_ORDER_LIST, JSON.toJSONString(lists)).apply();
    }

    /**
     * 获取本地订单
     *
     * @return 本地订单 数组
     */
    public List<String> getLocalOrders() {
        // Parses a new list on each call, so changes made to the returned list are kept only after
        // saveLocalOrders. The list is empty while nothing is stored.
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        List<String> lists;
        String order_string = sp.getString(LOCAL_ORDER_LIST, "");
        if (order_string.equals("")) {
            lists = new ArrayList<>();
        } else {
            lists = JSON.parseArray(order_string, String.class);
        }
        return lists;
    }

    /**
     * 获取本地打印订单
     *
     * @return 本地订单 数组
     */
    public List<String> getLocalPrintOrders() {
        // Same as getLocalOrders for the print-order list, which is saved through
        // saveLocalPrintOrders.
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        List<String> lists;
        String order_string = sp.getString(LOCAL_ORDER_PRINT_LIST, "");
        if (order_string.equals("")) {
            lists = new ArrayList<>();
        } else {
            lists = JSON.parseArray(order_string, String.class);
        }
        return lists;
    }

    /**
     * 保存本地订单
     *
     * @param lists the local orders
     */
    public void saveLocalOrders(List<String> lists) {
        // Overwrites the stored order list as given, without the newest-first or duplicate checks
        // of addLocalOrder.
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LOCAL_ORDER_LIST, JSON.toJSONString(lists)).apply();
    }

    /**
     * 保存本地打印订单
     *
     * @param lists the local orders
     */
    public void saveLocalPrintOrders(List<String> lists) {
        // Overwrites the print-order list as given, without the checks of addLocalOrderPrint.
        SharedPreferences sp = context.getSharedPreferences(SP_CACHE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LOCAL_ORDER_PRINT_LIST, JSON.toJSONString(lists)).apply();
    }

    /**
     * Judge email number integer.
     *
     * @param key the key
     * @return the integer
     */
    public Integer judgeEmailNumber(String key) {
        // Reads the JSON map of per-key counts from the e-mail file and returns the count for key,
        // or 0 when the key or the whole map is absent. Nothing is written.
        SharedPreferences sp = context.getSharedPreferences(EMAIL_CACHE, Context.MODE_PRIVATE);
        String string = sp.getString(EMAIL_CACHE_KEY, "");
        Map<String, Integer> map;
        if (TextUtils.isEmpty(string)) {
            map = new HashMap<>();
        } else {
            map = JSON.parseObject(string, Map.class);
        }

        return map.containsKey(key) ? map.get(key) : Integer.valueOf(0);
    }

    /**
     * Change email cache.
     *
     * @param key the key
     */
    public void changeEmailCache(String key) {
        // Raises the count for key by one: a key seen for the first time is stored as 1, and the
        // next call turns 1 into 2. The whole map is then serialized back under EMAIL_CACHE_KEY.
        SharedPreferences sp = context.getSharedPreferences(EMAIL_CACHE, Context.MODE_PRIVATE);
        String string = sp.getString(EMAIL_CACHE_KEY, "");
        Map<String, Integer> map;
        if (TextUtils.isEmpty(string)) {
            map = new HashMap<>();
        } else {
            map = JSON.parseObject(string, Map.class);
        }
        if (map.containsKey(key)) {
            int i = map.get(key);
            map.put(key, i + 1);
        } else {
            map.put(key, 1);
        }
        String jsonString = JSON.toJSONString(map);
        SharedPreferences.Editor editor = sp.edit().putString(EMAIL_CACHE_KEY, jsonString);
        editor.apply();
    }

    /**
     * Judge preview number integer.
     *
     * @param key the key
     * @return the integer
     */
    public Integer judgePreviewNumber(String key) {
        // Same lookup as judgeEmailNumber, on the preview file and map.
        SharedPreferences sp = context.getSharedPreferences(PREVIEW_CACHE, Context.MODE_PRIVATE);
        String string = sp.getString(PREVIEW_CACHE_KEY, "");
        Map<String, Integer> map;
        if (TextUtils.isEmpty(string)) {
            map = new HashMap<>();
        } else {
            map = JSON.parseObject(string, Map.class);
        }

        return map.containsKey(key) ? map.get(key) : Integer.valueOf(0);
    }

    /**
     * Change preview cache.
     *
     * @param key the key
     */
    public void changePreviewCache(String key) {
        // Same counting as changeEmailCache, on the preview map. After deletePreviewCache removes
        // a key, its count starts again at 1.
        SharedPreferences sp = context.getSharedPreferences(PREVIEW_CACHE, Context.MODE_PRIVATE);
        String string = sp.getString(PREVIEW_CACHE_KEY, "");
        Map<String, Integer> map;
        if (TextUtils.isEmpty(string)) {
            map = new HashMap<>();
        } else {
            map = JSON.parseObject(string, Map.class);
        }
        if (map.containsKey(key)) {
            int i = map.get(key);
            map.put(key, i + 1);
        } else {
            map.put(key, 1);
        }
        String jsonString = JSON.toJSONString(map);
        SharedPreferences.Editor editor = sp.edit().putString(PREVIEW_CACHE_KEY, jsonString);
        editor.apply();
    }

    /**
     * Delete preview cache.
     *
     * @param key the key
     */
    public void deletePreviewCache(String key) {
        // Drops key from the preview map so judgePreviewNumber returns 0 for it. The map is
        // written back even when the key was absent, which stores an empty JSON object if nothing
        // existed.
        SharedPreferences sp = context.getSharedPreferences(PREVIEW_CACHE, Context.MODE_PRIVATE);
        String string = sp.getString(PREVIEW_CACHE_KEY, "");
        Map<String, Integer> map;
        if (TextUtils.isEmpty(string)) {
            map = new HashMap<>();
        } else {
            map = JSON.parseObject(string, Map.class);
        }
        if (map.containsKey(key)) {
            map.remove(key);
        }
        String jsonString = JSON.toJSONString(map);
        SharedPreferences.Editor editor = sp.edit().putString(PREVIEW_CACHE_KEY, jsonString);
        editor.apply();
    }
}
