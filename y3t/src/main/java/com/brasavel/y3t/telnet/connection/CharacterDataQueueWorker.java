package com.brasavel.y3t.telnet.connection;

import java.util.Observable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Gathers the queued characters into lines and notifies the observers of each line. Its thread
 * is a daemon, as it never ends by itself.
 */
public class CharacterDataQueueWorker extends Observable {

	private volatile String finalData = null;

	public void read(ConcurrentLinkedQueue<Character> queue) {
		Thread worker = new Thread(() -> {
			StringBuilder line = new StringBuilder();
			while (true) {
				Character c = queue.poll();
				if (c == null) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						return;
					}
				} else if (c == '\n') {
					finalData = line.toString();
					line.setLength(0);
					setChanged();
					notifyObservers(finalData);
				} else if (c != '\r') {
					line.append(c);
				}
			}
		}, "remote-lines");
		worker.setDaemon(true);
		worker.start();
	}

	public String getFinalData() {
		return finalData;
	}
}
