package com.brasavel.y3t.telnet.player;

/**
 * A command line to send, or STOP_MAIN to end the program.
 */
public class Action {
	private String command;

	public Action(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}
}
