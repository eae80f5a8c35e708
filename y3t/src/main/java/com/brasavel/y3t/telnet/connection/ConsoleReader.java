package com.brasavel.y3t.telnet.connection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Observable;

/**
 * Reads System.in line by line on its own thread and notifies the observers of each line. The
 * thread ends at the end of the input.
 */
public class ConsoleReader extends Observable {

	private volatile String command = null;

	public void read() {
		Thread reader = new Thread(() -> {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					command = line;
					setChanged();
					notifyObservers(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}, "console-reader");
		reader.start();
	}

	public String getCommand() {
		return command;
	}
}
