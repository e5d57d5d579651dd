/*
 * Sorts a list of FileItem in place according to a DisplaySetting, and sorts ItemRecord lists by
 * the pinyin form of their path. For each sort type, sortFileList builds a chain of comparators by
 * wrapping one inside the next. Each wrapper first asks the comparator it holds and applies its
 * own key only when that one returns zero. So the innermost comparator decides first and the
 * outermost one only breaks the remaining ties. Names whose first character
 * PinyinComparator.isChineseChar reports as Chinese are compared by their PinyinHelper.toPinyin
 * form.
 */
package com.tellevo.file.file

import android.text.TextUtils
import cn.talbetor.greendao.FileItem
import com.tellevo.pinyin.order.PinyinComparator
import app.model.ItemRecord
import pinyin.PinyinHelper
import java.util.Locale

object SortHelper {

    /**
     * Reads the four flags once, picks a chain for the sort type and sorts the list in place with
     * it. Because sortWith is stable, items that every link of the chain treats as equal keep
     * their original relative order.
     */
    fun sortFileList(displaySetting: DisplaySetting, list: MutableList<FileItem>) {
        val isAscend = displaySetting.isAscend
        val directoryFirst = displaySetting.folderFirst
        val ignoreCase = displaySetting.ignoreCase
        val showHidden = displaySetting.showHidden

        // 根据排序方式构建比较器
        val typeComparator: Comparator<FileItem>? = when (displaySetting.sortType) {
            // With no comparator the method returns before sorting, so the list keeps the order it
            // arrived in.
            SortType.NONE -> null

            // With directoryFirst the base key is isFolder negated, so folders sort before files.
            // Without it the base key is isFolder itself, which puts files first. showHidden only
            // decides whether ties on isFolder are further split by isDirectory, with directories
            // first.
            SortType.NAME -> {
                // 第二优先级：按是否文件夹（文件夹在前或在后）
                var comparator: Comparator<FileItem>
                if (directoryFirst) {
                    if (showHidden) {
                        // Example: folder A and file B give keys false and true, so compareValues
                        // returns a negative value and A comes first. Two folders tie and fall
                        // through to the isDirectory check.
                        comparator = ReverseDirectoryFirstComparator(DirectoryFirstComparator())
                    } else {
                        comparator = DirectoryFirstDefaultComparator()
                    }
                } else {
                    if (showHidden) {
                        // Files come first here because compareValues orders false before true.
                        // The wrapper then puts directories ahead among items with equal isFolder.
                        comparator = ReverseDirectoryFirstTieComparator(DirectoryFirstNameTieComparator())
                    } else {
                        comparator = DirectoryFirstNameTieDefaultComparator()
                    }
                }
                // 第三优先级：首字母是否为汉字
                // 第四优先级：按名称
                NameDescendingComparator(InitialLetterTieComparator(comparator, isAscend),
                    ignoreCase,
                    isAscend)
            }

            // Key order is the folder flag (only when directoryFirst is set), size, isDirectory
            // with non-directories first, Chinese-initial rank, then name in ascending order
            // whatever isAscend is.
            SortType.SIZE -> {
                // 第二优先级：设置文件夹优先时文件夹在前
                var comparator: Comparator<FileItem>
                // The directoryFirst setting is passed as this comparator's flag. When it is false
                // every item maps to false, and this step always ties.
                comparator = FolderOnlyFirstComparator(directoryFirst)

                // 第三优先级：按大小
                comparator = SizeTieComparator(comparator, isAscend)

                // 第四优先级：按是否目录
                comparator = SizeThenComparator(comparator)

                // 第五优先级：首字母是否为汉字
                // 第六优先级：按名称（可忽略大小写）
                ModifyTimeCaseComparator(SizeInitialComparator(comparator, isAscend), ignoreCase)
            }

            // ModifyTimeNullTieComparator runs before ModifyTimeNullComparator. So in ascending
            // mode, items with no modifiedTime go after all timed ones, even though a missing time
            // would otherwise count as 0 and sort first. In descending mode the null check always
            // ties, and a missing time counts as 0.
            SortType.LASTMODIFYTIME -> {
                // 第二优先级：设置文件夹优先时文件夹在前
                var comparator: Comparator<FileItem>
                comparator = FolderOnlyFirstTieComparator(directoryFirst)

                // 第三优先级：最后修改时间（升序时无时间的排后）
                comparator = ModifyTimeNullTieComparator(comparator, isAscend)
                // Example: ascending with times 100 and null, the null check has already placed
                // 100 first. Descending with 100 and null, the keys are -100 and 0, so 100 sorts
                // first. With 100 and 200, the keys -100 and -200 put 200 first.
                comparator = ModifyTimeNullComparator(comparator, isAscend)

                // 第四优先级：按是否目录
                comparator = ModifyTimeTieComparator(comparator)

                // 第五优先级：首字母是否为汉字
                // 第六优先级：按名称（可忽略大小写）
                NameCaseInsensitiveComparator(InitialLetterComparator(comparator, isAscend),
                    ignoreCase)
            }

            // fileType is compared in its natural order whatever isAscend is. Only the child count
            // that breaks ties between equal types is reversed in descending mode, and a missing
            // childCount counts as 0.
            SortType.TYPE -> {
                // 第二优先级：设置文件夹优先时文件夹在前
                var comparator: Comparator<FileItem>
                comparator = FolderOnlyFirstNameComparator(directoryFirst)

                // 第三优先级：文件类型，然后子项数量
                comparator = FileTypeTieComparator(comparator)
                comparator = ChildCountThenComparator(comparator, isAscend)

                // 第四优先级：按是否目录
                comparator = TypeTieComparator(comparator)

                // 第五优先级：首字母是否为汉字
                // 第六优先级：按名称（可忽略大小写）
                NameReverseComparator(TypeInitialComparator(comparator, isAscend), ignoreCase)
            }
        }

        if (typeComparator == null) {
            return
        }

        list.sortWith(typeComparator)
    }

    /**
     * Puts records whose path does not start with a Chinese character before those that do. Within
     * each group, paths are ordered by their pinyin form when they start with a Chinese character,
     * and are always lowercased, so letter case never decides the order here.
     */
    fun sortByPinyin(itemRecordList: MutableList<ItemRecord>) {
        val firstComparator = PinyinFirstComparator()
        val comparator = PinyinNameTieComparator(firstComparator)
        itemRecordList.sortWith(comparator)
    }

    /**
     * Puts items whose isFolder is true ahead of the rest by comparing the negated flag, since
     * compareValues orders false before true.
     */
    private class DirectoryFirstComparator : Comparator<FileItem> {
        override fun compare(first: FileItem, second: FileItem): Int {
            val firstIsFolder = !first.isFolder
            val secondIsFolder = !second.isFolder
            return compareValues(firstIsFolder, secondIsFolder)
        }
    }

    /**
     * Same ordering as DirectoryFirstComparator, used alone when hidden items are not shown, so
     * there is no isDirectory tie-break.
     */
    private class DirectoryFirstDefaultComparator : Comparator<FileItem> {
        override fun compare(first: FileItem, second: FileItem): Int {
            val firstFolder = !first.isFolder
            val secondFolder = !second.isFolder
            return compareValues(firstFolder, secondFolder)
        }
    }

    /**
     * Orders by isFolder directly, so items with isFolder false come before folders.
     */
    private class DirectoryFirstNameTieComparator : Comparator<FileItem> {
        override fun compare(first: FileItem, second: FileItem): Int {
            var result = compareValues(first.isFolder, second.isFolder)
            return result
        }
    }

    /**
     * Same key as DirectoryFirstNameTieComparator, used alone in the NAME branch when showHidden
     * is off.
     */
    private class DirectoryFirstNameTieDefaultComparator : Comparator<FileItem> {
        override fun compare(first: FileItem, second: FileItem): Int {
            var result = compareValues(first.isFolder, second.isFolder)
            return result
        }
    }

    /**
     * The flag holds the directoryFirst setting, not a sort direction. When true, folders map to
     * false and sort ahead of files. When false, both keys are false and the comparator always
     * returns zero, leaving every decision to the wrappers.
     */
    private class FolderOnlyFirstComparator(private val isAscend: Boolean) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val firstFolder = isAscend && !first.isFolder
            val secondFolder = isAscend && !second.isFolder
            return compareValues(firstFolder, secondFolder)
        }
    }

    /**
     * Same rule as FolderOnlyFirstComparator, used as the base of the modified-time chain.
     */
    private class FolderOnlyFirstTieComparator(private val isAscend: Boolean) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val firstFolder = isAscend && !first.isFolder
            val secondFolder = isAscend && !second.isFolder
            return compareValues(firstFolder, secondFolder)
        }
    }

    /**
     * Same rule again, used as the base of the type chain.
     */
    private class FolderOnlyFirstNameComparator(private val isAscend: Boolean) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val firstFolder = isAscend && !first.isFolder
            val secondFolder = isAscend && !second.isFolder
            return compareValues(firstFolder, secondFolder)
        }
    }

    /**
     * A missing modifiedTime counts as 0. In descending mode both times are negated, so the later
     * time produces the smaller key and sorts first.
     */
    private class ModifyTimeNullComparator(private val prev: Comparator<FileItem>, private val isAscend: Boolean) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }

            val aTime = (first.modifiedTime ?: 0L).let {
                if (isAscend) it else -it
            }
            val bTime = (second.modifiedTime ?: 0L).let {
                if (isAscend) it else -it
            }
            return compareValues(aTime, bTime)
        }
    }

    /**
     * Breaks remaining ties by isDirectory, putting false before true. The ?. operators let it
     * accept null items, and compareValues orders a null flag before any value.
     */
    private class ModifyTimeTieComparator(private val prev: Comparator<FileItem>) : Comparator<FileItem> {

        override fun compare(first: FileItem?, second: FileItem?): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }
            return compareValues(first?.isDirectory, second?.isDirectory)
        }
    }

    /**
     * In ascending mode, names not starting with a Chinese character come first (false before
     * true). In descending mode both ranks are negated, so Chinese-initial names come first. An
     * empty or null name counts as not Chinese, which also keeps name[0] from being read on an
     * empty string.
     */
    private class InitialLetterComparator(private val prev: Comparator<FileItem>, private val isAscend: Boolean) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }

            val aChinese = if (TextUtils.isEmpty(first.name)) false else PinyinComparator.isChineseChar(first.name[0])
            val bChinese = if (TextUtils.isEmpty(second.name)) false else PinyinComparator.isChineseChar(second.name[0])
            var aRank = if (isAscend) aChinese else !aChinese
            var bRank = if (isAscend) bChinese else !bChinese
            return compareValues(aRank, bRank)
        }
    }

    /**
     * Final key of the modified-time chain. A Chinese-initial name is replaced by its pinyin, and
     * with ignoreCase both names are lowercased with Locale.ROOT, so the result does not depend on
     * the device language. The order is always ascending, and a null name sorts before any other.
     */
    private class NameCaseInsensitiveComparator(private val prev: Comparator<FileItem>, private val ignoreCase: Boolean) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }

            var aName = first.name
            if (!TextUtils.isEmpty(aName) && PinyinComparator.isChineseChar(aName[0])) {
                aName = PinyinHelper.toPinyin(aName, "")
            }
            if (ignoreCase) {
                aName = aName?.lowercase(Locale.ROOT)
            }
            var bName = second.name
            if (!TextUtils.isEmpty(bName) && PinyinComparator.isChineseChar(bName[0])) {
                bName = PinyinHelper.toPinyin(bName, "")
            }
            if (ignoreCase) {
                bName = bName?.lowercase(Locale.ROOT)
            }
            return compareValues(aName, bName)
        }
    }

    /**
     * Last key of the type chain, computed the same way as NameCaseInsensitiveComparator. It
     * converts Chinese-initial names to pinyin, optionally lowercases them, and compares in
     * ascending order regardless of the sort direction.
     */
    private class NameReverseComparator(private val prev: Comparator<FileItem>, private val ignoreCase: Boolean) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }

            var aName = first.name
            if (!TextUtils.isEmpty(aName) && PinyinComparator.isChineseChar(aName[0])) {
                aName = PinyinHelper.toPinyin(aName, "")
            }
            if (ignoreCase) {
                aName = aName?.lowercase(Locale.ROOT)
            }
            var bName = second.name
            if (!TextUtils.isEmpty(bName) && PinyinComparator.isChineseChar(bName[0])) {
                bName = PinyinHelper.toPinyin(bName, "")
            }
            if (ignoreCase) {
                bName = bName?.lowercase(Locale.ROOT)
            }
            return compareValues(aName, bName)
        }
    }

    /**
     * Breaks ties left by the folder step using the natural order of fileType through
     * compareValues.
     */
    private class FileTypeTieComparator(private val prev: Comparator<FileItem>) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }
            return compareValues(first.fileType, second.fileType)
        }
    }

    /**
     * Example in descending mode: counts 3 and 7 become -3 and -7, so the item with 7 children
     * sorts first. A missing childCount is treated as 0.
     */
    private class ChildCountThenComparator(private val prev: Comparator<FileItem>, private val isAscend: Boolean) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }
            val aVal = (first.childCount ?: 0).let {
                if (isAscend) it else -it
            }
            val bVal = (second.childCount ?: 0).let {
                if (isAscend) it else -it
            }
            return compareValues(aVal, bVal)
        }
    }

    /**
     * Among items still tied, non-directories (false) come before directories.
     */
    private class TypeTieComparator(private val prev: Comparator<FileItem>) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }
            return compareValues(first.isDirectory, second.isDirectory)
        }
    }

    /**
     * Same rank rule as InitialLetterComparator: non-Chinese initials lead when ascending, and
     * Chinese initials lead when descending.
     */
    private class TypeInitialComparator(private val prev: Comparator<FileItem>, private val isAscend: Boolean) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }

            val aChinese = if (TextUtils.isEmpty(first.name)) false else PinyinComparator.isChineseChar(first.name[0])
            val bChinese = if (TextUtils.isEmpty(second.name)) false else PinyinComparator.isChineseChar(second.name[0])
            var rankA = if (isAscend) aChinese else !aChinese
            var rankB = if (isAscend) bChinese else !bChinese
            return compareValues(rankA, rankB)
        }
    }

    /**
     * Tie-break on negated isDirectory, so directories come before other items with the same
     * isFolder value.
     */
    private class ReverseDirectoryFirstComparator(private val prev: Comparator<FileItem>) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }
            return compareValues(!first.isDirectory, !second.isDirectory)
        }
    }

    /**
     * Same tie-break as ReverseDirectoryFirstComparator, used in the NAME chain when
     * directoryFirst is off and showHidden is on.
     */
    private class ReverseDirectoryFirstTieComparator(private val prev: Comparator<FileItem>) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }
            return compareValues(!first.isDirectory, !second.isDirectory)
        }
    }

    /**
     * j and k record whether each name starts with a Chinese character. a and b keep those flags
     * in ascending mode and flip them in descending mode.
     */
    private class InitialLetterTieComparator(private val prev: Comparator<FileItem>, private val isAscend: Boolean) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }

            val j: Boolean = if (TextUtils.isEmpty(first.name)) {
                false
            } else {
                PinyinComparator.isChineseChar(first.name[0])
            }
            val k: Boolean = if (TextUtils.isEmpty(second.name)) {
                false
            } else {
                PinyinComparator.isChineseChar(second.name[0])
            }

            val a: Boolean
            val b: Boolean

            if (isAscend) {
                a = j
                b = k
            } else {
                a = !j
                b = !k
            }
            return compareValues(a, b)
        }
    }

    /**
     * The only name key that follows isAscend. It swaps the arguments in descending mode rather
     * than negating, so a null name lands first when ascending and last when descending. Pinyin
     * conversion and lowercasing match the other name comparators.
     */
    private class NameDescendingComparator(private val prev: Comparator<FileItem>, private val ignoreCase: Boolean, private val isAscend: Boolean) :
        Comparator<FileItem> {

        override fun compare(a: FileItem, b: FileItem): Int {
            val result = prev.compare(a, b)
            if (result != 0) {
                return result
            }
            var aName = a.name
            if (!TextUtils.isEmpty(aName) && PinyinComparator.isChineseChar(aName[0])) {
                aName = PinyinHelper.toPinyin(aName, "")
            }
            if (ignoreCase) {
                aName = aName?.lowercase(Locale.ROOT)
            }
            var bName = b.name
            if (!TextUtils.isEmpty(bName) && PinyinComparator.isChineseChar(bName[0])) {
                bName = PinyinHelper.toPinyin(bName, "")
            }
            if (ignoreCase) {
                bName = bName?.lowercase(Locale.ROOT)
            }
            return if (isAscend) compareValues(aName, bName) else compareValues(bName, aName)
        }
    }

    /**
     * Size is negated in descending mode. Example: sizes 10 and 20 become -10 and -20, so the
     * larger item sorts first.
     */
    private class SizeTieComparator(private val prev: Comparator<FileItem>, private val isAscend: Boolean) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }
            val aSize = first.size.let {
                if (isAscend) it else -it
            }
            val bSize = second.size.let {
                if (isAscend) it else -it
            }
            return compareValues(aSize, bSize)
        }
    }

    /**
     * Among items still tied on size, non-directories (false) come before directories.
     */
    private class SizeThenComparator(private val prev: Comparator<FileItem>) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }
            return compareValues(first.isDirectory, second.isDirectory)
        }
    }

    /**
     * Same Chinese-initial rank as InitialLetterTieComparator, applied in the size chain.
     */
    private class SizeInitialComparator(private val prev: Comparator<FileItem>, private val isAscend: Boolean) : Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }

            val j: Boolean = if (TextUtils.isEmpty(first.name)) {
                false
            } else {
                PinyinComparator.isChineseChar(first.name[0])
            }
            val k: Boolean = if (TextUtils.isEmpty(second.name)) {
                false
            } else {
                PinyinComparator.isChineseChar(second.name[0])
            }

            val a: Boolean
            val b: Boolean

            if (isAscend) {
                a = j
                b = k
            } else {
                a = !j
                b = !k
            }
            return compareValues(a, b)
        }
    }

    /**
     * Last key of the size chain: pinyin for Chinese-initial names, optional Locale.ROOT
     * lowercasing, and ascending order regardless of isAscend.
     */
    private class ModifyTimeCaseComparator(private val prev: Comparator<FileItem>, private val ignoreCase: Boolean) :
        Comparator<FileItem> {

        override fun compare(first: FileItem, second: FileItem): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }
            var aName = first.name
            if (!TextUtils.isEmpty(aName) && PinyinComparator.isChineseChar(aName[0])) {
                aName = PinyinHelper.toPinyin(aName, "")
            }
            if (ignoreCase) {
                aName = aName?.lowercase(Locale.ROOT)
            }
            var bName = second.name
            if (!TextUtils.isEmpty(bName) && PinyinComparator.isChineseChar(bName[0])) {
                bName = PinyinHelper.toPinyin(bName, "")
            }
            if (ignoreCase) {
                bName = bName?.lowercase(Locale.ROOT)
            }
            return compareValues(aName, bName)
        }
    }

    /**
     * With isAscend, an item without modifiedTime (or a null item) gets true and sorts after items
     * that have a time. In descending mode both flags are false, so this step always ties and the
     * missing time is handled next as 0.
     */
    private class ModifyTimeNullTieComparator(private val prev: Comparator<FileItem>, private val isAscend: Boolean) : Comparator<FileItem> {

        override fun compare(first: FileItem?, second: FileItem?): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }
            val aNull = isAscend && first?.modifiedTime == null
            val bNull = isAscend && second?.modifiedTime == null
            return compareValues(aNull, bNull)
        }
    }

    /**
     * First key for ItemRecord: a path that is null, empty or not Chinese-initial counts as false
     * and sorts before Chinese-initial paths.
     */
    private class PinyinFirstComparator : Comparator<ItemRecord> {
        override fun compare(first: ItemRecord, second: ItemRecord): Int {
            val aChinese = if (TextUtils.isEmpty(first.path)) false else PinyinComparator.isChineseChar(first.path[0])
            val bChinese = if (TextUtils.isEmpty(second.path)) false else PinyinComparator.isChineseChar(second.path[0])
            return compareValues(aChinese, bChinese)
        }
    }

    /**
     * Breaks ties with the path converted to pinyin when it starts with a Chinese character,
     * always lowercased with Locale.ROOT, compared ascending with a null path first.
     */
    private class PinyinNameTieComparator(private val prev: Comparator<ItemRecord>) : Comparator<ItemRecord> {

        override fun compare(first: ItemRecord, second: ItemRecord): Int {
            val result = prev.compare(first, second)
            if (result != 0) {
                return result
            }

            var aName = first.path
            if (!TextUtils.isEmpty(aName) && PinyinComparator.isChineseChar(aName[0])) {
                aName = PinyinHelper.toPinyin(aName, "")
            }
            aName = aName?.lowercase(Locale.ROOT)

            var bName = second.path
            if (!TextUtils.isEmpty(bName) && PinyinComparator.isChineseChar(bName[0])) {
                bName = PinyinHelper.toPinyin(bName, "")
            }
            bName = bName?.lowercase(Locale.ROOT)

            return compareValues(aName, bName)
        }
    }

}
