/*
 * Sends a fixed-text mail with one attachment to recipients produced by script expressions, using
 * the mail configuration that a UseConfigStatement stored in the parser. Each statement in these
 * files checks the parser's shared finalEnded flag and does nothing once it is set, and a missing
 * configuration here sets it. A config statement must therefore run before this one.
 */
package com.brasavel.docman.compiler2.statement;

import com.brasavel.daydatejira.dto.ConfigParamInfoVO;
import com.brasavel.daydatejira.util.MailUtil;
import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.dto.Mail;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;

import java.util.ArrayList;
import java.util.List;

public class SendMailStatement implements Statement {
	private Expression expressionToPersion = null;
	private Expression expressionCcPersion = null;
	private Expression expressionBccPersion = null;
	private Expression expressionFilePathName = null;
	private Parser parser = null;

	public SendMailStatement(Parser parser, Expression expressionToPersion,
			Expression expressionCcPersion, Expression expressionBccPersion,
			Expression expressionFilePathName) {
		super();
		this.expressionToPersion = expressionToPersion;
		this.expressionCcPersion = expressionCcPersion;
		this.expressionBccPersion = expressionBccPersion;
		this.expressionFilePathName = expressionFilePathName;
		this.parser = parser;
	}

	public void execute() {
		if (!this.parser.isFinalEnded()) {
			// All four expressions are evaluated before the configuration check, so their effects
			// happen even when no mail is sent.
			String toPersonName = this.expressionToPersion != null ? this.expressionToPersion
					.evaluate().toString() : null;
			String ccPersonName = this.expressionCcPersion != null ? this.expressionCcPersion
					.evaluate().toString() : null;
			String bccPersonName = this.expressionBccPersion != null ? this.expressionBccPersion
					.evaluate().toString() : null;
			String filePathName = this.expressionFilePathName != null ? this.expressionFilePathName
					.evaluate().toString() : null;

			// Looks up the entry UseConfigStatement stored under the key it recorded as current;
			// the result is null if nothing was stored under that key.
			ConfigParamInfoVO confInfoVo = this.parser
					.getCurrentConfigParamInfoMap().get(
							this.parser.getCurrentMailConfigParamKeyName());
			if (confInfoVo == null) {
				this.parser.setFinalEnded(true);
				System.out
						.println("Final Ending! Config param information value is not found!");
			} else {
				Mail mail = new Mail();
				// The attachment list always has exactly one entry, which is null when no file
				// expression was given.
				List<String> filePathNameList = new ArrayList<String>();
				filePathNameList.add(filePathName);
				mail.setAttchFilePathList(filePathNameList);
				mail.setTitle("[M001]Your required file is attached in this email! :)");
				mail
						.setContent("<span style='color:black'>\u93ae\u3129\u6e36\u7455\u4f7a\u6b91\u93c2\u56e6\u6b22\u5bb8\u67e5\u6aae\u9366\u3126\u6e70\u95ad\ue1bb\u6b22\u6d93\ue168\u7d1d\u7487\u950b\u7161\u93c0\u8235\u504d\u95c7\ufffd\u7455\u4f7a\u6b91\u93c2\u56e6\u6b22\u9286\ufffd</span>");
				// One evaluated string serves as both display name and address for To and Cc,
				// while Bcc gets only an address.
				mail.setReceiver(toPersonName);
				mail.setReceiverAddress(toPersonName);
				mail.setCcReceiver(ccPersonName);
				mail.setCcReceiverAddress(ccPersonName);
				mail.setBccReceiverAddress(bccPersonName);
				mail.setSender("techdept");
				mail.setSenderAddress("techdept@mailhost.example");
				MailUtil.sendMail(mail, confInfoVo);
				System.out.println("Mail is sent to destion.");
			}
		}
	}
}
