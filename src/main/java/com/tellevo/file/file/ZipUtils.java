/*
 * Drives the native p7zip engine for one archive by building 7z command lines (list, test, add,
 * extract) as quoted text, running them through P7zip.executeCommand with this object, and parsing
 * the text lines that come back through postMessage. Each entry point first sets command, which
 * postMessage uses to route every line to processList, processTest, processExtract or processAdd;
 * those parsers advance the status field and fill pathList with raw listing rows. list() turns
 * those rows into ArchiveEntry objects indexed by parent directory in dirList, which
 * listByInnerPath reads later, while fastList builds FileItem rows for one directory straight from
 * the rows. Progress goes to the compress and extract listeners, throttled by listenerInterval,
 * and a wrong password is posted once to the EventBus as a TransferStatus. finish() marks the
 * object spent, so later commands return -1 and later messages free the cached lists.
 */
package com.tellevo.file.file;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.talbetor.common.CharsetDetector;
import cn.talbetor.common.FileIcons;
import cn.talbetor.common.FileLister;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.LibraryLoader;
import cn.talbetor.greendao.FileItem;

import com.tellevo.file.R;

import app.event.EventBus;
import app.event.TransferStatus;

import app.logging.DebugLog;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

import app.copy.FileUtil2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Each instance is bound to one archive path, and the fields below are shared by every command run
 * on it: command and status steer the output parsers, pathList carries both input paths and
 * collected listing rows, and list, dirList and count hold the last parsed listing. test,
 * compress, extractOneFile, listByInnerPath, fastList and list are synchronized on the instance,
 * so calls through them do not overlap.
 */
public class ZipUtils extends Archive {


    /**
     * Levels compress() accepts for the -mx switch; any other value from getCompressionLevel() is
     * replaced by COMPRESSION_LEVEL_NORMAL, and the switch is only written for the 7z and zip
     * types.
     */
    public static final int COMPRESSION_LEVEL_COPY = 0;

    public static final int COMPRESSION_LEVEL_FASTEST = 1;

    public static final int COMPRESSION_LEVEL_FAST = 3;

    public static final int COMPRESSION_LEVEL_NORMAL = 5;

    public static final int COMPRESSION_LEVEL_MAXIMUM = 7;

    public static final int COMPRESSION_LEVEL_ULTRA = 9;
    public static final String TAG = "qt7z";
    /** Session the listed items are tagged with (FileItem.sessionUuid). */
    public String session_uid;
    /**
     * Text that 7z prints, matched against each output line. The padded prefixes such as
     * TAG_EXTRACT_EXTRACTING and TAG_COMPRESSING are compared with startsWith and then cut off
     * with substring, so their trailing spaces must match the output exactly for only the entry
     * name to remain.
     */
    public static final String TAG_EXTRACT_START = "Processing archive: ";
    public static final String TAG_LISTING = "Listing archive: ";
    public static final String TAG_EXTRACTING = "Extracting archive: ";
    public static final String TAG_EXTRACT_EXTRACTING = "Extracting  ";
    public static final String TAG_COMPRESSING = "Compressing  ";
    public static final String TAG_TESTING = "Testing archive: ";
    public static final String TAG_EXTRACT_TESTING = "Testing     ";
    public static final String TAG_CAN_NOT_OPEN = "Can not open file as archive";

    /**
     * Values for the command field, which postMessage uses to choose a parser; the methods in this
     * class set only Add, Test, List and ExtractFull.
     */
    public static final int Command_Type_Add = 0;
    public static final int Command_Type_Update = 1;
    public static final int Command_Type_Delete = 2;
    public static final int Command_Type_Test = 4;
    public static final int Command_Type_Extract = 5;
    public static final int Command_Type_ExtractFull = 6;
    public static final int Command_Type_List = 7;
    public static final int Command_Type_Benchmark = 8;
    public static final int Command_Type_Info = 9;
    public static final int Command_Type_Hash = 10;
    public static final int Command_Type_Rename = 11;

    public static final String P7ZIP_VERSION = "9.38.1";
    public static final String P7ZIP_VERSION_1602 = "16.02";

    /**
     * 7-Zip exit codes. fastList still parses the listing on 0, 1 and 2, list() parses on 0 and 1,
     * and every entry point sets STATUS_END_SUCCESS only on 0.
     */
    public static final int EXIT_OK = 0;
    public static final int EXIT_WARNING = 1;
    public static final int EXIT_FATAL = 2;
    public static final int EXIT_CLE = 7;
    public static final int EXIT_OOM = 8;
    public static final int EXIT_ABORT = 255;


    /**
     * Whole-line messages compared with equals; TAG_LIST_START and TAG_LIST_END bracket the
     * listing rows that processList collects, and the two wrong-password texts trigger the
     * password handling in processTest and processExtract.
     */
    public static final String TAG_NO_FILES = "No files to process";
    public static final String TAG_DATA_ERROR_ENCRYPTED = "Data Error in encrypted file. Wrong password?";
    public static final String TAG_WRONG_PASSWORD = "Can not open encrypted archive. Wrong password?";
    public static final String TAG_CREATING_ARCHIVE = "Creating archive ";
    public static final String TAG_ENTER_PASSWORD = "Enter password:";
    public static final String TAG_SCANNING = "Scanning";
    public static final String TAG_EXTRACT_SKIPPING = "Skipping    ";
    public static final String TAG_LIST_START = "[p7zip list start]";
    public static final String TAG_LIST_END = "[p7zip list end]";
    public static final String TAG_EVERYTHING_OK = "Everything is Ok";


    /**
     * Values of status: processList walks LIST_START, LIST_LISTING and LIST_END, processExtract
     * walks EXTRACT_START, EXTRACT_EXTRACTING and EXTRACT_END, and a zero exit code sets
     * END_SUCCESS.
     */
    public static final int STATUS_NOT_START = 0;
    public static final int STATUS_START = 2;
    public static final int STATUS_RUNNING = 3;


    public static final int STATUS_END_ABORT = 8;
    public static final int STATUS_END_SUCCESS = 9;


    public static final int STATUS_EXTRACT_START = 200;
    public static final int STATUS_EXTRACT_EXTRACTING = 201;

    public static final int STATUS_EXTRACT_END = 202;

    public static final int STATUS_LIST_START = 100;
    public static final int STATUS_LIST_LISTING = 101;

    public static final int STATUS_LIST_END = 102;


    /**
     * Parser state shared by all commands and never reset between them, so each parser depends on
     * its own start marker line to enter its states.
     */
    private int status = STATUS_NOT_START;
    /**
     * Chosen by the command last started; postMessage reads it to route each output line, so it
     * must be set before executeCMD runs.
     */
    private int command = Command_Type_List;

    /**
     * Column positions, counted in header titles, whose text list() and fastList() keep:
     * date-time, attributes, size and compressed size. The entry name is read from the position of
     * the last title instead.
     */
    private static final int ITEM_INDEX_DATE_TIME = 0;
    private static final int ITEM_INDEX_ATTR = 1;
    private static final int ITEM_INDEX_SIZE = 2;
    private static final int ITEM_INDEX_COMPRESSED = 3;

    private static final int ITEM_INDEX_NAME = 4;

    /**
     * dirList key of the archive root; list() puts it at index 0, which is the pathIndex of
     * top-level entries.
     */
    private static final String ROOT_DIR = "";
    private static final String TEST_PASSWORD = "thisIsATestPassword";

    static {
        // Loads the p7zip native library once, when the class is initialized, before any command
        // can reach P7zip.executeCommand.
        LibraryLoader.loadLibraryOrSystem(null, "p7zip", false);
    }

    /**
     * Holds the source paths for compress() when built through the list constructor, but
     * processList clears it to collect raw listing rows and processExtract clears it when
     * extraction starts, so a listing or extraction on the same object replaces those paths.
     */
    public List<String> pathList;
    /**
     * Parsed entries: list() fills it with every entry, each tagged with a pathIndex into dirList,
     * while fastList() replaces it with the collapsed entries of one directory. A non-null value
     * is what listed() checks.
     */
    public List<ArchiveEntry> list;

    /**
     * Directory paths in first-seen order; an entry's pathIndex is a position in this list, so
     * paths must not be removed or reordered while list is in use.
     */
    private List<String> dirList;
    /**
     * Directories that have their own row in the listing; listFullPath adds synthetic entries for
     * dirList paths missing here and then discards this list.
     */
    private List<String> dirInList;
    /**
     * Destination for extract(); only the two-argument constructor sets it.
     */
    private String extractPath;
    private String tmpPath;

    /**
     * Constructor for listing and testing; the archive's modification time and length are read
     * only when isValidFile() accepts the path, and otherwise keep their inherited values.
     */
    public ZipUtils(String zipAbsPath) {
        this.mPath = zipAbsPath;
        wrongPwdPosted = false;
        cancelExtract = false;
        cancelList = false;
        mFinished = false;
        if(isValidFile()){
            mLastModified=mFile.lastModified();
            mSize=mFile.length();
        }
    }

    /**
     * Same as the single-path constructor, plus the destination that extract() requires.
     */
    public ZipUtils(String zipAbsPath, String extractPath) {
        this.mPath = zipAbsPath;
        this.extractPath = extractPath;
        wrongPwdPosted = false;
        cancelExtract = false;
        cancelList = false;
        mFinished = false;
        if(isValidFile()){
            mLastModified=mFile.lastModified();
            mSize=mFile.length();
        }
    }

    /**
     * Constructor for compress(): pathList holds the files and folders to add, and the archive's
     * time and length are not read.
     */
    public ZipUtils(List<String> pathList, String zipAbsPath) {
        this.pathList = pathList;
        this.mPath = zipAbsPath;
        wrongPwdPosted = false;
        cancelExtract = false;
        cancelList = false;
        mFinished = false;
    }

    /**
     * Puts -o inside the quotes so 7z receives the switch and the path as one argument. Double
     * quotes are used only when the path holds a single quote and no double quote: it's/x gives
     * "-oit's/x", while a b gives '-oa b'. Callers check canQuote first, since a value with both
     * quote kinds fits neither form.
     */
    private void appendOutputPath(final StringBuilder sbCmd, final String path) {
        if(path != null && path.contains("'") && !path.contains("\"")) {
            sbCmd.append("\"-o").append(path).append("\" ");
        }else{
            sbCmd.append("'-o").append(path).append("' ");
        }
    }

    /**
     * Quotes the -p switch the same way as appendOutputPath, so a password containing an
     * apostrophe is wrapped in double quotes.
     */
    private void appendPassword(final StringBuilder sbCmd, final String pwd) {
        if(pwd != null && pwd.contains("'") && !pwd.contains("\"")) {
            sbCmd.append("\"-p").append(pwd).append("\" ");
        }else{
            sbCmd.append("'-p").append(pwd).append("' ");
        }
    }

    /**
     * False only when the value holds both quote kinds, the one case neither wrapping can carry;
     * null counts as quotable. Each command builder checks its archive path, password, destination
     * and entry paths with this before the command is run.
     */
    private static boolean canQuote(final String value) {
        return value == null || !(value.contains("'") && value.contains("\""));
    }

    /**
     * Wraps a bare argument, such as the archive path or an entry path, with the same quote choice
     * and trailing space as the switch helpers.
     */
    private void appendPath(StringBuilder sbCmd, String path) {
        if(path != null && path.contains("'") && !path.contains("\"")) {
            sbCmd.append("\"").append(path).append("\" ");
        }else {
            sbCmd.append("'").append(path).append("' ");
        }
    }

    /**
     * Logs a non-empty message through DebugLog; unlike postMessage it feeds no parser and changes
     * no instance state.
     */
    public static void postMsg(final String msg){
        if(!TextUtils.isEmpty(msg)){
            DebugLog.log("postMsg:",msg,TAG);
        }
    }
    /**
     * Decodes as UTF-8 and falls back to the platform charset when decoding throws or yields an
     * empty string, then logs the text through postMsg and Log.
     */
    public static void postByteArrayMsg(byte[] b){
        if (b != null && b.length > 0) {
            String text = null;
            try {
                text = new String(b,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if(TextUtils.isEmpty(text)){
                text = new String(b);
            }
            ZipUtils.postMsg(text);
            Log.i(TAG, "postByteArrayMsg byte:[" + text + "]");
        }
    }

    /**
     * Builds 7z l '<archive>' with optional -p and -scs switches and runs it. Setting command to
     * List first makes postMessage hand every output line to processList, which fills titleLine
     * and pathList. Returns -1 without running when the path is empty or a value cannot be quoted,
     * otherwise the exit code.
     */
    private int doListCmd() {
        if(TextUtils.isEmpty(mPath)){
            Log.e(TAG, "list() but zipAbsPath is null");
            return -1;

        }
        if(!canQuote(mPath) || !canQuote(getPassword())){
            Log.e(TAG, "list() argument cannot be quoted");
            return -1;
        }
        command = Command_Type_List;
        StringBuilder sbCmd = new StringBuilder();
        sbCmd.append("7z ");
        sbCmd.append("l ");
        appendPath(sbCmd,mPath);
        String pwd = getPassword();
        if (!TextUtils.isEmpty(pwd)) {
            appendPassword(sbCmd,pwd);
        }
        if (!TextUtils.isEmpty(getCharset())) {
            sbCmd.append("'-scs" + getCharset() + "' ");
        }

        return executeCMD(sbCmd.toString());
    }

    /**
     * Runs one command line and returns the engine's exit code, or -1 for an empty command or a
     * finished object.
     */
    private int executeCMD(final String cmd) {
        if(TextUtils.isEmpty(cmd)){
            Log.e(TAG,"cmd is empty !!!");
            return -1;
        }
        // the command line carries the password, so it is masked before logging
        String loggedPwd = getPassword();
        DebugLog.log("cmd:", TextUtils.isEmpty(loggedPwd) ? cmd : cmd.replace(loggedPwd, "***"), TAG);
        // Both cancel flags are cleared for every run, so a cancel left from an earlier command
        // does not stop this one; a finished object raises them again, drops the cached lists and
        // refuses to run.
        cancelExtract = false;
        cancelList = false;
        if(mFinished){
            Log.e(TAG,"Finished !!!");
            cancelExtract = true;
            cancelList = true;
            free();
            return -1;
        }

        // The command reaches the engine as UTF-8 bytes, falling back to the platform charset if
        // that encoding is unavailable; bufArray is a separate array holding the same bytes.
        byte[] cmdByte = null;
        try {
            cmdByte = cmd.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(cmdByte == null){
            cmdByte = cmd.getBytes();
        }
        byte[] bufArray = new byte[cmdByte.length];
        System.arraycopy(cmdByte, 0, bufArray, 0, cmdByte.length);

        int exit = -1;
        String pwd  = getPassword();
        exit = executeCommand(bufArray);
        // A non-zero exit from a test that ended with 255 or that processTest already marked as
        // passed is only logged; the exit code itself is returned unchanged in every case.
        if (exit != 0) {
            if (command == Command_Type_Test && (255 == exit || testPass)) {
                Log.i(TAG, "exitCode:" + exit + " testPass:" + testPass);
            } else if (!TextUtils.isEmpty(pwd)) {


            }

        }
        return exit;
    }

    /**
     * Hands this object and the command bytes to the native P7zip.executeCommand and returns its
     * exit code.
     */
    private int executeCommand(final byte[] cmd) { return p7zip.P7zip.executeCommand(this, cmd); }

    /**
     * Logs the characters as one string; nothing is parsed.
     */
    public void postByteArray(final char[] b){
        if(b != null && b.length > 0) {
            Log.e(TAG, "byte:" + new String(b));
        }
    }

    /**
     * Decodes a byte message as UTF-8, with the same platform-charset fallback as
     * postByteArrayMsg, and passes the text to postMessage so it reaches the active parser.
     */
    public void postByteArrayMessage(byte[] msgData) {
        if (msgData != null && msgData.length > 0) {
            String text = null;
            try {
                text = new String(msgData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(text)) {
                text = new String(msgData);
            }
            postMessage(text);
            Log.i(TAG, "byte:[" + text + "]");
        }
    }

    /**
     * Error lines only update the password and can-not-open flags and get logged; they never reach
     * the command parsers.
     */
    public void postError(final String errorMsg) {
        if(TextUtils.isEmpty(errorMsg)) return;
        if(TAG_WRONG_PASSWORD.equals(errorMsg)){
            setHasPassword(true);
        }else if(TAG_CAN_NOT_OPEN.equals(errorMsg)){
            setCanNotOpen(true);
        }
        DebugLog.log("postError:",errorMsg,TAG);
    }

    /**
     * Entry point for each output line. After finish() any message frees the cached lists and is
     * dropped. Otherwise the wrong-password and can-not-open lines set their flags, and the line
     * goes to the parser chosen by command; Extract lines reach no parser, and the extract methods
     * in this class run as ExtractFull.
     */
    public void postMessage(final String msg){
        if(mFinished){
            free();
            return;
        }
        if(TextUtils.isEmpty(msg)) return;
        if(TAG_WRONG_PASSWORD.equals(msg)){
            setHasPassword(true);
        }else if(TAG_CAN_NOT_OPEN.equals(msg)){
            setCanNotOpen(true);
        }
        if(command == Command_Type_Test){
            processTest(msg);
        }else if(command == Command_Type_List){
            processList(msg);
        }else if(command == Command_Type_Extract){

        }else if(command == Command_Type_ExtractFull){
            processExtract(msg);
        }else if(command == Command_Type_Add){
            processAdd(msg);
        }
        Log.i(TAG, "postMessage:" + msg);
    }
    /**
     * Files reported so far by processAdd and the total counted by compress(); compress() resets
     * both before the run.
     */
    private int compressedCount;
    private int toCompressCount;
    private void processAdd(String msg) {
        Log.e(TAG, msg);
        if(TAG_SCANNING.equals(msg)){
            Log.e(TAG, "scan");
        }else if(TAG_CREATING_ARCHIVE.equals(msg)){
            Log.e(TAG, "begin creating");

        }else if(TAG_EVERYTHING_OK.equals(msg)) {
        }else if (msg.startsWith(TAG_COMPRESSING)){
            String name = msg.substring(TAG_COMPRESSING.length(), msg.length());
            compressedCount++;
            long now = System.currentTimeMillis();
            if (listenerInterval <= 0 || now > lastNotiTime + listenerInterval) {
                if (compressListener != null) {
                    compressListener.onCompressProgress(name, compressedCount, toCompressCount);
                    lastNotiTime = now;
                }
            }
        }
    }

    /**
     * testingBreakCounter counts the entries processTest has seen; testPass, once set, makes later
     * test() calls return 0 without running anything.
     */
    private int testingBreakCounter = 0;
    private boolean testPass = false;

    /**
     * Handles test output. A wrong-password or encrypted-data-error line flags a password, sets
     * the cancel flag and posts one TransferStatus per object, guarded by wrongPwdPosted; the
     * status carries the archive path and paused=true, with mLastModified given to setSize and
     * mSize to setPosition.
     */
    public void processTest(final String msg){
        if( TAG_DATA_ERROR_ENCRYPTED.equals(msg) || TAG_WRONG_PASSWORD .equals(msg)){
            setHasPassword(true);
            cancelExtract();
            if(!this.wrongPwdPosted){
                this.wrongPwdPosted = true;
                TransferStatus status = new TransferStatus();
                status.setName(mPath);
                status.setActive(true);
                status.setPaused(this.wrongPwdPosted);
                status.setSize(mLastModified);
                status.setPosition(mSize);
                EventBus.getInstance().post(status);
            }
            return ;
        }
        if(TAG_ENTER_PASSWORD.equals(msg)){
            setHasPassword(true);
        }else if(msg != null && msg.startsWith(TAG_EXTRACT_TESTING)){
            testingBreakCounter++;
            if(msg.length() > TAG_EXTRACT_TESTING.length()) {
                String name = msg.substring(TAG_EXTRACT_TESTING.length(), msg.length());
                int length = name.getBytes().length;
                Log.w(TAG, "bytes length:" + length);
            }
        }
        // On the sixth Testing line the test counts as passed: the cancel flag and testPass are
        // set and the counter restarts at 0.
        if (testingBreakCounter > 5) {
            cancelExtract();
            testPass = true;
            testingBreakCounter = 0;
        }
    }



    /**
     * Runs 7z t on the archive and returns the exit code, or 0 at once if an earlier run already
     * passed. The password and can-not-open flags are cleared first so this run sets them afresh;
     * a missing or invalid file sets can-not-open and returns -1. When no password is stored the
     * literal test password is written instead, so 7z always receives a -p switch.
     */
    @Override
    public synchronized int test(){
        if(testPass) return 0;
        testingBreakCounter = 0;
        setHasPassword(false);
        setCanNotOpen(false);
        if(TextUtils.isEmpty(mPath)){
            Log.e(TAG, "test() but zipAbsPath is null");
            return -1;
        }
        boolean valid = isValidFile();
        setCanNotOpen(!valid);
        if(!valid){
            Log.e(TAG, "test() but zipAbsPath NOT exists");

            return -1;
        }
        if(!canQuote(mPath) || !canQuote(getPassword())){
            Log.e(TAG, "test() argument cannot be quoted");
            return -1;
        }
        command = Command_Type_Test;
        StringBuilder sbCmd = new StringBuilder();
        sbCmd.append("7z ");
        sbCmd.append("t ");
        appendPath(sbCmd,mPath);
        String pwd = getPassword();

        if (!TextUtils.isEmpty(pwd)) {
            appendPassword(sbCmd,pwd);
        }else {
            sbCmd.append("'-pthisIsATestPassword' ");
        }
        int ret = executeCMD(sbCmd.toString());
        if(ret == 0){
            status = STATUS_END_SUCCESS;
        }
        return ret;
    }

    /**
     * Builds 7z a -t<type> with optional '-mx=<level>', -mhe=on and -p, then the archive and every
     * pathList entry, and runs it. Returns -1 when the archive path is empty, pathList is null or
     * empty, or any value cannot be quoted; otherwise the exit code. An empty type becomes zip and
     * stays in the field.
     */
    @Override
    public synchronized int compress(final CompressListener compressListener, final int listenerInterval) {
        if(TextUtils.isEmpty(mPath)){
            Log.e(TAG, "compress() but zipAbsPath is null");
            return -1;
        }
        if(!canQuote(mPath) || !canQuote(getPassword())){
            Log.e(TAG, "compress() argument cannot be quoted");
            return -1;
        }
        command = Command_Type_Add;
        if(TextUtils.isEmpty(type)){
            type = "zip";
        }
        String pwd = getPassword();
        boolean noPassword = TextUtils.isEmpty(pwd);
        StringBuilder sbCmd = new StringBuilder("7z a ");
        if("7z".equalsIgnoreCase(type) && mPath.endsWith(".7z")){
            sbCmd.append("-t" + type + " ");
        }else{
            sbCmd.append("-t" + type + " ");
        }
        // An unsupported level falls back to normal: a level of 4 is written as -mx=5.
        int level = getCompressionLevel();
        if(level != COMPRESSION_LEVEL_COPY && level != COMPRESSION_LEVEL_FASTEST && level != COMPRESSION_LEVEL_FAST
                && level != COMPRESSION_LEVEL_NORMAL && level != COMPRESSION_LEVEL_MAXIMUM
                && level != COMPRESSION_LEVEL_ULTRA){
            level = COMPRESSION_LEVEL_NORMAL;
        }
        if("7z".equalsIgnoreCase(type) || "zip".equalsIgnoreCase(type)){
            sbCmd.append("'-mx=");
            sbCmd.append(level);
            sbCmd.append("' ");
        }
        // Header encryption is requested only for 7z archives that have a password; appendPassword
        // follows whenever a password is set.
        if(!noPassword){
            if("7z".equalsIgnoreCase(type) && enablesHeaderEncryption){
                sbCmd.append("'-mhe=on' ");
            }
            appendPassword(sbCmd,pwd);
        }
        appendPath(sbCmd,mPath);
        if(pathList != null && !pathList.isEmpty()){
            // toCompressCount is the number of regular files among what FileLister yields for
            // pathList, the total that progress reports use; it is raised to 1 when no file is
            // found, so the total is never 0.
            toCompressCount = 0;
            for(File file : FileLister.create(pathList, false)){
                if(file != null && file.isFile()){
                    toCompressCount++;
                }
            }
            Iterator<String> iterator = pathList.iterator();
            while(iterator.hasNext()){
                String item = iterator.next();
                // A path that cannot be quoted aborts the whole command with -1 before anything
                // runs.
                if(!canQuote(item)){
                    Log.e(TAG, "compress() path cannot be quoted");
                    return -1;
                }
                appendPath(sbCmd, item);
            }
            // Listener, interval and counters are stored just before the run because processAdd
            // reads them while the output arrives.
            this.compressListener = compressListener;
            this.listenerInterval = listenerInterval;
            toCompressCount = Math.max(toCompressCount, 1);
            compressedCount = 0;
            int ret = executeCMD(sbCmd.toString());
            if(ret == 0){
                status = STATUS_END_SUCCESS;
            }
            return ret;
        }
        Log.e(TAG, "nothing to compress");
        return -1;
    }

    /**
     * wrongPwdPosted limits the wrong-password TransferStatus to one post per object; the
     * constructors clear it and nothing else in this class resets it.
     */
    private boolean wrongPwdPosted;
    /**
     * Set by cancelExtract(), finish() and the password and test handlers; executeCMD clears it
     * when each run starts.
     */
    private boolean cancelExtract;
    /**
     * Extracts the whole archive with its paths into extractPath: 7z x '<archive>' '-o<dest>' with
     * optional -p and -scc, plus -aoa, which overwrites existing files without asking. Returns -1
     * when extractPath is empty or a value cannot be quoted, otherwise the exit code; progress
     * goes to l through processExtract, at most once per interval milliseconds.
     */
    @Override
    public int extract(final ExtractListener l, final int interval){
        if(TextUtils.isEmpty(extractPath)){
            Log.e(TAG,"extract() but extractPath is null");
            return -1;
        }
        if(!canQuote(mPath) || !canQuote(extractPath) || !canQuote(getPassword())){
            Log.e(TAG, "extract() argument cannot be quoted");
            return -1;
        }
        extractListener = l;
        this.listenerInterval = interval;
        command = Command_Type_ExtractFull;
        StringBuilder sbCmd = new StringBuilder();
        sbCmd.append("7z ");
        sbCmd.append("x ");
        appendPath(sbCmd,mPath);
        appendOutputPath(sbCmd,extractPath);
        String pwd = getPassword();

        if (!TextUtils.isEmpty(pwd)) {
            appendPassword(sbCmd,pwd);
        }
        if (!TextUtils.isEmpty(getCharset())) {
            sbCmd.append("'-scc" + getCharset() + "' ");
        }
        sbCmd.append("-aoa ");
        int ret = executeCMD(sbCmd.toString());
        if(ret == 0){
            status = STATUS_END_SUCCESS;
        }
        return ret;
    }
    /**
     * Delegates with filesOnly false, so the entry keeps its directory path.
     */
    @Override
    public synchronized  int extractOneFile(final ExtractListener l, String path, String dest) {
        return extractOneFile(l,path,dest,false);
    }

    /**
     * Extracts one entry, given by its path inside the archive, into dest. With filesOnly the e
     * command drops directory paths; otherwise x keeps them, and -aoa overwrites existing files.
     * The interval is forced to 0 so every Extracting line is reported. Returns -1 for an empty
     * dest or an unquotable value, otherwise the exit code.
     */
    public synchronized int extractOneFile(final ExtractListener l, String path, String dest, final boolean filesOnly) {
        if(TextUtils.isEmpty(dest)){
            Log.e(TAG,"extractOneFile() but outputPath is empty");
            return -1;
        }
        if(!canQuote(mPath) || !canQuote(dest) || !canQuote(path) || !canQuote(getPassword())){
            Log.e(TAG, "extractOneFile() argument cannot be quoted");
            return -1;
        }
        extractListener = l;
        this.listenerInterval = 0;
        command = Command_Type_ExtractFull;
        StringBuilder sbCmd = new StringBuilder();
        sbCmd.append("7z ");
        sbCmd.append(filesOnly ? "e " : "x ");
        appendPath(sbCmd,mPath);
        appendOutputPath(sbCmd,dest);
        appendPath(sbCmd,path);
        String pwd = getPassword();

        if (!TextUtils.isEmpty(pwd)) {
            appendPassword(sbCmd,pwd);
        }
        if (!TextUtils.isEmpty(getCharset())) {
            sbCmd.append("'-scc" + getCharset() + "' ");
        }
        sbCmd.append("-aoa ");
        int ret = executeCMD(sbCmd.toString());
        if(ret == 0){
            status = STATUS_END_SUCCESS;
        }
        return ret;
    }

    /**
     * Extracting lines seen in this run; divided by count from list() it gives the progress
     * fraction.
     */
    private int processedCount;
    /**
     * Tracks extraction through status, handling a wrong password as processTest does. The
     * Processing archive line enters EXTRACT_START; the next line, whatever it says, switches to
     * EXTRACT_EXTRACTING, clears pathList and processedCount and reports progress 0 with no name,
     * and that line is not counted.
     */
    public void processExtract(final String msg){
        if(TextUtils.isEmpty(msg)) return;
        if(TAG_DATA_ERROR_ENCRYPTED.equals(msg) || TAG_WRONG_PASSWORD .equals(msg)){
            setHasPassword(true);
            cancelExtract();
            if(!this.wrongPwdPosted){
                this.wrongPwdPosted = true;
                TransferStatus status = new TransferStatus();
                status.setName(mPath);
                status.setActive(true);
                status.setPaused(this.wrongPwdPosted);
                status.setSize(mLastModified);
                status.setPosition(mSize);
                EventBus.getInstance().post(status);
            }
            return ;
        }

        if(msg.startsWith(TAG_EXTRACT_START)){
            status = STATUS_EXTRACT_START;
        }else if(status == STATUS_EXTRACT_START) {
            status = STATUS_EXTRACT_EXTRACTING;
            if(pathList == null) {
                pathList = new ArrayList<String>();
            }else{
                pathList.clear();
            }
            processedCount = 0;
            if (extractListener != null) {
                extractListener.onProgress(0, null);
            }
            return;
        }
        // Progress is processedCount/count taken before this line is counted, capped at 1: with
        // count 4, the third Extracting line reports 0.5. A count of 0, as before any list(),
        // reports 0. The count grows even for lines that are throttled, and Everything is Ok ends
        // the run.
        if(status == STATUS_EXTRACT_EXTRACTING){
            if(TAG_EVERYTHING_OK.equals(msg)){
                status = STATUS_EXTRACT_END;
            }else if(msg.startsWith(TAG_EXTRACT_EXTRACTING)){
                long now = System.currentTimeMillis();
                if(listenerInterval <= 0 || now > lastNotiTime + listenerInterval){
                    if(extractListener!=null){
                        float progress = Math.min(count != 0 ? processedCount * 1.0f / count : 0f, 1.0f);
                        String  name = msg.substring(TAG_EXTRACT_EXTRACTING.length(),msg.length());

                        extractListener.onProgress(progress,name);
                        lastNotiTime = now;
                    }
                }
                processedCount++;
            }
        }

    }
    /**
     * Set by cancelList() and finish(); processList ignores lines while it is set, and fastList
     * returns null when it is set after the run.
     */
    private boolean cancelList;
    @Override
    public void cancelExtract(){
        this.cancelExtract = true;
    }

    @Override
    public void cancelList(){
        this.cancelList = true;
    }

    /**
     * One row of a parsed listing: name is the path inside the archive with '/' separators, size
     * and compressedSize come from the listing columns, and pathIndex points into dirList at the
     * parent directory, 0 for the root.
     */
    public static class ArchiveEntry {


        public String name;
        public boolean isDir;
        public boolean isHidden;
        public String dateTime;
        public boolean isSystem;
        public long size;
        public long compressedSize;
        public int pathIndex;
        public boolean isReadOnly;

        /**
         * Static accessors usable as method references; they read the public fields directly.
         */
        public static String dateTimeOf(ArchiveEntry entry) {
            return  entry.dateTime;
        }

        public static long sizeOf(ArchiveEntry entry) {
            return entry.size;
        }

        public static long compressedSizeOf(ArchiveEntry entry) {
            return entry.compressedSize;
        }

        public void setReadOnly(boolean readOnly) {
            isReadOnly = readOnly;
        }

        public boolean isSystem() {
            return isSystem;
        }

        public void setSystem(boolean system) {
            isSystem = system;
        }

        public boolean isHidden() {
            return isHidden;
        }

        public void setHidden(boolean hidden) {
            isHidden = hidden;
        }

        public boolean isDir() {
            return isDir;
        }

        public void setDir(boolean dir) {
            isDir = dir;
        }

        public boolean isReadOnly() {
            return isReadOnly;
        }

        /**
         * Reads an attribute string of at least five characters by position: D at 0 marks a
         * directory, R at 1 read-only, H at 2 hidden and S at 3 system, so D.H.. gives a hidden
         * directory. Shorter or empty text leaves all four flags unchanged.
         */
        public void parseAttributes(String attribute){
            if(!TextUtils.isEmpty(attribute) && attribute.length() >= 5){
                this.isDir = attribute.startsWith("D");
                this.isReadOnly = attribute.charAt(1) == 'R';
                this.isHidden = attribute.charAt(2) == 'H';
                this.isSystem = attribute.charAt(3) == 'S';
            }
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dataTime) {
            this.dateTime = dataTime;
        }

        public long getCompressedSize() {
            return compressedSize;
        }

        public void setCompressedSize(long compressedSize) {
            this.compressedSize = compressedSize;
        }

        public int getPathIndex() {
            return pathIndex;
        }

        public void setPathIndex(int pathIndex) {
            this.pathIndex = pathIndex;
        }

        /**
         * Tab-separated dump of all fields for logging.
         */
        @Override
        @NonNull
        public String toString() {
            return name + '\t' +dateTime+'\t'+size+'\t'+compressedSize + "\tisDir:" + this.isDir+ "\tisReadOnly:" + this.isReadOnly+ "\tisHidden:" + this.isHidden+ "\tisSystem:" + this.isSystem;
        }
    }

    /**
     * Lists the children of one directory from the full listing built by list(), returning null
     * when list() has not run, the lists were freed, or curInnerPath is not in dirList. Matching
     * entries are those whose pathIndex equals the path's dirList index; each becomes a FileItem
     * and the result is sorted. An empty charset means UTF-8.
     */
    @Override
    public synchronized  List<FileItem> listByInnerPath(final String curInnerPath, String charset){
        if(list!=null && dirList != null ) {
            if(TextUtils.isEmpty(charset)){
                charset = "UTF-8";
            }
            String path = curInnerPath;
            // The path is looked up exactly as stored in dirList, with repeated slashes trimmed
            // and null or empty taken as the root.
            path = FileUtil.trimRepeatedSlashes(TextUtils.isEmpty(path) ? "" : path);
            List<FileItem> items = null;
            int index = dirList.indexOf(path);

            if (index != -1) {
                items = new ArrayList<>();
                long folderCount = 0;
                // dirCount is the size of the whole list, used as the offset that puts every
                // file's sortTag after every directory's.
                int dirCount = list.size();
                for (ArchiveEntry e : list) {
                    if (e.getPathIndex() == index) {
                        String name;
                        long    compressedSize;
                        boolean isDir;
                        long    fileSize;
                        String fullName;
                        boolean isHidden;
                        isDir =  e.isDir();
                        fullName = e.getName();
                        if(!TextUtils.isEmpty(fullName))
                        try {
                            // Charset detection on the name only logs its first guess and does not
                            // change the name.
                            ByteArrayInputStream bais = new ByteArrayInputStream(fullName.getBytes());
                            String[] detectCharset = CharsetDetector.detectCharset(bais, null);
                            if(detectCharset.length > 0){
                                Log.e(TAG, "charset:"+detectCharset[0]);
                            }

                        }catch(Exception e1){
                            e1.printStackTrace();
                        }
                        // For a charset other than UTF-8 the name's bytes in the platform charset
                        // are re-read in that charset; an unsupported charset keeps the name as it
                        // was.
                        if(!TextUtils.isEmpty(fullName) && !"UTF-8".equalsIgnoreCase(charset)){
                            try {
                                fullName = new String(fullName.getBytes(),charset);
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                        }
                        compressedSize = e.getCompressedSize();
                        fileSize = e.getSize();
                        isHidden = e.isHidden();

                        // At the root, names containing a slash are skipped; elsewhere, names not
                        // starting with path are skipped.
                        if(
                                ("".equals(path) && !"".equals(fullName) && fullName.contains("/")) || (fullName!=null && !fullName.startsWith(path))){
                            continue;
                        }
                        // The item name is the full name with the directory prefix removed.
                        name = FileUtil.trimRepeatedSlashes(fullName.substring(path.length(), fullName.length()));
                        FileItem fileItem = new FileItem();
                        fileItem.name = name;
                        fileItem.absPath = fullName;

                        // Files take the icon of their suffix type, or the image icon when the
                        // MIME lookup returns image, and directories get the folder icon. suffix
                        // and mimeType both hold the type's ordinal, 0 when no type matches.
                        int iconRes = R.drawable.otherfile;
                        FileType ft = null;
                        if(!isDir){
                            ft = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(fullName));
                            if(ft != null){
                                iconRes = ft.iconRes;
                            }
                            String mime = FileUtil2.getMimeType(fullName,false);
                            if("image".equals(mime)) {
                                iconRes = R.drawable.icon_jpg;
                            }

                        }else {
                            iconRes = R.drawable.folder;
                        }

                        int typeIndex = ft == null ? 0 : ft.ordinal();
                        String iconUri = "drawable://"+iconRes;

                        fileItem.suffix = typeIndex;
                        fileItem.mimeType = typeIndex;

                        fileItem.isDirectory = isDir;
                        fileItem.itemType = 1;

                        fileItem.coverImgUri = iconUri;
                        // Here totalSpace takes the uncompressed size and length the compressed
                        // size, and lastModified stays 0.
                        fileItem.totalSpace = fileSize;
                        fileItem.isHidden = isHidden;
                        fileItem.lastModified = 0L;
                        fileItem.length = compressedSize;
                        fileItem.time = System.currentTimeMillis();
                        fileItem.sessionUuid = session_uid;
                        folderCount++;
                        // folderCount counts every matching entry, so with 10 entries in list a
                        // directory found first gets sortTag 1 and a file found second gets 12.
                        fileItem.sortTag = !isDir ? (dirCount + folderCount) : folderCount;
                        fileItem.isShow = Boolean.TRUE;
                        fileItem.attachedFilePath = mPath;
                        fileItem.parentPath = path;
                        items.add(fileItem);
                    }
                }

            }

            if (items != null) {
                int n = items.size();
                // Directories are placed ahead of files, and entries of the same kind are compared
                // by name ignoring case. Null names compare as "".
                Collections.sort(items, new Comparator<FileItem>() {

                    @Override
                    public int compare(FileItem o1, FileItem o2) {
                        String n1 = o1.getName();
                        String n2 = o2.getName();
                        if (n1 == null) {
                            n1 = "";
                        }
                        if (n2 == null) {
                            n2 = "";
                        }

                        if (o1.isDir() && !o2.isDir()) {
                            return -1;
                        } else if (!o1.isDir() && o2.isDir()) {
                            return 1;
                        } else {
                            return n1.compareToIgnoreCase(n2);
                        }

                    }
                });
            }
            return items;
        }

        return null;
    }

    /**
     * Returns only the direct children of innerPath. Deeper entries collapse into a single
     * directory item for their first path component. The archive is listed when list is null or
     * pathList holds no lines; otherwise the lines already in pathList and titleLine are reparsed. Returns null if
     * cancelled or nothing parseable came back.
     */
    @Override
    public synchronized List<FileItem> fastList(String innerPath) {
        if(TextUtils.isEmpty(mPath)){
            Log.e(TAG, "list() but zipAbsPath is null");
            return null;
        }
        List<FileItem> items = null;
        long beginTime = System.currentTimeMillis();
        int ret;
        if(!listed() || pathList == null || pathList.isEmpty()){
            ret = doListCmd();
            Log.e(TAG, "list time JNI: "+(System.currentTimeMillis()-beginTime));
            if(ret == 0){
                status = STATUS_END_SUCCESS;
            }else{
                Log.e(TAG, "ret: " + ret);
            }
        }else{
            ret = 0;
        }
        // Checked after the run: a cancel made during the run, or one left from before when no
        // command ran, returns null.
        if(cancelList){
            Log.e(TAG, "cancelList !!!");
            return null;
        }
        // a listing with errors is still parsed when enough lines came back
        boolean parse = ret == 0 || ret == 1 || ret == 2;
        // For other exit codes the rows are still used when more than three were collected, so
        // exit 7 with five rows is parsed and exit 7 with two is not.
        if(!parse){
            parse = pathList != null && pathList.size() > 3;
        }
        if(parse){
            long beginJava = System.currentTimeMillis();
            if(!TextUtils.isEmpty(titleLine) && pathList != null && pathList.size() > 0){
                items = new ArrayList<>();
                // parentPath is the directory being listed; an empty or null innerPath means the
                // root, whose key is the empty string.
                String parentPath = FileUtil.trimRepeatedSlashes(TextUtils.isEmpty(innerPath) ? ROOT_DIR : innerPath);
                Log.e(TAG, "titleLine:" + titleLine);
                // Two replace passes shrink a run of up to four spaces to one, so a header whose
                // titles are separated by such runs splits into exactly its titles; a run of five
                // becomes two spaces.
                String replace = titleLine.replace("  ", " ").replace("  ", " ");
                String[] titles = null;
                if(replace.contains(" ")){
                    titles = replace.split(" ");
                }
                if(titles != null && titles.length > 1){
                    // list is replaced by the entries of this directory only; added records the
                    // names already emitted and lastDir the directory added most recently.
                    list = new ArrayList<>(pathList.size());
                    int titleCount = titles.length;
                    List<String> added = new ArrayList<>();
                    String lastDir = null;
                    // Rows are read from last to first and left in pathList, so a later call can
                    // parse them again.
                    for(int index = pathList.size() - 1; index >= 0; index--){
                        String line = pathList.get(index);
                        Log.i(TAG, "" + line);
                        String title = titleLine;
                        String strDateTime = null;
                        String strAttributes = null;
                        String strSize = null;
                        String strCompressed = null;
                        // each column of a line lies under its title in the header line
                        for(int i = 0; i < titleCount - 1; i++){
                            // The remaining header is searched for each title and the line is cut
                            // at the same offsets: if the remaining header holds two spaces before
                            // a six-letter title, the field is characters 2 to 8 of the remaining
                            // line, and both strings are then cut at 8. A field is therefore only
                            // as wide as its title.
                            String t = titles[i];
                            int indexOfTag = title.indexOf(t);
                            int endPos = t.length() + indexOfTag;
                            title = title.substring(endPos, title.length());
                            if(ITEM_INDEX_ATTR == i){
                                strAttributes = line.substring(indexOfTag, endPos);
                            }
                            if(ITEM_INDEX_DATE_TIME == i){
                                strDateTime = line.substring(indexOfTag, endPos);
                            }
                            if(ITEM_INDEX_SIZE == i){
                                strSize = line.substring(indexOfTag, endPos);
                            }
                            if(ITEM_INDEX_COMPRESSED == i){
                                strCompressed = line.substring(indexOfTag, endPos);
                            }
                            if(ITEM_INDEX_NAME == i){
                                line.substring(indexOfTag, endPos);
                            }
                            // If the line is shorter than the header the cut is skipped and
                            // logged, and the loop continues with the line as it is.
                            try {
                                line = line.substring(endPos, line.length());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // The name runs from where the last title starts in the remaining header
                        // to the end of the line, so it may contain spaces.
                        String name = line.substring(title.indexOf(titles[titleCount - 1]), line.length());
                        if(TextUtils.isEmpty(name)){
                            continue;
                        }
                        String fullName = FileUtil.trimRepeatedSlashes(name);
                        // Names no longer than parentPath are skipped, which drops the listed
                        // directory's own row.
                        if(fullName.length() <= parentPath.length()){
                            continue;
                        }
                        // skip entries inside the directory that was just added
                        if(lastDir != null
                                && !(("".equals(parentPath) ? !fullName.startsWith(lastDir + "/") : true)
                                && (!"".equals(parentPath) ? !fullName.startsWith(parentPath + "/" + lastDir + "/") : true))){
                            continue;
                        }
                        String relative;
                        // Below the root only rows under parentPath/ are kept, and relative is the
                        // rest of the name after parentPath.
                        if(!"".equals(parentPath)){
                            if(!fullName.startsWith(parentPath + "/")){
                                continue;
                            }
                            relative = FileUtil.trimRepeatedSlashes(fullName.substring(parentPath.length(), fullName.length()));
                        }else{
                            relative = fullName;
                        }
                        ArchiveEntry entry = new ArchiveEntry();
                        // Size and compressed size are trimmed and parsed; text that is not a
                        // number becomes 0, and an empty field leaves the entry's default of 0.
                        String dateTime = strDateTime != null ? strDateTime.trim() : strDateTime;
                        if(strSize != null){
                            strSize = strSize.trim();
                        }
                        if(!TextUtils.isEmpty(strSize)){
                            long size;
                            try {
                                size = Long.parseLong(strSize);
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                                size = 0L;
                            }
                            entry.size = size;
                        }
                        if(strCompressed != null){
                            strCompressed = strCompressed.trim();
                        }
                        if(!TextUtils.isEmpty(strCompressed)){
                            long compressed = 0L;
                            try {
                                compressed = Long.parseLong(strCompressed);
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                            entry.compressedSize = compressed;
                        }
                        entry.dateTime = dateTime;
                        entry.parseAttributes(strAttributes);
                        // A row deeper than one level becomes a directory item for its first
                        // component, named parentPath/dir, or dir at the root, and it keeps the
                        // date, size and attributes parsed from that row.
                        if(relative.contains("/")){
                            String dir = relative.substring(0, relative.indexOf("/"));
                            if(!added.contains(dir)){
                                added.add(dir);
                                if(!"".equals(parentPath)){
                                    entry.name = parentPath + "/" + dir;
                                }else{
                                    entry.name = dir;
                                }
                                entry.isDir = true;
                                list.add(entry);
                                lastDir = dir;
                            }
                        }else if(!added.contains(relative)){
                            added.add(relative);
                            entry.isDir = entry.isDir;
                            entry.name = fullName;
                            list.add(entry);
                        }
                    }
                    added.clear();
                    for(ArchiveEntry entry : list){
                        FileItem fileItem = new FileItem();
                        String fullName = entry.getName();
                        // The FileItem name is the entry name with parentPath removed; a
                        // directory's suffix is -1 here.
                        fileItem.name = FileUtil.trimRepeatedSlashes(fullName.substring(parentPath.length()));
                        fileItem.absPath = fullName;
                        boolean isDir = entry.isDir();
                        int iconRes = R.drawable.otherfile;
                        FileType ft;
                        if(!isDir){
                            ft = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(entry.getName()));
                            if(ft != null){
                                iconRes = ft.iconRes;
                            }
                            if("image".equals(FileUtil2.getMimeType(entry.getName(), false))){
                                iconRes = R.drawable.icon_jpg;
                            }
                        }else{
                            iconRes = R.drawable.folder;
                            ft = null;
                        }
                        int typeIndex = ft == null ? 0 : ft.ordinal();
                        if(isDir){
                            typeIndex = -1;
                        }
                        String iconUri = "drawable://"+iconRes;
                        fileItem.suffix = typeIndex;
                        if(!TextUtils.isEmpty(entry.dateTime)){
                            try {
                                // Dates in yyyy-MM-dd HH:mm:ss are read in the device's default
                                // time zone and stored as epoch milliseconds; a date in another
                                // format is logged and lastModified is left unset.
                                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                                LocalDateTime localDateTime = LocalDateTime.parse(entry.dateTime, formatter);
                                ZoneId zone = ZoneId.of(TimeZone.getDefault().getID());
                                fileItem.lastModified = localDateTime.atZone(zone).toInstant().toEpochMilli();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            fileItem.lastModified = 0L;
                        }
                        fileItem.coverImgUri = iconUri;
                        fileItem.itemType = 1;
                        // Here length is the uncompressed size and totalSpace the compressed size.
                        fileItem.length = entry.size;
                        fileItem.totalSpace = entry.compressedSize;
                        fileItem.time = System.currentTimeMillis();
                        fileItem.sessionUuid = session_uid;
                        fileItem.isDirectory = entry.isDir();
                        fileItem.isShow = Boolean.TRUE;
                        fileItem.attachedFilePath = mPath;
                        fileItem.parentPath = parentPath;
                        items.add(fileItem);
                    }
                }
            }else{
                items = null;
            }
            Log.e(TAG, "list timeJava: " + (System.currentTimeMillis() - beginJava));
        }
        return items;
    }

    /**
     * Runs the listing and, on exit 0 or 1 with a header and rows, rebuilds list, dirList and
     * dirInList from every row, then fills in parent directories with listFullPath. The rows are
     * consumed: pathList is empty afterwards and count holds the number of rows parsed, which
     * processExtract uses as its progress total. Returns the exit code, or -1 for an empty path.
     */
    @Override
    public synchronized int list() {
        if(TextUtils.isEmpty(mPath)){
            Log.e(TAG, "list() but zipAbsPath is null");
            return -1;
        }
        long beginTime = System.currentTimeMillis();
        int ret = doListCmd();
        Log.e(TAG, "list time JNI: "+(System.currentTimeMillis()-beginTime));
        if(ret == 0){
            status = STATUS_END_SUCCESS;
        }
        if (ret == 0 || ret == 1) {
            Log.e(TAG, "Line:" + titleLine);
            long beginJava = System.currentTimeMillis();
            if(!TextUtils.isEmpty(titleLine) && pathList != null && pathList.size() > 0) {
                // Same header split as fastList: runs of up to four spaces become one before
                // splitting.
                String replace = titleLine.replace("  ", " ");
                replace = replace.replace("  ", " ");
                String[] titles = null;
                if(replace.contains(" ")) {
                    titles = replace.split(" ");
                }
                if(titles != null && titles.length > 1){
                    // All three collections are rebuilt, with the root key at index 0 of dirList.
                    list = new ArrayList<>(pathList.size());
                    dirList = new ArrayList<>();
                    dirList.add(ROOT_DIR);
                    dirInList = new ArrayList<>();
                    int index = pathList.size() - 1;
                    int lineCount = 0;
                    // Rows are parsed from last to first and removed as they go, so list ends up
                    // in reverse output order.
                    while(index >= 0) {
                        String line = pathList.get(index);
                        String title = titleLine;
                        int titleCount = titles.length;
                        String strAttributes = null;
                        // Same column walk as fastList, keeping only the attributes field.
                        for(int i=0;i<titleCount-1;i++) {
                            String t = titles[i];
                            int indexOfTag = title.indexOf(t);
                            int length = t.length();
                            int endPos = indexOfTag + length;
                            title = title.substring(endPos, title.length());
                            if (ITEM_INDEX_ATTR == i) {
                                strAttributes = line.substring(indexOfTag, endPos);
                            }
                            line = line.substring(endPos, line.length());
                        }


                        String name = line.substring(title.indexOf(titles[titleCount - 1]), line.length());
                        lineCount++;
                        ArchiveEntry entry = new ArchiveEntry();
                        // Names are converted to '/' separators before any directory is derived
                        // from them.
                        String nameNormalized = FileUtil.toUnixSeparators(name);
                        entry.name = nameNormalized;
                        entry.parseAttributes(strAttributes);

                        // parent holds the whole normalized name, not its parent; a directory with
                        // its own row goes into dirInList and, once, into dirList.
                        String parent = FileUtil.trimRepeatedSlashes(nameNormalized);
                        if(entry.isDir){
                            dirInList.add(parent);
                            if(!dirList.contains(parent)){
                                dirList.add(parent);
                            }
                        }

                        //add top dir
                        if(parent.contains("/")){
                            // For a/b/c.txt the top directory a and the parent a/b are added and
                            // pathIndex is the index of a/b; for a/c.txt the parent equals the top
                            // directory, so only a is added and pathIndex points at it. A name
                            // without a slash gets pathIndex 0, the root.
                            String topDir = parent.substring(0,parent.indexOf("/"));
                            if (!dirList.contains(topDir)&& !TextUtils.isEmpty(topDir)) {
                                dirList.add(topDir);
                            }
                            String dir = parent.substring(0,parent.lastIndexOf("/"));
                            if (!dir.equals(topDir) && !dirList.contains(dir)&& !TextUtils.isEmpty(dir)) {
                                dirList.add(dir);
                            }
                            entry.pathIndex = dirList.indexOf(dir);

                        }else if(!TextUtils.isEmpty(parent)) {
                            entry.pathIndex = 0;
                        }

                        list.add(entry);
                        pathList.remove(index);
                        index--;
                    }

                    count = lineCount;
                    pathList.clear();
                }
            }
            Log.e(TAG, "list timeJava: " + (System.currentTimeMillis() - beginJava));
        }
        // Called even when parsing was skipped; it does nothing unless dirList and dirInList are
        // present.
        listFullPath();
        return ret;
    }
    /**
     * Set to true only by finish(); once set, executeCMD refuses to run and postMessage frees the
     * lists on every message.
     */
    private boolean mFinished;

    /**
     * Marks the object finished and raises both cancel flags; nothing clears mFinished afterwards,
     * so every later command returns -1.
     */
    @Override
    public void finish() {
        mFinished = true;
        cancelExtract = true;
        cancelList = true;
    }

    /**
     * Drops the parsed listing while pathList and titleLine stay. Afterwards listByInnerPath
     * returns null and listed() is false, so the next fastList runs the listing again.
     */
    @Override
    public void free() {
        if(dirList != null){
            dirList.clear();
            dirList = null;
        }
        if(dirInList != null){
            dirInList.clear();
            dirInList = null;
        }
        if(list != null){
            list.clear();
            list = null;
        }
    }

    /**
     * Returns null for any path; directory contents come from listByInnerPath or fastList.
     */
    @Override
    public List<FileItem> list(String path) throws Exception {
        return null;
    }
    /**
     * True once list() or fastList() has built list, until free() clears it.
     */
    private boolean listed() {
        return list!= null;
    }

    /**
     * Completes dirList and list after list(). Each ancestor of a dirList path that itself
     * contains a slash is appended unless present: a/b/c/d adds a/b/c and a/b, while
     * single-component ancestors such as a come from list()'s top-directory step. Then each
     * non-root path without its own row gets a synthetic directory entry whose pathIndex points at
     * its parent, or 0 for top-level names. dirInList is discarded at the end, so a second call
     * does nothing.
     */
    private void listFullPath() {
        if(dirList!=null && !dirList.isEmpty() && dirInList != null) {
            List<String> dirList2 = new ArrayList<>();
            for (String s : dirList) {
                if(!s.contains("/")){
                    continue;
                }
                String s2 = s.substring(0,s.lastIndexOf("/"));
                while(s2.contains("/")){
                    if(!dirList.contains(s2) && !dirList2.contains(s2)) {
                        dirList2.add(s2);
                    }
                    if(!s2.contains("/")){
                        break;
                    }
                    s2 = s2.substring(0,s2.lastIndexOf("/"));
                }
            }
            dirList.addAll(dirList2);
            dirList2.clear();
            for(String s:dirList){
                if(!"".equals(s) && !dirInList.contains(s)){
                    ZipUtils.ArchiveEntry entry = new ZipUtils.ArchiveEntry();
                    entry.name = s;
                    entry.isDir = true;
                    if(s.contains("/")){
                        String parent = s.substring(0,s.lastIndexOf("/"));
                        entry.pathIndex = dirList.indexOf(parent);
                    }else if(!TextUtils.isEmpty(s)){
                        entry.pathIndex = 0;
                    }

                    list.add(entry);
                }
            }

            dirInList.clear();
            dirInList = null;
        }
    }

    /**
     * Number of rows parsed by the last list(); 0 until then.
     */
    private int count = 0;

    /**
     * Header row of the last listing, the first line after TAG_LIST_START; its title positions
     * define the column offsets in every row.
     */
    private String titleLine;
    /**
     * Collects listing output while cancelList is not set: TAG_LIST_START clears titleLine, the
     * first line after it becomes titleLine and resets pathList, and each following line is stored
     * in pathList until TAG_LIST_END. Lines outside these markers are ignored.
     */
    private void processList(final String msg){
        if (!TextUtils.isEmpty(msg)) {
            if(cancelList){
                return;
            }
            if (TAG_LIST_START.equals(msg)) {
                status = STATUS_LIST_START;
                titleLine = null;
                return;
            } else if (titleLine == null && status == STATUS_LIST_START) {
                titleLine = msg;
                status = STATUS_LIST_LISTING;
                if(pathList == null) {
                    pathList = new ArrayList<String>();
                }else{
                    pathList.clear();
                }
                return;
            }
            if (status == STATUS_LIST_LISTING) {
                if (TAG_LIST_END.equals(msg)) {
                    status = STATUS_LIST_END;
                    return;
                }
                if (pathList!=null) {
                    pathList.add(msg);
                }
            }

        }

    }

    /**
     * Flag accessors; isWrongPwdPosted tells whether the wrong-password TransferStatus has already
     * been posted for this object.
     */
    public boolean isCancelExtract() {
        return cancelExtract;
    }
    public boolean isCancelList() {
        return cancelList;
    }

    public boolean isWrongPwdPosted() {
        return wrongPwdPosted;
    }

}
