package veltevan.message;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows the folders and the files with one extension (case ignored) in a file chooser.
 */
public class OutputFileFilter extends FileFilter {
	String ext;
	String description;

	public OutputFileFilter(String ext, String description) {
		this.ext = ext;
		this.description = description;
	}

	public boolean accept(File f) {
		return f.isDirectory()
				|| f.getName().toLowerCase().endsWith("." + ext.toLowerCase());
	}

	public String getDescription() {
		return description + " (*." + ext + ")";
	}
}
