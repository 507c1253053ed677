package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * The reply read by QuestionDetailJsonParser (a bare object).
 */
public class QuestionDetail implements Serializable {
	private static final long serialVersionUID = -766515332762847090L;
}
