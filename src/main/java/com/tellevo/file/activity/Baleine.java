package com.tellevo.file.activity;

import com.tellevo.file.Whale;

/**
 * The main screen opened by a pinned folder shortcut: a Whale of its own, so the shortcut's folder
 * opens without the splash (vFISHv lets it be the first activity) and with the darker toolbar and
 * no media indexing that Whale gives it (see Whale.isBaleine).
 */
public class Baleine extends Whale {
}
