/*
 * Describes one cleanup rule: a list of path patterns, optional file-name patterns and an app
 * package, with tests that sort the rule by where its paths point and methods that decide whether
 * a file path or a bare name falls under it. Path patterns use short prefixes that match expands
 * before comparing: "~data" for the shared Android/data folder, "~" for primary storage and "#"
 * for app private data. The pattern checks in match and matchName treat ".*word.*" and ".*word" as
 * plain contains and ends-with tests when the word is all letters, and fall back to full regex
 * matching otherwise. replaceReg caches those two forms in reg_endsWith and reg_has, which only
 * matchName reads.
 */
package com.tellevo.file.file;

import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.talbetor.common.AppUtil;
import org.apache.commons.lang3.StringUtils;
import app.logging.DebugLog;

public class Rule implements Serializable {

    private static final String TAG = "Rule";

    public String title;
    public boolean app;// is android app package
    public String pkg;
    public String desc;// note
    public List<String> ps;
    /**
     * Filled only by replaceReg: maps a ".*word" pattern to its literal suffix word.
     */
    public Map<String,String> reg_endsWith = new HashMap<>();// end with
    /**
     * Filled only by replaceReg: maps a ".*word.*" pattern to its literal middle part.
     */
    public Map<String,String> reg_has = new HashMap<>();// contains
    public List<String> reg;// regex
    public boolean ra;
    public long ntf;
    public int id;

    /**
     * StringBuilder(String) throws on null, so title must be set, while a null desc or pkg prints
     * as "null". Paths are separated by a blank line and patterns by a single newline.
     */
    public String getDisplayStr() {
        StringBuilder sb = new StringBuilder(title);
        sb.append('\n').append(desc).append("\napp:").append(app).append("\npkg:").append(pkg);

        if (ps != null) {
            sb.append("\nPath:\n");
            for (String p : ps) {
                sb.append(p).append("\n\n");
            }
        }
        if (reg != null) {
            sb.append("\nRegex:\n");
            for (String p : reg) {
                sb.append(p).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * True as soon as one path lies under the shared Android/data prefix, unlike
     * isAppAndroidDataPath, which needs every path there.
     */
    public boolean hasAppAndroidData() {
        if (ps == null || ps.isEmpty()) {
            return false;
        }
        for (String p : ps) {
            if (p.startsWith("~data/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * only android/data/pkg
     */
    public boolean isAppAndroidDataPath() {
        if (ps == null || ps.isEmpty()) {
            return false;
        }
        for (String p : ps) {
            if (!p.startsWith("~data/")) {
                return false;
            }
        }
        // Beyond the prefix check, the rule must have no name patterns, be flagged as an app, and
        // carry a package longer than two characters that AppUtil accepts.
        return isRegexEmpty() && app && pkg != null && pkg.length() > 2 && AppUtil.isValidPackage(pkg);
    }

    public boolean isAppSinglePath() {
        // Exactly one path is required; its prefix is not checked here.
        if (!(ps != null && ps.size() == 1)) {
            return false;
        }
        return isRegexEmpty() && app && pkg != null && pkg.length() > 2 && AppUtil.isValidPackage(pkg);
    }

    /**
     * /storage/emulated/0/Android/data
     */
    public boolean isNotAndroidDataPath() {
        if (ps == null || ps.isEmpty()) {
            return false;
        }
        for (String p : ps) {
            if (p.startsWith("~data/")) {
                return false;
            }
        }
        // A rule with any name pattern fails this test even when none of its paths use "~data/".
        return isRegexEmpty();
    }

    /**
     * #/tombstone/
     */
    public boolean isPrivateDataPath() {
        if (ps == null || ps.isEmpty()) {
            return false;
        }
        for (String p : ps) {
            if (!p.startsWith("#/")) {
                return false;
            }
        }
        return isRegexEmpty();
    }

    public boolean isRegexEmpty() {
        return reg == null || reg.isEmpty();
    }

    public boolean match(String fileAbsPath, String extSD) {
        return match(fileAbsPath, false, false, extSD);
    }

    /**
     * Returns true at the first path that contains the file and, when patterns exist, whose
     * patterns accept the file's base name; a path whose patterns all fail moves the search on to
     * the next path.
     */
    public boolean match(String fileAbsPath, boolean androidDataOnly, boolean skipRegex, String extSD) {
        if (fileAbsPath == null) {
            return false;
        }
        if (ps == null || ps.isEmpty()) {
            return false;
        }
        //filter by path first
        for (String path : ps) {
            String lowerPath = path;
            // With androidDataOnly set, only paths written with the "~data" prefix are tried at
            // all.
            if (androidDataOnly && !lowerPath.startsWith("~data")) {
                continue;
            }
            // "~data" must be expanded before "~", otherwise "~data/x" would become
            // "/storage/emulated/0data/x". Example: "~data/com.foo" becomes
            // "/storage/emulated/0/Android/data/com.foo".
            lowerPath = path.replace("~data", "/storage/emulated/0/Android/data").replace("~", "/storage/emulated/0").replace("#", "/data/data");

            // The trailing slash keeps a sibling such as ".../com.foobar" from matching
            // ".../com.foo", while the equals test below still accepts the folder itself.
            if (!lowerPath.endsWith("/")) {
                lowerPath = lowerPath + "/";
            }
            if (!(fileAbsPath.equals(lowerPath.substring(0, lowerPath.length() - 1))|| fileAbsPath.startsWith(lowerPath))) {
                continue;
            }

            //all file in this 'Path'
            if (isRegexEmpty()) {
                return true;
            }
            // skipRegex accepts any file under a matching path without checking its name.
            if (skipRegex) {
                return true;
            }

            //match reg
            for (String r : reg) {
                // Patterns apply only to the last path segment; for "/a/b/app.log" that is
                // "app.log".
                String baseName = fileAbsPath.substring(fileAbsPath.lastIndexOf("/") + 1);
                // ".*log" with an all-letter tail becomes an ends-with test, so "app.log" matches;
                // ".*\.log" is not all letters and falls through to the full regex below.
                if (r.startsWith(".*")) {
                    if (r.endsWith(".*")){// middle
                        String middle = StringSlicer.slice(r, 2, 2);
                        // StringUtils.isAlpha rejects an empty string, so a middle part that is
                        // empty or holds non-letters goes to the regex.
                        if (StringUtils.isAlpha(middle)) {
                            Log.e(TAG, "middle : " + middle);
                            if (baseName.contains(middle)) {
                                return true;
                            }
                            continue;
                        }
                    } else {
                        String afterReg = r.substring(2);
                        if (StringUtils.isAlpha(afterReg)) {
                            if (baseName.endsWith(afterReg)) {
                                return true;
                            }
                            continue;
                        }
                    }
                }

                // String.matches needs the whole base name to match, not just part of it.
                if (baseName.matches(r)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean matchName(String name) {
        if (name == null) {
            return false;
        }
        // Looks first in the caches filled by replaceReg, and otherwise repeats the same shortcut
        // tests inline, so the result is the same whether or not replaceReg has run.
        if (!isRegexEmpty()) {
            for (String r : reg) {
                if (reg_endsWith.get(r) != null) {
                    if (name.endsWith(reg_endsWith.get(r))) {
                        return true;
                    }
                } else if (reg_has.get(r) != null) {
                    if (name.contains(reg_has.get(r))) {
                        return true;
                    }
                } else {
                    if (r.startsWith(".*")) {
                        if (r.endsWith(".*")){// middle
                            String middle = StringSlicer.slice(r, 2, 2);
                            if (StringUtils.isAlpha(middle)) {
                                Log.e(TAG, "middle : " + middle);
                                if (name.contains(middle)) {
                                    return true;
                                }
                                continue;
                            }
                        } else {
                            String afterReg = r.substring(2);
                            if (StringUtils.isAlpha(afterReg)) {
                                if (name.endsWith(afterReg)) {
                                    return true;
                                }
                                continue;
                            }
                        }
                    }
                    if (name.matches(r)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Measures the raw pattern strings before prefix expansion, skips null entries and gives 0
     * when there are no paths.
     */
    public int maxPathLength() {
        int length = 0;
        if (ps != null) {
            for (String path: ps) {
                if (path != null) {
                    length = Math.max(path.length(), length);
                }
            }
        }
        return length;
    }

    public int regSize() {
        return reg == null?0:reg.size();
    }

    /**
     * contains end with
     * make optimize for reg like:   .*xxx.*  .*xxx
     */
    public void replaceReg() {
        // Must run after reg is set, since it only adds entries for the patterns present at the
        // time; patterns that fail the letter test get no entry and stay on the regex route.
        if (isRegexEmpty()) {
            return;
        }
        for (String r: reg) {
            if (r.startsWith(".*")) {
                if (r.endsWith(".*")){// middle
                    String middle = StringSlicer.slice(r, 2, 2);
                    if (StringUtils.isAlpha(middle)) {
                        DebugLog.log("middle : " , middle, TAG);
                        reg_has.put(r, middle);
                    }
                } else {
                    String afterReg = r.substring(2);
                    if (StringUtils.isAlpha(afterReg)) {
                        reg_endsWith.put(r, afterReg);
                    }
                }
            }
        }
    }
}
