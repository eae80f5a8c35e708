package com.brasavel.y3t.telnet.player;

import com.brasavel.y3t.telnet.connection.InputStreamWorker;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Decides what to do on a line that the remote side sent.
 */
public class ResponseController {

	/**
	 * @return STOP_MAIN for the line that ends the remote session, no action otherwise
	 */
	public Deque<Action> processGameData(String data) {
		Deque<Action> actions = new ArrayDeque<Action>();
		if (InputStreamWorker.CONNECTION_CLOSED.equals(data)) {
			actions.add(new Action("STOP_MAIN"));
		}
		return actions;
	}
}
