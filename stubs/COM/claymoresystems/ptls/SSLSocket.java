/*
 * Stand-in for PureTLS's COM.claymoresystems.ptls.SSLSocket: a TLS client socket made with
 * the JDK's TLS from the files an SSLContext loaded; the handshake is done when it is made.
 */
package COM.claymoresystems.ptls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SSLSocket extends Socket {
    javax.net.ssl.SSLSocket tls;

    public SSLSocket(SSLContext ctx, String host, int port) throws IOException {
        tls = (javax.net.ssl.SSLSocket) ctx.getJdkContext().getSocketFactory().createSocket(host, port);
        tls.startHandshake();
    }

    public InputStream getInputStream() throws IOException {
        return tls.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return tls.getOutputStream();
    }

    public synchronized void close() throws IOException {
        tls.close();
    }
}
