package app.garvarex

import com.tellevo.file.file.Rule
import reflect.TypeTokenHolder

/**
 * Subclassing keeps List<Rule> in the superclass signature, surviving generic erasure.
 */
class FileListTypeToken : TypeTokenHolder<List<Rule>>()
