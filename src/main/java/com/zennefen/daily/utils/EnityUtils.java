/*
 * Fills in a NewsDetail in place so that id, title, cover and medias can be read both at the top
 * level and through its Article. Returns the same object, or null for null.
 */
package com.zennefen.daily.utils;

import com.zennefen.daily.entry.Article;
import com.zennefen.daily.entry.NewsDetail;

/**
 * 实体转换
 */
public class EnityUtils {

	/**
	 * 直播信息的 id、标题、封面和媒体在顶层，普通稿件的在 article 中。
	 * 补齐两处，使 detail.getXxx() 和 detail.getArticle().getXxx() 都可用。
	 */
	public static NewsDetail toNewsdetail(NewsDetail detail) {
		if (detail == null) {
			return null;
		}
		Article article = detail.getArticle();
		if (article == null) {
			article = new Article();
			article.setId(detail.getId());
			article.setTitle(detail.getTitle());
			article.setCover(detail.getCover());
			article.setMedias(detail.getMedias());
			detail.setArticle(article);
		} else {
			// When both exist, top-level values win; only empty top-level fields are filled from
			// the article.
			if (CheckUtils.isEmptyStr(detail.getId())) {
				detail.setId(article.getId());
			}
			if (CheckUtils.isEmptyStr(detail.getTitle())) {
				detail.setTitle(article.getTitle());
			}
			if (CheckUtils.isEmptyStr(detail.getCover())) {
				detail.setCover(article.getCover());
			}
			if (CheckUtils.isEmptyList(detail.getMedias())) {
				detail.setMedias(article.getMedias());
			}
		}
		return detail;
	}
}
