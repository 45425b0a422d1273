/*
 * Wraps the JavaHelp context-sensitive help API and keeps loaded help sets and their help brokers
 * in two maps keyed by the help set URL's string form, with one set and broker marked as current.
 * initialize must run first: it records the class loader, loads the help set through loadHelpSet,
 * makes it current through setCurrentHelpSet and records success. The three listener factories
 * then build CSH listeners bound to the current help set. More sets can be added with loadHelpSet
 * and selected with setCurrentHelpSet.
 */
package help;

import java.awt.event.ActionListener;
import java.net.URL;
import java.util.HashMap;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;

public class IftHelp extends CSH {

  public static String MAIN_WINDOW = "javax.help.MainWindow";

  public static String POPUP_WINDOW = "javax.help.Popup";

  public static String SECONDARY_WINDOW = "javax.help.SecondaryWindow";

  /**
   * Help brokers keyed by the URL string produced by getHelpSetURL(...).toString(), with the same
   * keys as m_hsMap.
   */
  HashMap m_hbMap;

  HelpBroker m_hb;

  HashMap m_hsMap = new HashMap();

  HelpSet m_hs;

  ClassLoader m_cl;

  /**
   * Becomes true only after initialize both loads and selects a help set.
   */
  boolean loadSucceeded = false;

  public IftHelp() {
    m_hbMap = new HashMap();
    m_hs = null;
    m_hb = null;
  }

  public ActionListener DisplayHelpAfterTracking(HelpBroker hb) {
    return new CSH.DisplayHelpAfterTracking(hb);
  }

  public ActionListener DisplayHelpAfterTracking(String presentationType, String presentationName) {
    ActionListener result;
    // compareTo returning 0 means equal strings, so only the three exact window names pass; for
    // example "popup" falls back to MAIN_WINDOW. A null type throws NullPointerException.
    if (presentationType.compareTo(MAIN_WINDOW) == 0 || presentationType.compareTo(SECONDARY_WINDOW) == 0
            || presentationType.compareTo(POPUP_WINDOW) == 0) {
      // Binds to m_hs as it is now, which stays null until a help set has been made current.
      result = new CSH.DisplayHelpAfterTracking(m_hs, presentationType, presentationName);
    }
    else {
      result = new CSH.DisplayHelpAfterTracking(m_hs, MAIN_WINDOW, presentationName);
    }
    return result;
  }

  public ActionListener DisplayHelpFromFocus(String presentationType, String presentationName) {
    ActionListener result;
    if (presentationType.compareTo(MAIN_WINDOW) == 0 || presentationType.compareTo(SECONDARY_WINDOW) == 0
            || presentationType.compareTo(POPUP_WINDOW) == 0) {
      result = new CSH.DisplayHelpFromFocus(m_hs, presentationType, presentationName);
    }
    else {
      result = new CSH.DisplayHelpFromFocus(m_hs, MAIN_WINDOW, presentationName);
    }
    return result;
  }

  public ActionListener DisplayHelpFromSource(String presentationType, String presentationName) {
    ActionListener result;
    if (presentationType.compareTo(MAIN_WINDOW) == 0 || presentationType.compareTo(SECONDARY_WINDOW) == 0
            || presentationType.compareTo(POPUP_WINDOW) == 0) {
      result = new CSH.DisplayHelpFromSource(m_hs, presentationType, presentationName);
    }
    else {
      result = new CSH.DisplayHelpFromSource(m_hs, MAIN_WINDOW, presentationName);
    }
    return result;
  }

  public HelpBroker getHelpBroker() {
    return m_hb;
  }

  public HelpSet getHelpSet(String helpSet) {
    // The key must be the URL string form used by loadHelpSet; when it is present, the current
    // help set is returned.
    if (!m_hsMap.containsKey(helpSet)) return null;
    return m_hs;
  }

  public HelpSet getHelpSet() {
    return m_hs;
  }

  /**
   * Yields null when the string is not a valid URL, for example one with no protocol.
   */
  URL getHelpSetURL(String helpsetURL) {
    URL url = null;
    try {
      url = new URL(helpsetURL);
    }
    catch (Exception e) {
    }
    return url;
  }

  public int initialize(String helpsetURL) {
    // Must be set before loadHelpSet, because the HelpSet constructor receives this loader.
    m_cl = getClass().getClassLoader();
    int result;
    // On failure -1 is passed back, and the current set and loadSucceeded are left unchanged.
    if ((result = loadHelpSet(helpsetURL)) < 0) {
      return result;
    }
    setCurrentHelpSet(helpsetURL);
    loadSucceeded = true;
    return 0;
  }

  public boolean isLoadSucceeded() {
    return loadSucceeded;
  }

  public int loadHelpSet(String helpsetURL) {
    URL hsURL;
    HelpSet hs;
    HelpBroker hb;
    try {
      hsURL = getHelpSetURL(helpsetURL);
      // A null URL throws NullPointerException here; the catch below turns that into -1.
      if (hsURL.getProtocol().equalsIgnoreCase("http")) {
    	  hsURL = getHelpSetURL(helpsetURL.replaceAll(" ", "%20"));
      }
      hs = new HelpSet(m_cl, hsURL);
      // The map key comes from the unencoded string, so callers later pass the same original
      // string to setCurrentHelpSet.
      String urlString = getHelpSetURL(helpsetURL).toString();
      m_hsMap.put(urlString, hs);
    }
    catch (Exception ee) {
      ee.printStackTrace();
      System.out.println("HelpSet " + ee.getMessage());
      System.out.println("HelpSet URL " + helpsetURL + " not found");
      return -1;
    }
    hb = hs.createHelpBroker();
    String urlString = getHelpSetURL(helpsetURL).toString();
    m_hbMap.put(urlString, hb);
    return 0;
  }

  public HelpSet setCurrentHelpSet(String helpsetURL) {
    // A malformed string leaves url null, and the next line then throws NullPointerException.
    URL url = getHelpSetURL(helpsetURL);
    String urlString = url.toString();
    // An unknown URL returns null and leaves the current set and broker as they were.
    if (!m_hsMap.containsKey(urlString)) return null;
    m_hs = (HelpSet) m_hsMap.get(urlString);
    m_hb = (HelpBroker) m_hbMap.get(urlString);
    return m_hs;
  }
}
