/*
 * Submits a news tip with optional images, using two HTTP steps on one background task. onExecute
 * calls onStart, copies name, phone, title, content and the image file list from params, and
 * starts the task. The task first uploads the images as a multipart POST through getPicReturn,
 * which parses the JSON reply and stores the returned file URL in attachment. It then posts the
 * text fields through XWBLManager, adding picurl only if the upload succeeded. onPostExecute hands
 * the manager's reply to the listener, or reports failure code 4000.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.FileResult;
import com.zennefen.daily.manager.XWBLManager;
import com.zennefen.daily.manager.parser.json.FileResultJsonParser;
import com.zennefen.daily.utils.CheckUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

/**
 * 提交新闻线索action
 *
 */
public class PostXWBLByWeb extends BaseWebAction {
	
	private String userIp;
	private String udid;
	private String userPhone;
	private String userId;
	private String userName;
	private XWBLManager manager;
	private FileResult files;
	private String name;
	private String phone;
	private String title;
	private String content;
	/**
	 * attachment starts empty and is overwritten only by a successful upload.
	 */
	private String attachment = "";
	private List<File> imgs;
	private IResultListener resultListener;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		// The listener is told the action started before params are read, so this call happens
		// even if getInstance later throws.
		resultListener.onStart();
		this.resultListener = resultListener;
		if (params != null) {
			name = (String) params.get("name");
			phone = (String) params.get("phone");
			title = (String) params.get("title");
			content = (String) params.get("content");
			// This is a raw cast, so any List is accepted. An element that is not a File throws a
			// ClassCastException when it is passed to FileBody, and the upload then returns false.
			imgs = (List) params.get("attachment");
		}
				
		try {
			manager = XWBLManager.getInstance();
			
			new PostXWBLMsgAsyncTask().execute();
		} catch (Exception e) {
			resultListener.onFail(4000);
		}
	}
	
	/**
	 * Uploads every file in imgs in one request. Returns true only when the server answers 200
	 * with a non-empty body that parses. Any exception, including a parse failure or missing data,
	 * yields false. It blocks on the network, so it must run off the main thread.
	 */
	private boolean getPicReturn() {
		/*请求参数*/
		HttpParams httpParameters = new BasicHttpParams();
		// Both the connect wait and the read wait are set to 10 seconds (10*1000 ms).
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10*1000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10*1000);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
		HttpClientParams.setRedirecting(httpParameters, true);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		
		String url = "http://203.0.113.10/uploadimg.php";
		
		/*设置请求方式*/
		HttpPost httpPost = new HttpPost(url); 
		
		try {
			MultipartEntity entity = new MultipartEntity();
			// All files share the part name uploadfile[], and an empty list still sends a
			// multipart body with no parts.
			for (int i=0; i<imgs.size(); i++) {
				FileBody uploadFilePart = new FileBody(imgs.get(i));
				entity.addPart("uploadfile[]", uploadFilePart);
			}

			httpPost.setEntity(entity);
			HttpResponse httpResponse;
			httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				if (CheckUtils.isEmptyStr(result)) {
					return false;
				}
				
				FileResultJsonParser parser = new FileResultJsonParser();
				files = (FileResult) parser.getObject(result);
				// Only the one URL returned by getFile_url is kept, even when several images were
				// sent.
				attachment = files.getData().getFile_url();
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		} finally {
			// Shutting down the connection manager in finally releases the client's connections on
			// every path, including the early false returns.
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	class PostXWBLMsgAsyncTask extends AsyncTask<Void, Void, Map<String, String>>{

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			Map<String, String> result = null;
			try {
				HashMap<String, String> param = new HashMap<>();
				param.put("username", name);
				param.put("contact", phone);
				param.put("title", title);
				param.put("content", content);
				// A null image list skips the upload entirely; a failed upload still submits the
				// tip, just without picurl.
				if (imgs != null) {
					boolean isPostFile = getPicReturn();
					if (isPostFile) {
						param.put("picurl", attachment);
					}
				}
				
				String url = "http://api.news.example/i/views/reported.json";

				// If this throws, result stays null, which onPostExecute reports as failure 4000.
				result = manager.submitXWBLMsg(url, param, "POST");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Map<String, String> result) {
			if (result != null) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("detail_by_web", result);
				resultListener.onFinish(map);
			} else {
				resultListener.onFail(4000);
			}
		}
	}


}
