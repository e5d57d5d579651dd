/*
 * Replaces libp7zip.so, the p7zip command-line library behind ZipUtils.executeCommand, which the tree
 * lacks and no registry serves. It carries out the command lines ZipUtils builds (l, t, x, e and a,
 * with their -p, -o, -t, -mx and -mhe switches; -aoa overwrites, and names come from the archive as
 * Unicode, so -scs/-scc change nothing) through 7-Zip-JBinding (net.sf.sevenzipjbinding, in the
 * build), and reports through ZipUtils's callbacks (postByteArrayMessage, and postError for errors)
 * the console lines of p7zip 9.x that ZipUtils parses, the listing between "[p7zip list start]" and
 * "[p7zip list end]" under a column line. It returns 7z's exit code.
 */
package p7zip;

import com.tellevo.file.file.ZipUtils;

import net.sf.sevenzipjbinding.ArchiveFormat;
import net.sf.sevenzipjbinding.ExtractAskMode;
import net.sf.sevenzipjbinding.ExtractOperationResult;
import net.sf.sevenzipjbinding.IArchiveExtractCallback;
import net.sf.sevenzipjbinding.IArchiveOpenCallback;
import net.sf.sevenzipjbinding.ICryptoGetTextPassword;
import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.IOutCreateArchive;
import net.sf.sevenzipjbinding.IOutCreateCallback;
import net.sf.sevenzipjbinding.IOutFeatureSetEncryptHeader;
import net.sf.sevenzipjbinding.IOutFeatureSetLevel;
import net.sf.sevenzipjbinding.IOutItemAllFormats;
import net.sf.sevenzipjbinding.ISequentialInStream;
import net.sf.sevenzipjbinding.ISequentialOutStream;
import net.sf.sevenzipjbinding.PropID;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.SevenZipException;
import net.sf.sevenzipjbinding.SevenZipNativeInitializationException;
import net.sf.sevenzipjbinding.impl.OutItemFactory;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;
import net.sf.sevenzipjbinding.impl.RandomAccessFileOutStream;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class P7zip {

    private static final String COLUMNS = "------------------- ----- ------------ ------------  ------------------------";

    private final ZipUtils z;
    private final List<Closeable> open = new ArrayList<>();
    private String password;
    private int errors;

    private P7zip(ZipUtils z) {
        this.z = z;
    }

    /** Runs one command line ("7z l 'archive' '-ppw' ..."), as libp7zip's native executeCommand did. */
    public static int executeCommand(ZipUtils z, byte[] cmd) {
        return new P7zip(z).run(split(new String(cmd, StandardCharsets.UTF_8)));
    }

    /** The arguments of a command line: space-separated, a quoted part (in ' or ") kept whole. */
    private static List<String> split(String line) {
        List<String> args = new ArrayList<>();
        StringBuilder arg = null;
        char quote = 0;
        for (char c : line.toCharArray()) {
            if (quote != 0 && c != quote) {
                arg.append(c);
            } else if (quote != 0) {
                quote = 0;
            } else if (c == '\'' || c == '"') {
                quote = c;
                if (arg == null) arg = new StringBuilder();
            } else if (c == ' ') {
                if (arg != null) args.add(arg.toString());
                arg = null;
            } else {
                if (arg == null) arg = new StringBuilder();
                arg.append(c);
            }
        }
        if (arg != null) args.add(arg.toString());
        return args;
    }

    private int run(List<String> args) {
        String command = args.size() > 1 ? args.get(1) : "";
        String outDir = ".";
        String type = "7z";
        int level = ZipUtils.COMPRESSION_LEVEL_NORMAL;
        boolean encryptHeader = false;
        List<String> paths = new ArrayList<>();
        for (String arg : args.subList(Math.min(2, args.size()), args.size())) {
            if (arg.startsWith("-p")) password = arg.substring(2);
            else if (arg.startsWith("-o")) outDir = arg.substring(2);
            else if (arg.startsWith("-t")) type = arg.substring(2);
            else if (arg.startsWith("-mx=")) level = Integer.parseInt(arg.substring(4));
            else if (arg.equals("-mhe=on")) encryptHeader = true;
            else if (!arg.startsWith("-")) paths.add(arg);
        }
        if (paths.isEmpty() || !Arrays.asList("l", "t", "x", "e", "a").contains(command)) {
            err("Command Line Error: " + String.join(" ", args.subList(Math.min(1, args.size()), args.size())));
            return ZipUtils.EXIT_CLE;
        }
        try {
            // 7-Zip-JBinding's own start on first use is not thread-safe (a second command meanwhile fails)
            SevenZip.initSevenZipFromPlatformJAR();
            if (command.equals("a")) return add(paths.get(0), paths.subList(1, paths.size()), type, level, encryptHeader);
            IInArchive in = open(paths.get(0));
            if (in == null) return ZipUtils.EXIT_FATAL;
            if (command.equals("l")) return list(paths.get(0), in);
            return extract(paths.get(0), in, command, new File(outDir), paths.subList(1, paths.size()));
        } catch (IOException | SevenZipNativeInitializationException e) {
            if (z.isCancelExtract() && errors == 0) return ZipUtils.EXIT_ABORT;
            err(errors > 0 ? "Sub items Errors: " + errors : "ERROR: " + e.getMessage());
            return ZipUtils.EXIT_FATAL;
        } finally {
            for (Closeable c : open) {
                try {
                    c.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
    }

    private void out(String line) {
        z.postByteArrayMessage(line.getBytes(StandardCharsets.UTF_8));
    }

    private void err(String line) {
        z.postError(line);
        out(line);
    }

    /** Opens the archive (any format 7-Zip reads); null after reporting why it cannot be read. */
    private IInArchive open(String path) throws IOException {
        if (!new File(path).isFile()) {
            err("ERROR: No such file: " + path);
            return null;
        }
        RandomAccessFile file = new RandomAccessFile(path, "r");
        open.add(file);
        OpenCallback callback = new OpenCallback();
        try {
            IInArchive in = SevenZip.openInArchive(null, new RandomAccessFileInStream(file), callback);
            open.add(0, in);
            return in;
        } catch (SevenZipException e) {
            // an archive whose names are encrypted asks for the password while it opens
            err(callback.asked ? ZipUtils.TAG_WRONG_PASSWORD : ZipUtils.TAG_CAN_NOT_OPEN);
            return null;
        }
    }

    private class OpenCallback implements IArchiveOpenCallback, ICryptoGetTextPassword {
        boolean asked;

        @Override
        public void setTotal(Long files, Long bytes) {
        }

        @Override
        public void setCompleted(Long files, Long bytes) {
        }

        @Override
        public String cryptoGetTextPassword() {
            asked = true;
            return password == null ? "" : password;
        }
    }

    private static String name(IInArchive in, int i) throws SevenZipException {
        String path = in.getStringProperty(i, PropID.PATH);
        return path == null ? "" : path.replace('\\', '/');
    }

    /** One row per entry: date and time, attributes (DRHSA), size, packed size, name, under the column line. */
    private int list(String path, IInArchive in) throws SevenZipException {
        out(ZipUtils.TAG_LISTING + path);
        out(ZipUtils.TAG_LIST_START);
        out(COLUMNS);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        for (int i = 0; i < in.getNumberOfItems(); i++) {
            Date time = (Date) in.getProperty(i, PropID.LAST_MODIFICATION_TIME);
            Integer attributes = (Integer) in.getProperty(i, PropID.ATTRIBUTES);
            int a = attributes == null ? 0 : attributes;
            boolean dir = Boolean.TRUE.equals(in.getProperty(i, PropID.IS_FOLDER));
            String attr = (dir ? "D" : ".") + ((a & 1) != 0 ? "R" : ".") + ((a & 2) != 0 ? "H" : ".")
                    + ((a & 4) != 0 ? "S" : ".") + ((a & 0x20) != 0 ? "A" : ".");
            Object size = in.getProperty(i, PropID.SIZE);
            Object packed = in.getProperty(i, PropID.PACKED_SIZE);
            out(String.format(Locale.ROOT, "%19s %5s %12s %12s  %s", time == null ? "" : format.format(time), attr,
                    size == null ? "" : size, packed == null ? "" : packed, name(in, i)));
        }
        out(ZipUtils.TAG_LIST_END);
        return ZipUtils.EXIT_OK;
    }

    /**
     * t tests every entry, x extracts the chosen entries (all when none is named) with their folders,
     * e without them. ZipUtils cancels through cancelExtract (after a wrong password, or once a test
     * has seen enough entries): the run then stops.
     */
    private int extract(String path, IInArchive in, String command, File outDir, List<String> chosen) throws IOException {
        boolean test = command.equals("t");
        out((test ? ZipUtils.TAG_TESTING : ZipUtils.TAG_EXTRACT_START) + path);
        out("Type = " + in.getArchiveFormat().getMethodName());
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < in.getNumberOfItems(); i++) {
            String name = name(in, i);
            boolean match = chosen.isEmpty();
            for (String c : chosen) match |= name.equals(c) || name.startsWith(c + "/");
            if (match) indices.add(i);
        }
        in.extract(indices.stream().mapToInt(Integer::intValue).toArray(), test,
                new ExtractCallback(in, test ? null : outDir, command.equals("e")));
        if (errors > 0) {
            err("Sub items Errors: " + errors);
            return ZipUtils.EXIT_FATAL;
        }
        out(ZipUtils.TAG_EVERYTHING_OK);
        return ZipUtils.EXIT_OK;
    }

    /** Writes each entry under outDir (only checks it when outDir is null), reporting each and its errors. */
    private class ExtractCallback implements IArchiveExtractCallback, ICryptoGetTextPassword {
        final IInArchive in;
        final File outDir;
        final boolean flat;
        final String base;
        int current;
        OutputStream stream;
        File target;

        ExtractCallback(IInArchive in, File outDir, boolean flat) throws IOException {
            this.in = in;
            this.outDir = outDir;
            this.flat = flat;
            base = outDir == null ? null : outDir.getCanonicalPath() + File.separator;
        }

        @Override
        public String cryptoGetTextPassword() {
            return password == null ? "" : password;
        }

        @Override
        public ISequentialOutStream getStream(int index, ExtractAskMode mode) throws SevenZipException {
            if (z.isCancelExtract()) throw new SevenZipException("cancelled");
            current = index;
            target = null;
            String name = name(in, index);
            out((outDir == null ? ZipUtils.TAG_EXTRACT_TESTING : ZipUtils.TAG_EXTRACT_EXTRACTING) + name);
            if (outDir == null) return data -> data.length;
            if (mode != ExtractAskMode.EXTRACT) return null;
            File file = new File(outDir, flat ? new File(name).getName() : name);
            try {
                if (!file.getCanonicalPath().startsWith(base)) {
                    err("ERROR: Dangerous link path was ignored : " + name);
                    return null;
                }
                if (Boolean.TRUE.equals(in.getProperty(index, PropID.IS_FOLDER))) {
                    if (!flat) file.mkdirs();
                    return null;
                }
                file.getParentFile().mkdirs();
                stream = new FileOutputStream(file);
                target = file;
            } catch (IOException e) {
                throw new SevenZipException(e);
            }
            return data -> {
                try {
                    stream.write(data);
                } catch (IOException e) {
                    throw new SevenZipException(e);
                }
                return data.length;
            };
        }

        @Override
        public void prepareOperation(ExtractAskMode mode) {
        }

        @Override
        public void setOperationResult(ExtractOperationResult result) throws SevenZipException {
            if (target != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    throw new SevenZipException(e);
                }
                Date time = (Date) in.getProperty(current, PropID.LAST_MODIFICATION_TIME);
                if (result != ExtractOperationResult.OK) target.delete();
                else if (time != null) target.setLastModified(time.getTime());
            }
            if (result == ExtractOperationResult.OK) return;
            errors++;
            boolean encrypted = Boolean.TRUE.equals(in.getProperty(current, PropID.ENCRYPTED));
            if (encrypted && (result == ExtractOperationResult.DATAERROR || result == ExtractOperationResult.CRCERROR
                    || result == ExtractOperationResult.WRONG_PASSWORD)) {
                out(ZipUtils.TAG_DATA_ERROR_ENCRYPTED);
            } else {
                err("ERROR: " + result + " : " + name(in, current));
            }
        }

        @Override
        public void setTotal(long total) {
        }

        @Override
        public void setCompleted(long complete) {
        }
    }

    /**
     * a: a new archive of the given type (-t: 7z, zip, tar, ...) holding the files and folders named,
     * each folder with all it holds, stored under its own name. Adding to an existing archive is not
     * carried out.
     */
    private int add(String path, List<String> inputs, String type, int level, boolean encryptHeader) throws IOException {
        ArchiveFormat format = null;
        for (ArchiveFormat f : ArchiveFormat.values()) {
            if (f.isOutArchiveSupported() && f.getMethodName().equalsIgnoreCase(type)) format = f;
        }
        File archive = new File(path);
        if (format == null || archive.exists() || inputs.isEmpty()) {
            err("ERROR: " + (format == null ? "Unsupported archive type: " + type : archive.exists()
                    ? "Updating an existing archive is not supported: " + path : "No files to process"));
            return ZipUtils.EXIT_FATAL;
        }
        List<File> files = new ArrayList<>();
        List<String> names = new ArrayList<>();
        out(ZipUtils.TAG_SCANNING);
        for (String input : inputs) collect(new File(input), new File(input).getName(), files, names);
        out(ZipUtils.TAG_CREATING_ARCHIVE + path);
        IOutCreateArchive<IOutItemAllFormats> outArchive = SevenZip.openOutArchive(format);
        open.add(outArchive);
        if (outArchive instanceof IOutFeatureSetLevel) ((IOutFeatureSetLevel) outArchive).setLevel(level);
        if (encryptHeader && outArchive instanceof IOutFeatureSetEncryptHeader) {
            ((IOutFeatureSetEncryptHeader) outArchive).setHeaderEncryption(true);
        }
        RandomAccessFile file = new RandomAccessFile(archive, "rw");
        open.add(file);
        try {
            outArchive.createArchive(new RandomAccessFileOutStream(file), files.size(), password == null
                    ? new CreateCallback(files, names) : new EncryptingCreateCallback(files, names));
        } catch (SevenZipException e) {
            file.close();
            archive.delete();
            throw e;
        }
        out(ZipUtils.TAG_EVERYTHING_OK);
        return ZipUtils.EXIT_OK;
    }

    private static void collect(File file, String name, List<File> files, List<String> names) {
        files.add(file);
        names.add(name);
        File[] children = file.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File child : children) collect(child, name + "/" + child.getName(), files, names);
    }

    private class CreateCallback implements IOutCreateCallback<IOutItemAllFormats> {
        final List<File> files;
        final List<String> names;

        CreateCallback(List<File> files, List<String> names) {
            this.files = files;
            this.names = names;
        }

        @Override
        public IOutItemAllFormats getItemInformation(int index, OutItemFactory<IOutItemAllFormats> factory) {
            File file = files.get(index);
            IOutItemAllFormats item = factory.createOutItem();
            item.setPropertyPath(names.get(index));
            item.setPropertyIsDir(file.isDirectory());
            item.setDataSize(file.isDirectory() ? 0L : file.length());
            item.setPropertyLastModificationTime(new Date(file.lastModified()));
            return item;
        }

        @Override
        public ISequentialInStream getStream(int index) throws SevenZipException {
            File file = files.get(index);
            if (file.isDirectory()) return null;
            out(ZipUtils.TAG_COMPRESSING + names.get(index));
            try {
                RandomAccessFile in = new RandomAccessFile(file, "r");
                open.add(in);
                return new RandomAccessFileInStream(in);
            } catch (IOException e) {
                throw new SevenZipException(e);
            }
        }

        @Override
        public void setOperationResult(boolean ok) {
        }

        @Override
        public void setTotal(long total) {
        }

        @Override
        public void setCompleted(long complete) {
        }
    }

    /** With -p the entries (and with -mhe=on a 7z's names) are encrypted with the password. */
    private class EncryptingCreateCallback extends CreateCallback implements ICryptoGetTextPassword {
        EncryptingCreateCallback(List<File> files, List<String> names) {
            super(files, names);
        }

        @Override
        public String cryptoGetTextPassword() {
            return password;
        }
    }
}
