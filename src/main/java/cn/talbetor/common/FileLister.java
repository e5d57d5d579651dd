/*
 * Abstract base for file iterators that are also iterable. Its create factories return a
 * ThreadedFileIterator when thread is true and a PathFileIterator otherwise. They take either one
 * path with an includePath flag or a list of paths. thread defaults to false, and setUseGolang
 * only stores a public flag.
 */
package cn.talbetor.common;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public abstract class FileLister implements java.util.Iterator<File>,Iterable<File> {

	public static final boolean ENABLED = false;

	public Iterator<String> pathIterator;
	public List<String> paths;
	public List<File> files;
	public boolean useGolang = false;

	public static FileLister create(String path, boolean includePath) {
		return create(path, includePath, false);
	}

	public static FileLister create(String path, boolean includePath, boolean thread) {
		if (thread) {
			return new ThreadedFileIterator(path, includePath);
		} else {
			return new PathFileIterator(path, includePath);
		}
	}

	public static FileLister create(List<String> paths) {
		return create(paths, false);
	}

	public static FileLister create(List<String> paths, boolean thread) {
		if (thread) {
			return new ThreadedFileIterator(paths);
		} else {
			return new PathFileIterator(paths);
		}
	}

	public void setUseGolang(boolean useGolang) {
		this.useGolang = useGolang;
	}

}
