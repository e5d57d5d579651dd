/*
 * Serves directory listings by loading each path through the shared FileListLoader and caching the
 * result in a static map keyed by path. Each load also hands the listing to a two-thread executor
 * that lists its child directories in the background, so a later load of a child can be answered
 * from the cache. The static currentPath, set on every load call, is read by those background
 * tasks and tells them to stop once a different path is loaded. In normal mode the cache is pruned
 * after a load when it grows too large, keeping the current path, its string-prefix ancestors, the
 * storage path and the current path's direct children.
 */
package com.tellevo.file.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.NamedThreadFactory;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.model.Folder;

import com.tellevo.file.vFISHv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import concurrent.TaskQueue;
import app.logging.DebugLog;

public class FilePreLoader implements FileLoader{
	private static final String TAG = "FilePreLoader";
	private static final FileListLoader loader = new FileListLoader();
	/**
	 * Shared by all instances; single calls are synchronized by the wrapper, while iteration and
	 * count updates lock on the map itself.
	 */
	private static final Map<String, PreloadFile> cache = Collections.synchronizedMap(new HashMap<>(256));
	private Activity activity;
	/**
	 * maxCacheCount bounds the number of cached paths; maxCacheBytes (102400) is compared against
	 * cachedItemCount, the total number of FileItems across cached folders.
	 */
	private static int maxCacheCount = 1024, maxCacheBytes = 100 * 1024, cachedItemCount = 0;
	/**
	 * A null lastPreload selects the first-call branch in load; it is reassigned at the end of
	 * every load.
	 */
	private PreloadFile rootFolder = null, lastPreload = null;
	/**
	 * Static and read by background preload tasks, so a newer load on any instance ends the
	 * remaining work of older tasks.
	 */
	private static String currentPath = null;
	private static ExecutorService executor;
	private static final int MODE_NORMAL = 0;
	private static final int MODE_RETAIN = 2;
	private int cacheMode = MODE_NORMAL;
	private FileListConfig config = new FileListConfig();
	@Override
	public void setConfig(FileListConfig config) {
		if (config != null) this.config = config;
	}
	@Override
	public PreloadFile load(final String path) {
		// Assigned before the null check; a null value makes running preload tasks skip their stop
		// check and keep going.
		FilePreLoader.currentPath = path;
		PreloadFile preloadFile = null;
		if (path == null) return null;
		// First call: the listing becomes the root only when path equals the storage path and has
		// an item list; otherwise preloadFile stays null and the general load below runs.
		if (lastPreload == null) {
			loader.setConfig(config);
			loader.setActivity(activity);
			List<FileItem> items = loader.load(path).getFolder().fileItems;
			String initialPath = FileUtil.getStoragePath(vFISHv.getInstance());
			if (path.equals(initialPath) && items != null) {
				lastPreload = new PreloadFile();
				lastPreload.setLoadTime(System.currentTimeMillis());
				lastPreload.setPath(path);
				lastPreload.setFileItems(items);
				preloadFile = lastPreload;
				rootFolder = preloadFile;
				if (cacheMode == MODE_NORMAL) {
					putCache(path, preloadFile);
				}
				preloadChildren(lastPreload); //preload all children
			}
		} else {
			// Later calls reuse a cached listing (normal mode only) and restart child preloading
			// for it.
			if (cacheMode == MODE_NORMAL) {
				PreloadFile cached = cache.get(path);
				if (cached != null) {
					preloadChildren(cached); //start loading next level
					preloadFile = cached;
				}
			}
		}
		// Cache miss or non-root first call: list the path directly, queue its children and cache
		// it.
		if (preloadFile == null) {
			loader.setConfig(config);
			loader.setActivity(activity);
			preloadFile = loader.load(path);
			preloadChildren(preloadFile);
			if (cacheMode == MODE_NORMAL) {
				putCache(path, preloadFile);
			}
		}
		lastPreload = preloadFile;
		if (cacheMode == MODE_NORMAL) {
			// Pruning starts on either limit, e.g. 1025 cached paths or more than 102400 cached
			// items.
			if (cache.size() > maxCacheCount || cachedItemCount > maxCacheBytes) {
				Log.e(TAG, "clean: " + cache.size() + ", " + cachedItemCount);
				Set<String> keys = cache.keySet();
				String initialPath = FileUtil.getStoragePath(vFISHv.getInstance());
				ArrayList<String> removes = new ArrayList<>();
				// Keys are collected under the map's lock and removed afterwards, because removing
				// while iterating the key set view would break the iteration.
				synchronized (cache) {
				for (String key : keys) {
					boolean matched = (path.equals(key) || (initialPath != null && initialPath.equals(key)));
					boolean reverseMatched = (key != null && path.startsWith(key));
					// editing is true only for keys that are neither the current path, the storage
					// path, nor a string prefix of the current path; only those may be removed.
					boolean editing = !matched && !reverseMatched;
					if (!editing) continue;
					// keep direct children of the current path
					if (key != null && key.startsWith(path)) {
						// Example with path "/a": key "/a/b" leaves "/b" with one slash and is
						// kept; "/a/b/c" leaves two slashes and is removed; "/ab" leaves "b" with
						// none and is removed.
						String after = key.substring(path.length());
						if (after != null && after.contains("/") && StringUtils.countMatches(after, '/') < 2) {
							continue;
						}
					}
					removes.add(key);
				}
				}
				if (removes.size() > 0) {
					for (String rem: removes) {
						removeFromCache(rem, false);
					}
				}
				Log.e(TAG, "after clean: " + cache.size() + ", " + cachedItemCount);
			}
		}

		return preloadFile;
	}

  /**
   * Keeps cachedItemCount equal to the item total of cached folders: an existing entry is removed
   * first, so replacing a 10-item listing with a 12-item one nets +2, not +12. Empty paths and
   * null listings are ignored.
   */
  private void putCache(String path, PreloadFile preloadFile) {
		if (!TextUtils.isEmpty(path) && preloadFile != null) {
			if (cache.containsKey(path)) {
				DebugLog.log("replace: ", path, TAG);
				removeFromCache(path, true);
			}
			cache.put(path, preloadFile);
			Folder folder = preloadFile.getFolder();
			if (folder != null) {
				synchronized (cache) { cachedItemCount += folder.fileItems == null? 0 : folder.fileItems.size(); }
			}
		}
	}

	public static FileListLoader getLoader() {
		return loader;
	}
	public void clearCache() {
		synchronized (cache) {
			cache.clear();
			cachedItemCount = 0;
		}
	}
	/**
	 * Returns at once for a null parent or item list; otherwise queues one task that lists each
	 * child directory of parent in order through the shared loader.
	 */
	private void preloadChildren(final PreloadFile parent) {
		if (parent == null || parent.getFileItems() == null) return;
		// Created lazily on first use and shared by all instances through the static field.
		if (executor == null) {
			executor = new ThreadPoolExecutor(2, 2,
					0L, TimeUnit.MILLISECONDS,
					new TaskQueue<>(0),
					new NamedThreadFactory(4, "FVLoader-"));
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				System.currentTimeMillis();
				List<FileItem> items = parent.getFileItems();
				for (FileItem i : items) {
					if (i != null &&  i.isDirectory() != null && i.isDirectory()) {
						// stop once the user has navigated elsewhere
						if (currentPath != null && !currentPath.equals(parent.getPath())) {
							break;
						}
						String p = i.getPath();
						if (p == null)continue;
						System.currentTimeMillis();
						PreloadFile preloadFile = loader.load(p);
						List<FileItem> items1 = preloadFile.getFolder().fileItems;
						int size = items1 == null? 0 : items1.size();
						preloadFile.setPath(p);
						// Outside normal mode the child is linked into parent's children map
						// instead of the global cache.
						if (cacheMode != MODE_NORMAL) {
							preloadFile.parent = parent;
						}
						// Empty listings keep load time 0 and are neither cached nor linked; only
						// listings with at least one item get a real timestamp and are stored.
						preloadFile.setLoadTime(0L);
						if (size > 0) {
							preloadFile.setFileItems(items1);
							preloadFile.setLoadTime(System.currentTimeMillis());
							if (cacheMode == MODE_NORMAL) {
								putCache(p, preloadFile);
							} else {
								parent.children.put(p, preloadFile);
							}
						}
					}
				}
			}
		});
	}

	public void put(String path, PreloadFile preloadFile) {
		putCache(path, preloadFile);
	}

	/**
	 * replace only suppresses the log; in both cases the removed folder's items are subtracted
	 * from cachedItemCount.
	 */
	private void removeFromCache(String path, boolean replace) {
		if (!TextUtils.isEmpty(path)) {
			PreloadFile prev = cache.remove(path);
			if (prev != null) {
				if (!replace) DebugLog.log("removeFromCache: ", path, TAG);
				Folder folder = prev.getFolder();
				if (folder != null) {
					synchronized (cache) { cachedItemCount -= folder.fileItems == null? 0 : folder.fileItems.size(); }
				}
			}
		}
	}

	public static String getCurrentPath() {
		return currentPath;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
