/*
 * Holds one directory listing as a Folder, whose file name stores the path and whose last-modified
 * value stores the load time, plus links into a parent/children tree of preloaded listings.
 * Children dropped when findFolder moves into one of them go back to a static pool of up to 128
 * entries.
 */
package com.tellevo.file.loader;

import android.util.Log;

import cn.talbetor.greendao.FileItem;
import cn.talbetor.model.Folder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.util.Pools;

public class PreloadFile {
	private static final String TAG = "PreloadFile";
	private Folder folder = new Folder();
	PreloadFile parent;
	Map<String, PreloadFile> children = new HashMap<>();
	private static final Pools.SimplePool<PreloadFile> folderPool = new Pools.SimplePool<>(128);

	/**
	 * Every child, including except, loses its own children; each child other than except has its
	 * parent link cut and is released to the pool, and except is then put back as the only child,
	 * keyed by its path.
	 */
	private void releaseChildrenExcept(PreloadFile except) {
		if (children != null && children.size() > 0) {
			for (PreloadFile f : children.values()) {
				if (f != null) {
					if (f.children != null) {
						f.children.clear();
					}
					if (except != f) {
						f.parent = null;
						folderPool.release(f);
					}
				}

			}
			children.clear();
			if (except != null) {
				children.put(except.folder.getFileName(), except);
			}
		}
	}

	public Folder getFolder() {
		return folder;
	}

	public List<FileItem> getFileItems() {
		return folder.getFileItems();
	}

	public long getLoadTime() {
		return folder.getLastModified();
	}

	public String getPath() {
		return folder.getFileName();
	}

	public void setFileItems(List<FileItem> value) {
		folder.setFileItems(value);
	}

	public void setLoadTime(long value) {
		folder.setLastModified(value);
	}

	public void setPath(String value) {
		folder.setFileName(value);
	}

	public PreloadFile getParent() {
		return parent;
	}

	/**
	 * Looks toPath up among the children; a hit prunes the siblings unless this folder's path is
	 * /storage/emulated/0. Without a hit, toPath equal to this folder's path returns this and
	 * equal to the parent's path returns parent; otherwise the result is null.
	 */
	public PreloadFile findFolder(String toPath) {
		PreloadFile preloadFile = children != null ? children.get(toPath) : null;
		if (preloadFile != null) {
			if (!"/storage/emulated/0".equals(folder.getFileName())) {
				Log.e(TAG, "clearChildren: " + toPath);
				releaseChildrenExcept(preloadFile);
			}
		}
		if (preloadFile == null && toPath != null && toPath.equals(folder.getFileName())) {
			Log.e(TAG, "got this: " + folder.getFileName());
			return this;
		}
		if (preloadFile == null && toPath != null && parent != null && toPath.equals(parent.folder.getFileName())) {
			Log.e(TAG, "got father: " + parent.folder.getFileName());
			return parent;
		}
		Log.e(TAG, "toPath: " + toPath + " \t " + preloadFile);
		return preloadFile;
	}
}
