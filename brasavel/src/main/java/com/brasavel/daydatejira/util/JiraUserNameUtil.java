/*
 * Maps a few known account names to fixed display strings and returns any other input unchanged.
 */
package com.brasavel.daydatejira.util;

public class JiraUserNameUtil {
	
	/**
	 * Exact, case-sensitive comparisons pick the result, and several branches map to the same
	 * string. Every branch assigns, so the initial value never reaches the return, and input that
	 * matches no branch, including null, comes back as is.
	 */
	public static String getTrueUserName(String source) {
		String assgnDispName = "\u6939\ue104\u6327";
		if ("Chen Wei".equals(source)) {
			//该用户名需要做统一转换
			assgnDispName = "\u5bee\u72bb\u6e3f";
		} else if ("liuyang".equals(source)) {
			assgnDispName = "\u6939\ue104\u6327";
		} else if ("AnjiJiraAdmin".equals(source)) {
			assgnDispName = "\u6939\ue104\u6327";
		} else if ("zhaoqing".equals(source)) {
			assgnDispName = "\u5bf0\u612e\u61ba\u93cb\ufffd";
		} else if ("sunhui".equals(source)) {
			assgnDispName = "\u9359\u8235\u5f27\u95c7\ufffd";
		} else if ("wufang".equals(source)) {
			assgnDispName = "\u93c9\u5ea4\u582a\u6434\ufffd";
		} else if ("\u9473\u2033\u757b\u93c4\ufffd".equals(source)) {
			assgnDispName = "\u9473\u2033\u757b\u93c4\ufffd";
		} else if ("zhoulin".equals(source)) {
			assgnDispName = "\u6d5c\u5ea1\u76ac\u95c6\ufffd";
		} else {
			assgnDispName = source;
		}
		return assgnDispName;
	}
}
