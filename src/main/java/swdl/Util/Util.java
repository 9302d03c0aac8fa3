package swdl.Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

/**
 * File, path and text helpers of the software depot.
 */
public class Util {

	/**
	 * @return the text followed by a line separator
	 */
	public static String addNewLine(String text) {
		return text + Log.LINESEP;
	}

	/**
	 * @return the first text and the second text on the next line
	 */
	public static String addNewLine(String first, String second) {
		return first + Log.LINESEP + second;
	}

	/**
	 * Turns both kinds of separators into the platform's and drops the
	 * trailing ones, so a file name can be appended after a separator.
	 * @param path a path, may be null
	 * @return the cleaned path, "" for null
	 */
	public static String cleanPath(String path) {
		if (null == path) {
			return "";
		}
		String result = path.trim().replace('\\', File.separatorChar).replace('/', File.separatorChar);
		while (result.length() > 1 && result.charAt(result.length() - 1) == File.separatorChar) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/**
	 * Copies a file, making the folders of the destination.
	 */
	public static void copyFile(String src, String dest) throws IOException {
		File destFile = new File(dest);
		if (null != destFile.getAbsoluteFile().getParentFile()) {
			destFile.getAbsoluteFile().getParentFile().mkdirs();
		}
		Files.copy(new File(src).toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Copies a folder with all its content.
	 */
	public static void copyDir(String src, String dest) throws IOException {
		File srcDir = new File(src);
		String[] names = srcDir.list();
		if (null == names) {
			throw new IOException("Cannot read folder " + src);
		}
		File destDir = new File(dest);
		if (!destDir.isDirectory() && !destDir.mkdirs()) {
			throw new IOException("Cannot create folder " + dest);
		}
		for (String name : names) {
			File file = new File(srcDir, name);
			String target = dest + File.separatorChar + name;
			if (file.isDirectory()) {
				copyDir(file.getPath(), target);
			} else {
				copyFile(file.getPath(), target);
			}
		}
	}

	/**
	 * Deletes a folder with all its content.
	 * @return true if the folder is gone
	 */
	public static boolean deleteDirectory(File dir) {
		File[] files = dir.listFiles();
		if (null != files) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteDirectory(file);
				} else {
					file.delete();
				}
			}
		}
		return dir.delete() || !dir.exists();
	}

	/**
	 * Finds the files of the given name in a folder and its subfolders.
	 * @return the paths of the files found
	 */
	public static Vector<String> scanDirectory(String dir, String fileName) {
		Vector<String> result = new Vector<String>();
		File[] files = new File(dir).listFiles();
		if (null != files) {
			for (File file : files) {
				if (file.isDirectory()) {
					result.addAll(scanDirectory(file.getPath(), fileName));
				} else if (file.getName().equalsIgnoreCase(fileName)) {
					result.addElement(file.getPath());
				}
			}
		}
		return result;
	}

	/**
	 * @return the path relative to the base folder, or the path itself if it is not under the base
	 */
	public static String getRelativePath(String base, String path) {
		String cleanBase = cleanPath(base);
		String cleanPath = cleanPath(path);
		if (cleanPath.startsWith(cleanBase + File.separatorChar)) {
			return cleanPath.substring(cleanBase.length() + 1);
		}
		return cleanPath;
	}
}
