package orion.acquila.libra.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides a file enumerator. This enumerator will enumerate the
 * given directory and all the files in it, optionally will also enumerate
 * sub-directories so that complex directory structures can be supported.
 */
public class FileEnumerator implements Enumeration<String>
{
	/**
	 * list of file paths to be iterated.
	 */
	public List<String> paths = new ArrayList<>();

	/**
	 * iterator to traverse over the file list of a directory.
	 */
	public Iterator<String> iterator;

	/**
	 * Builds a new instance for the given path. If recursive is true, the sub directories
	 * of the path are enumerated as well, at any depth.
	 *
	 * @param path the path to iterate files
	 * @param recursive if true, the file enumerator will also traverse the sub directories
	 *                  of the given path during search
	 */
	public FileEnumerator(String path, boolean recursive)
	{
		File dir = new File(path);
		if (dir.exists()) {
			collectFiles(dir, recursive);
		}
		iterator = paths.iterator();
	}

	public FileEnumerator(String path)
	{
		File dir = new File(path);
		if (dir.exists()) {
			collectFiles(dir, false);
		}
		iterator = paths.iterator();
	}

	public FileEnumerator(List<String> recursivePaths)
	{
		paths = recursivePaths;
		iterator = recursivePaths.iterator();
	}

	private void collectFiles(File directory, boolean recursive)
	{
		paths.add(directory.getAbsolutePath());
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					if (recursive) {
						collectFiles(file, recursive);
					}
				} else {
					paths.add(file.getAbsolutePath());
				}
			}
		}
	}

	@Override
	public boolean hasMoreElements()
	{
		return iterator.hasNext();
	}

	@Override
	public String nextElement()
	{
		return iterator.next();
	}
}
