/*
 * Sends one HTML mail over SMTP, with optional CC, BCC and file attachments, using server, port,
 * SSL and login settings taken from a ConfigParamInfoVO. sendMail first builds the session
 * properties and an authenticated Session. It then assembles a "mixed" multipart: each attachment
 * first, then a part holding a nested "related" multipart with the HTML body. Next it connects a
 * transport with the login account and sends to the TO, CC and BCC addresses read back from the
 * message. Any exception along the way hands the Mail to QueueUtil.putMail, so a failed mail is
 * kept for later rather than lost.
 */
package com.brasavel.daydatejira.util;

import com.sun.net.ssl.internal.ssl.Provider;
import com.brasavel.daydatejira.dto.ConfigParamInfoVO;
import com.brasavel.docman.compiler2.dto.Mail;
import com.brasavel.docman.compiler2.dto.MyAuthenticator;

import java.io.File;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.apache.commons.lang.StringUtils;

public class MailUtil {
	
	/**
	 * Demo entry point: builds a mail with two attachments and a CC receiver, and an SSL
	 * configuration on port 465, then sends it through sendMail.
	 */
	public static void main(String[] args) {
		Mail mail = new Mail();
		List<String> filePathNameList = new ArrayList<String>();
		filePathNameList.add("d:/tryFileData - \u9353\ue21b\u6e70.csv");
		filePathNameList.add("d:/tryFileData.csv");
		mail.setAttchFilePathList(filePathNameList);
		mail.setTitle("\u6d63\u72b2\u30bd\u951b\u5c7e\u7974\u7487\u66e2\u5056\u6d60\ufffd");
		mail.setContent("<span style='color:black'>\u6d93\ue15f\u6783\u95ad\ue1bb\u6b22\u951b\u5c7e\u7974\u7487\ufffd</span>");
		mail.setReceiver("Sample Receiver");
		mail.setReceiverAddress("receiver@mail.example");
		mail.setSender("techdept");
		mail.setSenderAddress("techdept@company.example");
		mail.setCcReceiver("ccuser");
		mail.setCcReceiverAddress("ccuser@mail.example");
		//SSL模式
		ConfigParamInfoVO cpiv = new ConfigParamInfoVO();
		cpiv.setIsSendEmailSSL(true);
		cpiv.setLoginEmailAccount("techdept@company.example");
		cpiv.setLoginEmailPassword("YOUR_PASSWORD");
		cpiv.setSenderEmailAddress("techdept@company.example");
		cpiv.setSendEmailServer("smtp.exmail.qq.com");
		cpiv.setSendEmailPort(465);
		sendMail(mail, cpiv);
	}
	
	/**
	 * 发送邮件，失败时放入邮件队列
	 * @param mail
	 * @param configParamInfoVo
	 */
	public static void sendMail(Mail mail, ConfigParamInfoVO configParamInfoVo) {
		//注册SSL Provider
		Security.addProvider(new Provider());
		// The SSL flag sets the SSL socket factory and STARTTLS. With fallback "false", JavaMail
		// will not retry over a plain socket.
		String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";
		Properties props=new Properties(); 
		props.put("mail.smtp.host", configParamInfoVo.getSendEmailServer());
		// getIsSendEmailSSL returns a Boolean, and the null check keeps unboxing from throwing;
		// null is treated the same as false.
		if(configParamInfoVo.getIsSendEmailSSL()!=null && configParamInfoVo.getIsSendEmailSSL()) {
			props.setProperty("mail.smtp.socketFactory.class", SSL_FACTORY);
			props.setProperty("mail.smtp.socketFactory.fallback", "false");
			props.put("mail.smtp.starttls.enable", "true");
		}else {
			props.put("mail.smtp.starttls.enable", "false");
		}
		props.put("mail.smtp.port", configParamInfoVo.getSendEmailPort());
		// The socket factory port must be a String, so the port is concatenated with "", turning
		// 465 into "465".
		props.setProperty("mail.smtp.socketFactory.port", configParamInfoVo.getSendEmailPort()+"");
		props.put("mail.smtp.auth", "true");                
		// Each call builds a new Session whose authenticator supplies the login account and
		// password.
		Session mailSession = Session.getInstance(props, new MyAuthenticator(configParamInfoVo.getLoginEmailAccount(),configParamInfoVo.getLoginEmailPassword()));
		try {
			InternetAddress fromAddress = new InternetAddress(configParamInfoVo.getSenderEmailAddress());  //发送地址
			// A malformed receiver address throws here, which lands in the catch block and queues
			// the mail.
			InternetAddress toAddress = new InternetAddress(mail.getReceiverAddress()); //接收地址
			MimeMessage message = new MimeMessage(mailSession); //邮件对象 
			MimeMultipart msgMultipart = new MimeMultipart("mixed"); //复杂关系混合/相关

			//设置发件人
			message.setFrom(fromAddress); 
			//设置接收人，先加上To接收人，再加Cc的接收人
			message.addRecipient(Message.RecipientType.TO, toAddress);
			//抄送
			if(StringUtils.isNotEmpty(mail.getCcReceiverAddress())) {
				InternetAddress ccAddress = new InternetAddress(mail.getCcReceiverAddress());
				message.addRecipient(Message.RecipientType.CC, ccAddress);
			}
			//密送
			if(StringUtils.isNotEmpty(mail.getBccReceiverAddress())) {
				message.addRecipient(Message.RecipientType.BCC, new InternetAddress(mail.getBccReceiverAddress()));
			}
			//设置发件时间
			message.setSentDate(Calendar.getInstance().getTime()); 
			//设置邮件标题
			message.setSubject("DIPPER: " + mail.getTitle()); 
			//附件
			for (int i =0 ; i < mail.getAttchFilePathList().size() ; i ++ ) {
				MimeBodyPart attch1 = new MimeBodyPart();
				DataSource ds1 = new FileDataSource(new File(mail.getAttchFilePathList().get(i)));
				DataHandler dh1 = new DataHandler(ds1);
				attch1.setDataHandler(dh1);
				// The file name is the full path string as given, MIME-encoded for non-ASCII
				// characters; an ASCII path such as "d:/tryFileData.csv" passes through unchanged.
				attch1.setFileName(MimeUtility.encodeText(mail.getAttchFilePathList().get(i))); //解决中文乱码
				msgMultipart.addBodyPart(attch1); //将附件放到该邮件对象中
			}

			//邮件内容设置
			MimeBodyPart content = new MimeBodyPart();
			// The body part is added after the attachments, so it is the last part of the mixed
			// multipart.
			msgMultipart.addBodyPart(content); 
			MimeMultipart bodyMultipart = new MimeMultipart("related"); //邮件内容集合
			content.setContent(bodyMultipart);
			
			//正文
			MimeBodyPart htmlPart = new MimeBodyPart();
			bodyMultipart.addBodyPart(htmlPart);
			
			htmlPart.setContent(mail.getContent(),Constants.MESSAGE_TYPE);
			
			message.setContent(msgMultipart);
			
			Transport transport = mailSession.getTransport("smtp"); 
			//登录的用户名和密码
			transport.connect(configParamInfoVo.getSendEmailServer(), configParamInfoVo.getLoginEmailAccount(), configParamInfoVo.getLoginEmailPassword());
		    List<Address> addressList = new ArrayList<Address>();
		    // TO always holds exactly the one receiver added above, while getRecipients returns
		    // null for a type with no addresses, hence the null checks on CC and BCC.
		    for(int i =0 ; i < message.getRecipients(Message.RecipientType.TO).length ; i ++) {
		    	addressList.add(message.getRecipients(Message.RecipientType.TO)[i]);
			}
		    if(message.getRecipients(Message.RecipientType.CC)!=null && message.getRecipients(Message.RecipientType.CC).length> 0) {
				for(int i =0 ; i < message.getRecipients(Message.RecipientType.CC).length ; i ++) {
			    	addressList.add(message.getRecipients(Message.RecipientType.CC)[i]);
				}	    	
		    }
		    if(message.getRecipients(Message.RecipientType.BCC)!=null) {
		    	addressList.addAll(Arrays.asList(message.getRecipients(Message.RecipientType.BCC)));
		    }
			Address[] adressArray = new Address[addressList.size()];
			// The connected transport sends the mail and is closed, even when the send fails.
			message.saveChanges();
			try {
				transport.sendMessage(message,addressList.toArray(adressArray));
			} finally {
				transport.close();
			}
			System.out.println("email message is sent successfully.");
		} catch (Exception e) {
			//发送失败 放到队列中
			QueueUtil.putMail(mail);
			e.printStackTrace();
		}
	}
}
