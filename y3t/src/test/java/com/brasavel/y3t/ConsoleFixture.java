package com.brasavel.y3t;

import com.brasavel.y3t.telnet.Main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

/**
 * Points user.dir at a folder holding copies of the two XML files and loads them as the program
 * does at start; captures what a call prints.
 */
public class ConsoleFixture {

	public static final Path MODULE_DIR = Path.of(System.getProperty("user.dir")).toAbsolutePath();

	public static void copyConfig(Path dir) throws Exception {
		for (String name : new String[] { "localConfigServers.xml", "localConfigParams.xml" }) {
			Files.copy(MODULE_DIR.resolve(name), dir.resolve(name), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static void startIn(Path dir) throws Exception {
		copyConfig(dir);
		System.setProperty("user.dir", dir.toString());
		Main.loadBasicInfos();
	}

	public static void restore() {
		System.setProperty("user.dir", MODULE_DIR.toString());
	}

	public static String capture(Callable<?> call) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			call.call();
		} finally {
			System.setOut(out);
		}
		return buffer.toString().replace("\r\n", "\n");
	}

	/** Runs a main class in a child JVM in dir, with this user.home and the given standard input. */
	public static Process startJava(Path dir, String input, String mainClass, String... args) throws Exception {
		String[] command = new String[args.length + 5];
		command[0] = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		command[1] = "-Duser.home=" + System.getProperty("user.home");
		command[2] = "-cp";
		command[3] = System.getProperty("java.class.path");
		command[4] = mainClass;
		System.arraycopy(args, 0, command, 5, args.length);
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		if (input != null) {
			process.getOutputStream().write(input.getBytes());
			process.getOutputStream().close();
		}
		return process;
	}
}
