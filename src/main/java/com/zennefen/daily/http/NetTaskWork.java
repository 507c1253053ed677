/*
 * Runs one request to the daily-work server on an AsyncTask background thread and hands the result
 * back on the UI thread. The tag given to the constructor picks one branch of doInBackground. That
 * branch reads its inputs from the execute arguments, builds a GET or POST URL with MessageFormat,
 * and hands the call and parsing to WorkManager or FupinManager. The submit branches first upload
 * any attached image files through getPicReturn, which leaves the returned file URL in the shared
 * attachment field so the branch can add it as the picture parameter. onPostExecute then sends a
 * non-null result to the callback's onSuccess and a null one to onFailure.
 */
package com.zennefen.daily.http;

import android.os.AsyncTask;

import com.zennefen.daily.R;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.FileResult;
import com.zennefen.daily.entry.FupinListEntry;
import com.zennefen.daily.entry.Log;
import com.zennefen.daily.entry.NoticeDetail;
import com.zennefen.daily.entry.PersonEntry;
import com.zennefen.daily.entry.SearchResult;
import com.zennefen.daily.entry.Status;
import com.zennefen.daily.entry.Task;
import com.zennefen.daily.entry.TaskDetailResult;
import com.zennefen.daily.entry.WorkListEntry;
import com.zennefen.daily.manager.FupinManager;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.manager.WorkManager;
import com.zennefen.daily.manager.parser.json.FileResultJsonParser;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.CommonUtils;
import com.zennefen.daily.utils.IntentUtils;
import com.zennefen.daily.utils.MLog;

import java.io.File;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Each instance performs a single request chosen by mTag. Tags 1 to 22 each match one case in
 * doInBackground, and any other value matches no case, so the task ends with a null result and the
 * callback's onFailure.
 */
public class NetTaskWork extends AsyncTask<Object, Integer, Object> {
	/**新闻列表*/
	public static final int TAG_WORKNEWSLIST = 1;
	/**工作日志列表*/
	public static final int TAG_WORKLOGLIST = 2;
	/**工作日志详情*/
	public static final int TAG_WORKDETAIL = 3;
	/**工作日志删除*/
	public static final int TAG_WORKLOGDEL = 4;
	/**工作任务接受列表*/
	public static final int TAG_TASKRCVLIST = 5;
	/**工作任务发布列表*/
	public static final int TAG_TASKSENDLIST = 6;
	/**工作任务详情*/
	public static final int TAG_TASKDETAIL = 7;
	/**工作通知接受列表*/
	public static final int TAG_NOTICERCVLIST = 8;
	/**工作通知发布列表*/
	public static final int TAG_NOTICESENDLIST = 9;
	/**工作通知详情*/
	public static final int TAG_NOTICEDETAIL = 10;
	
	/**搜索接口*/
	public static final int TAG_SEARCH = 11;
	/**提交工作日志*/
	public static final int TAG_ADDWORKLOG = 12;
	
	/**提交工作任务*/
	public static final int TAG_ADDWORKTASK = 13;
	
	/**提交工作通知*/
	public static final int TAG_ADDWORKNOTICE = 14;
	/**是否显示消息小红点*/
	public static final int TAG_SHOWMESSSAGERED = 15;
	/**消息列表*/
	public static final int TAG_MESSAGELIST = 16;
	/**增加扶贫对象*/
	public static final int TAG_ADDFUPINOBJ = 17;
	/**扶贫列表*/
	public static final int TAG_FUPINLIST = 18;
	/**获取扶贫详情*/
	public static final int TAG_FUPINDETAIL = 19;
	/**更新扶贫---增加措施或者记录*/
	public static final int TAG_FUPINUPDATE = 20;
	/**提交评论*/
	public static final int TAG_SUBMITCOMMENT = 21;
	/**搜索FUPIN对象*/
	public static final int TAG_SEARCHFUPINOBJ = 22;
	
	public static final String TAG = "tag";
	/**
	 * Notified in onPostExecute with the tag and raw result before the callback, and only when
	 * non-null.
	 */
	private IBindData mBindData;
	private NetCallBack netCallBack;
	/**
	 * Selects the switch branch in doInBackground and is passed back to every callback, so one
	 * NetCallBack can tell apart several tasks it started.
	 */
	private int mTag = -1;
	/**
	 * Written by getPicReturn only after a successful upload, and read by a submit branch
	 * immediately after getPicReturn returns true.
	 */
	private String attachment = "";//上传图片返回的url
	
	/**
	 * Set by the submit branches from the execute arguments, then iterated by getPicReturn. Each
	 * File becomes one multipart part.
	 */
	private List<File> imgs;
	
	public NetTaskWork(int tag, NetCallBack netCallBack) {
		mTag = tag;
		this.netCallBack = netCallBack;
	}

	/**
	 * Runs on the background thread. Each case catches its own exceptions, so a missing argument
	 * (ArrayIndexOutOfBoundsException), a wrongly typed argument (ClassCastException) or a network
	 * or parse error yields a null result instead of crashing the task. Arguments are read by
	 * position and cast to String, so list tags expect execute(pnum, psize) as strings. For
	 * example, userid "u1" with "2" and "10" formats to ...?userid=u1&pnum=2&psize=10.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		Object obj = null;
		switch (mTag) {
		case TAG_WORKNEWSLIST://获取工作新闻列表
			try {
				String userid = UserManager.getUserId(App.getInstance());
				String url = "http://server.example:8181/allucenter/api/workList?userid={0}";
				String uri = MessageFormat.format(url, userid);	
				ArrayList<WorkListEntry> workNewsList = WorkManager.getInstance().getWorkNewsListByWeb(uri, null, "GET");
				obj = workNewsList;
			} catch (Exception e) {
				e.printStackTrace();
				obj = null;
			}
			break;
		case TAG_WORKLOGLIST:
			try {
				String userid = UserManager.getUserId(App.getInstance());
				// Page number and page size arrive as Strings, so MessageFormat inserts them
				// verbatim without number formatting.
				String pnum = (String) params[0];
				String psize = (String) params[1];
				String url = "http://server.example:8181/allucenter/api/log/list?userid={0}&pnum={1}&psize={2}";
				String uri = MessageFormat.format(url, userid, pnum, psize);	
				List<Log> workLogList = WorkManager.getInstance().getWorkLogListByWeb(uri, null, "GET");
				obj = workLogList;
			} catch (Exception e) {
				e.printStackTrace();
				obj = null;
			}
			break;
		case TAG_WORKDETAIL:
			try {
				// A single id argument is the whole input for detail and delete requests.
				String id = (String) params[0];
				String url = "http://server.example:8181/allucenter/api/log/detail?id={0}";
				String uri = MessageFormat.format(url, id);	
				com.zennefen.daily.entry.Status detail = WorkManager.getInstance().getWorkLogDetailByWeb(uri, null, "GET");
				obj = detail;
			} catch (Exception e) {
				e.printStackTrace();
				obj = null;
			}
			break;
		case TAG_WORKLOGDEL:
			try {
				String id = (String) params[0];
				String url = "http://server.example:8181/allucenter/api/log/del?id={0}";
				String uri = MessageFormat.format(url, id);	
				com.zennefen.daily.entry.Status detail = WorkManager.getInstance().delWorkLogByWeb(uri, null, "GET");
				obj = detail;
			} catch (Exception e) {
				e.printStackTrace();
				obj = null;
			}
			break;
		case TAG_TASKRCVLIST:
			try {
				String userid = UserManager.getUserId(App.getInstance());
				String pnum = (String) params[0];
				String psize = (String) params[1];
				String url = "http://server.example:8181/allucenter/api/task/rcvlist?userid={0}&pnum={1}&psize={2}";
				String uri = MessageFormat.format(url, userid, pnum, psize);	
				List<Task> workTaskList = WorkManager.getInstance().getReceiveTaskList(uri, null, "GET");
				obj = workTaskList;
			} catch (Exception e) {
				e.printStackTrace();
				obj = null;
			}
			break;
		case TAG_TASKSENDLIST:
			try {
				String userid = UserManager.getUserId(App.getInstance());
				String pnum = (String) params[0];
				String psize = (String) params[1];
				String url = "http://server.example:8181/allucenter/api/task/sendlist?userid={0}&pnum={1}&psize={2}";
				String uri = MessageFormat.format(url, userid, pnum, psize);	
				List<Task> workTaskList = WorkManager.getInstance().getSendTaskList(uri, null, "GET");
				obj = workTaskList;
			} catch (Exception e) {
				e.printStackTrace();
				obj = null;
			}
			break;
		case TAG_TASKDETAIL:
			try {
				// The detail request also carries the current user id, read from UserManager
				// rather than from the arguments.
				String id = (String) params[0];
				String userid = UserManager.getUserId(App.getInstance());
				String url = "http://server.example:8181/allucenter/api/task/detail?id={0}&userid={1}";
				String uri = MessageFormat.format(url, id, userid);	
				TaskDetailResult workTaskList = WorkManager.getInstance().getTaskDetailResult(uri, null, "GET");
				obj = workTaskList;
			} catch (Exception e) {
				e.printStackTrace();
				obj = null;
			}
			break;
		case TAG_NOTICERCVLIST:
			try {
				String userid = UserManager.getUserId(App.getInstance());
				String pnum = (String) params[0];
				String psize = (String) params[1];
				String url = "http://server.example:8181/allucenter/api/notice/rcvlist?userid={0}&pnum={1}&psize={2}";
				String uri = MessageFormat.format(url, userid, pnum, psize);	
				List<Task> workTaskList = WorkManager.getInstance().getReceiveNoticeList(uri, null, "GET");
				obj = workTaskList;
			} catch (Exception e) {
				e.printStackTrace();
				obj = null;
			}
			break;
		case TAG_NOTICESENDLIST:
			try {
				String userid = UserManager.getUserId(App.getInstance());
				String pnum = (String) params[0];
				String psize = (String) params[1];
				String url = "http://server.example:8181/allucenter/api/notice/sendlist?userid={0}&pnum={1}&psize={2}";
				String uri = MessageFormat.format(url, userid, pnum, psize);	
				List<Task> workTaskList = WorkManager.getInstance().getSendNoticeList(uri, null, "GET");
				obj = workTaskList;
			} catch (Exception e) {
				e.printStackTrace();
				obj = null;
			}
			break;
		case TAG_NOTICEDETAIL:
			try {
				String id = (String) params[0];
				String url = "http://server.example:8181/allucenter/api/notice/detail?id={0}";
				String uri = MessageFormat.format(url, id);	
				NoticeDetail detail = WorkManager.getInstance().getNoticeDetail(uri, null, "GET");
				obj = detail;
			} catch (Exception e) {
				e.printStackTrace();
				obj = null;
			}
			break;
		case TAG_SEARCH:
			try {
				// Expects execute(searchid, text, pnum, psize).
				String searchid = (String) params[0];
				String userid = UserManager.getUserId(App.getInstance());
				String para = (String) params[1];
				String pnum = (String) params[2];
				String psize = (String) params[3];
				// Only the free-text search term is URL-encoded, because it may hold spaces or
				// non-ASCII text. For example, "a b" becomes "a+b". The ids and page values are
				// inserted as given.
				para = URLEncoder.encode(para, "UTF-8");//url编码
				String url = "http://server.example:8181/allucenter/api/search/list?searchid={0}&userid={1}&para={2}&pnum={3}&psize={4}";
				String uri = MessageFormat.format(url, searchid, userid, para, pnum, psize);	
				List<SearchResult> detail = WorkManager.getInstance().getSearchList(uri, null, "GET");
				obj = detail;
			} catch (Exception e) {
				e.printStackTrace();
				obj = null;
			}
			break;
		case TAG_ADDWORKLOG:
			try {
				String userid = UserManager.getUserId(App.getInstance());
				// Expects execute(title, content, files). files may be null or empty, in which
				// case no upload happens and no picture parameter is sent.
				String finwork = (String) params[0];
				String content = (String) params[1];
				imgs = (List<File>) params[2];
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("userid", userid);
				param.put("title", finwork);
				param.put("content", content);
				String url = "http://server.example:8181/allucenter/api/log/save";
				// The upload must finish before the save request, because the save needs the URL
				// that getPicReturn stores in attachment. If the upload fails, a submit_failed
				// message is shown and the task returns null, so the save is never sent and the
				// callback gets onFailure.
				if (null != imgs && imgs.size() > 0) {
					boolean isPostFile = getPicReturn();
					if (isPostFile) {
						param.put("picture", attachment);// 加入图片
					}else{
						IntentUtils.displayMsg(App.getInstance().getString(R.string.submit_failed), App.getInstance());
						return null;
					}
				}
				// The save result becomes the task result. If any exception is thrown, obj keeps
				// its initial null.
				obj = WorkManager.getInstance().addWorkLog(url, param, "POST");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case TAG_ADDWORKTASK:
			try {
				String userid = UserManager.getUserId(App.getInstance());
				String title = (String) params[0];
				String content = (String) params[1];
				// Same argument layout and upload-then-save order as the work-log submit, posted
				// to the task save endpoint.
				imgs = (List<File>) params[2];
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("userid", userid);
				param.put("title", title);
				param.put("content", content);
				String url = "http://server.example:8181/allucenter/api/task/save";
				if (null != imgs && imgs.size() > 0) {
					boolean isPostFile = getPicReturn();
					if (isPostFile) {
						param.put("picture", attachment);// 加入图片
					}else{
						IntentUtils.displayMsg(App.getInstance().getString(R.string.submit_failed), App.getInstance());
						return null;
					}
				}
				obj = WorkManager.getInstance().addWorkTask(url, param, "POST");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case TAG_ADDWORKNOTICE:
			try {
				String userid = UserManager.getUserId(App.getInstance());
				String title = (String) params[0];
				String content = (String) params[1];
				// Same argument layout and upload-then-save order as the work-log submit, posted
				// to the notice save endpoint.
				imgs = (List<File>) params[2];
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("userid", userid);
				param.put("title", title);
				param.put("content", content);
				String url = "http://server.example:8181/allucenter/api/notice/save";
				if (null != imgs && imgs.size() > 0) {
					boolean isPostFile = getPicReturn();
					if (isPostFile) {
						param.put("picture", attachment);// 加入图片
					}else{
						IntentUtils.displayMsg(App.getInstance().getString(R.string.submit_failed), App.getInstance());
						return null;
					}
				}
				obj = WorkManager.getInstance().addWorkNotice(url, param, "POST");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case TAG_SHOWMESSSAGERED:
			try {
				String userid = UserManager.getUserId(App.getInstance());
				// Needs no execute arguments, only the stored user id. The result is the String
				// returned by WorkManager.
				String url = "http://server.example:8181/allucenter/api/message/red?userid={0}";				
				String uri = MessageFormat.format(url, userid);	
				String show_red = WorkManager.getInstance().getShowMessageRedDot(uri, null, "GET");
				obj = show_red;
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			break;
		case TAG_MESSAGELIST:
			try {
				String userid = UserManager.getUserId(App.getInstance());
				String pnum = (String) params[0];
				String psize = (String) params[1];
				String url = "http://server.example:8181/allucenter/api/message/list?userid={0}&pnum={1}&psize={2}";
				String uri = MessageFormat.format(url, userid, pnum, psize);	
				ArrayList<WorkListEntry> workNewsList = WorkManager.getInstance().getMessageList(uri, null, "GET");
				obj = workNewsList;
			} catch (Exception e) {
				e.printStackTrace();
				obj = null;
			}
			break;
		case TAG_ADDFUPINOBJ:
			try {
				// Expects execute(map, files). The caller builds the form map, and this branch
				// only adds the picture entry to that same map before posting it.
				HashMap<String, String> param = (HashMap<String, String>) params[0];
				imgs = (List<File>) params[1];
				String url = "http://server.example:8181/allucenter/api/poor/save";
				if (null != imgs && imgs.size() > 0) {
					boolean isPostFile = getPicReturn();
					if (isPostFile) {
						param.put("picture", attachment);// 加入图片
					}else{
						IntentUtils.displayMsg(App.getInstance().getString(R.string.submit_failed), App.getInstance());
						return null;
					}
				}
				obj = FupinManager.getInstance().addFupinObj(url, param, "POST");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case TAG_FUPINLIST:
			try {
				String userid = UserManager.getUserId(App.getInstance());
				String pnum = (String) params[0];
				String psize = (String) params[1];
				// The placeholder order differs from the other list URLs: {0} is pnum, {1} psize
				// and {2} the user id, matching the argument order to format.
				String url = "http://server.example:8181/allucenter/api/poor/list?pnum={0}&psize={1}&userid={2}";
				String uri = MessageFormat.format(url, pnum, psize, userid);	
				List<FupinListEntry> fupinList = FupinManager.getInstance().getFupinList(uri, null, "GET");
				obj = fupinList;
			} catch (Exception e) {
				e.printStackTrace();
				obj = null;
			}
			break;
		case TAG_FUPINDETAIL:
			try {
				String id = (String) params[0];
				String url = "http://server.example:8181/allucenter/api/poor/detail?id={0}";
				String uri = MessageFormat.format(url, id);	
				PersonEntry person = FupinManager.getInstance().getFupinDetail(uri, null, "GET");
				obj = person;
			} catch (Exception e) {
				e.printStackTrace();
				obj = null;
			}
			break;
		case TAG_FUPINUPDATE:
			try {
				// Reads only the form map from the arguments. The picture step runs only if imgs
				// already holds files, since this case does not load a file list from params.
				HashMap<String, String> param = (HashMap<String, String>) params[0];
				String url = "http://server.example:8181/allucenter/api/poor/update";
				if (null != imgs && imgs.size() > 0) {
					boolean isPostFile = getPicReturn();
					if (isPostFile) {
						param.put("picture", attachment);// 加入图片
					}else{
						IntentUtils.displayMsg(App.getInstance().getString(R.string.submit_failed), App.getInstance());
						return null;
					}
				}
				obj = FupinManager.getInstance().updateFupinObj(url, param, "POST");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case TAG_SUBMITCOMMENT:
			try {
				//userid、taskid、内容、上级ID
				String userid = UserManager.getUserId(App.getInstance());
				// Expects execute(taskId, content, parentId). All four values go into the POST
				// form, and the map WorkManager returns is passed on as the result.
				String taskId = (String) params[0];
				String content = (String) params[1];
				String parentId = (String) params[2];
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("userid", userid);
				param.put("taskid", taskId);
				param.put("content", content);
				param.put("parentid", parentId);
				String url = "http://server.example:8181/allucenter/api/task/addComment";
				Map<String, Object> map = WorkManager.getInstance().doSubmitComment(url, param, "POST");
				obj = map;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case TAG_SEARCHFUPINOBJ:
			try {
				// Defaults to an empty search string. The inner catch keeps that default when the
				// first argument is not a String, so a missing term still produces a search
				// request.
				String str = "";
				try {
					str = (String) params[0];
				} catch (Exception e) { }
				String pnum = (String) params[1];
				String psize = (String) params[2];
				// URLEncoder.encode throws NullPointerException for a null term. The outer catch
				// then turns it into a null result.
				str = URLEncoder.encode(str, "UTF-8");//url编码
				String url = "http://server.example:8181/allucenter/api/poor/search?str={0}&pnum={1}&psize={2}";
				String uri = MessageFormat.format(url, str, pnum, psize);	
				// The query string is built into the URL even though the request method passed is
				// POST.
				List<FupinListEntry> fupinList = FupinManager.getInstance().getFupinList(uri, null, "POST");
				obj = fupinList;
			} catch (Exception e) {
				e.printStackTrace();
				obj = null;
			}
			break;
		}
		
		return obj;
	}
	
	/**
	 * The value returned by the connectivity check is not used, so the request runs whether or not
	 * a network is reported.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		CommonUtils.isNetworkConnected();
	}
	
	/**
	 * Runs on the UI thread with the value returned by doInBackground. An exception thrown from
	 * either callback is caught and reported through a further onFailure call carrying it, with
	 * its stack trace logged.
	 */
	@Override
	protected void onPostExecute(Object result) {//执行完成回调结果
		if(mBindData != null){
			mBindData.bindData(mTag, result);
		}
		
		if(netCallBack != null){
			try {
				if(result != null){
					netCallBack.onSuccess(mTag, result, null);
				}else{
					netCallBack.onFailure(mTag, null, null);
				}
			} catch (Exception e) {
				netCallBack.onFailure(mTag, e, null);
				MLog.printStackTrace(e);
			}
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	/**
	 * Never reached by this class, since doInBackground does not publish progress.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
	
	
	/**
	 * 图片上传
	 */
	private boolean getPicReturn(){
		// A fresh client is built for each upload, with 10-second connect and read timeouts, an
		// 8192-byte socket buffer and redirects followed.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10*1000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10*1000);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
		HttpClientParams.setRedirecting(httpParameters, true);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpPost post = new HttpPost("http://203.0.113.10/uploadimg.php");
		try {
			MultipartEntity mpEntity = new MultipartEntity();
			// Every file is added under the same part name "uploadfile[]", in list order, so the
			// server receives them as one array.
			for (int i = 0; i < imgs.size(); i++) {
				ContentBody cbFile = new FileBody(imgs.get(i));
				mpEntity.addPart("uploadfile[]", cbFile);
			}
			post.setEntity(mpEntity);
			HttpResponse response = httpClient.execute(post);
			// Any status other than 200 counts as failure, and so does an empty body. attachment
			// then keeps its previous value and the caller does not read it.
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				String strResult = EntityUtils.toString(response.getEntity());
				if (CheckUtils.isEmptyStr(strResult)) {
					return false;
				}
				FileResultJsonParser jsonParser = new FileResultJsonParser();
				// A null parse result or missing data object throws, which the catch below turns
				// into false.
				FileResult result= (FileResult) jsonParser.getObject(strResult);
				attachment = result.getData().getFile_url();
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		} finally{
			// Runs on every path, success, failure or exception, and releases the connections of
			// this one-off client.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
