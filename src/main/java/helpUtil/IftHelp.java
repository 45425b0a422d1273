/*
 * Loads JavaHelp help sets from URL strings and keeps each set, plus a broker created from it, in
 * two maps keyed by the parsed URL's string form. One of the loaded sets is tracked as current.
 * initialize stores the class loader, loads the set, then makes it current. loadHelpSet can add
 * more sets later, and setCurrentHelpSet switches between them. The DisplayHelp* factory methods
 * build context-sensitive help listeners bound to the current set, so they need a successful
 * initialize or setCurrentHelpSet first; otherwise they are built with a null set.
 */
package helpUtil;

import java.awt.event.ActionListener;
import java.net.URL;
import java.util.HashMap;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;

public class IftHelp extends CSH {
	public static String MAIN_WINDOW = "javax.help.MainWindow";
	public static String SECONDARY_WINDOW = "javax.help.SecondaryWindow";
	public static String POPUP_WINDOW = "javax.help.Popup";
	/**
	 * Help sets loaded so far, keyed by URL.toString() of the parsed help-set URL; m_hbMap uses
	 * the same keys for each set's broker.
	 */
	HashMap m_hsMap = new HashMap();
	HashMap m_hbMap = new HashMap();
	/**
	 * Current set and broker; both stay null until setCurrentHelpSet finds a loaded entry.
	 */
	HelpSet m_hs = null;
	HelpBroker m_hb = null;
	/**
	 * Class loader handed to each HelpSet; initialize sets it, so a loadHelpSet call made before
	 * initialize passes null.
	 */
	ClassLoader m_cl;
	/**
	 * True only after initialize has loaded and selected a set; a failed load leaves it false.
	 */
	boolean loadSucceeded = false;

	/**
	 * 使用给定的帮助代理实例化“DisplayHelpAfterTracking”。
	 * 
	 * @param hb
	 *            帮助代理。
	 * 
	 * @exception java.lang.Exception
	 */
	public ActionListener DisplayHelpAfterTracking(HelpBroker hb)
			throws Exception {
		// Unlike the overloads below, this one uses the given broker rather than the current set.
		return new CSH.DisplayHelpAfterTracking(hb);
	}

	/**
	 * 使用给定的presentation类型和presentation名称实例化 “DisplayHelpAfterTracking ”。
	 * 类型不是下列值之一时使用MAIN_WINDOW：MAIN_WINDOW, SECONDARY_WINDOW, or POPUP_WINDOW.
	 * 
	 * @param type
	 *            要创建的presentation类型。值可以有:POPUP_WINDOW,
	 *            MAIN_WINDOW, or SECONDARY_WINDOW。
	 * @param name
	 *            presentation名称。
	 * 
	 * @exception java.lang.Exception
	 */
	public ActionListener DisplayHelpAfterTracking(String type, String name)
			throws Exception {
		// Any type other than the three presentation names falls back to MAIN_WINDOW; for example
		// "javax.help.Popup" is kept, while "Popup" becomes the main window.
		if ((type.compareTo(IftHelp.MAIN_WINDOW) == 0)
				|| (type.compareTo(IftHelp.SECONDARY_WINDOW) == 0)
				|| (type.compareTo(IftHelp.POPUP_WINDOW) == 0)) {
			return new CSH.DisplayHelpAfterTracking(m_hs, type, name);
		}
		return new CSH.DisplayHelpAfterTracking(m_hs, IftHelp.MAIN_WINDOW,
				name);
	}

	/**
	 * 使用给定的presentation类型和presentation名称实例化
	 * “DisplayHelpFromFocus ”。 类型不是下列值之一时使用MAIN_WINDOW：MAIN_WINDOW, SECONDARY_WINDOW, or
	 * POPUP_WINDOW.
	 * 
	 * @param type
	 *            要创建的presentation类型。值可以有：POPUP_WINDOW,
	 *            MAIN_WINDOW, or SECONDARY_WINDOW。
	 * @param name
	 *            presentation名称。
	 * 
	 * @exception java.lang.Exception
	 */
	public ActionListener DisplayHelpFromFocus(String type, String name)
			throws Exception {
		if ((type.compareTo(IftHelp.MAIN_WINDOW) == 0)
				|| (type.compareTo(IftHelp.SECONDARY_WINDOW) == 0)
				|| (type.compareTo(IftHelp.POPUP_WINDOW) == 0)) {
			return new CSH.DisplayHelpFromFocus(m_hs, type, name);
		}
		return new CSH.DisplayHelpFromFocus(m_hs, IftHelp.MAIN_WINDOW, name);
	}

	/**
	 * 使用给定的presentation类型和presentation名称实例化
	 * “DisplayHelpFromSource”。 类型不是下列值之一时使用MAIN_WINDOW：MAIN_WINDOW, SECONDARY_WINDOW, or
	 * POPUP_WINDOW.
	 * 
	 * @param type
	 *            要创建的presentation类型。值可以有： POPUP_WINDOW, MAIN_WINDOW, or
	 *            SECONDARY_WINDOW。
	 * @param name
	 *            presentation名称。
	 * 
	 * @exception java.lang.Exception
	 */
	public ActionListener DisplayHelpFromSource(String type, String name)
			throws Exception {
		if ((type.compareTo(IftHelp.MAIN_WINDOW) == 0)
				|| (type.compareTo(IftHelp.SECONDARY_WINDOW) == 0)
				|| (type.compareTo(IftHelp.POPUP_WINDOW) == 0)) {
			return new CSH.DisplayHelpFromSource(m_hs, type, name);
		}
		return new CSH.DisplayHelpFromSource(m_hs, IftHelp.MAIN_WINDOW, name);
	}

	/**
	 * 获取当前的帮助代理。
	 * 
	 * @return 当前的帮助代理。
	 */
	public HelpBroker getHelpBroker() {
		return m_hb;
	}

	/**
	 * 指定的帮助集已加载时返回当前HelpSet，否则返回null。
	 * 
	 * @return 当前HelpSet或null。
	 */
	public HelpSet getHelpSet(String helpSetURL) {
		// The key is compared exactly as given, while loadHelpSet stores URL.toString(); a match
		// returns the current set, whichever set that is.
		if (!m_hsMap.containsKey(helpSetURL))
			return null;
		return m_hs;
	}

	/**
	 * 返回当前HelpSet。
	 * 
	 * @return 当前HelpSet。
	 */
	public HelpSet getHelpSet() {
		return m_hs;
	}

	/**
	 * 将用户输入的帮助集URL字符串转换成URL对象。
	 * 
	 * @return 指定的帮助集URL，无法解析时为null。
	 * 
	 */
	URL getHelpSetURL(String helpSet) {
		// A string that does not parse as a URL, such as one with no scheme, makes the constructor
		// throw; the exception is swallowed and null is returned.
		URL u = null;

		try {
			u = new URL(helpSet);
			return u;
		} catch (Exception e) {
		}

		return u;
	}

	/**
	 * 初始化该助手，包括帮助集和帮助代理。
	 */
	public int initialize(String helpSetURL) {
		int init = 0;

		// Must be set before loadHelpSet runs, because loadHelpSet hands it to the HelpSet
		// constructor.
		m_cl = this.getClass().getClassLoader();

		init = this.loadHelpSet(helpSetURL);
		// A negative result passes the load failure through, and the current set and loadSucceeded
		// stay unchanged.
		if (init < 0)
			return init;

		// 设置当前的帮助集
		this.setCurrentHelpSet(helpSetURL);
		loadSucceeded = true;
		return 0;
	}

	/**
	 * 返回状态值以指示是否加载成功。
	 * 
	 */
	public boolean isLoadSucceeded() {
		return loadSucceeded;
	}

	/**
	 * 加载指定的HelpSet，创建该帮助集的帮助代理。 然后添加该帮助集到已加载的帮助集的列表。
	 * 
	 */
	public int loadHelpSet(String helpSetURL) {

		HelpSet hs = null;
		HelpBroker hb = null;
		URL hsURL = null;
		String urlString = null;

		// A null URL from getHelpSetURL also ends in the catch: either the HelpSet constructor or
		// hsURL.toString() throws, and -1 is returned with neither map touched.
		try {
			hsURL = this.getHelpSetURL(helpSetURL);
			// 从URL创建一个HelpSet对象
			hs = new HelpSet(m_cl, hsURL);
			urlString = hsURL.toString();
			m_hsMap.put(urlString, hs);
		} catch (Exception ee) {
			ee.printStackTrace();
			System.out.println("HelpSet " + ee.getMessage());
			System.out.println("HelpSet URL " + helpSetURL + " not found");
			return -1;
		}
		// 从HelpSet对象上获取一个帮助代理
		hb = hs.createHelpBroker();
		m_hbMap.put(urlString, hb);
		return 0;
	}

	/**
	 * 设置当前的HelpSet及其已加载的帮助代理。
	 * 
	 */
	public HelpSet setCurrentHelpSet(String helpSetURL) {
		URL hsURL = this.getHelpSetURL(helpSetURL);
		// The string must parse as a URL; lookup uses the same toString form that loadHelpSet
		// stored.
		String urlString = hsURL.toString();

		// An unknown URL returns null and leaves the previous current set and broker in place.
		if (m_hsMap.containsKey(urlString))
			m_hs = (HelpSet) m_hsMap.get(urlString);
		else
			return null;
		m_hb = (HelpBroker) m_hbMap.get(urlString);
		return m_hs;
	}
}
