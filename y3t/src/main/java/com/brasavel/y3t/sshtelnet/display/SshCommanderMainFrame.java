/*
 * Gives the y3 command handler a Swing console. The constructor loads the basic infos, places the
 * output area above a prompt label and input field, and sends all of System.out into the output
 * area. Pressing Enter runs runCommand. It echoes the line after the current prompt, passes the
 * line to the handler and prints the reply after the prompt the command leaves behind. A "Bye"
 * reply, in any case, closes the window and ends the JVM. The System.out redirection covers the
 * whole process, so anything any thread prints shows up in this window.
 */
package com.brasavel.y3t.sshtelnet.display;

import com.brasavel.y3t.telnet.Main;
import com.brasavel.y3t.telnet.handler.Y3CommandHandler;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Main window of the windowed client: the console's output area, the prompt and an input field.
 * Each line entered goes to a Y3CommandHandler; what the handler and the y3 statements print to
 * System.out is shown in the output area.
 */
public class SshCommanderMainFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	JTextArea outputArea = new JTextArea(30, 100);

	JTextField inputField = new JTextField();

	private JLabel promptLabel = new JLabel();

	private Y3CommandHandler y3ch = new Y3CommandHandler();

	public SshCommanderMainFrame() {
		super("y3 console");
		// Runs before the handler sees any line, so commands start from the loaded configuration.
		Main.loadBasicInfos();
		outputArea.setEditable(false);
		outputArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		promptLabel.setText(y3ch.getPromptStr());
		JPanel inputPanel = new JPanel(new BorderLayout());
		inputPanel.add(promptLabel, BorderLayout.WEST);
		inputPanel.add(inputField, BorderLayout.CENTER);
		add(new JScrollPane(outputArea), BorderLayout.CENTER);
		add(inputPanel, BorderLayout.SOUTH);
		// Any thread may write here, but JTextArea must be changed on the event thread, so each
		// append is queued with invokeLater. Text therefore appears only once the queued events
		// have run. The autoflush flag makes println flush at once.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				// Routes single bytes through the array form so both paths append in the same way.
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				// Decodes each chunk on its own with the platform default charset.
				String text = new String(b, off, len);
				SwingUtilities.invokeLater(() -> outputArea.append(text));
			}
		}, true));
		inputField.addActionListener(e -> runCommand());
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
		setVisible(true);
	}

	private void runCommand() {
		String line = inputField.getText();
		inputField.setText("");
		// Echoes the line with the prompt that was current before the command, like a terminal
		// transcript.
		System.out.println(y3ch.getPromptStr() + line);
		String resp = y3ch.parseCommand(line);
		if ("Bye".equalsIgnoreCase(resp)) {
			dispose();
			System.exit(0);
		}
		// Reads the prompt again, since the command may have switched mode and changed it.
		promptLabel.setText(y3ch.getPromptStr());
		System.out.println(y3ch.getPromptStr() + resp);
	}
}
