/*
 * Loads server and parameter settings from two XML files in the working directory into an EhCache,
 * then picks a session type from the arguments. With no arguments it runs the local console
 * Connection. With a host and port it connects by telnet, and with ssh plus a user name and
 * password it opens an SSH session. Telnet and console sessions run on their own thread, which
 * main joins; the SSH session's run is called directly on the main thread.
 */
package com.brasavel.y3t.telnet;

import com.brasavel.daydatejira.util.EhCacheUtil;
import com.brasavel.y3t.utils.XmlUtil;

import java.io.IOException;

import org.dom4j.Document;
import org.dom4j.Element;

public class Main {
	
    public static void main(final String[] args) {
        loadBasicInfos();
        Connection conn = null;
        ConnectionSsh consh = null;
        Thread connThread = null;
        try {
            if (args.length > 0) {
				//If choosing to connect to server host by specified port using telnet protocol.
				//If using ssh, format should be like: y3t host port ssh username password
				if ((args.length >= 3) && "telnet".equalsIgnoreCase(args[2])) {
                    conn = new Connection(args[0], args[1]);
                    connThread = new Thread(conn);
                    connThread.start();
                    try {
                        connThread.join();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                } else if ((args.length >= 3) && "ssh".equalsIgnoreCase(args[2])) {
                    // ssh needs five arguments; host 22 ssh user prints the usage text and
                    // connects to nothing.
                    if (args.length < 5) {
                        System.out.println("Usage: y3t host port ssh username password");
                    } else {
                        consh = new ConnectionSsh(args[0], args[1], args[3], args[4]);
                        consh.run();
                    }
                } else if (args.length < 2) {
                    System.out.println("Usage: y3t host port");
                } else {
					conn = new Connection(args[0], args[1]);
					connThread = new Thread(conn);
					connThread.start();
					try {
						connThread.join();
					} catch (InterruptedException ex) {
							ex.printStackTrace();
					}
				}	
            } else {
                conn = new Connection();
                connThread = new Thread(conn);
                connThread.start();
                try {
                    connThread.join();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            } 
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void loadBasicInfos() {
        // The cache is created before either file's contents are loaded into it, and each parsed
        // document is disposed only after its root has been loaded.
        EhCacheUtil.createCache();
        String currDir = System.getProperty("user.dir");
        Element rootElement = null;
        Element rootElementParam = null;
        XmlUtil.XmlCombine xmlComb = XmlUtil.getRootOfDocument(currDir + "/" + "localConfigServers.xml");
        XmlUtil.XmlCombine xmlCombParam = XmlUtil.getRootOfDocument(currDir + "/" + "localConfigParams.xml");
        Document document = xmlComb.getDocument();
        rootElement = xmlComb.getElement();
        Document documentParam = xmlCombParam.getDocument();
        rootElementParam = xmlCombParam.getElement();
        XmlUtil.loadLocalServerInfosToEhCache(rootElement);
        XmlUtil.loadLocalParamInfosToEhCache(rootElementParam);
        XmlUtil.disposeRootOfDocument(document, rootElement);
        XmlUtil.disposeRootOfDocument(documentParam, rootElementParam);
    }
}
