/*
 * The server stand-in's app-wide answers: the online parameters (Umeng online config), the start
 * pop-up notice, the service phone number, the share/comment switch and the red-packet overlay
 * switch. Tests change them through the setters; reset() restores the defaults.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

/**
 * Answers five fixed paths with JSON built from static fields that StubServer's setters change and
 * reset() refills; any other path gives null, so StubServer goes on to its next handler.
 */
class Shell implements StubServer.Handler {
    static final JSONObject onlineParams = new JSONObject();
    static final JSONObject popup = new JSONObject();
    static String phoneNumber;
    static int momentsControl;
    static int popupState;

    static {
        reset();
    }

    static void reset() {
        onlineParams.clear();
        onlineParams.put("hot_search_yicun", "[\"护照\",\"一寸\",\"美国签证\",\"日本签证\"]");
        onlineParams.put("check_update_yicun", "{\"minVCode\":0,\"newVCode\":1,\"tips\":\"新版本：检测更准确\"}");
        onlineParams.put("business_switch", "1");
        popup.clear();
        popup.put("code", "200");
        popup.put("is_show", 0);
        popup.put("popup_title", "");
        popup.put("popup_msg", "");
        phoneNumber = "400-820-1234";
        momentsControl = 1;
        popupState = 0;
    }

    @Override
    public StubServer.Response handle(StubServer.Request request) {
        switch (request.path) {
            case "/online_params":
                return StubServer.Response.json(onlineParams.toJSONString());
            case "/api/V3/get_popup":
                return StubServer.Response.json(popup.toJSONString());
            case "/api/V3/get_phonenumber":
                return StubServer.Response.json("{\"code\":\"200\",\"phone_number\":" + JSONObject.toJSONString(phoneNumber) + "}");
            case "/api/moments_control_android":
                return StubServer.Response.json("{\"code\":\"200\",\"control_status\":" + momentsControl + "}");
            case "/api/V3/get_popup_state":
                return StubServer.Response.json("{\"code\":\"200\",\"is_show\":" + popupState + "}");
            default:
                return null;
        }
    }
}
