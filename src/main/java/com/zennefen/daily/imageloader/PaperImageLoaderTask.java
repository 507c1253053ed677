/*
 * Resolves one news image and points that news item's saved detail JSON at the local copy. run
 * first reads the bitmap through ImageCache, sized when both dimensions are given and otherwise
 * straight from disk. If it is found and its cache file exists, every occurrence of the URL in the
 * stored JSON for newsId is replaced by the file path. Otherwise, when cacheOnly is false and the
 * network is up, downloadBitmapFromNet downloads into that cache file and does the same rewrite.
 * The JSON read-replace-save steps hold the class lock so concurrent tasks do not overwrite each
 * other's edits.
 */
package com.zennefen.daily.imageloader;

import android.graphics.Bitmap;

import com.zennefen.daily.base.ImageCache;
import com.zennefen.daily.manager.NewsDetailManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.ImageUtils;

import java.io.File;

public class PaperImageLoaderTask implements Runnable {

	public String imgUrl;
	private ImageCache imageCache;
	/**
	 * -1 means "not specified"; sized loading happens only when both width and height differ from
	 * -1.
	 */
	public int imageWidth = -1;
	public int imageHeight = -1;
	public String newsId;
	
	private boolean cacheOnly;
	public PaperImageLoaderTask(String imageUrl, String newsId, boolean cacheOnly,int reqWidth,int reqHeight) {
		this.imgUrl = imageUrl;
		this.cacheOnly = cacheOnly;
		this.imageWidth = reqWidth;
		this.imageHeight = reqHeight;
		 imageCache = ImageCache.getInstance();
		    this.newsId = newsId;
	}
	
	@Override
	public void run() {
		// 10 equals Process.THREAD_PRIORITY_BACKGROUND, keeping this worker below UI-thread
		// priority.
		android.os.Process.setThreadPriority(10);
		Bitmap bitmap=null;
		// 指定了宽高则按尺寸从缓存读取，否则直接从磁盘读取
		if(imageWidth!=-1 && imageHeight !=-1){
			bitmap=imageCache.getBitmapFromCache(imgUrl,imageWidth,imageHeight);
		}else{
			bitmap=imageCache.getBitmapFromDisk(imgUrl);
		}
		
	    //有图片的时候，属性替换为本地图片。
	    
	    if(bitmap !=null){
	    	//图片是存在的
	    	File file = imageCache.getFileForKey(imgUrl);
	    	if(file.exists()){
	    	    //将斜杠转义，与json中的写法一致
			    String imgString = imgUrl.replace("/", "\\/");
			    String filePath = file.getPath().replace("/", "\\/");
			    // A class-wide lock is needed because separate task instances for the same newsId
			    // would otherwise read the same JSON and each save a version missing the other's
			    // replacement.
			    synchronized (PaperImageLoaderTask.class){
		    		String json = NewsDetailManager.getInstance().getNewsDetailJsonByFile(newsId);
		    		if(CheckUtils.isNoEmptyStr(json)){
		    			//替换Json的内容
		    		    String jsonStr = json.replace(imgString, filePath);
		    		    //保存替换了的内容
		    		    NewsDetailManager.getInstance().saveNewsDetailJson(jsonStr,newsId);
		    		}
		    	}
	    	}
	    }
	    // The network is only tried when no cached bitmap was found, cacheOnly is false and a
	    // connection exists.
	    if (bitmap == null
	            && !cacheOnly
	            && DeviceParameter.isNetworkConnected()) {
	        downloadBitmapFromNet(imgUrl);
	      }
		// After this, downloadBitmapFromNet would fail on the null cache and return null, so it is
		// only usable while run is executing.
		imageCache = null;
	}
	
	/**
	   * 从网络上获取图片.
	   *
	   * @param imgUrl 链接
	   * @return Bitmap对象
	   */
	  public Bitmap downloadBitmapFromNet(String imgUrl) {
		 
	    try {
	        
	    	// Downloading straight into the cache file lets later getBitmapFromDisk calls find the
	    	// image.
	    	File aimfile = imageCache.getFileForKey(imgUrl);
	        String path = aimfile.getPath();
	        boolean isSuccess = ImageManager.download(imgUrl, aimfile);
	        if (isSuccess) {
	        	//将斜杠转义，与json中的写法一致
			     String imgString = imgUrl.replace("/", "\\/");
			     
			     String filePath = path.replace("/", "\\/");
			     
	        	 synchronized(PaperImageLoaderTask.class){
			    		String json = NewsDetailManager.getInstance().getNewsDetailJsonByFile(newsId);
			    		if(CheckUtils.isNoEmptyStr(json)){
			    			//替换Json的内容
			    		    String newsJson = json.replace(imgString, filePath);
			    		    //保存替换了的内容
			    		    NewsDetailManager.getInstance().saveNewsDetailJson(newsJson,newsId);
			    		}
			    						  
	        	}
	        	 
	        	// 指定了宽高则按尺寸解码，否则读取原图
	        	if(imageWidth!=-1 && imageHeight !=-1)
	        		return ImageUtils.decodeSampledBitmapFromFile(path, imageWidth, imageHeight);
	            return ImageUtils.readImageFromFile(aimfile);
	        }
	    } catch (Exception e) {
	    	
	    } 		
		// Reached when the download reports failure or anything throws, including a null
		// imageCache.
		return null;
	    
	  }
}
