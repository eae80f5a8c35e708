/*
 * Holds an SSH session to a remote server, relays console input to it, and turns its output into
 * automatic replies. The constructor opens the session through SshUtils and calls
 * execCommandByShell with no commands. startReadPrintThreads then hands the session holder's input
 * stream and the shared character queue to the input stream worker, and registers this object as
 * observer of the console reader and the queue worker. Each update call either forwards a typed
 * line or asks the response controller for a deque of actions, which sendActions writes out in
 * order with a short pause between them.
 */
package com.brasavel.y3t.telnet;

import com.jcraft.jsch.JSchException;
import com.brasavel.daydatejira.bean.DestinationHost;
import com.brasavel.daydatejira.dto.JshSessCombine;
import com.brasavel.daydatejira.util.SshUtils;
import com.brasavel.y3t.telnet.connection.CharacterDataQueueWorker;
import com.brasavel.y3t.telnet.connection.ConsoleReader;
import com.brasavel.y3t.telnet.connection.InputStreamWorker;
import com.brasavel.y3t.telnet.player.Action;
import com.brasavel.y3t.telnet.player.ResponseController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Logger;

/**
 * This Connection class can be used for establishing SSH connection to target server.
 * 
 * */
public class ConnectionSsh implements Observer, Runnable {

    private String imphost = null;
    private String impport = null;
    /**
     * Only mode 1 is handled; startReadPrintThreads exits the process for any other value.
     */
    private Integer runMode = 1;
    private Logger log = Logger.getLogger(ConnectionSsh.class.getName());
    /**
     * Provides the session and the input and output streams used by startReadPrintThreads and
     * sendAction; the constructor sets its session.
     */
    private JshSessCombine jshSessComb = new JshSessCombine();
    private InputStreamWorker remoteInputStreamWorker = new InputStreamWorker();
    private ConsoleReader localInputReader = new ConsoleReader();
    private CharacterDataQueueWorker characterDataQueueWorker = new CharacterDataQueueWorker();
    private ConcurrentLinkedQueue<Character> remoteCharDataQueue = new ConcurrentLinkedQueue<>();
    private Deque<Action> actions = new ArrayDeque<>();
    private ResponseController respController = new ResponseController();

    /**
     * Host resolution and port parsing run before any SSH attempt, so a bad host or port throws
     * first. A JSchException is printed, logged and thrown on as an IOException.
     */
    public ConnectionSsh(final String imphost, final String impport, String userName, String password) throws UnknownHostException, SocketException, IOException {
        InetAddress host = InetAddress.getByName(imphost);
        this.setImphost(imphost);
        int port = Integer.parseInt(impport);
        this.setImpport(impport);
        this.runMode = 1;
        System.out.println("Try to connect to server by ssh channel:");
        DestinationHost destHost = new DestinationHost(this.imphost, userName, password, 
							Integer.parseInt(this.impport), 3600000);
	// A session is created only when the holder has none; execCommandByShell is then called on the
	// holder with an empty command array.
	if (this.jshSessComb.getJshSession() == null) {
            try {
                this.jshSessComb.setJshSession(SshUtils.getJSchSession(destHost));
                SshUtils.execCommandByShell(jshSessComb, new String[0]);
            } catch (JSchException e ) {
                System.out.println("Ssh connection and execution have problem, please check log for detail.");
                log.fine(e.toString());
                throw new IOException(e);
            }
	}
    }

    /**
     * Remote output is read from the SSH holder's input stream instead of from a telnet client.
     */
    public void startReadPrintThreads() throws SocketException, IOException {
        if (this.runMode == 1) {
            this.remoteInputStreamWorker.print(this.jshSessComb.getInputStream(), this.remoteCharDataQueue);
        } else {
            System.out.println("You are running in a wrong mode.");
            System.exit(1);
        }
        // Registration comes before each read, so update receives every notification the workers
        // raise once reading begins.
        this.localInputReader.addObserver(this);
        this.localInputReader.read();
        this.characterDataQueueWorker.addObserver(this);
        this.characterDataQueueWorker.read(this.remoteCharDataQueue);
    }
    
    /**
     * Drains actions from the head with delay milliseconds between sends; a failed send is logged
     * at FINE and that action is lost, because it was already removed.
     */
    private void sendActions(long delay) {
        Action action;
        while (!actions.isEmpty()) {
            try {
                action = actions.remove();
                sendAction(action);
                Thread.sleep(delay);
            } catch (InterruptedException | IOException | NoSuchElementException ex) {
                log.fine(ex.toString());
            }
        }
    }
    
    /**
     * Appends CR (13) and LF (10) after the command's default-charset bytes and flushes, so
     * sending ls writes l, s, 13, 10 to the SSH output stream.
     */
    private void sendAction(Action action) throws IOException {
        byte[] actionBytes = action.getCommand().getBytes();
        OutputStream outputStream = this.jshSessComb.getOutputStream();
        outputStream.write(actionBytes);
        outputStream.write(13);
        outputStream.write(10);
        outputStream.flush();
    }

    @Override
    public void update(Observable o, Object arg) {
        long delay = 0L;
        try {
            // Server output: all actions returned by the response controller are checked for
            // STOP_MAIN before any is sent, so [cd, STOP_MAIN] exits with status 0 without sending
            // cd.
            if (o instanceof CharacterDataQueueWorker) {
                String remoteOutputMessage = this.characterDataQueueWorker.getFinalData();
                this.actions = this.respController.processGameData(remoteOutputMessage);
                if ((this.actions != null) && (!this.actions.isEmpty())) {
                    String command;
                    for (Action item : this.actions) {
                        command = item.getCommand();
                        if ("STOP_MAIN".equalsIgnoreCase(command)) {
                            try {
                                System.exit(0);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }    
                }
                // Leaves 5 milliseconds between automatic commands.
                delay = 5L;
                this.sendActions(delay);
            }
        } catch (NullPointerException npe) {
            log.fine(npe.toString());
        }
        // Console input goes straight to the server as one action; runMode is only ever set to 1,
        // so this is the only case.
        if (o instanceof ConsoleReader) {
            try {
                switch (this.runMode) {
                    case 1:
                        String userInput = this.localInputReader.getCommand();
                        Action action =  new Action(userInput);
                        sendAction(action);
                        break;
                }
            } catch (IOException ex) {
                log.fine(ex.toString());
            }
        }
    }

    /**
     * Errors while starting the workers are logged at FINE only.
     */
    @Override
    public void run() {
        try {
            this.startReadPrintThreads();
        } catch (SocketException ex) {
            log.fine(ex.toString());
        } catch (IOException ex) {
            log.fine(ex.toString());
        }
    }
    
    public String getImphost() {
        return imphost;
    }

    public void setImphost(String imphost) {
        this.imphost = imphost;
    }

    public String getImpport() {
        return impport;
    }

    public void setImpport(String impport) {
        this.impport = impport;
    }
}
