/*
 * Holds the fields of one gateway request. KYApi both signs and sends these fields, except
 * SecretKey, which only wraps the signing string.
 */
package talneno.kpi;

import java.util.HashMap;

public class KYApiDomain {

	/**
	 * Static, so it is shared by every request.
	 */
	public static String url = "http://gw.ecp100.com/gateway";
	
	public String SecretKey = "YOUR_SECRET_KEY";
	public String _AppKey = "YOUR_APP_KEY";
	public String _SessionKey = "YOUR_SESSION_KEY";
	public String _FunctionName = "ecp.httpDB.DBQuery"; // 查询:==>ecp.httpDB.DBQuery
														// ,修改:==>ecp.httpDB.ApplyUpdate
	public String _Async = "False";
	/**
	 * Filled by the constructor with seconds since the epoch as a string.
	 */
	public String _TimeStamp = "";// 秒级时间戳
	public String _Topic = "";
	public String _TopicType = "";
	public HashMap<String, String> Params;

	/**
	 * Sets only the function, timestamp and Params. The keys, _Async and _Topic keep the defaults
	 * above.
	 */
	public KYApiDomain(String _FunctionName, String _TimeStamp,
			HashMap<String, String> params) {
		this._FunctionName = _FunctionName;
		this._TimeStamp = _TimeStamp;
		this.Params = params;
	}



}
