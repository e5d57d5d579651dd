/*
 * Sorts files into numbered buckets and tallies counts and byte sizes per category in a
 * FileTypeStats. A caller makes a bucket array with createFileBuckets for java.io.File or
 * createEntryBuckets for FileItem2. For each file it then calls an extension classifier plus
 * classifyOld and classifyLarge. These checks are independent, so one file can land in a type
 * bucket, the new bucket 8 and the large bucket 9 at once.
 */
package app.garvarex

import android.util.SparseArray
import app.copy.FileUtil2
import app.fileutil.FileTypeStats
import cn.talbetor.common.FastVisit
import com.tellevo.file.file.FileItem2
import java.io.File

class FileClassifier {

    companion object {
        /**
         * FileClassifier has no fields, so this shared instance keeps nothing between calls; all
         * tallies live in the caller's buckets and stats.
         */
        val DEFAULT = FileClassifier()
    }

    /**
     * Keys 1 to 10 each map to an empty list. The classify methods add to key 1 for junk, 2 apk, 3
     * text, 4 image, 5 video, 6 audio, 7 archive, 8 new and 9 large.
     */
    fun createFileBuckets(): SparseArray<ArrayList<File>> {
        val array = SparseArray<ArrayList<File>>()
        array.put(1, ArrayList())
        array.put(2, ArrayList())
        array.put(3, ArrayList())
        array.put(4, ArrayList())
        array.put(5, ArrayList())
        array.put(6, ArrayList())
        array.put(7, ArrayList())
        array.put(8, ArrayList())
        array.put(9, ArrayList())
        array.put(10, ArrayList())
        return array
    }

    /**
     * Uses the same keys as createFileBuckets, but holds FileItem2 entries for the overloads that
     * take them.
     */
    fun createEntryBuckets(): SparseArray<ArrayList<FileItem2>> {
        val array = SparseArray<ArrayList<FileItem2>>()
        array.put(1, ArrayList())
        array.put(2, ArrayList())
        array.put(3, ArrayList())
        array.put(4, ArrayList())
        array.put(5, ArrayList())
        array.put(6, ArrayList())
        array.put(7, ArrayList())
        array.put(8, ArrayList())
        array.put(9, ArrayList())
        array.put(10, ArrayList())
        return array
    }

    fun classifyBySuffix(
        suffix: String?,
        file: File,
        fileSize: Long,
        typeArray: SparseArray<ArrayList<File>>,
        typeInfo: FileTypeStats
    ) {
        if (suffix == null) return
        // Extension sets are tested in the order video, image, audio, archive, apk, text, junk,
        // and the first match wins. An extension listed in two sets is counted once, under the
        // earlier set; an extension that matches no set leaves the file uncounted.
        when (suffix) {
            in FastVisit.videoExtensions -> {
                typeInfo.videoNum++
                typeInfo.videoSize += fileSize
                // The ?. call means that if the bucket array lacks the key, the add is skipped
                // while the count and size still grow.
                typeArray.get(5)?.add(file)
            }
            in FastVisit.imageExtensions -> {
                typeInfo.imageNum++
                typeInfo.imageSize += fileSize
                typeArray.get(4)?.add(file)
            }
            in FastVisit.audioExtensions -> {
                typeInfo.audioNum++
                typeInfo.audioSize += fileSize
                typeArray.get(6)?.add(file)
            }
            in FastVisit.archiveExtensions -> {
                typeInfo.zipNum++
                typeInfo.zipSize += fileSize
                typeArray.get(7)?.add(file)
            }
            in FastVisit.apkExtensions -> {
                typeInfo.apkNum++
                typeInfo.apkSize += fileSize
                typeArray.get(2)?.add(file)
            }
            in FastVisit.textExtensions -> {
                typeInfo.docNum++
                typeInfo.docSize += fileSize
                typeArray.get(3)?.add(file)
            }
            in FastVisit.junkExtensions -> {
                typeInfo.logNum++
                typeInfo.logSize += fileSize
                typeArray.get(1)?.add(file)
            }
        }
    }

    fun classifyOld(lastModified: Long, file: File, fileSize: Long, newMs: Long, typeArray: SparseArray<ArrayList<File>>, typeInfo: FileTypeStats) {
        // The cutoff is inclusive: with newMs 1000, a lastModified of 1000 counts as new and 999
        // does not.
        if (lastModified >= newMs) {
            typeInfo.newNum++
            typeInfo.newSize += fileSize
            typeArray.get(8)?.add(file)
        }
    }

    fun classifyOld(file: FileItem2, newMs: Long, typeArray: SparseArray<ArrayList<FileItem2>>, typeInfo: FileTypeStats) {
        val lastModified = file.lastModified
        val fileSize = file.size
        if (lastModified >= newMs) {
            typeInfo.newNum++
            typeInfo.newSize += fileSize
            typeArray.get(8)?.add(file)
        }
    }

    fun classifyLarge(fileSize: Long, file: File, typeArray: SparseArray<ArrayList<File>>, typeInfo: FileTypeStats) {
        // 10 * 1024 * 1024 is 10,485,760 bytes. The check is inclusive, so a file of exactly that
        // size counts as large and one byte less does not.
        if (fileSize >= 10 * 1024 * 1024) {
            typeInfo.largeNum++
            typeInfo.largeSize += fileSize
            typeArray.get(9)?.add(file)
        }
    }

    fun classifyLarge(file: FileItem2, typeArray: SparseArray<ArrayList<FileItem2>>, typeInfo: FileTypeStats) {
        val fileSize = file.size
        if (fileSize >= 10 * 1024 * 1024) {
            typeInfo.largeNum++
            typeInfo.largeSize += fileSize
            typeArray.get(9)?.add(file)
        }
    }

    fun classifyByName(file: FileItem2, typeArray: SparseArray<ArrayList<FileItem2>>, typeInfo: FileTypeStats) {
        // A name with no extension returns here before any counting. Otherwise the same
        // first-match order as classifyBySuffix applies.
        val extension = FileUtil2.getExtensionOf(file.name) ?: return
        val fileSize: Long = file.size
        when (extension) {
            in FastVisit.videoExtensions -> {
                typeInfo.videoNum++
                typeInfo.videoSize += fileSize
                typeArray.get(5)?.add(file)
            }
            in FastVisit.imageExtensions -> {
                typeInfo.imageNum++
                typeInfo.imageSize += fileSize
                typeArray.get(4)?.add(file)
            }
            in FastVisit.audioExtensions -> {
                typeInfo.audioNum++
                typeInfo.audioSize += fileSize
                typeArray.get(6)?.add(file)
            }
            in FastVisit.archiveExtensions -> {
                typeInfo.zipNum++
                typeInfo.zipSize += fileSize
                typeArray.get(7)?.add(file)
            }
            in FastVisit.apkExtensions -> {
                typeInfo.apkNum++
                typeInfo.apkSize += fileSize
                typeArray.get(2)?.add(file)
            }
            in FastVisit.textExtensions -> {
                typeInfo.docNum++
                typeInfo.docSize += fileSize
                typeArray.get(3)?.add(file)
            }
            in FastVisit.junkExtensions -> {
                typeInfo.logNum++
                typeInfo.logSize += fileSize
                typeArray.get(1)?.add(file)
            }
            else -> {
                // do nothing
            }
        }
    }
}
