package com.brasavel.y3t.telnet.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Prints what the remote side sends, character by character, and queues each character for the
 * CharacterDataQueueWorker. At the end of the stream it prints and queues the line
 * "Connection closed.".
 */
public class InputStreamWorker {

	public static final String CONNECTION_CLOSED = "Connection closed.";

	public void print(InputStream inputStream, ConcurrentLinkedQueue<Character> queue) {
		Thread worker = new Thread(() -> {
			try {
				Reader reader = new InputStreamReader(inputStream);
				int c;
				while ((c = reader.read()) >= 0) {
					put((char) c, queue);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			for (char c : ("\n" + CONNECTION_CLOSED + "\n").toCharArray()) {
				put(c, queue);
			}
		}, "remote-input");
		worker.start();
	}

	private void put(char c, ConcurrentLinkedQueue<Character> queue) {
		System.out.print(c);
		System.out.flush();
		queue.add(c);
	}
}
