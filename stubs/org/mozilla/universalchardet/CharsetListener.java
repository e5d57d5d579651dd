// Replaces juniversalchardet's CharsetListener (org.mozilla.universalchardet, not served): told the charset once found.
package org.mozilla.universalchardet;

public interface CharsetListener {
    void report(String charset);
}
