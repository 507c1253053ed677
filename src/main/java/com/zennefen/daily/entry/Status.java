package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * Reply of a work log detail or delete request.
 */
public class Status implements Serializable {
	private static final long serialVersionUID = -1696270669445276130L;
}
