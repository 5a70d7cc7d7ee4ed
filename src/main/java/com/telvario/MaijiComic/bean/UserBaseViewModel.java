/*
 * Holds a user's profile and account details: login name, mail and mobile with their verified
 * flags, VIP info, description, author flag, birthday, nickname, avatar, gender and id. Each
 * getter returns its field as set, except birthday, which is converted from the stored Date to a
 * String through TimeUtil.getBirthday.
 */
package com.telvario.MaijiComic.bean;

import com.telvario.MaijiComic.utils.TimeUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * Declares no serialVersionUID, so the runtime computes one from the fields, and any field change
 * alters it.
 */
public class UserBaseViewModel implements Serializable {

	/**
	 * 用户名
	 */
	private String Account;
	/**
	 * 邮箱
	 */
	private String Mail;
	/**
	 * 邮箱验证
	 */
	private boolean MailVerified;
	/**
	 * 手机号
	 */
	private String Mobile;
	/**
	 * 手机号验证
	 */
	private boolean MobileVerified;
	/**
	 * Vip信息
	 */
	private String Vip;
	/**
	 * 用户简介(签名)
	 */
	private String Description;
	/**
	 * 是否为作者
	 */
	private boolean IsAuthor;
	/**
	 * 用户生日
	 */
	private Date Birthday;
	/**
	 * 昵称
	 */
	private String NickName;
	/**
	 * 用户头像Url
	 */
	private String AvatarUrl;
	private String Gender;
	private String Id;

	/**
	 * The isAuthor/setAuthor pair here and the isIsAuthor/setIsAuthor pair below both read and
	 * write the same IsAuthor field. Either pair may be used, and the two always agree.
	 */
	public boolean isAuthor() {
		return IsAuthor;
	}

	public void setAuthor(boolean author) {
		IsAuthor = author;
	}


	public String getVip() {
		return Vip;
	}

	public void setVip(String vip) {
		Vip = vip;
	}


	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public String getMail() {
		return Mail;
	}

	public void setMail(String mail) {
		Mail = mail;
	}

	public boolean isMailVerified() {
		return MailVerified;
	}

	public void setMailVerified(boolean mailVerified) {
		MailVerified = mailVerified;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public boolean isMobileVerified() {
		return MobileVerified;
	}

	public void setMobileVerified(boolean mobileVerified) {
		MobileVerified = mobileVerified;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public boolean isIsAuthor() {
		return IsAuthor;
	}

	public void setIsAuthor(boolean isAuthor) {
		IsAuthor = isAuthor;
	}

	/**
	 * Returns text formatted by TimeUtil.getBirthday rather than the Date passed to setBirthday. A
	 * null Birthday is handed to that method unchanged.
	 */
	public String getBirthday() {
		return TimeUtil.getBirthday(Birthday);
	}

	public void setBirthday(Date birthday) {
		Birthday = birthday;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getAvatarUrl() {
		return AvatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		AvatarUrl = avatarUrl;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}
}
