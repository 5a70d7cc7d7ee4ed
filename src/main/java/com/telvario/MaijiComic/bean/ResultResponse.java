/*
 * Generic envelope for a result: a numeric Code, a Message, a typed Data payload and a Nonce, all
 * held in public fields with no accessors.
 */
package com.telvario.MaijiComic.bean;

import java.io.Serializable;

public class ResultResponse<T> implements Serializable {

	private static final long serialVersionUID = 5213230387175987834L;
	public int Code;
	public String Message;
	public T Data;
	public String Nonce;

	@Override
	public String toString() {
		// Prints each field on its own tab-indented line, and Data appears through its own
		// toString.
		return "ResultResponse{" + "\n" + "\tcode=" + Code + "\n" + "\tmsg='" + Message + '\'' + "\n" + "\tdata=" + Data
				+ "\n" + "\tNonce=" + Nonce + "\n" + '}';
	}

}
