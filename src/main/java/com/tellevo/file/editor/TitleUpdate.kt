package com.tellevo.file.editor

import app.garvarex.DocumentViewModel

// Shows the document name in the toolbar, prefixed with '*' while there are unsaved changes.
internal fun updateTitle(activity: TextEditorActivity) {
    // For a storage URI the name comes from the document provider; otherwise from the file, which
    // may be null.
    val st = if (activity.isExternalStorageUri()) {
        DocumentViewModel.getDisplayName(activity, activity.uri!!)
    } else activity.file?.name
    if (activity.modified)
        activity.binding.toolbar.title = "*${st.orEmpty()}"
    else
        activity.binding.toolbar.title = st
    // Rebuild the options menu after the modified state changes.
    activity.invalidateOptionsMenu()
}
