/*
 * Shared base for managers: database handles from DBConnectManager, HTTP requests with a single
 * retry, and turning responses into objects through BaseJsonParser, Gson or SAX handlers. JSON
 * calls flow from getJsonStr or getUserJsonStr into a parser, whose result the getWebList and
 * getWebObj variants return. XML calls go through getParsedHandler, which fetches or takes inline
 * text and leaves the result inside the handler. addPostParams adds device details to request
 * parameters, and getPostResult makes a separate form POST using Apache HttpClient.
 */
package com.zennefen.daily.manager;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.google.gson.Gson;
import com.zennefen.daily.db.DBConnectManager;
import com.zennefen.daily.http.HttpBot;
import com.zennefen.daily.manager.parser.json.BaseJsonParser;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.HttpUtil;
import com.zennefen.daily.utils.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BaseManager {

	public static final String	SUCCESS_RESULT				= "0";

	/**
	 * Timeouts are in milliseconds; 20 * 1000 is 20 seconds.
	 */
	public static final int		DEFAULT_CONNECT_TIMEOUT		= 20 * 1000;
	public static final int		DEFAULT_READ_TIMEOUT		= 20 * 1000;
	public static final int		DEFAULT_IMAGE_CONNECT_TIMEOUT	= 5 * 1000;
	public static final int		DEFAULT_IMAGE_READ_TIMEOUT		= 10 * 1000;

	public static SQLiteDatabase getDBWriter() {
		return DBConnectManager.getDBWriter();
	}

	public static SQLiteDatabase getDBReader() {
		return DBConnectManager.getDBReader();
	}

	/**
	 * Starts as an empty list, returned when parsing fails; on success it is whatever the handler
	 * gives, which is null for a handler that does not override getObjectList.
	 */
	protected List getWebList(String url, boolean needUnCompress, BaseHandler handler) {
		List list = new ArrayList();
		BaseHandler parsedHandler = getParsedHandler(url, needUnCompress, handler);
		if(parsedHandler != null) {
			list = parsedHandler.getObjectList();
		}
		return list;
	}

	public static HttpBot getHttpBot() {
		// A new HttpBot per call keeps each request's timeouts separate from other callers.
		HttpBot http = new HttpBot();
		http.setReadTimeOut(DEFAULT_READ_TIMEOUT);
		http.setConnectTimeOut(DEFAULT_CONNECT_TIMEOUT);
		return http;
	}

	/**
	 * 获取json字符串
	 * @param url 连接
	 * @param params 参数
	 */
	protected String getJsonStr(String url, Map<String, String> params, String httpType)throws Exception {
		String jsonStr = null;
		HttpBot http = getHttpBot();
		// At most two attempts (i = 2, then 1): an IOException triggers one retry, other
		// exceptions propagate, and success breaks out. If both attempts fail, or httpType is
		// neither POST nor GET, null is returned.
		for (int i = 2; i > 0; i--) {
			try {
				if("POST".equalsIgnoreCase(httpType)){
					jsonStr = http.post(url, params);
				}else if("GET".equalsIgnoreCase(httpType)){
					jsonStr = http.get(url);
				}
				break;
			} catch (IOException e) {
				continue;
			} finally {
				http.close();
			}
		}
		return jsonStr;
	}

	/**获取json列表
	 */
	protected List getWebList(String url,Map<String, String> params, String httpType, BaseJsonParser parser) throws Exception {
		List returnList = null;
		try {
			String jsonStr = getJsonStr(url, params, httpType);
			// The parser receives the raw string, which may be null when both attempts failed.
			returnList = parser == null ? null : parser.getObjectList(jsonStr);
		} catch (Exception e) {
			throw e;
		}
		return returnList;
	}
	
	protected Object getWebObj(String url, Map<String, String> params, String httpType, BaseJsonParser parser) throws Exception {
		Object returnList;
		try {
			String jsonStr = getJsonStr(url, params, httpType);
			returnList = parser == null ? null : parser.getObject(jsonStr);
		} catch (Exception e) {
			throw e;
		}
		return returnList;
	}
	
	protected Object getWebObj(String url, Map<String, String> params, String httpType, Class cls) throws Exception {
		Object returnList;
		try {
			String jsonStr = getJsonStr(url, params, httpType);
			Gson gson = new Gson();
			// Gson maps the JSON straight onto cls; a null class yields null without parsing.
			returnList =(cls == null ? null : gson.fromJson(jsonStr, cls));
		} catch (Exception e) {
			throw e;
		}
		return returnList;
	}
	
	protected String getUserJsonStr(String url, Map<String, String> params, Map<String, String> headers, String httpType)throws Exception {
		String jsonStr = null;

		HttpBot http = getHttpBot();
		for (int i = 2; i > 0; i--) {
			try {
				// The method string is passed through, so HttpBot decides how it is used alongside
				// the headers.
				jsonStr = http.post(url, params, headers,httpType);
				break;
			} catch (IOException e) {
				continue;
			} finally {
				http.close();
			}
		}
		return jsonStr;
	}

	protected Object getWebObj(String url, Map<String, String> params,Map<String, String> headers, String httpType, BaseJsonParser parser) throws Exception {
		Object returnList;
		try {
			String jsonStr = getUserJsonStr(url, params, headers, httpType);
			returnList = parser == null ? null : parser.getObject(jsonStr);
		} catch (Exception e) {
			throw e;
		}
		return returnList;
	}

	protected String getWebString(String url,Map<String, String> params, String httpType) throws Exception {
		String returnValue;
		try {
			String jsonStr = getJsonStr(url, params, httpType);
			returnValue = jsonStr;
		} catch (Exception e) {
			throw e;
		}
		return returnValue;
	}

	/**
	 * 添加需要的参数
	 */
	public Map<String, String> addPostParams(Map<String, String> params){
		// A null map is replaced by a new one; otherwise the caller's map is modified and
		// returned.
		if (params==null) {
			params = new HashMap<String, String>();
		}
		String udid=DeviceParameter.getDeviceId();
		int version=DeviceParameter.getCurrentVersionCode();
		String deviceType = "2";
		params.put("udid", udid);
		params.put("version", version + "");
		params.put("devicetype",deviceType);
		
		//--------收集手机设备信息
		//分辨率
		params.put("device_size",DeviceParameter.getScreenWidth()+"x"+DeviceParameter.getScreenHeight());
		// URL-encoded in UTF-8 because manufacturer and model names can contain spaces or other
		// characters that are not safe in parameters.
		params.put("devicemodel", StringUtils.encodeURL(Build.MANUFACTURER+"-"+Build.MODEL,"UTF-8"));
		
		return params;
	}


	protected Object getWebObj(String url, boolean needUnCompress, BaseHandler handler) {
		Object object = null;
		BaseHandler parsedHandler = getParsedHandler(url, needUnCompress, handler);
		if(parsedHandler != null) {
			object = parsedHandler.getObject();
		}
		return object;
	}

	private BaseHandler getParsedHandler(String url, boolean needUnCompress, BaseHandler handler) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			SAXParser sp = factory.newSAXParser();
			XMLReader xmlReader = sp.getXMLReader();
			try {
				// Turning off external entities stops the parser from resolving entity references
				// to outside resources.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// 解析器不支持这些特性时沿用默认设置
			}
			xmlReader.setContentHandler(handler);
			String xmlStr = null;
			// Any string not starting with "http" is taken as the XML text itself and parsed
			// directly.
			if(!url.startsWith("http")) {
				xmlStr = url;
			} else {
				if(needUnCompress) {
					xmlStr = HttpUtil.readUnCompressTextFromUrl(url, "UTF-8");
				} else {
					xmlStr = HttpUtil.readTextFromUrl(url, "UTF-8", 15);
				}
			}
			xmlReader.parse(new InputSource(new StringReader(xmlStr)));
		} catch (Exception e) {
			// Returning null on any failure makes getWebList return its empty list and getWebObj
			// return null.
			handler = null;
		}
		return handler;
	}
	/**
	 * 后台返回字符串用这个
	 */
	public String getPostResult(String url,List<NameValuePair> postParams) {
		String result = null;
		
		HttpParams httpParameters = new BasicHttpParams();
		// Connect and socket timeouts are in milliseconds, 10 seconds each.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
		HttpClientParams.setRedirecting(httpParameters, true);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpPost httpPost = new HttpPost(url);
		try {
			HttpEntity httpEntity = new UrlEncodedFormEntity(postParams,"UTF-8");
			httpPost.setEntity(httpEntity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Only status 200 yields a body; any other status leaves the result null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
		} finally {
			// The client is created per call, so its connections are shut down every time,
			// including after an exception.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
}
