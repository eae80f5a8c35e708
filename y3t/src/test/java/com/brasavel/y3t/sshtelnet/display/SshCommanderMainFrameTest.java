/*
 * Builds the console frame on the event thread, types "help" and fires Enter. It then checks that
 * the output area starts with the echoed line followed by the handler's reply.
 */
package com.brasavel.y3t.sshtelnet.display;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brasavel.y3t.ConsoleFixture;

import java.io.PrintStream;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SshCommanderMainFrameTest {

	@TempDir
	Path dir;

	@Test
	void showsTheReplyToALineEntered() throws Exception {
		ConsoleFixture.startIn(dir);
		PrintStream out = System.out;
		SshCommanderMainFrame[] frame = new SshCommanderMainFrame[1];
		try {
			SwingUtilities.invokeAndWait(() -> frame[0] = new SshCommanderMainFrame());
			SwingUtilities.invokeAndWait(() -> {
				frame[0].inputField.setText("help");
				frame[0].inputField.postActionEvent();
			});
			// An empty task waits out the appends that the redirected System.out queued during the
			// command.
			SwingUtilities.invokeAndWait(() -> { });
			String text = frame[0].outputArea.getText();
			assertTrue(text.startsWith(">>>>help\n>>>>Currently implemented commands:"), text);
		} finally {
			// The frame replaced System.out, so the old stream is put back here.
			System.setOut(out);
			ConsoleFixture.restore();
			if (frame[0] != null) {
				SwingUtilities.invokeAndWait(frame[0]::dispose);
			}
		}
	}
}
