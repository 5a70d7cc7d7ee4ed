/*
 * Holds one message as shown to a user. Sender id, text content, sent time and id are set together
 * through the constructor. Message type, raw data and the two read flags are filled in afterwards
 * through setters. The sent time stays a raw Date and is not formatted on read.
 */
package com.telvario.MaijiComic.bean;

import java.util.Date;

public class MessageForUserViewModel {

	private String SenderId;
	private String MessageType;
	private String Content;
	private String RawData;
	private boolean IsRead;
	private boolean OppositeIsRead;
	private Date SentTime;
	private String Id;

	/**
	 * This is the only constructor, so the class has no no-argument constructor. It takes content
	 * before sentTime, which differs from the field order. MessageType and RawData stay null, and
	 * IsRead and OppositeIsRead stay false, until their setters are called.
	 */
	public MessageForUserViewModel(String senderId, String content, Date sentTime, String id) {
		SenderId = senderId;
		SentTime = sentTime;
		Content = content;
		Id = id;
	}

	public boolean isOppositeIsRead() {
		return OppositeIsRead;
	}

	public void setOppositeIsRead(boolean oppositeIsRead) {
		OppositeIsRead = oppositeIsRead;
	}

	public boolean isIsRead() {
		return IsRead;
	}

	public void setIsRead(boolean isRead) {
		IsRead = isRead;
	}

	public String getSenderId() {
		return SenderId;
	}

	public void setSenderId(String senderId) {
		SenderId = senderId;
	}

	public String getMessageType() {
		return MessageType;
	}

	public void setMessageType(String messageType) {
		MessageType = messageType;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getRawData() {
		return RawData;
	}

	public void setRawData(String rawData) {
		RawData = rawData;
	}

	public Date getSentTime() {
		return SentTime;
	}

	public void setSentTime(Date sentTime) {
		SentTime = sentTime;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

}
