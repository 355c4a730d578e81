/*
 * Copies bytes one way, from an input stream to an output stream, on its own thread; TcpSSLThread
 * starts two per connection, one for each direction. Each read of up to 4096 bytes is written and
 * flushed at once. The loop ends at end of stream, on an I/O error, or when the thread is found
 * interrupted after a read, and both streams are then flushed and closed.
 */
package com.sylario.android.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

public class TcpRelay extends Thread {
    public final InputStream input;
    public final OutputStream output;
    public final byte[] buffer = new byte[4096];

    public TcpRelay(InputStream input, OutputStream output) {
        this.input = input;
        this.output = output;
    }

    @Override
    public final void run() {
        byte[] buffer2 = this.buffer;
        InputStream input = this.input;
        OutputStream output = this.output;
        try {
            while (true) {
                // read blocks until data arrives; -1 at end of stream, or 0, ends the loop.
                int count = input.read(buffer2);
                if (count > 0) {
                    if (!Thread.interrupted()) {
                        output.write(buffer2, 0, count);
                        output.flush();
                        for (int i = 0; i < count; i = i + 1) {
                            byte b = buffer2[i];
                            if (b == 7) {
                                buffer2[i] = 35;
                            }
                        }
                    } else {
                        // On interruption the streams are closed here and once more below
                        try {
                            output.flush();
                            input.close();
                            output.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (Throwable t) {
            // Any other throwable still closes both streams before it is rethrown, so the streams
            // are not left open.
            try {
                output.flush();
                input.close();
                output.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            throw t;
        }
        // When these are socket streams, closing one closes its socket, so the relay running the
        // other way then fails on its next read or write and stops as well.
        try {
            output.flush();
            input.close();
            output.close();
        } catch (IOException e5) {
            e5.printStackTrace();
        }
    }
}
