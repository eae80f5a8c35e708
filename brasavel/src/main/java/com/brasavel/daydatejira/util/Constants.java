/*
 * Holds application-wide settings as public static fields. These are a properties file name and an
 * initially empty Properties object, server, import and super-admin values that start null, and
 * fixed date/time patterns and a mail content type. The non-final fields can be reassigned from
 * anywhere, so their values depend on whichever code sets them first.
 */
package com.brasavel.daydatejira.util;

import java.util.Properties;

public class Constants {
	
    public static final String PROPERTIES_FILENAME = "config.properties";

    public static Properties props = new Properties();

    public static String JIRA_SERVER_URL = null;

    public static String JIRA_SERVER_USERNAME = null;

    public static String JIRA_SERVER_PASSWORD = null;

    public static boolean JIRA_SERVER_AUTO = true;
    
    public static String IMPORT_TASK_URL = null;

    public static String IMPORT_TASK_PASSWORD = null;
    
    public static String IMPORT_TASK_KEY = null;

    /**
     * Patterns in SimpleDateFormat syntax.
     */
    public static String SIMPLE_DATE_FORMAT = "yyyy-MM-dd";

    public static String SIMPLE_TIME_FORMAT = "HH:mm:ss";

    public static String SIMPLE_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    
	public static String superadmin_account = null;
	
	public static String superadmin_password = null;
	
	public static String superadmin_email = null;
	
	public static String superadmin_phone = null;
	
	public static String superadmin_reset = null;
	
	public static String SUPER_ADMIN_LOGIN_NAME = "superadmin";
	
	public static String SUPER_ADMIN_ROLE_NAME = "SUPER_ADMIN";
    
    public static final String MESSAGE_TYPE = "text/html;charset=utf-8";
}
