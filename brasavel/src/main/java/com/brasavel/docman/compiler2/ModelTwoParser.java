package com.brasavel.docman.compiler2;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Reads y3 source files.
 */
public class ModelTwoParser {

	/**
	 * @return the text of the file, read as UTF-8
	 */
	public static String readFile(String path) throws IOException {
		return FileUtils.readFileToString(new File(path), "UTF-8");
	}
}
