/*
 * Stores weibo posts and cached image bytes in two local tables, sinaWeibo and web_image, and
 * reads them back either as lists or, for one image, by its URL. Each save method either replaces
 * its table or appends to it, depending on the next flag. Lookup by URL matches the thumbnail_pic
 * column, which saveImageLists fills from WeiboImage.getUrl. No lock or transaction is used, and
 * every failure is swallowed.
 */
package com.zennefen.daily.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennefen.daily.entry.WeiboContent;
import com.zennefen.daily.entry.WeiboImage;

import java.util.ArrayList;
import java.util.List;

public class DbWeiboListManager extends BaseManager {
	public DbWeiboListManager(){
		
	}
	
	/**
	 * With next false the table is emptied first, so the list becomes the whole cache; with next
	 * true the rows are appended and nothing checks for duplicates. Inserts run one by one outside
	 * a transaction, so an exception partway keeps the rows already inserted.
	 */
	public void saveWeiboListByDB(List<WeiboContent> list,
			Context context, boolean next) {
		try {
			SQLiteDatabase writer = getDBWriter();
			if (!next) {
				writer.delete("sinaWeibo", null, null);
			}
			int count = list.size();
			// Returning here after the delete leaves the table empty when a refresh brings no
			// posts.
			if (count == 0)
				return;
			for (int i = 0; i < count; i++) {
				WeiboContent news = list.get(i);
				ContentValues values = new ContentValues();
				values.put("created_at", news.getCreated_at());
				values.put("idstr", news.getIdstr());
				values.put("text", news.getText());
				values.put("source",news.getSource());
				values.put("thumbnail_pic", news.getThumbnail_pic());
				values.put("bmiddle_pic", news.getBmiddle_pic());
				values.put("original_pic", news.getOriginal_pic());
				values.put("reposts_count", news.getReposts_count());
				values.put("comments_count", news.getComments_count());
				
				writer.insert("sinaWeibo", null, values);
			}
		} catch (Exception e) {
		}
	}
   
	/**
	 * Returns all cached posts in the order SQLite yields them; on error it returns the posts
	 * parsed so far, or an empty list, but never null.
	 */
	public List<WeiboContent> getWeiboListByDB(Context context) {
		List<WeiboContent> newsList = new ArrayList<WeiboContent>();
		Cursor cursor = null;

		try {
			SQLiteDatabase writer = getDBReader();
			cursor = writer.query("sinaWeibo", new String[] { "created_at",
					"idstr", "text", "source", "thumbnail_pic",
					"bmiddle_pic", "original_pic", "reposts_count",
					"comments_count" }, null, null, null, null, null);
			while (cursor.moveToNext()) {
				WeiboContent news = parseCursor(cursor);
				newsList.add(news);
			}
		} catch (Exception e) {
		} finally {
			if (null != cursor)
				cursor.close();
		}
		return newsList;
	}
	
	/**
	 * Returns every cached image with its URL and bytes, or a partial or empty list on error.
	 */
	public List<WeiboImage> getImageListByDB(Context context) {
		List<WeiboImage> newsList = new ArrayList<WeiboImage>();
		Cursor cursor = null;

		try {
			SQLiteDatabase writer = getDBReader();
			cursor = writer.query("web_image", new String[] { "thumbnail_pic",
					"image_data" }, null, null, null, null,
					null);
			while (cursor.moveToNext()) {
				WeiboImage news = parseCursorToImage(cursor);
				newsList.add(news);
			}
		} catch (Exception e) {
		} finally {
			if (null != cursor)
				cursor.close();
		}
		return newsList;
	}
	private WeiboImage parseCursorToImage(Cursor cur)
	{
		WeiboImage news = new WeiboImage();
		news.setUrl(cur.getString(cur.getColumnIndex("thumbnail_pic")));
		news.setImageData(cur.getBlob(cur.getColumnIndex("image_data")));
		return news;
	}
	
	private WeiboContent parseCursor(Cursor cur) {
		WeiboContent news = new WeiboContent();
		news.setCreated_at(cur.getString(cur.getColumnIndex("created_at")));
		news.setIdstr(cur.getString(cur.getColumnIndex("idstr")));
		news.setText(cur.getString(cur.getColumnIndex("text")));
		news.setSource(cur.getString(cur.getColumnIndex("source")));
		news.setThumbnail_pic(cur.getString(cur.getColumnIndex("thumbnail_pic")));
		news.setBmiddle_pic(cur.getString(cur.getColumnIndex("bmiddle_pic")));
		news.setOriginal_pic(cur.getString(cur.getColumnIndex("original_pic")));
		news.setReposts_count(cur.getInt(cur.getColumnIndex("reposts_count")));
		news.setComments_count(cur.getInt(cur.getColumnIndex("comments_count")));
		return news;
	}
	
	/**
	 * Follows the same replace-or-append rule as saveWeiboListByDB, storing the URL in
	 * thumbnail_pic and the bytes in image_data.
	 */
	public void saveImageLists(List<WeiboImage> list,
			Context context, boolean next) {
		try {
			SQLiteDatabase writer = getDBReader();
			if (!next) {
				 writer.delete("web_image", null, null);
			}
			int count = list.size();
			if (count == 0)
				return;
			for (int i = 0; i < count; i++) {
				WeiboImage news = list.get(i);
				ContentValues values = new ContentValues();
				values.put("thumbnail_pic", news.getUrl());
				values.put("image_data", news.getImageData());
				writer.insert("web_image", null, values);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns the image_data blob of the first row whose thumbnail_pic equals url, or null when no
	 * row matches or the query throws.
	 */
	public byte[] getImage(String url, Context context){
		byte[] data = null;
		try {
			SQLiteDatabase writer = getDBReader();
			Cursor cc = writer.query("web_image", new String[] {
					"image_data" },
					"thumbnail_pic=? ", new String[] { url },
					null, null, null);
			if (cc.getCount() > 0) {
				cc.moveToFirst();
				data = cc.getBlob(cc.getColumnIndex("image_data"));
				cc.close();
			} else {
				cc.close();
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		return data;
	}
}
