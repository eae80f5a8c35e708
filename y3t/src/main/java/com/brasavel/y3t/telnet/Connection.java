/*
 * Runs an interactive session in one of two modes: mode 0 answers console commands locally through
 * a command handler, and mode 1 relays console lines to a telnet server and reacts to what the
 * server sends back. The object observes two workers, and startReadPrintThreads registers it with
 * both before starting their reads; after that, update receives each notification. A response
 * controller turns the text that the queue worker builds from the shared character queue into a
 * deque of actions, which are written back to the server one at a time. The constructors set the
 * mode, and for the remote mode they open the telnet connection before run is called.
 */
package com.brasavel.y3t.telnet;

import com.brasavel.daydatejira.dto.JshSessCombine;
import com.brasavel.y3t.telnet.connection.CharacterDataQueueWorker;
import com.brasavel.y3t.telnet.connection.ConsoleReader;
import com.brasavel.y3t.telnet.connection.InputStreamWorker;
import com.brasavel.y3t.telnet.handler.Y3CommandHandler;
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

import org.apache.commons.net.telnet.TelnetClient;

public class Connection implements Observer, Runnable {

    private String imphost = null;
    private String impport = null;
    /**
     * Prompt printed in mode 0; after each local command it is replaced by whatever the command
     * handler's getPromptStr returns.
     */
    private String localPrompt = ">>>>";
    /**
     * 0 means local console mode and 1 means remote mode; startReadPrintThreads exits the process
     * for any other value.
     */
    private Integer runMode = 0;
    private Y3CommandHandler y3ch = new Y3CommandHandler();
    private Logger log = Logger.getLogger(Connection.class.getName());
    private TelnetClient telnetClient = new TelnetClient();
    private JshSessCombine jshSessComb = new JshSessCombine();
    private InputStreamWorker remoteInputStreamWorker = new InputStreamWorker();
    private ConsoleReader localInputReader = new ConsoleReader();
    private CharacterDataQueueWorker characterDataQueueWorker = new CharacterDataQueueWorker();
    /**
     * Passed to the input stream worker in mode 1 and read by the character data queue worker in
     * every mode.
     */
    private ConcurrentLinkedQueue<Character> remoteCharDataQueue = new ConcurrentLinkedQueue<>();
    /**
     * Replaced whole by each processGameData result and drained from the head by sendActions.
     */
    private Deque<Action> actions = new ArrayDeque<>();
    private ResponseController respController = new ResponseController();

    /**
     * The host is resolved first, so an unknown host throws before any field is set; a non-numeric
     * port throws NumberFormatException, which is unchecked. The telnet connection opens here, so
     * mode 1 reading can start as soon as the object exists.
     */
    public Connection(final String imphost, final String impport) throws UnknownHostException, SocketException, IOException {
        InetAddress host = InetAddress.getByName(imphost);
        this.setImphost(imphost);
        int port = Integer.parseInt(impport);
        this.setImpport(impport);
        this.runMode = 1;
        System.out.println("Try to connect to server by telnet channel:");
        this.telnetClient.connect(host, port);
    }

    /**
     * Makes the same checks as the two-argument constructor, but opens the telnet connection only
     * when connectionType equals telnet, ignoring case.
     */
    public Connection(final String imphost, final String impport, String connectionType) throws UnknownHostException, SocketException, IOException {
        InetAddress host = InetAddress.getByName(imphost);
        this.setImphost(imphost);
        int port = Integer.parseInt(impport);
        this.setImpport(impport);
        this.runMode = 1;
        if ("telnet".equalsIgnoreCase(connectionType)) {
            System.out.println("Try to connect to server by telnet channel:");
            this.telnetClient.connect(host, port);
        }
    }

    /**
     * Local mode makes no network connection and only prints the welcome text.
     */
    public Connection() throws UnknownHostException, SocketException, IOException {
        this.runMode = 0;
        System.out.println("Welcome to y3 console made by Example Soft Co., started in smd mode. Version:V1.0.0-20200601-06301906");
        System.out.println("If you want to connect to server by ssh, please quit this and run y3t.bat host port ssh username password.");
        System.out.println("You can type help to get menu information. For detail instructions, please visit http://www.docs.example/y3t");
    }

    /**
     * Mode 0 only shows the first prompt, without a newline; mode 1 hands the telnet input stream
     * and the shared queue to the remote worker.
     */
    public void startReadPrintThreads() throws SocketException, IOException {
        if (this.runMode == 0) {
            System.out.print(localPrompt);
        } else if (this.runMode == 1) {
            this.remoteInputStreamWorker.print(this.telnetClient.getInputStream(), this.remoteCharDataQueue);
        } else {
            System.out.println("You are running in a wrong mode.");
            System.exit(1);
        }
        // Each observer is registered before its worker's read is called, so this object receives
        // every notification raised once reading starts.
        this.localInputReader.addObserver(this);
        this.localInputReader.read();
        this.characterDataQueueWorker.addObserver(this);
        this.characterDataQueueWorker.read(this.remoteCharDataQueue);
    }
    
    /**
     * Each action is removed from the head before it is sent, so a failed write is logged at FINE
     * and that action is dropped while the loop goes on with the next; delay milliseconds pass
     * between sends.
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
     * Writes the command in the platform default charset, then CR (13) and LF (10), then flushes;
     * for the command look the server receives l, o, o, k, 13, 10.
     */
    private void sendAction(Action action) throws IOException {
        byte[] actionBytes = action.getCommand().getBytes();
        OutputStream outputStream = this.telnetClient.getOutputStream();
        outputStream.write(actionBytes);
        outputStream.write(13);
        outputStream.write(10);
        outputStream.flush();
    }

    /**
     * Called by either observed worker; the branch depends on the notifying object's type, and arg
     * is ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        long delay = 0L;
        try {
            if (o instanceof CharacterDataQueueWorker) {
                String remoteOutputMessage = this.characterDataQueueWorker.getFinalData();
                this.actions = this.respController.processGameData(remoteOutputMessage);
                if ((this.actions != null) && (!this.actions.isEmpty())) {
                    String command;
                    // Every action is checked for STOP_MAIN before any is sent, so with actions
                    // [north, STOP_MAIN] the process exits with status 0 and north is never
                    // written.
                    for (Action item : this.actions) {
                        command = item.getCommand();
                        if ("STOP_MAIN".equalsIgnoreCase(command)) {
                            try {
                                System.exit(0);
                            } catch (Exception ex) {
                                log.fine(ex.toString());
                                System.exit(1);
                            }
                        }
                    }    
                }
                // Leaves 5 milliseconds between consecutive automatic commands.
                delay = 5L;
                this.sendActions(delay);
            }
        } catch (NullPointerException npe) {
            log.fine(npe.toString());
        }
        if (o instanceof ConsoleReader) {
            try {
                switch (this.runMode) {
                    case 0:
                        String userInput = this.localInputReader.getCommand();
                        String resp = y3ch.parseCommand(userInput);
                        // A reply of Bye, in any case, is printed and then ends the program with
                        // status 0.
                        if ("Bye".equalsIgnoreCase(resp)) {
                            System.out.println(resp);
                            System.exit(0);
                        } else {
                            // The prompt is refreshed before printing, so a prompt change made by
                            // this command appears both before the reply and as the next prompt.
                            this.localPrompt = y3ch.getPromptStr();
                            System.out.println(this.localPrompt+resp);
                            System.out.print(this.localPrompt);
                        }
                        break;
                    // Remote mode forwards the raw console line as a single action, bypassing the
                    // response controller and the 5 ms pacing.
                    case 1:
                        userInput = this.localInputReader.getCommand();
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
     * Thread entry point: failures while starting the workers are logged at FINE and not
     * propagated, so the thread just ends.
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
