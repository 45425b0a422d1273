/*
 * Supplies a Properties object preloaded with built-in help settings: a help file name, a help set
 * path and help IDs keyed by screen. The constructor parses the embedded text, and one shared
 * instance is built when the class is initialized.
 */
package help;

import java.io.StringBufferInputStream;
import java.util.Properties;

/**
 * <li>Used for default client help message. <li>If not load properties from
 * config, use it.
 */
public class DefaultRaidHelp extends Properties {
	/**
	 * Properties-format text: lines starting with '#' are skipped, and each 'key = value' line
	 * becomes one entry, with spaces around '=' dropped.
	 */
	static final String defaultHelp = "# Help file config\r\n"
			+ "helpFile = IftHelp.jar\r\n"
			+ "helpHS = contents/RAIDWatch Online Help\r\n"
			+ "# Help ID\r\n"
			+ "helpConfigurationClinetContent = Configuration_Client\r\n"
			+ "helpRootAgentConfig = Admin_setting\r\n"
			+ "helpGuiToolbar = Client_GUI\r\n"
			+ "helpNotifyMethodBrCreate = broadcast\r\n"
			+ "helpNotifyMethodMsnCreate = MSN\r\n"
			+ "helpNotifyMethodIcqCreate = ICQ\r\n"
			+ "helpNotifyMethodEmailCreate = Email\r\n"
			+ "helpNotifyMethodSnmpCreate = SNMP\r\n"
			+ "helpNotifyMethodPagerCreate = Pager\r\n"
			+ "helpNotifyMethodFaxCreate = Fax\r\n";

	/**
	 * Shared default instance; callers can read defaults from it without building their own.
	 */
	public static final DefaultRaidHelp helpInfo = new DefaultRaidHelp();

	/**
	 * default construstor,load properties.
	 */
	public DefaultRaidHelp() {
		try {
			this.load(new StringBufferInputStream(defaultHelp));
		} catch (Exception e) {
		}
	}
}
