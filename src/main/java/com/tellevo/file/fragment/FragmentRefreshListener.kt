/*
 * Reloads the given DolphinFolderFragment once a 7-Zip extraction reports completion.
 */
package com.tellevo.file.fragment

class FragmentRefreshListener(private val fragment: DolphinFolderFragment) : SevenZipExtractDialogFragment.OnZipExtractedListener {
	override fun onExtracted() {
		fragment.reload()
	}
}
