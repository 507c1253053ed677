/*
 * Serializable group of NewsItem entries under a style string; style defaults to "" while
 * items_sub defaults to null, so an unset group reports an empty style but a null list.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class Items implements Serializable {
	private static final long serialVersionUID = 7007433547235285413L;
	private String style = "";
	private ArrayList<NewsItem> items_sub;

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public ArrayList<NewsItem> getItems_sub() {
		return items_sub;
	}

	public void setItems_sub(ArrayList<NewsItem> items_sub) {
		this.items_sub = items_sub;
	}

	@Override
	public String toString() {
		return "Items [style=" + style + ", items_sub=" + items_sub + "]";
	}

}
