/*
 * Serves test resources from a local web server and checks that IftHelp loads a help set by URL.
 */
package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

/** the online help loaded from a web server, as from an agent's */
public class IftHelpTest {
  @Test
  public void anHttpHelpSetAddressWithSpacesIsLoaded() throws Exception {
    // Port 0 lets the system pick a free port; the URL below reads it back.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", new HttpHandler() {
      public void handle(HttpExchange ex) throws IOException {
        // The request path names a classpath resource beside this class; a missing one gets 404.
        InputStream in = IftHelpTest.class.getResourceAsStream(ex.getRequestURI().getPath());
        byte[] b = in == null ? new byte[0] : in.readAllBytes();
        // A length of -1 sends no body, used when there are no bytes to write.
        ex.sendResponseHeaders(in == null ? 404 : 200, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
      }
    });
    server.start();
    try {
      IftHelp h = new IftHelp();
      // The help set file name comes from the helpHS property; 0 is the result expected for
      // success.
      assertEquals(0, h.initialize("http://127.0.0.1:" + server.getAddress().getPort() + "/"
          + DefaultRaidHelp.helpInfo.getProperty("helpHS") + ".hs"));
      assertNotNull(h.getHelpSet());
      assertNotNull(h.getHelpBroker());
    }
    finally {
      server.stop(0);
    }
  }
}
