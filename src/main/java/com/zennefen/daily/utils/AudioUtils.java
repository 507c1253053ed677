/*
 * Builds a playlist from a non-null detail, with one Music entry for each media whose type starts
 * with "audio" and that has a source URL; it returns an empty list when there is no article or no
 * media.
 */
package com.zennefen.daily.utils;

import com.zennefen.daily.entry.Article;
import com.zennefen.daily.entry.Media;
import com.zennefen.daily.entry.NewsDetail;
import com.zennefen.music.entry.Music;

import java.util.ArrayList;
import java.util.List;

public class AudioUtils {

	/**
	 * 取出稿件中的音频（类型以 "audio" 开头的媒体），作为播放列表
	 */
	public static ArrayList<Music> getMusicList(NewsDetail detail) {
		ArrayList<Music> musicList = new ArrayList<Music>();
		Article article = detail.getArticle();
		if (article == null) {
			return musicList;
		}
		List<Media> medias = article.getMedias();
		if (CheckUtils.isEmptyList(medias)) {
			return musicList;
		}
		for (Media media : medias) {
			if (media != null && media.getType() != null && media.getType().startsWith("audio")
					&& CheckUtils.isNoEmptyStr(media.getSource_url())) {
				Music music = new Music();
				// Every entry gets the article's id, so tracks from one article share it; the
				// media's own title wins over the article title.
				music.setId(article.getId());
				music.setTitle(CheckUtils.isNoEmptyStr(media.getTitle()) ? media.getTitle()
						: article.getTitle());
				music.setUrl(media.getSource_url());
				musicList.add(music);
			}
		}
		return musicList;
	}
}
