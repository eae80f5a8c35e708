/*
 * Starts the desktop interface by constructing its main frame; command-line arguments are ignored.
 */
package com.brasavel.y3t.sshtelnet;

import com.brasavel.y3t.sshtelnet.display.SshCommanderMainFrame;

public class Main {

    public static void main( String[] args ) {
        new SshCommanderMainFrame();
    }
}
