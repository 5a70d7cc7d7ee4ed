/*
 * Describes a message session: group name and notice, the latest message and its time, privacy and
 * blocked flags, a creation time and the participating users as MessageUserViewModel entries. Only
 * the creation time is converted on read; every other getter returns its field as set.
 */
package com.telvario.MaijiComic.bean;

import com.telvario.MaijiComic.utils.TimeUtil;

import java.util.Date;
import java.util.List;

public class SessionDetailViewModel {

	private String GroupName;
	private String GroupNotice;
	private MessageBaseViewModel LatestMessageDetail;
	private String Id;
	private boolean IsPrivate;
	private boolean IsBlocked;


	private List<MessageUserViewModel> UserList;
	/**
	 * LatestMessageTime is returned as a raw Date, while SessionCreate goes through
	 * TimeUtil.getYMTime, so the two time getters return different types.
	 */
	private Date LatestMessageTime;
	private Date SessionCreate;

	public MessageBaseViewModel getLatestMessageDetail() {
		return LatestMessageDetail;
	}

	public void setLatestMessageDetail(MessageBaseViewModel latestMessageDetail) {
		LatestMessageDetail = latestMessageDetail;
	}

	public boolean isIsPrivate() {
		return IsPrivate;
	}

	public void setIsPrivate(boolean isPrivate) {
		IsPrivate = isPrivate;
	}

	public boolean isIsBlocked() {
		return IsBlocked;
	}

	public void setIsBlocked(boolean isBlocked) {
		IsBlocked = isBlocked;
	}

	public Date getLatestMessageTime() {
		return LatestMessageTime;
	}

	public void setLatestMessageTime(Date latestMessageTime) {
		LatestMessageTime = latestMessageTime;
	}

	/**
	 * The setter takes a Date but this getter returns a String. What a null SessionCreate yields
	 * depends on TimeUtil.getYMTime.
	 */
	public String getSessionCreate() {
		return TimeUtil.getYMTime(SessionCreate);
	}

	public void setSessionCreate(Date sessionCreate) {
		SessionCreate = sessionCreate;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getGroupNotice() {
		return GroupNotice;
	}

	public void setGroupNotice(String groupNotice) {
		GroupNotice = groupNotice;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public List<MessageUserViewModel> getUserList() {
		return UserList;
	}

	public void setUserList(List<MessageUserViewModel> userList) {
		UserList = userList;
	}

}
