/*
 * Lists a directory's entries as IFileItem objects, either through the FoldervLollipop singleton
 * or by reading the file system directly. The direct route walks the directory with an NIO
 * DirectoryStream and collects File objects. It then copies each entry's path, name, directory
 * flag and hidden flag into a new item. closeQuietly releases the stream and logs close failures
 * instead of throwing them.
 */
package app.fileutil;

import cn.talbetor.folderv.FoldervLollipop;
import com.tellevo.file.aidl.IFileItem;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.logging.Logger2;

/**
 * 文件列表内容获取方式的封装
 * 
 */
public class FileListUtil {

	/**
	 * 使用service或非service的方式来获取列表
	 * 
	 * @param root
	 * @param isUseService
	 * @return
	 */
	public static List<IFileItem> listFiles(File root, boolean isUseService) {
 
		 
		if (isUseService) {
			// Hidden entries are always requested as excluded on this path.
			List<IFileItem> fileList = listFromService(root.getAbsolutePath(),
					false);

			// A null list from the service becomes an empty list, so this branch never returns
			// null.
			if (fileList != null)
				return fileList;
			else
				return new ArrayList<IFileItem>(0);
		}
		// listDirectory never returns null; if reading fails, it yields whatever entries were
		// gathered before the error, possibly none.
		File[] files = listDirectory(root);
 
		List<IFileItem> fileList = new ArrayList<IFileItem>();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			IFileItem itemFile = new IFileItem();
			itemFile.path = file.getAbsolutePath();
			itemFile.name = file.getName();
			itemFile.isDirectory = file.isDirectory();
			itemFile.isHidden = file.isHidden();
			fileList.add(itemFile);
		}
		return fileList;
	}

	/**
	 * 调用service的方式来获取列表
	 * 
	 * @param path
	 * @param isShowHidden
	 * @return
	 */
	public static List<IFileItem> listFromService(String path,
			boolean isShowHidden) {
		FoldervLollipop instance = FoldervLollipop.getInstance();
		// list must run before getFileList, because the result is read back from the same shared
		// instance.
		instance.list(path, isShowHidden);
		return instance.getFileList();
	}

	/**
	 * 使用nio的方式获取列表
	 * 
	 * @param root
	 * @return
	 */
	public static File[] listDirectory(File root) {
		Path path = Paths.get(root.getAbsolutePath());
		DirectoryStream<Path> ds = null;
		List<File> fileList = new ArrayList<File>();
		try {
			ds = Files.newDirectoryStream(path);
			for (Path p : ds) {
				File file = p.toFile();
				if (file != null) {
					fileList.add(file);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Runs whether iteration finishes or throws; ds is still null if newDirectoryStream
			// failed, and closeQuietly skips null.
			closeQuietly(ds);
		}

		File files[] = new File[fileList.size()];
		fileList.toArray(files);
		return files;
	}
 
	public static final void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
			Logger2.error(ioe, "Could not close");
		}catch (Throwable e2) {
			Logger2.error(e2, "Could not close");
		}
	}
}
