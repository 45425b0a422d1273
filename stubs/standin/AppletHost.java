/*
 * Stand-in for the browser's Java plug-in that loads MainApp as an applet from the RAID
 * agent's web server: it gives the applet a stub whose code base and document base are the
 * URL it is started with (e.g. http://127.0.0.1/), then calls init() and start(). It is no
 * browser and serves no page.
 */
package standin;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import veltevan.MainApp;

public class AppletHost {
    public static void main(String[] args) throws Exception {
        final URL codeBase = new URL(args[0]);
        MainApp applet = new MainApp();
        applet.setStub(new AppletStub() {
            public boolean isActive() {
                return true;
            }

            public URL getDocumentBase() {
                return codeBase;
            }

            public URL getCodeBase() {
                return codeBase;
            }

            public String getParameter(String name) {
                return null;
            }

            public AppletContext getAppletContext() {
                return null;
            }

            public void appletResize(int width, int height) {
            }
        });
        applet.init();
        applet.start();
    }
}
