/*
 * Exposes plain files and zip archives through the Path2 and ChunkedInput types, with static
 * helpers that read or write whole byte arrays. ZipProvider picks a mode from its options: a write
 * view that streams a ZipOutputStream into the given path, or a read view over a ZipFile opened
 * from that path's File. Every write-side path shares its enclosing file system's stream and its
 * set of written directory names. Entries therefore go out one at a time: start one with
 * newOutputStream, close that stream, then start the next. The first character of a write-side
 * path is cut off when its entry name is written.
 */
package app.archive2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import talreza.ChunkedInput;
import talreza.FileVisitor2;
import talreza.Path2;

public abstract class FileSystemProvider {
	public static FileSystemProvider DEFAULT = new DefaultProvider();
	public static FileSystemProvider ZIP = new ZipProvider();
	
	public abstract String getScheme();
	
	public abstract ChunkedInput newFileSystem(Path2 path, Map<String,?> opts) throws IOException;
	
	public static List<FileSystemProvider> providers() {
		return Arrays.asList(ZIP, DEFAULT);
	}
	
	public static class DefaultProvider extends FileSystemProvider {

		@Override
		public String getScheme() {
			return "default";
		}

		@Override
		public ChunkedInput newFileSystem(Path2 path, Map<String, ?> opts) {
			throw new RuntimeException();
		}
		
	}
	
	public static class ZipProvider extends FileSystemProvider {

		@Override
		public String getScheme() {
			return "zip";
		}

		@Override
		public ChunkedInput newFileSystem(Path2 path, Map<String, ?> opts) throws IOException {
			// "create" = "true" opens the archive for writing, otherwise it is read
			if (opts != null && "true".equals(opts.get("create"))) {
				// The archive bytes go to the path's own output stream, so for a FilePath the
				// target file is created or truncated here.
				return new ZipOutputFileSystem(new ZipOutputStream(path.newOutputStream()));
			} else {
				// Reading needs a FilePath, because the ZipFile is opened from its File; any other
				// Path2 fails with ClassCastException. A null opts map also lands here.
				return new ZipFileSystem(new ZipFile(((FilePath)path).file));
			}
		}
	}
	
	/**
	 * The stream is closed even when reading fails.
	 */
	public static byte[] readFile(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			return readStream(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Does not close in; the caller owns it.
	 */
	public static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	/**
	 * Copies in chunks of up to 10240 bytes until read reports end of stream; neither stream is
	 * closed, so both stay with the caller.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[10240];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}

	/**
	 * Creates or truncates the file, and closes it even if the write fails.
	 */
	public static void writeFile(byte[] data, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * A displayName, when set, replaces the file's path in toString only; the File used for I/O is
	 * unchanged.
	 */
	public static class FilePath implements Path2 {
		public File file;
		public String displayName;
		
		public FilePath(File file) {
			this.file = file;
		}
		public FilePath(File file, String displayName) {
			this.file = file;
			this.displayName = displayName;
		}
		public String toString() {
			if (displayName != null) return displayName;
			return file.toString();
		}
		@Override
		public Path2 getFileName() {
			return new FilePath(file, file.getName());
		}
		@Override
		public Path2 getParent() {
			return new FilePath(file.getParentFile());
		}
		@Override
		public Path2 resolve(String name) {
			return new FilePath(new File(file, name));
		}
		@Override
		public Path2 toRealPath() {
			// Creates this directory and any missing parents, and returns this whether mkdirs
			// created anything or not.
			file.mkdirs();
			return this;
		}
		@Override
		public boolean isDirectory() {
			return file.exists();
		}
		@Override
		public File toFile() {
			return file;
		}
		@Override
		public OutputStream newOutputStream() throws FileNotFoundException {
			return new BufferedOutputStream(new FileOutputStream(file));
		}
		@Override
		public InputStream newInputStream() throws FileNotFoundException {
			return new BufferedInputStream(new FileInputStream(file));
		}
		@Override
		public void walkFileTree(FileVisitor2<? super Path2> visitor) throws IOException {
			FilePath.walk(this, visitor);
		}
		
		/**
		 * Recurses depth-first into subdirectories. A null from listFiles, as for a plain file or
		 * an unreadable directory, skips the loop, so the closing call for current comes after
		 * every call for its children.
		 */
		public static void walk(FilePath current, FileVisitor2<? super Path2> visitor) throws IOException {
			visitor.visitFile(current, null);
			File[] files = current.file.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isDirectory()) {
						walk(new FilePath(file), visitor);
					} else {
						visitor.preVisitDirectory(new FilePath(file), null);
					}
				}
			}
			visitor.postVisitDirectory(current, null);
		}
		
		@Override
		public boolean exists() {
			return file.exists() && file.delete();
		}
		@Override
		public Path2 relativize(Path2 parent) {
			// The display name is the part of this absolute path after the parent's: for
			// /data/a/b.txt under /data it is /a/b.txt, keeping the leading separator. A longer
			// parent path makes substring throw.
			String abs = file.getAbsolutePath();
			FilePath realPath = (FilePath)parent;
			String base = realPath.file.getAbsolutePath();
			return new FilePath(realPath.file, abs.substring(base.length()));
		}
		@Override
		public byte[] readAllBytes() throws IOException {
			return readFile(file);
		}
		@Override
		public void write(byte[] data) throws IOException {
			OutputStream out = newOutputStream();
			out.write(data);
			out.close();
		}
		@Override
		public boolean isRegularFile() {
			return file.isDirectory();
		}
		
	}
	
	/**
	 * Every ZipPath handed out shares this ZipFile, so close ends all of them and their open entry
	 * streams.
	 */
	public static class ZipFileSystem extends ChunkedInput {
		public ZipFile zipFile;
		public ZipFileSystem(ZipFile zipFile) {
			this.zipFile = zipFile;
		}
		@Override
		public Path2 resolvePath(String name, String... extraNames) {
			return new ZipPath(zipFile, name);
		}
		@Override
		public void close() throws IOException {
			zipFile.close();
		}
		
	}
	
	/**
	 * Closing finishes the archive by writing its central directory, so close must follow the last
	 * entry.
	 */
	public static class ZipOutputFileSystem extends ChunkedInput {
		public ZipOutputStream zipStream;
		public ZipOutputFileSystem(ZipOutputStream zipStream) {
			this.zipStream = zipStream;
		}
		/**
		 * Directory paths written by addEntry, kept with their leading slash and compared as exact
		 * strings, so /a/ and /a count as different.
		 */
		public Set<String> createdEntries = new HashSet<>();
		
	
		@Override
		public Path2 resolvePath(String name, String... extraNames) {
			return new ZipOutputPath(name);
		}
		@Override
		public void close() throws IOException {
			zipStream.close();
		}
		public class ZipOutputPath implements Path2 {
			public String path;
			public String displayName;
			public ZipOutputPath(String path) {
				this.path = path;
			}
			public ZipOutputPath(String path, String displayName) {
				this.path = path;
				this.displayName = displayName;
			}
			public String toString() {
				if (displayName != null) return displayName;
				return path;
			}
			@Override
			public Path2 getFileName() {
				// For /a/b/, from moves back past the trailing slash to 3, the last slash before
				// it is at 2, and the result shows b while keeping the full path. A path whose
				// only slash is at index 0, such as /a, returns this.
				int from = path.length() - 1;
				if (path.endsWith("/")) {
					from--;
				}
				int idx = path.lastIndexOf('/', from);
				if (idx > 0) {
					return new ZipOutputPath(path, path.substring(idx + 1, from + 1));
				}
				return this;
			}
			@Override
			public Path2 getParent() {
				// Starting two before the end skips a trailing slash, so /a/b/ and /a/b both give
				// /a, without a trailing slash. A top-level path such as /a has no parent and
				// gives null.
				int from = path.length() - 2;
				int idx = path.lastIndexOf('/', from);
				if (idx > 0) {
					return new ZipOutputPath(path.substring(0, idx));
				}
				return null;
			}
			@Override
			public Path2 resolve(String name) {
				if (path.endsWith("/")) {
					return new ZipOutputPath(path + name);
				} else {
					return new ZipOutputPath(path + "/" + name);
				}
			}
			@Override
			public Path2 toRealPath() throws IOException {
				// putNextEntry closes whatever entry was open on the shared stream, so this must
				// not run while an entry stream is still being written.
				ZipOutputFileSystem.this.addEntry(this.path);
				return this;
			}
			@Override
			public boolean isDirectory() {
				return createdEntries.contains(this.path);
			}
			@Override
			public File toFile() {
				return null;
			}
			@Override
			public OutputStream newOutputStream() throws IOException {
				// For /a/b.txt the entry is a/b.txt. putNextEntry also closes any entry still open
				// on the shared stream, so only one path can be written at a time.
				ZipEntry zipEntry = new ZipEntry(this.path.substring(1));
				zipStream.putNextEntry(zipEntry);
				// closing the returned stream only ends the entry, the archive stays open
				return new FilterOutputStream(zipStream) {
					@Override
					public void close() throws IOException {
						zipStream.closeEntry();
					}
				};
			}
			@Override
			public InputStream newInputStream() throws IOException {
				throw new RuntimeException();
			}
			@Override
			public void walkFileTree(FileVisitor2<? super Path2> visitor) {
				throw new RuntimeException();
			}
			@Override
			public boolean exists() {
				throw new RuntimeException();
			}
			@Override
			public Path2 relativize(Path2 path) {
				// The display name is what follows the given path's string: /a/b/c against /a
				// shows /b/c. An argument longer than this path makes substring throw.
				String diff = this.path.substring(((ZipOutputPath)path).path.length());
				return new ZipOutputPath(((ZipOutputPath) path).path, diff);
			}
			@Override
			public void write(byte[] data) throws IOException {
				OutputStream out = newOutputStream();
				out.write(data);
				out.close();
			}
			@Override
			public byte[] readAllBytes() {
				throw new RuntimeException();
			}
			@Override
			public boolean isRegularFile() {
				return this.path.endsWith("/");
			}
			
		}
		public final boolean hasEntry(String path) {
			return createdEntries.contains(path);
		}
		// writes empty directory entries for the path and its parents, each only once
		public final boolean addEntry(String path) throws IOException {
			// Searching from length minus 2 skips a trailing slash. For /a/b/ it finds the slash
			// at 2 and first recurses on /a/, so a/ is written before a/b/.
			int idx = path.lastIndexOf('/', path.length() - 2);
			// A slash at index 0 is not treated as a separator, so "/a/" is written as a single
			// entry, "a/".
			if (idx > 0) {
				String parent = path.substring(0, idx + 1);
				addEntry(parent);
			}
			// Returns true only when this path itself is new; parents written along the way do not
			// affect the result, and a repeat call writes nothing.
			if (!hasEntry(path)) {
				createdEntries.add(path);
				ZipEntry zipEntry = new ZipEntry(path.substring(1));
				zipStream.putNextEntry(zipEntry);
				zipStream.closeEntry();
				return true;
			}
			return false;
		}
		
	}
	
	public static class ZipPath implements Path2 {
		public ZipFile zipFile;
		public String entryName;
		public String displayName;
		
		public ZipPath(ZipFile zipFile, String entryName) {
			this(zipFile, entryName, null);
		}
		
		public ZipPath(ZipFile zipFile, String entryName, String displayName) {
			this.zipFile = zipFile;
			this.entryName = entryName;
			this.displayName = displayName;
		}
		@Override
		public String toString() {
			if (displayName != null) return displayName;
			return this.entryName;
		}
		@Override
		public Path2 getFileName() {
			// For a/b/, from moves back past the trailing slash to 2, finds the slash at 1 and
			// shows b. The full entry name is kept, so reads still reach the same entry.
			int from = this.entryName.length() - 1;
			if (this.entryName.endsWith("/")) {
				from--;
			}
			int idx = this.entryName.lastIndexOf('/', from);
			if (idx > 0) {
				return new ZipPath(zipFile, this.entryName, this.entryName.substring(idx + 1, from + 1));
			}
			return this;
		}
		
		@Override
		public Path2 getParent() {
			// The parent keeps its trailing slash, as ZipFile names directories: a/b/c gives a/b/,
			// and a/b/ gives a/. A top-level name such as a/ gives null.
			int from = this.entryName.length();
			if (this.entryName.endsWith("/")) {
				from--;
			}
			int idx = this.entryName.lastIndexOf('/', from - 1);
			if (idx > 0) {
				return new ZipPath(zipFile, this.entryName.substring(0, idx + 1));
			}
			return null;
		}
		
		@Override
		public Path2 resolve(String name) {
			if (this.entryName.endsWith("/")) {
				return new ZipPath(zipFile, this.entryName + name);
			}
			return new ZipPath(zipFile, this.entryName + "/" + name);
		}
		
		@Override
		public Path2 toRealPath() {
			throw new RuntimeException();
		}
		
		@Override
		public File toFile() {
			return null;
		}
		
		@Override
		public OutputStream newOutputStream() throws FileNotFoundException {
			throw new RuntimeException();
		}
		
		@Override
		public InputStream newInputStream() throws IOException {
			// Returns null rather than throwing when no entry has this exact name; the returned
			// stream is also closed when the ZipFile is.
			ZipEntry entry = zipFile.getEntry(entryName);
			if (entry != null) {
				return zipFile.getInputStream(zipFile.getEntry(entryName));
			}
			return null;
		}
		
		@Override
		public void walkFileTree(FileVisitor2<? super Path2> visitor) throws IOException {
			// Lists every entry in the archive in stored order, not only those under this path,
			// without recursing.
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry child = entries.nextElement();
				Path2 childPath = new ZipPath(zipFile, child.getName());
				if (child.isDirectory()) {
					visitor.visitFile(childPath, null);
					visitor.postVisitDirectory(childPath, null);
				} else {
					visitor.preVisitDirectory(childPath, null);
				}
			}
		}
		
		@Override
		public boolean isDirectory() {
			ZipEntry zipEntry = zipFile.getEntry(this.entryName);
			return zipEntry != null;
		}
		
		@Override
		public boolean exists() {
			throw new RuntimeException();
		}
		@Override
		public Path2 relativize(Path2 path) {
			// Uses the same suffix rule as the write side: a/b/c against a/ shows b/c.
			String diff = this.entryName.substring(((ZipPath)path).entryName.length());
			return new ZipPath(zipFile, ((ZipPath) path).entryName, diff);
		}
		@Override
		public void write(byte[] data) throws IOException {
			throw new RuntimeException();
		}
		@Override
		public byte[] readAllBytes() throws IOException {
			// Null means no entry of that name; the entry stream is closed even if reading fails.
			ZipEntry entry = zipFile.getEntry(this.entryName);
			if (entry != null) {
				InputStream in = zipFile.getInputStream(entry);
				try {
					return readStream(in);
				} finally {
					in.close();
				}
			}
			return null;
		}
		@Override
		public boolean isRegularFile() {
			ZipEntry entry = zipFile.getEntry(this.entryName);
			if (entry != null) {
				return entry.isDirectory();
			}
			return false;
		}
	}

	
}
