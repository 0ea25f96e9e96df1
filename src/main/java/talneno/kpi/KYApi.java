package talneno.kpi;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import talneno.common.Base64Coder;
import talneno.common.JsonPS;
import talneno.common.MD5;
import talneno.http.HttpDo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KYApi {
	private KYApiDomain kyApiDomain;

	public KYApi(KYApiDomain kyApiDomain) {
		this.kyApiDomain = kyApiDomain;
	}

	public static KYApi newInstance(KYApiDomain kyApiDomain) {
		KYApi kyApi = new KYApi(kyApiDomain);
		return kyApi;
	}

	/**
	 * Every header field and every Params entry is merged into one map, with a Params key
	 * overriding a header field of the same name. Keys are then sorted ignoring case, and each key
	 * is concatenated directly with its value. The SecretKey is placed at both ends of that
	 * string, and its MD5 is returned upper-cased. For example, {b:"2", A:"1"} becomes
	 * secret+"A1b2"+secret. The SecretKey itself is never sent.
	 */
	private String getSign() {
		String SecretKey = kyApiDomain.SecretKey;
		HashMap<String, String> signParams = new HashMap<String, String>();

		signParams.put("_FunctionName", kyApiDomain._FunctionName);
		signParams.put("_AppKey", kyApiDomain._AppKey);
		signParams.put("_SessionKey", kyApiDomain._SessionKey);
		signParams.put("_Async", kyApiDomain._Async);
		signParams.put("_TimeStamp", kyApiDomain._TimeStamp);
		signParams.put("_Topic", kyApiDomain._Topic);
		if (kyApiDomain.Params != null) {
			for (Map.Entry<String, String> entry : kyApiDomain.Params
					.entrySet()) {
				signParams.put(entry.getKey(), entry.getValue());
			}
		}

		TreeMap<String, String> tm = new TreeMap<String, String>(
				String.CASE_INSENSITIVE_ORDER);
		tm.putAll(signParams);
		String s = "";
		// 按键名（不区分大小写）排序后拼接 key + value
		for (String key : tm.keySet()) {
			s = s + key + tm.get(key);
		}

		s = SecretKey + s + SecretKey;
		MD5 m = new MD5();
		String md5 = m.GetMD5Code(s).toUpperCase();
		return md5;

	}

	/**
	 * Each entry becomes its own one-member object, for example
	 * [{"Sql":"..."},{"tenantAlias":"ty"}]. The order follows HashMap iteration.
	 */
	private JSONArray getParams(HashMap<String, String> map) {
		JSONArray jsonArray = new JSONArray();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(entry.getKey(), entry.getValue());
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonArray;
	}

	public JSONObject toDo() {
		String url = KYApiDomain.url;
		// The signature covers exactly the fields put below, so the signed and sent values stay
		// the same.
		String Sign = getSign();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("_FunctionName", kyApiDomain._FunctionName);
			jsonObject.put("_AppKey", kyApiDomain._AppKey);
			jsonObject.put("_SessionKey", kyApiDomain._SessionKey);
			jsonObject.put("_Async", kyApiDomain._Async);
			jsonObject.put("_TimeStamp", kyApiDomain._TimeStamp);
			jsonObject.put("_Topic", kyApiDomain._Topic);
			jsonObject.put("_Sign", Sign);
			if (kyApiDomain.Params != null) {
				jsonObject.put("Params", getParams(kyApiDomain.Params));
			}
			String result = HttpDo.sendPost(url, jsonObject);
			return JsonPS.psJsonDataList(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when building the request body throws a JSONException.
		return null;
	}
//	把查询出来的表转为List<Map>
	@SuppressWarnings("null")
	public static List<Map<String, String>> ps(JSONObject jsonObject) {
		List<Map<String, String>> resultdata = null;
		if (jsonObject == null)
			return resultdata;
		try {
			resultdata = new ArrayList<Map<String, String>>();
			JSONArray zdjsonArray = null;
			JSONArray sjjsonArray = null;
//			获取字段名 Fields; 获取值 Data;
			if (jsonObject.has("Fields"))
				zdjsonArray = jsonObject.getJSONArray("Fields");
			if (jsonObject.has("Data"))
				sjjsonArray = jsonObject.getJSONArray("Data");
			ArrayList<String> zdarrayList = new ArrayList<String>();// 建立一个数组用来接收字段数组。
			List<Map<String, String>> jsonobjmaplist = new ArrayList<Map<String, String>>();//每次收到的表的list。
			// resultdata and jsonobjmaplist are the same list, so a JSONException partway through
			// still returns the rows added before it.
			resultdata=jsonobjmaplist;

			JSONArray jsonzdArray = (JSONArray) zdjsonArray.get(0);
			for (int i = 0; i < jsonzdArray.length(); i++) {
				//逐条读取字段名称。添加到list
				zdarrayList.add(jsonzdArray.get(i).toString());
			}

			for (int i = 0; i < sjjsonArray.length(); i++) {
				//逐条读到json值
				JSONArray jsonArray1 = (JSONArray) sjjsonArray.get(i);
				HashMap<String, String> jsonobjmap = new HashMap<String, String>();
				//逐条读到每个json值
				for (int j = 0; j < jsonArray1.length(); j++) {
					jsonobjmap.put(zdarrayList.get(j), "null".equals(jsonArray1.get(j).toString())?"": jsonArray1.get(j).toString());
				}
				jsonobjmaplist.add(jsonobjmap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultdata;
	}
	/**
	 *  从ky服务器上取数据
	 * @param SqlString 执行查询的SQL语句
	 * @return  List<Map>
	 * 	把查询出来的表转为List<Map>
	 */
	public static List<Map<String, String>> getKPIDB(String SqlString) {
		List<Map<String, String>> resultdata =new ArrayList<Map<String,String>>();
		//取当前时间戳
		Date date = new Date();
		// The 13-digit millisecond value is cut to its first 10 digits, which gives whole seconds.
		String TimeStamp=String.valueOf(date.getTime()).substring(0, 10);
		HashMap<String, String> Params1 = new HashMap<String, String>();
			Params1.put("tenantAlias", "ty");
			Params1.put("Sql", SqlString);
			Params1.put("isOld", "false");
		KYApiDomain kyApiDomain = new KYApiDomain("ecp.httpDB.DBQuery",
				TimeStamp, Params1);
		KYApi kyApi = newInstance(kyApiDomain);
		JSONObject  jsonObject = kyApi.toDo();
		String resultStr=""; 
		try {
			if (jsonObject != null) {
				resultStr = (jsonObject.has("Msg")) ? jsonObject.getString("Msg") : "";
				String  status = (jsonObject.has("Status")) ? jsonObject.getString("Status") : "";
				// Status "0" means success, and Msg then holds the Base64-encoded result table.
				// Any other status, a null reply, or a parse error leaves the empty list.
				if ("0".equals(status)) {
					//Base64 解码返回内容
					String decoded = new String(Base64Coder.decodeString(resultStr));
					jsonObject = new JSONObject(decoded);
//					把查询到的表转成需要的格式
					resultdata=ps(jsonObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  resultdata;
	}
	/**
	 * 	往ky服务器存入数据
	 * @param SqlString 执行数据更新的sql语句
	 * @return 返回值为1就成功
	 */
	public static int setKPIDB(String SqlString) {
		// Stays 0 unless the gateway answers with Status "0". Msg is not checked.
		int resultCode=0;
		//取当前时间戳
		Date date = new Date();
		String TimeStamp=String.valueOf(date.getTime()).substring(0, 10);
		HashMap<String, String> Params1 = new HashMap<String, String>();
			Params1.put("tenantAlias", "ty");
			Params1.put("Sql", SqlString);
		KYApiDomain kyApiDomain = new KYApiDomain("ecp.httpDB.ApplyUpdate",
				TimeStamp, Params1);
		KYApi kyApi = newInstance(kyApiDomain);
		JSONObject  jsonObject = kyApi.toDo();
		String resultStr="";  
		try {
			if (jsonObject != null) {
				resultStr = (jsonObject.has("Msg")) ? jsonObject.getString("Msg") : "";
				String  status = (jsonObject.has("Status")) ? jsonObject.getString("Status") : "";
				if ("0".equals(status)) {
					resultCode=1;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  resultCode;
	}
}
