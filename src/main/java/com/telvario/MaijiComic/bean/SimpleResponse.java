/*
 * Holds a bare Code and Message and can copy them into a new ResultResponse.
 */
package com.telvario.MaijiComic.bean;

import java.io.Serializable;

public class SimpleResponse implements Serializable {

	private static final long serialVersionUID = -1477609349345966110L;
	public int Code;
	public String Message;

	/**
	 * Uses the raw ResultResponse type. Data and Nonce of the new object stay null.
	 */
	public ResultResponse toResultRespon() {
		ResultResponse mResultResponse = new ResultResponse();
		mResultResponse.Code = Code;
		mResultResponse.Message = Message;
		return mResultResponse;
	}

}
