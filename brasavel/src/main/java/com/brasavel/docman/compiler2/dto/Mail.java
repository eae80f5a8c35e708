/*
 * Mutable holder for the parts of one outgoing mail, filled one field at a time with no checks.
 * Title, content, the attachment list and the receiver, cc and bcc address fields can be read
 * back. The receiver and cc display names and both sender fields have setters only in this class.
 */
package com.brasavel.docman.compiler2.dto;

import java.util.List;

/**
 * A mail to send: title, HTML content, the receivers and the files to attach.
 */
public class Mail {
	/**
	 * Held as the list reference that was passed in, and null until it is set.
	 */
	private List<String> attchFilePathList;

	private String title;

	private String content;

	private String receiver;

	/**
	 * Each address field is one plain String; nothing here splits or checks it.
	 */
	private String receiverAddress;

	private String ccReceiver;

	private String ccReceiverAddress;

	/**
	 * Blind copies have an address field only, with no display-name field beside it.
	 */
	private String bccReceiverAddress;

	/**
	 * The sender's name and address are kept separately from each other.
	 */
	private String sender;

	private String senderAddress;

	public List<String> getAttchFilePathList() {
		return attchFilePathList;
	}

	public void setAttchFilePathList(List<String> attchFilePathList) {
		this.attchFilePathList = attchFilePathList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public void setCcReceiver(String ccReceiver) {
		this.ccReceiver = ccReceiver;
	}

	public String getCcReceiverAddress() {
		return ccReceiverAddress;
	}

	public void setCcReceiverAddress(String ccReceiverAddress) {
		this.ccReceiverAddress = ccReceiverAddress;
	}

	public String getBccReceiverAddress() {
		return bccReceiverAddress;
	}

	public void setBccReceiverAddress(String bccReceiverAddress) {
		this.bccReceiverAddress = bccReceiverAddress;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}
}
