package dialog

/**
 * The path picker's result callback: the chosen path and whether it is a folder.
 */
class PathDialog {
    interface PathCallback {
        fun onItemChosen(path: String, isDirectory: Boolean)
    }
}
