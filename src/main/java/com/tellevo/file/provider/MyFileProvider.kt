/*
 * Declares a FileProvider whose path rules come from the R.xml.filepaths resource.
 */
package com.tellevo.file.provider

import androidx.core.content.FileProvider
import com.tellevo.file.R

class MyFileProvider: FileProvider(R.xml.filepaths)
