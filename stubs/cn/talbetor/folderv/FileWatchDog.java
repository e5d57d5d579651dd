// Replacement for the filewatchdog native library (its one function, WatchDogLib.wai), which the tree does not
// hold: it watches the folders its command line names with android.os.FileObserver and hands every event to
// WatchDogLib.postE (which passes it to the listeners) until postE reports the watch cancelled.
package cn.talbetor.folderv;

import android.os.FileObserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class FileWatchDog {

    private FileWatchDog() {
    }

    /** One folder's observer: its watch number (from 1, in the order watched) and its events, queued. */
    private static final class Watch extends FileObserver {
        final int wd;
        final String folder;
        final BlockingQueue<Object[]> events;

        Watch(int wd, String folder, BlockingQueue<Object[]> events) {
            super(folder, ALL_EVENTS);
            this.wd = wd;
            this.folder = folder;
            this.events = events;
        }

        @Override
        public void onEvent(int mask, String name) {
            events.add(new Object[]{this, mask, name});
        }
    }

    /**
     * Runs the command "dog [-mrq] folder...": each folder is watched for every kind of event; -m keeps
     * watching after the first event, -r watches the folders below too (also those made while watching), -q
     * (quiet) changes nothing, as nothing is printed. sta is not read. Returns 0 when the watch ends, 1 when
     * none of the folders can be watched.
     */
    public static int wai(String command, boolean sta) {
        List<String> words = split(command);
        boolean monitor = false;
        boolean recursive = false;
        List<String> folders = new ArrayList<>();
        // The first word is the program's name; options come before the folders.
        for (String word : words.subList(Math.min(1, words.size()), words.size())) {
            if (folders.isEmpty() && word.startsWith("-")) {
                monitor |= word.indexOf('m') > 0;
                recursive |= word.indexOf('r') > 0;
            } else {
                folders.add(word);
            }
        }
        BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
        List<Watch> watches = new ArrayList<>();
        for (String folder : folders) {
            watch(new File(folder), recursive, events, watches);
        }
        if (watches.isEmpty()) {
            return 1;
        }
        try {
            while (true) {
                Object[] event = events.take();
                Watch from = (Watch) event[0];
                int mask = (Integer) event[1];
                String name = (String) event[2];
                if (recursive && name != null && (mask & (FileObserver.CREATE | FileObserver.MOVED_TO)) != 0) {
                    watch(new File(from.folder, name), true, events, watches);
                }
                boolean cancelled = WatchDogLib.INSTANCE.postE(System.currentTimeMillis(), bytes(name),
                        bytes(from.folder), null, from.wd, mask, 0);
                if (cancelled || !monitor) {
                    return 0;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 0;
        } finally {
            for (Watch watch : watches) {
                watch.stopWatching();
            }
        }
    }

    /** Watches the folder and, when recursive, every folder below it (not through links); a file is skipped. */
    private static void watch(File folder, boolean recursive, BlockingQueue<Object[]> events, List<Watch> watches) {
        if (!folder.isDirectory()) {
            return;
        }
        Watch watch = new Watch(watches.size() + 1, folder.getAbsolutePath(), events);
        watches.add(watch);
        watch.startWatching();
        File[] children = recursive ? folder.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                if (!Files.isSymbolicLink(child.toPath())) {
                    watch(child, true, events, watches);
                }
            }
        }
    }

    /** The command's words as a shell reads them: '...' keeps what it holds, a backslash the next character. */
    private static List<String> split(String command) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        boolean quoted = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (quoted) {
                if (c == '\'') {
                    quoted = false;
                } else {
                    word.append(c);
                }
            } else if (Character.isWhitespace(c)) {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
            } else {
                if (word == null) {
                    word = new StringBuilder();
                }
                if (c == '\'') {
                    quoted = true;
                } else if (c == '\\' && i + 1 < command.length()) {
                    word.append(command.charAt(++i));
                } else {
                    word.append(c);
                }
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }

    private static byte[] bytes(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }
}
