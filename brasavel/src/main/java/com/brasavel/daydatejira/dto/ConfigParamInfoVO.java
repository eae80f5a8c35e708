/*
 * Carries one configuration parameter as a code, a name and a value, plus a set of mail-server
 * settings next to an isMailConfig flag that defaults to false. Nothing here links the flag to the
 * mail fields. EhCacheUtil stores instances in a map keyed by paramCode, so two instances with the
 * same code replace each other there. The mail fields start null, and the Boolean and Integer
 * wrappers keep "not set" distinct from false or zero.
 */
package com.brasavel.daydatejira.dto;

public class ConfigParamInfoVO extends BaseVO {
	private static final long serialVersionUID = -6253340881801127144L;

	private String id;
	
	/**
	 * Serves as the map key in EhCacheUtil.setConfigParamInfoVoValue; a null code becomes a null
	 * key, which LinkedHashMap accepts.
	 */
	private String paramCode;
	
	private String paramName;
	
	private String paramValue;
	
	private boolean isMailConfig = false;
	
	private String senderEmailAddress = null;
	
	private String loginEmailAccount = null;

	private String loginEmailPassword = null;
	
	private String receiveEmailServer = null;
	
	/**
	 * Null means unset; auto-unboxing the getter's result into a boolean, as in an if condition,
	 * throws NullPointerException while it is null.
	 */
	private Boolean isReceiveEmailSSL = null;
	
	private Integer receiveEmailPort = null;
	
	private String sendEmailServer = null;
	
	private Boolean isSendEmailSSL = null;
	
	private Integer sendEmailPort = null;

	public String getParamCode() {
		return paramCode;
	}

	public void setParamCode(String paramCode) {
		this.paramCode = paramCode;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * With a field named isMailConfig, this isMailConfig/setMailConfig pair gives JavaBeans
	 * introspection a boolean property called mailConfig. The Boolean getters below use the getIs
	 * prefix instead.
	 */
	public boolean isMailConfig() {
		return isMailConfig;
	}

	public void setMailConfig(boolean isMailConfig) {
		this.isMailConfig = isMailConfig;
	}

	public String getSenderEmailAddress() {
		return senderEmailAddress;
	}

	public void setSenderEmailAddress(String senderEmailAddress) {
		this.senderEmailAddress = senderEmailAddress;
	}

	public String getLoginEmailAccount() {
		return loginEmailAccount;
	}

	public void setLoginEmailAccount(String loginEmailAccount) {
		this.loginEmailAccount = loginEmailAccount;
	}

	public String getLoginEmailPassword() {
		return loginEmailPassword;
	}

	public void setLoginEmailPassword(String loginEmailPassword) {
		this.loginEmailPassword = loginEmailPassword;
	}

	public String getReceiveEmailServer() {
		return receiveEmailServer;
	}

	public void setReceiveEmailServer(String receiveEmailServer) {
		this.receiveEmailServer = receiveEmailServer;
	}

	public Boolean getIsReceiveEmailSSL() {
		return isReceiveEmailSSL;
	}

	public void setIsReceiveEmailSSL(Boolean isReceiveEmailSSL) {
		this.isReceiveEmailSSL = isReceiveEmailSSL;
	}

	public Integer getReceiveEmailPort() {
		return receiveEmailPort;
	}

	public void setReceiveEmailPort(Integer receiveEmailPort) {
		this.receiveEmailPort = receiveEmailPort;
	}

	public String getSendEmailServer() {
		return sendEmailServer;
	}

	public void setSendEmailServer(String sendEmailServer) {
		this.sendEmailServer = sendEmailServer;
	}

	public Boolean getIsSendEmailSSL() {
		return isSendEmailSSL;
	}

	public void setIsSendEmailSSL(Boolean isSendEmailSSL) {
		this.isSendEmailSSL = isSendEmailSSL;
	}

	public Integer getSendEmailPort() {
		return sendEmailPort;
	}

	public void setSendEmailPort(Integer sendEmailPort) {
		this.sendEmailPort = sendEmailPort;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order; nulls appear as "null".
		return "ConfigParamInfoVO [id=" + id + ", paramCode=" + paramCode + ", paramName=" + paramName
				+ ", paramValue=" + paramValue + ", isMailConfig=" + isMailConfig + ", senderEmailAddress="
				+ senderEmailAddress + ", loginEmailAccount=" + loginEmailAccount + ", loginEmailPassword="
				+ loginEmailPassword + ", receiveEmailServer=" + receiveEmailServer + ", isReceiveEmailSSL="
				+ isReceiveEmailSSL + ", receiveEmailPort=" + receiveEmailPort + ", sendEmailServer=" + sendEmailServer
				+ ", isSendEmailSSL=" + isSendEmailSSL + ", sendEmailPort=" + sendEmailPort + "]";
	}
	
}
