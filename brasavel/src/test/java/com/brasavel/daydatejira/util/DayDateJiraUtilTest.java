/*
 * Checks three things: the CSV export of project tasks, the round trip of the settings constants
 * through config.properties under the working directory, and two small helpers for dates and user
 * names.
 */
package com.brasavel.daydatejira.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.brasavel.daydatejira.bean.ProjectTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DayDateJiraUtilTest {

	/**
	 * JUnit creates a fresh empty directory for each test, so written files never clash between
	 * tests.
	 */
	@TempDir
	Path dir;

	@Test
	void csvFileHasHeaderAndRow() throws Exception {
		ProjectTask task = new ProjectTask();
		task.setJiraId("J-1");
		task.setJiraTaskName("fix a, b");
		task.setWorkName("ann");
		task.setStatusName("Done");
		task.setDateOfStart("2020-01-01");
		task.setDateOfEnd("2020-01-02");
		task.setRealDateOfFinish("2020-01-03");
		// A task with only an id set shows that unset fields are written as the word null.
		ProjectTask unnamed = new ProjectTask();
		unnamed.setJiraId("J-2");
		File file = CSVUtils.createCSVFileForProjectTasks(List.of(unnamed, task), dir.toString(), "tasks.csv");
		List<String> lines = Files.readAllLines(file.toPath());
		// Expected output: the header ends with a trailing comma, rows follow list order, and the
		// comma inside "fix a, b" becomes a semicolon so the column count stays right.
		assertEquals(List.of("JIRA_ID,JIRA_NAME,JIRA_AUTHOR,JIRA_STATUS,BEGIN_DATE,END_DATE,REAL_END_DATE,",
				"J-2,null,null,null,null,null,null", "J-1,fix a; b,ann,Done,2020-01-01,2020-01-02,2020-01-03"), lines);
	}

	@Test
	void propertiesAreWrittenAndLoaded() throws Exception {
		// user.dir points at the temp directory so the properties file is written and read there.
		// The finally block restores it so later tests see the real working directory.
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.toString());
		try {
			Constants.JIRA_SERVER_URL = "http://jira.local";
			Constants.JIRA_SERVER_USERNAME = "u";
			Constants.JIRA_SERVER_PASSWORD = "p";
			Constants.IMPORT_TASK_URL = "http://import.local";
			Constants.IMPORT_TASK_PASSWORD = "ip";
			Constants.IMPORT_TASK_KEY = "k";
			Constants.superadmin_account = "admin";
			Constants.superadmin_password = "pw";
			Constants.superadmin_email = "a@b.c";
			Constants.superadmin_phone = "1";
			Constants.superadmin_reset = "no";
			PropertiesUtil.writeProperties();
			assertEquals(true, PropertiesUtil.checkProperties());
			// These constants are cleared before loading, so the asserts prove the values came
			// back from the file.
			Constants.JIRA_SERVER_URL = null;
			Constants.superadmin_email = null;
			PropertiesUtil.loadProperties();
			assertEquals("http://jira.local", Constants.JIRA_SERVER_URL);
			assertEquals("a@b.c", Constants.superadmin_email);

			// The file is replaced with a single key and Properties is fresh, so nothing from the
			// earlier write lingers. Properties escapes ':' as "\:" when storing, which gives the
			// expected line.
			Files.writeString(dir.resolve("config.properties"), "JIRA_SERVER_URL=http://other.local\n");
			Constants.props = new Properties();
			PropertiesUtil.loadProperties();
			PropertiesUtil.writeProperties();
			assertEquals("JIRA_SERVER_URL=http\\://other.local", Files.readAllLines(dir.resolve("config.properties")).get(2));
		} finally {
			System.setProperty("user.dir", userDir);
		}
	}

	@Test
	void dateRoundTripAndUserNames() {
		LocalDateTime time = LocalDateTime.of(2020, 6, 1, 12, 30, 15);
		// The date must survive both conversions unchanged, down to the second.
		assertEquals(time, DateUtil.ofInstant(DateUtil.from(time)));
		// The first name is one the helper maps to something else; a name it does not know comes
		// back unchanged.
		assertNotEquals("Chen Wei", JiraUserNameUtil.getTrueUserName("Chen Wei"));
		assertEquals("somebody", JiraUserNameUtil.getTrueUserName("somebody"));
	}
}
