/*
 * Passes the referenced path unchecked to the fragment's navigateTo.
 */
package com.tellevo.file.fragment

import kotlin.jvm.internal.Ref

fun navigateToSelectedPath(selectedPath: Ref.ObjectRef<String>, fragment: DolphinFolderFragment) {
    val pathValue = selectedPath.element
    fragment.navigateTo(pathValue)
}
