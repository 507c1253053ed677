/*
 * Downloads one paper edition for offline reading on a background thread and reports progress
 * through a Handler. The thread first fetches the page-image list, saves it, and downloads each
 * page image, every article linked from the page areas, and the media images of those articles. It
 * then fetches list pages one after another, chaining them with a maxid taken from the previous
 * page, saves each page and downloads its cover images. Every progress value is written into the
 * matching PaperHistory entry and sent to the handler; 100 marks completion and -100 marks failure
 * or lost network, after which the App downloading flag is cleared.
 */
package com.zennefen.daily.activity.controller;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.zennefen.daily.action.file.SaveNewsListByFile;
import com.zennefen.daily.action.file.SavePaperHistoryByFile;
import com.zennefen.daily.action.file.SavePaperImgByFile;
import com.zennefen.daily.activity.act.PaperFragmentAct;
import com.zennefen.daily.base.App;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.entry.Area;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.Media;
import com.zennefen.daily.entry.NewsDetail;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.entry.PaperHistory;
import com.zennefen.daily.entry.PaperImage;
import com.zennefen.daily.manager.NewsDetailManager;
import com.zennefen.daily.manager.NewsListManager;
import com.zennefen.daily.manager.PaperManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.FileUtils;
import com.zennefen.daily.utils.ImageUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperDownLoadController {
	private FragmentActivity context;
	private NewsListManager listManager;
	private NewsDetailManager detailManager;
	private PaperManager manager;
	private String paperFlag;
	private int[] metrics;

	/**
	 * The activity's metrics go into the image list URL: metrics[0] as w and metrics[1] as h.
	 */
	public PaperDownLoadController(PaperFragmentAct act, String flag) {
		this.context = act.getContext();
		this.paperFlag = flag;
		this.metrics = act.getMetrics();
		this.manager = PaperManager.getInstance();
		this.detailManager = NewsDetailManager.getInstance();
		this.listManager = NewsListManager.getInstance();
	}

	/**
	 * Returns at once; the map must hold position, date, key, path_dir, type, tagId and handler,
	 * which run reads by these names.
	 */
	public void getData(Map<String, Object> map) {
		DownLoadThread thread = new DownLoadThread(map);
		thread.start();
	}

	/**
	 * Stores the status as a string on the history entry at pos, choosing the list by paperFlag
	 * without regard to case. It then sends a message with what, arg1 set to pos, and the same
	 * value as a string in obj.
	 */
	private void sendMessage(int what, int pos, Handler handler) {
		if ("rmrb".equalsIgnoreCase(paperFlag)) {
			PaperHistory paperHistory = App.getInstance().getRmHistoryList()
					.get(pos);
			paperHistory.setDownLoad(what + "");
		} else {
			PaperHistory paperHistory = App.getInstance().getSxHistoryList().get(pos);
			paperHistory.setDownLoad(what + "");
		}
		Message message = handler.obtainMessage();
		message.obj = what + "";
		message.what = what;
		message.arg1 = pos;
		handler.sendMessage(message);
	}

	public class DownLoadThread extends Thread {
		private Map<String, Object> map;

		public DownLoadThread(Map<String, Object> map) {
			this.map = map;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			int pos = (Integer) map.get("position");
			String date = (String) map.get("date");
			String key = (String) map.get("key");
			String pDir = (String) map.get("path_dir");
			String s = (String) map.get("type");
			String tagId = (String) map.get("tagId");
			Handler handler = (Handler) map.get("handler");
			try {
				int num = 0;
				// 1 signals that the download has started.
				sendMessage(1, pos, handler);
				// 下载图片
				String url = MessageFormat.format(
						"http://appapi.paper.example/i/paper/getcoordslist.json?paperename={0}&date={1}", key, date);
				url += "&w=" + metrics[0] + "&h=" + metrics[1] + "&timestamp="
						+ System.currentTimeMillis();
				// The downloading flag is set only after the network check passes and is cleared
				// on every exit path below.
				if (DeviceParameter.isNetworkConnected()) {// 连接网络
					App.getInstance().setPaperDownloading(true);

					// The cache name is built by string concatenation as key + 1 + date, so key
					// "k" and date "d" give "k1d"; the list pages below use "k0d".
					List<PaperImage> imageList = manager.getPaperImgByWeb(
							url, null, "GET", key + 1 + date);

					if (CheckUtils.isNoEmptyList(imageList)) {
						// This local map shadows the thread's input map only inside this block;
						// downloadFinish below still receives the input map.
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("news_list_by_web", imageList);
						map.put("page_num", date);
						map.put("key", key);
						map.put("path_dir", pDir + "_img");
						ActionController.postFile(context,
								SavePaperImgByFile.class, map, null);

						App.getInstance().setItemNewsInterval(key + 1 + date,
								System.currentTimeMillis());

						num = imageList.size();
						// Worked progress example: with 10 pages, lll is 5. While the first page's
						// areas are walked, j = 2, 3 and 4 send 2, 3 and 4. After pages i = 1 to
						// 7, the values 6 to 12 are sent.
						int lll = imageList.size() / 2;
						for (int i = 0; i < num; i++) {
							PaperImage image = imageList.get(i);
							// The network is checked before each download; losing it reports -100
							// and ends the whole thread.
							if (!DeviceParameter.isNetworkConnected()) {
								sendMessage(-100, pos, handler);
								App.getInstance().setPaperDownloading(false);
								return;
							}
							ImageUtils.downLoadImageUrl(image.getImg(), null);

							ArrayList<Area> areaList = image.getAreas();
							int length = areaList.size();
							for (int j = 0; j < length; j++) {
								String newsId = areaList.get(j).getNewsid();
								if (!DeviceParameter.isNetworkConnected()) {
									sendMessage(-100, pos, handler);
									App.getInstance()
											.setPaperDownloading(false);
									return;
								}

								// Each article's JSON is fetched and saved before it is parsed, so
								// it is stored even when parsing yields null and its media are
								// skipped.
								String json = detailManager.getNewsJson(
										newsId, "7", "0",
										tagId, key);
								detailManager.saveNewsDetailJson(json, newsId);
								
								NewsDetail newsDetail = detailManager.getNewsDetailObj(json);
								
								if (newsDetail != null) {
									
									List<Media> list = newsDetail.getArticle()
											.getMedias();
									
									if (CheckUtils.isNoEmptyList(list)) {
										int size = list.size();
										for (int k = 0; k < size; k++) {
											Media media = list.get(k);
											String url1 = media.getImg_url();
											if (CheckUtils
													.isNoEmptyStr(url1)) {
												if (!DeviceParameter
														.isNetworkConnected()) {
													sendMessage(-100, pos,
															handler);
													App.getInstance()
															.setPaperDownloading(
																	false);
													return;
												}
												ImageUtils.downLoadImageUrl(
														url1, newsId);
											}
										}
									}
									if (i == 0 && j < lll && j > 1) {
										sendMessage(j, pos, handler);
									}
								}
							}

							if (i < 8
									&& i > 0) {
								sendMessage(lll + i, pos, handler);
							}
						}
					}

					// List pages are requested until an empty page comes back. The timestamp stays
					// "0", and from the second page on, maxid is the group_name of the last group
					// on the previous page.
					List<NewsGroup> mNewList = null;
					String timestamp = "0";
					String maxId = "";
					boolean b = true;
					int pageNo = 0;
					while (b) {
						if (pageNo < 3) {
							// For the first three pages the progress is num + pageNo when fewer
							// than three images were found, otherwise num - 3 + pageNo; with 10
							// images this sends 7, 8 and 9.
							sendMessage(num < 3 ? num + pageNo : num - 3
									+ pageNo, pos, handler);
						}

						url = MessageFormat.format("http://appapi.paper.example/i/paper/getlist.json?paperename={0}", key);
						url += "&timestamp=" + timestamp;
						if (CheckUtils.isNoEmptyStr(date)) {
							url += "&date=" + date;
						}
						if (CheckUtils.isNoEmptyList(mNewList)) {
							maxId = mNewList.get(mNewList.size() - 1).getGroup_name();
							url += "&maxid=" + maxId;
						}
						if (!DeviceParameter.isNetworkConnected()) {
							sendMessage(-100, pos, handler);
							App.getInstance().setPaperDownloading(false);
							return;
						}
						mNewList = listManager.getNewsListByWeb(url, null,
								"GET", key + 0 + date);

						// An empty page ends the loop through the while condition, and nothing is
						// saved for it.
						if (CheckUtils.isEmptyList(mNewList)) {
							b = false;
							continue;
						}

						// Each page is saved with its index as page_num under the directory pDir +
						// date.
						Map<String, Object> map2 = new HashMap<String, Object>();
						map2.put("news_list_by_web", mNewList);
						map2.put("page_num", pageNo);
						map2.put("key", key);
						map2.put("path_dir", pDir + date);

						ActionController.postFile(context,
								SaveNewsListByFile.class, map2, null);

						int size = mNewList.size();
						for (int i = 0; i < size; i++) {
							NewsGroup newsGroup = mNewList.get(i);
							List<Items> items = newsGroup.getItems();
							int mSize = items.size();
							for (int j = 0; j < mSize; j++) {
								List<NewsItem> items_sub = items.get(j)
										.getItems_sub();
								if (CheckUtils.isNoEmptyList(items_sub)) {
									int l = items_sub.size();
									for (int k = 0; k < l; k++) {
										String str = items_sub.get(k)
												.getCover();
										if (CheckUtils.isNoEmptyStr(str)) {
											if (!DeviceParameter
													.isNetworkConnected()) {
												sendMessage(-100, pos, handler);
												App.getInstance()
														.setPaperDownloading(
																false);
												return;
											}
											ImageUtils.downLoadImageUrl(str,
													null);
										}
									}
								}
							}
						}

						pageNo = pageNo + 1;
					}

					// The list timestamp is stored under key + 0 + date only after all pages are
					// done; then 100 is sent before the history is saved.
					App.getInstance().setItemNewsInterval(key + 0 + date,
							System.currentTimeMillis());
					sendMessage(100, pos, handler);
					downloadFinish(map);
				} else {// 未连接网络
					sendMessage(-100, pos, handler);
					App.getInstance().setPaperDownloading(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception thrown inside the try is reported as -100 for this position.
				sendMessage(-100, pos, handler);
				App.getInstance().setPaperDownloading(false);
			}
		}

		@SuppressWarnings("unchecked")
		private void downloadFinish(Map<String, Object> map) {
			App.getInstance().setPaperDownloading(false);
			try {
				if (map != null) {
					String key = (String) map.get("key");
					String pDir = (String) map.get("path_dir");
					String date = (String) map.get("date");
					Map<String, Object> map2 = new HashMap<String, Object>();
					map2.put("key", key);
					map2.put("path_dir", pDir + "_history");
					ArrayList<PaperHistory> tempList;
					if ("rmrb".equalsIgnoreCase(paperFlag)) {
						tempList = App.getInstance().getRmHistoryList();
					} else {
						tempList = App.getInstance().getSxHistoryList();
					}
					map2.put("news_list_by_web", tempList);

					ActionController.postFile(context,
							SavePaperHistoryByFile.class, map2, null);

					String url = FileUtils.getFileUrl(
							pDir + "_history_down", key);
					Map<String, String> tempMap = (HashMap<String, String>) FileUtils
							.unserializeObject(url);
					if (tempMap == null) {
						tempMap = new HashMap<String, String>();
					}

					// The status map is keyed by the input date reformatted from yyyy-MM-dd to
					// yyyyMMdd.
					String newDate = TimeUtils.getFormatDate(date, "yyyy-MM-dd",
							"yyyyMMdd");

					tempMap.put(newDate, 100 + "");
					FileUtils.serializeObject(url, tempMap);
				}
			} catch (Exception e) {

			}
		}
	}
}
