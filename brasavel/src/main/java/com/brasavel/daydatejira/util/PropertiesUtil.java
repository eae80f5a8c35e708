/*
 * Keeps the program's settings in a properties file named Constants.PROPERTIES_FILENAME in the
 * working directory. loadProperties reads that file into the shared Constants.props and copies
 * eleven keys into static Constants fields. writeProperties does the reverse: it copies those
 * fields back into Constants.props and rewrites the whole file. checkProperties only tests whether
 * the file exists. All I/O errors are printed rather than thrown, so callers cannot tell a failed
 * load or write from a successful one.
 */
package com.brasavel.daydatejira.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PropertiesUtil {
	
	/**
	 * 检查配置文件是否存在
	 * @return boolean
	 */
	public static boolean checkProperties() {
		// Starts as true, so an exception during the check leaves the result as "exists".
		boolean isExist = true;
		String currDir = System.getProperty("user.dir");
		try { 
			File file = new File(currDir+"/"+Constants.PROPERTIES_FILENAME);
			if(file==null || !file.exists()) {//文件不存在
				isExist = false;
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return isExist;
	}
	
	/**
	 * 读取配置文件
	 */
	public static void loadProperties() {
		 InputStream in = null;
		  try {  
			  String currDir = System.getProperty("user.dir");
			  in = new BufferedInputStream(new FileInputStream(currDir+"/"+Constants.PROPERTIES_FILENAME));
			  // load adds to whatever Constants.props already holds; a key missing from the file
			  // yields a null field below.
			  Constants.props.load(in);	


			  	Constants.JIRA_SERVER_URL = Constants.props.getProperty("JIRA_SERVER_URL");
			  	
				Constants.JIRA_SERVER_USERNAME = Constants.props.getProperty("JIRA_SERVER_USERNAME");

				Constants.JIRA_SERVER_PASSWORD = Constants.props.getProperty("JIRA_SERVER_PASSWORD");

				Constants.IMPORT_TASK_URL = Constants.props.getProperty("IMPORT_TASK_URL");
			  	
				Constants.IMPORT_TASK_PASSWORD = Constants.props.getProperty("IMPORT_TASK_PASSWORD");

				Constants.IMPORT_TASK_KEY = Constants.props.getProperty("IMPORT_TASK_KEY");
				

				Constants.superadmin_account = Constants.props.getProperty("superadmin_account");
				Constants.superadmin_password = Constants.props.getProperty("superadmin_password");
				Constants.superadmin_email = Constants.props.getProperty("superadmin_email");
				Constants.superadmin_phone = Constants.props.getProperty("superadmin_phone");
				Constants.superadmin_reset = Constants.props.getProperty("superadmin_reset");

		  } catch (FileNotFoundException e) {  
	    e.printStackTrace(); 
		  } catch (IOException e) {  
		    e.printStackTrace();  
		  } catch (Exception e) {  
		    e.printStackTrace();  
		  } finally {  
		    try {  
		      if (in != null) {  
		        in.close();  
		      }
		    } catch (IOException e) {  
		      e.printStackTrace();  
		    }  
		  }
	}
	
	/**
	 * 写入配置文件
	 */
	public static void writeProperties() {
		FileOutputStream out = null;
		try {  
			String currDir = System.getProperty("user.dir");
			// Opening with append false empties the existing file at once; the full property set
			// is then written back by store.
			out = new FileOutputStream(currDir+"/"+Constants.PROPERTIES_FILENAME, false);
			
			// A null field, such as one whose key the loaded file lacked, leaves its key out.
			setProperty("JIRA_SERVER_URL",Constants.JIRA_SERVER_URL);
			
			setProperty("JIRA_SERVER_USERNAME",Constants.JIRA_SERVER_USERNAME);
			
			setProperty("JIRA_SERVER_PASSWORD",Constants.JIRA_SERVER_PASSWORD);
			
			setProperty("IMPORT_TASK_URL",Constants.IMPORT_TASK_URL);
			
			setProperty("IMPORT_TASK_PASSWORD",Constants.IMPORT_TASK_PASSWORD);

			setProperty("IMPORT_TASK_KEY",Constants.IMPORT_TASK_KEY);
			
			setProperty("superadmin_account",Constants.superadmin_account);
			setProperty("superadmin_password",Constants.superadmin_password);
			setProperty("superadmin_email",Constants.superadmin_email);
			setProperty("superadmin_phone",Constants.superadmin_phone);
			setProperty("superadmin_reset",Constants.superadmin_reset);

			// store writes every entry in Constants.props, including keys read from the file that
			// are not among the eleven copied fields, with this comment line and a timestamp line
			// at the top.
			Constants.props.store(out,"The new properties file");
		} catch (FileNotFoundException e) {  
			e.printStackTrace(); 
		} catch (IOException e) {  
			e.printStackTrace();  
		} finally {  
		    try {  
		      if (out != null) {  
		        out.close();  
		      }
		    } catch (IOException e) {  
		      e.printStackTrace();  
		    }  
		}
	}

	/**
	 * Properties.setProperty throws on a null value, so a null field removes the key instead of
	 * being stored.
	 */
	private static void setProperty(String key, String value) {
		if (value == null) {
			Constants.props.remove(key);
		} else {
			Constants.props.setProperty(key, value);
		}
	}
}
