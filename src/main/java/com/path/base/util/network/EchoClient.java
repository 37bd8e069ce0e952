/*
 * Measures round-trip latency to a host by sending raw HTTP GET requests over one socket to port
 * 80. Each request is timed until the first response line arrives. ping connects with five-second
 * connect and read timeouts and runs one pingOnce. If that took under 1500 ms, it runs up to four
 * more on the same connection and keeps the lowest time. pingOnce reads header lines up to the
 * blank line, notes Content-Length and skips that much body, so the next response starts at its
 * headers. Results are in milliseconds; -1 means a failure or timeout, and -3 means both host and
 * path were null.
 */
package com.path.base.util.network;

import com.path.base.Environment;
import com.path.common.util.Ln;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class EchoClient {
    /**
     * The trailing "&& false" keeps this false in every build, so the ping debug logs never print.
     */
    public static final boolean LOG_PING = Environment.isDebug() && false;

    public static long ping(String host, String path) {
        // Only both arguments null gives -3; a null host alone fails inside the try and returns
        // -1.
        if(host == null && path == null) {
            return -3l;
        }

        long time = -1l;

        try {
            InetSocketAddress address = new InetSocketAddress(host, 80);
            Socket socket = new Socket();
            socket.connect(address, 5 * 1000);
            socket.setSoTimeout(5 * 1000);

            try {
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                try {
                    // One char per byte, so pingOnce can skip a Content-Length body in chars.
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));

                    try {
                        time = pingOnce(out, in, path, 0);
                        // A first ping of 1500 ms or more is returned as is, with no further
                        // tries.
                        if(time < 1500) {
                            // keep the best (lowest) time; a failed ping (-1) stops the loop
                            for(int i = 1; time >= 0 && i < 5; i++) {
                                // Times of 40, then 35, give 35; a later -1 is lower than any
                                // time, so it becomes the result and ends the loop.
                                long localTime = pingOnce(out, in, path, i);
                                if(localTime < time) {
                                    time = localTime;
                                }
                            }
                        }

                        if(LOG_PING) {
                            Ln.d("########## PING: best ping: " + time);
                        }
                    } finally {
                        in.close();
                    }
                } finally {
                    out.close();
                }
            } finally {
                socket.close();
            }

            // Still -1 here if the first ping failed.
            return time;
        } catch (UnknownHostException e) {
            Ln.e(e, "Invalid host : "+ host);
        } catch (Exception e) {
            Ln.e(e);
        }

        return -1l;
    }

    private static long pingOnce(PrintWriter out, BufferedReader in, String path, int iteration) throws IOException {
        long time = -1l;
        if(LOG_PING) {
            Ln.d("Sending ping ....");
        }

        long start = System.nanoTime();
        // println adds a line end after the trailing newline, leaving the blank line that ends the
        // request headers.
        out.println("GET " + path + " HTTP/1.1\nUser-Agent: Path-ping\nHost: localhost\nAccept *.*\n");
        long connectionTime = -1l;
        try {
            StringBuilder sb = new StringBuilder();
            long contentLength = 0;
            String s;
            while ((s = in.readLine()) != null) {
                // The clock stops at the first line received, so the time covers sending up to the
                // status line, not the full body.
                if(connectionTime < 0) {
                    connectionTime = System.nanoTime();
                }
                sb.append(s);
                // Case-insensitive match on the 15-character header name; a non-numeric value
                // throws NumberFormatException, which ping's catch turns into -1.
                if(s.regionMatches(true, 0, "Content-Length:", 0, 15)) {
                    contentLength = Long.parseLong(s.substring(15).trim());
                }
                if(s.length() == 0) {
                    break;
                }
            }

            // The stream ended before the blank line, meaning the server closed the connection, so
            // this ping fails with -1.
            if(s == null) {
                return time;
            }

            // Consume the response body so the next ping on this connection starts clean.
            while (contentLength > 0) {
                // skip may consume fewer characters than asked, hence the loop; a result of zero
                // or less stops it so it cannot spin.
                long skipped = in.skip(contentLength);
                if(skipped <= 0) {
                    break;
                }
                contentLength -= skipped;
            }

            if(LOG_PING) {
                Ln.d("########## PING: received " + sb.toString());
            }

            // Nanoseconds to whole milliseconds: 42300000 ns gives 42.
            time = (connectionTime - start) / 1000000;
            if(LOG_PING) {
                Ln.d("########## PING[" + iteration + "] time: " + time + "ms");
            }
        } catch (SocketTimeoutException e) {
            if(LOG_PING) {
                Ln.d("Socket timeout");
            }

            Ln.e(e);
        }

        return time;
    }
}
