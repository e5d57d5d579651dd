package app.adapter

/**
 * SHOW_ALL shows every child and never folds; SHOW_EXPAND folds a group on a tap; SHOW_DEFAULT shows
 * groups as their expanded flag says, without folding on a tap.
 */
enum class ExpandMode {
    SHOW_DEFAULT, SHOW_EXPAND, SHOW_ALL
}
