package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * Upload reply: result.data.file_url (several URLs are joined by commas). data stays null until set.
 */
public class FileResult implements Serializable {
	private static final long serialVersionUID = 3295382278269955448L;
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * The "data" object of an upload reply.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 1873322190647145307L;
		private String file_url = "";

		public String getFile_url() {
			return file_url;
		}

		public void setFile_url(String file_url) {
			this.file_url = file_url;
		}
	}

}
