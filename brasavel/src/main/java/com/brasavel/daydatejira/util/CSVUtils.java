/*
 * Writes CSV files encoded as GB2312. One method writes a caller-given header followed by generic
 * rows; the other writes a fixed seven-column header followed by one line per ProjectTask. Both
 * create missing parent directories and then create or overwrite the file. Both print and swallow
 * every exception, so the returned File may name a file that is empty, partly written or absent.
 */
package com.brasavel.daydatejira.util;

import com.brasavel.daydatejira.bean.ProjectTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class CSVUtils {
	public static File createCSVFileForProjectTasks(List<ProjectTask> dataList, String outPutPath, String filename) {
		File csvFile = null;
		BufferedWriter csvWriter = null;
		try {
			// The name is used as given, with no ".csv" appended, unlike createCSVFile.
			csvFile = new File(outPutPath + File.separator + filename);
			File parent = csvFile.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// Returns false without error when the file already exists; the FileOutputStream
			// opened next truncates it, so existing content is replaced.
			csvFile.createNewFile();
			// OutputStreamWriter replaces characters that GB2312 cannot encode instead of failing.
			csvWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(csvFile), "GB2312"), 1024);

			// write head
			List<Object> head = new ArrayList<Object>();
			head.add("JIRA_ID");
			head.add("JIRA_NAME");
			head.add("JIRA_AUTHOR");
			head.add("JIRA_STATUS");
			head.add("BEGIN_DATE");
			head.add("END_DATE");
			head.add("REAL_END_DATE");
			if (head != null && head.size() > 0) {
				writeRow(head, csvWriter);
			}

			// A null dataList throws here. The catch prints it, and the close in finally still
			// flushes the buffered header, so the file holds only the header.
			for (ProjectTask row : dataList) {
				writeRowForProjectTasks(row, csvWriter);
			}
			csvWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (csvWriter != null) {
					csvWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return csvFile;
	}
	
    public static File createCSVFile(List<Object> head, List<List<Object>> dataList, String outPutPath, String filename) {
        File csvFile = null;
        BufferedWriter csvWriter = null;
        try {
            // ".csv" is appended, so the name "report" produces outPutPath/report.csv.
            csvFile = new File(outPutPath + File.separator + filename + ".csv");
            File parent = csvFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            csvFile.createNewFile();
            csvWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(csvFile), "GB2312"), 1024);
            // write head and data
            writeRow(head, csvWriter);
            for (List<Object> row : dataList) {
                writeRow(row, csvWriter);
            }
            csvWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (csvWriter != null) {
                    csvWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return csvFile;
    }

    /**
     * 写一行数据方法
     * @param row
     * @param csvWriter
     * @throws IOException
     */
    private static void writeRow(List<Object> row, BufferedWriter csvWriter) throws IOException {
        // write data
        for (Object data : row) {
            StringBuffer sb = new StringBuffer();
            // Each value is followed by a comma, so the row ["a", null] becomes "a,null," before
            // the line break; values are neither quoted nor escaped.
            String rowStr = sb.append("").append(data).append(",").toString();
            csvWriter.write(rowStr);
        }
        csvWriter.newLine();
    }
    
    private static void writeRowForProjectTasks(ProjectTask row, BufferedWriter csvWriter) throws IOException {
        // write data
        StringBuffer sb = new StringBuffer();
        // Commas in the task name become semicolons so the name stays in one column. The other
        // fields are written unchanged, and a null field of any kind is written as "null".
        String rowStr = sb.append("").append(row.getJiraId()).append(",")
        		.append(String.valueOf(row.getJiraTaskName()).replaceAll(",", ";")).append(",")
        		.append(row.getWorkName()).append(",")
        		.append(row.getStatusName()).append(",")
        		.append(row.getDateOfStart())
        		.append(",").append(row.getDateOfEnd()).append(",").append(row.getRealDateOfFinish()).toString();
        // No comma follows the last value here, so task rows carry seven fields while the header
        // written by writeRow ends with an extra comma.
        csvWriter.write(rowStr);
        csvWriter.newLine();
    }
}
