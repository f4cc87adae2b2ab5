package com.nornezo.platform.httpconnect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * The push message server's client: over TCP, the device names itself by its IMEI and reads the
 * messages waiting for it, one a line, until the server closes.
 */
public class WasuPushMessageClient {

    private static final int TIMEOUT = 15000;

    private final String mHost;
    private final int mPort;

    public WasuPushMessageClient(String host, int port) {
        mHost = host;
        mPort = port;
    }

    /** The messages waiting for imei at host:port (the client's own when host is null). */
    public ArrayList<String> connectTcp(String host, int port, String imei) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host != null ? host : mHost, port > 0 ? port : mPort), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            OutputStream out = socket.getOutputStream();
            out.write((imei + "\n").getBytes("UTF-8"));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            ArrayList<String> messages = new ArrayList<String>();
            String line;
            while ((line = in.readLine()) != null) {
                if (line.length() > 0) {
                    messages.add(line);
                }
            }
            return messages;
        } finally {
            socket.close();
        }
    }
}
