/*
 * Submits a new question, optionally with one picture, and reports the server's reply. onExecute
 * copies the question fields from params and starts PostAskMsgAsyncTask. On the background thread
 * the task builds the form map. If a picture was given, it first calls getPicReturn, which uploads
 * the file as multipart and sets attachment, fileName and fileType from the upload reply. It then
 * posts the form through AskManager.submitAskMsg. A null reply, including one caused by any
 * exception, goes to onFail(4000); otherwise the reply is passed to onFinish under detail_by_web.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.FileResult;
import com.zennefen.daily.manager.AskManager;
import com.zennefen.daily.manager.parser.json.FileResultJsonParser;
import com.zennefen.daily.utils.CheckUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PostAskByWeb extends BaseWebAction {

	private IResultListener resultListener;

	private AskManager manager;

	private String govId;
	/**
	 * 委办局id
	 */
	private String domainId;
	/**
	 * 问题分类
	 */
	private String typeId;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 详情
	 */
	private String content;
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 用户名
	 */
	private String userName;
	/**
	 * 用户电话号码
	 */
	private String userPhone;
	/**
	 * 用户ip
	 */
	private String userIp;
	/**
	 * 用户设备udid
	 */
	private String udid;
	/**
	 * 图片
	 */
	private File picture;
	/**
	 * 上传图片后，返回文件对象
	 */
	private FileResult files;
	/**
	 * 文件存储路径
	 */
	private String attachment;
	/**
	 * 图片名称
	 */
	private String fileName;
	/**
	 * 图片格式
	 */
	private String fileType;

	public PostAskByWeb() {
	}

	@Override
	public void onExecute(final Context context,
			final Map<String, Object> params,
			final IResultListener resultListener) {
		// onStart is called synchronously on the caller's thread, before params are read or the
		// task starts.
		resultListener.onStart();
		this.resultListener = resultListener;
		if (params != null) {
			this.govId = (String) params.get("governmentId");
			this.domainId = (String) params.get("domainId");
			this.typeId = (String) params.get("typeId");
			this.title = (String) params.get("title");
			this.content = (String) params.get("questionContent");
			this.userId = (String) params.get("userId");
			this.userName = (String) params.get("userName");
			this.userPhone = (String) params.get("userPhone");
			this.userIp = (String) params.get("userIP");
			this.udid = (String) params.get("udid");
			// The attachment entry must be a File or absent; when it is null, the picture upload
			// is skipped entirely.
			this.picture = (File) params.get("attachment");
		}
		try {
			this.manager = AskManager.getInstance();
			new PostAskMsgAsyncTask().execute();
		} catch (final Exception e) {
			resultListener.onFail(4000);
		}
	}

	/**
	 * 上传图片
	 * 
	 * @return 上传并解析成功时为true
	 */
	private boolean getPicReturn() {
		// Connect and read timeouts are each 10000 ms, so a stalled upload gives up after about 10
		// s per phase and the question is then posted without the picture.
		final HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpClientParams.setRedirecting(httpParams, true);
		final HttpClient httpClient = new DefaultHttpClient(httpParams);
		final HttpPost httpPost = new HttpPost("http://203.0.113.11/uploadimg.php");
		try {
			final MultipartEntity multipartEntity = new MultipartEntity();
			// The picture is sent as the multipart part named uploadfile.
			final FileBody fileBody = new FileBody(picture);
			multipartEntity.addPart("uploadfile", fileBody);
			httpPost.setEntity(multipartEntity);
			final HttpResponse response = httpClient.execute(httpPost);
			// Only status 200 counts as success; any other status, an empty body, or a parse
			// exception makes this method return false.
			if (response.getStatusLine().getStatusCode() == 200) {
				final String result = EntityUtils.toString(response.getEntity());
				if (CheckUtils.isEmptyStr(result)) {
					return false;
				}
				files = (FileResult) new FileResultJsonParser()
						.getObject(result);
				// Commas are stripped from the returned file url; for example, "a,b.jpg" is stored
				// as "ab.jpg".
				attachment = files.getData().getFile_url().replace(",", "");
				fileName = picture.getName();
				// fileType is the text after the last dot, so "photo.jpg" gives "jpg"; a name with
				// no dot makes lastIndexOf return -1, so the whole name is used.
				fileType = fileName.substring(fileName.lastIndexOf('.') + 1);
				return true;
			} else {
				return false;
			}
		} catch (final Exception e) {
			return false;
		} finally {
			// Runs on every path, including the returns inside the try, and releases the
			// DefaultHttpClient that each call builds for itself.
			httpClient.getConnectionManager().shutdown();
		}

	}

	/**
	 * 异步提交问题
	 * 
	 */
	class PostAskMsgAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(final Void... params) {
			Map<String, String> map = null;
			try {
				final HashMap<String, String> param = new HashMap<String, String>();
				param.put("governmentId", govId);
				param.put("domainId", domainId);
				param.put("typeId", typeId);
				param.put("title", title);
				param.put("questionContent", content);
				param.put("udid", udid);
				// The optional user fields are added only when non-empty, whereas governmentId
				// through udid are always put, even when null.
				if (CheckUtils.isNoEmptyStr(userId)) {
					param.put("userId", userId);
				}
				if (CheckUtils.isNoEmptyStr(userName)) {
					param.put("userName", userName);
				}
				if (CheckUtils.isNoEmptyStr(userPhone)) {
					param.put("userPhone", userPhone);
				}
				if (CheckUtils.isNoEmptyStr(userIp)) {
					param.put("userIP", userIp);
				}
				if (picture != null) {
					// A failed upload does not stop the question; the three file fields are simply
					// omitted and the question is posted without an attachment.
					final boolean isPostFile = getPicReturn();
					if (isPostFile) {
						param.put("attachment", attachment);
						param.put("fileName", fileName);
						param.put("fileType", fileType);
					}
				}
				final String url = "http://203.0.113.10:8080/appcms/api/ask/questions/add";
				// The manager's return becomes the task result; it stays null if any earlier step
				// threw.
				map = manager.submitAskMsg(url, param, "POST");
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return map;
		}

		@Override
		protected void onPostExecute(final Map<String, String> result) {
			if (result != null) {
				final Map<String, Object> map = new HashMap<String, Object>();
				map.put("detail_by_web", result);
				resultListener.onFinish(map);
			} else {
				resultListener.onFail(4000);
			}
		}
	}
}
