/*
 * Loads a bundled asset as one UTF-8 string, returning null if opening or reading fails.
 */
package app.copy

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object AssetReader {

  fun readAsset(context: Context, fileName: String): String? {
    try {
      val input = context.assets.open(fileName)
      // use closes the reader and the wrapped asset stream even when readText throws.
      return BufferedReader(InputStreamReader(input, Charsets.UTF_8)).use { reader ->
        reader.readText()
      }
    } catch (exception: IOException) {
      exception.printStackTrace()
    }
    return null
  }
}
