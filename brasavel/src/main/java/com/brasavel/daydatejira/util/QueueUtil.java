/*
 * Holds mails whose sending failed in a static concurrent queue that is mirrored under one EhCache
 * key. After each add or remove, the queue is written back to that cache entry.
 */
package com.brasavel.daydatejira.util;

import com.brasavel.docman.compiler2.dto.Mail;

import java.util.concurrent.ConcurrentLinkedQueue;

public class QueueUtil {

	private static ConcurrentLinkedQueue<Mail> concLinkQueuMail = null ;
	
	static {
		@SuppressWarnings("unchecked")
		ConcurrentLinkedQueue<Mail> concMail = (ConcurrentLinkedQueue<Mail>)EhCacheUtil.getValue(CacheConstants.CACHE_MAIL_KEY);
		// Reuses a queue already stored in the cache; otherwise it creates an empty queue and
		// stores it so later reads find the same one.
		if(concMail != null ) {
			concLinkQueuMail = concMail;
		}else {
			concLinkQueuMail = new ConcurrentLinkedQueue<Mail>();
			EhCacheUtil.setValue(CacheConstants.CACHE_MAIL_KEY,concLinkQueuMail );
		}
	}
	
	/**
	 * 放入邮件
	 * @param mail
	 */
	public static void putMail(Mail mail) {
		concLinkQueuMail.add(mail);
		putQueueToCache();
	}
	
	/**
	 * Synchronized on the class so that only one thread at a time writes the queue back to the
	 * cache.
	 */
	private static synchronized void putQueueToCache() {
		EhCacheUtil.setValue(CacheConstants.CACHE_MAIL_KEY,concLinkQueuMail );
	}
	
	/**
	 * 获取第一封邮件
	 * @return Mail
	 */
	public static Mail getTopMail() {
		// Returns null when the queue is empty; otherwise it removes the head mail and then
		// refreshes the cache.
		if(concLinkQueuMail.peek() != null) {
			Mail mail = concLinkQueuMail.poll();
			putQueueToCache();
			return mail;
		}else {
			return null;
		}
	}
}
