/*
 * Captures the full List<Rule> type so Gson can deserialize JSON into a typed list.
 */
package app.garvarex

import com.tellevo.file.file.Rule
import com.google.gson.reflect.TypeToken

class FileListTypeToken : TypeToken<List<Rule>>()
