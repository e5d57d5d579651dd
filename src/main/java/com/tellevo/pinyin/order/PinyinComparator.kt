/*
 * Sorts strings containing Chinese characters by pinyin, in ascending or descending order.
 * comparePinyin walks both strings to their first differing character and decides there. A
 * non-Chinese character sorts before a Chinese one when ascending, and two non-Chinese characters
 * compare as text. Two CJK characters compare by their rank in a pinyin order table, falling back
 * to PinyinHelper's pinyin. loadOrder fills that table lazily from an asset, and comparePinyin and
 * isInCjkRange share it through pinyinOrder and loaded.
 */
package com.tellevo.pinyin.order

import android.content.Context
import com.tellevo.file.vFISHv
import pinyin.PinyinHelper
import java.io.InputStream
import kotlin.math.min

object PinyinComparator {

    /**
     * First code point of the CJK Unified Ideographs block; index i of pinyinOrder holds the rank
     * of code point firstCjkCode + i.
     */
    val firstCjkCode = 0x4E00

    /**
     * Pinyin rank per code point, filled by loadOrder; stays null if the asset cannot be opened or
     * parsed.
     */
    var pinyinOrder: IntArray? = null

    fun isChineseChar(ch: Char): Boolean {
        return isInCjkRange(ch) || PinyinHelper.isPinyinChar(ch)
    }
    /**
     * @param sortAscend 升序, 否则降序
     */
    fun comparePinyin(left:String,right:String,
                      sortAscend:Boolean,
                      ignoreCase :Boolean = true
    ):Int{
        // loaded stays false unless the table has the expected length, so in that case every call
        // runs loadOrder again.
        if (!loaded){
            loadOrder(vFISHv.getInstance())
        }
        val len = min(left.length,right.length)
        var hasEqual = false

        for (index in 0 until len){
            if (left[index] != right[index]){
                hasEqual = true;
                val isChineseLeft = isChineseChar(left[index])
                val isChineseRight = isChineseChar(right[index])
                if (isChineseLeft && !isChineseRight){
                    // Ascending example: "中a" vs "a中" differ at index 0, left is Chinese and right
                    // is not, so 1 is returned and the Latin-led string sorts first.
                    return if (sortAscend) 1 else -1
                }else if (!isChineseLeft && isChineseRight){
                    return if (sortAscend) -1 else 1
                }else if (!isChineseLeft && !isChineseRight){
                    // Comparing one-character strings lets ignoreCase apply, e.g. 'B' vs 'a' with
                    // ignoreCase is positive, so 'a' comes first when ascending.
                    return left[index].toString().compareTo(right[index].toString(),ignoreCase) * if (sortAscend) 1 else -1
                }
                //读取CJK 单个字符的拼音顺序并比较
                val ai = left.codePointAt(index)
                val bi = right.codePointAt(index)
                if (pinyinOrder != null && ai != bi &&
                        ai in firstCjkCode until (firstCjkCode+pinyinOrder!!.size) &&
                        bi in firstCjkCode until (firstCjkCode+pinyinOrder!!.size)
                ){
                    // When both characters fall in the table, their ranks decide outright, and
                    // equal ranks return 0; multiplying by -1 flips every result for descending.
                    return pinyinOrder!![ai - firstCjkCode].compareTo(
                            pinyinOrder!![bi - firstCjkCode]) * if (sortAscend) 1 else -1
                }
                //比较单个字符的拼音
                val pa = PinyinHelper.charToPinyin(left[index])
                val pb = PinyinHelper.charToPinyin(right[index])
                // If the table does not cover both characters and their single-character pinyin
                // matches, or pa is null, the loop moves on to the next position.
                if (pa != null && pa != pb){
                    return pa.compareTo(pb!!,ignoreCase) * if (sortAscend) 1 else -1
                }
            }
        }
        //公共部分没有不同的字符时按长度比较
        if (!hasEqual && left.length != right.length){
            return left.length.compareTo(right.length) * if (sortAscend) 1 else -1
        }else{
            //比较拼音
            val pa = PinyinHelper.toPinyin(left,"")
            val pb = PinyinHelper.toPinyin(right,"")
            if (pa != null && pa != pb){
                return pa.compareTo(pb!!,ignoreCase) * if (sortAscend) 1 else -1
            }
            //比较字符串
            return left.compareTo(right,ignoreCase) * if (sortAscend) 1 else -1
        }
    }

    /**
     * Needs pinyinOrder to be non-null after loading; tests the character's code against the
     * table's span starting at firstCjkCode.
     */
    fun isInCjkRange(ch: Char): Boolean {
        if (!loaded){
            loadOrder(vFISHv.getInstance())
        }
        return ch.code in (firstCjkCode..(firstCjkCode +
                PinyinComparator.pinyinOrder!!.size))
    }

    var loaded = false
    fun loadOrder(context: Context) {
        var inputStream: InputStream? = null
        val order = try {
            // The asset holds a protobuf PinyinOrder message; any failure to open or parse it is
            // printed and yields null.
            inputStream = context.resources.assets.open("unicode_cjk_pinyin_order.pb")
            PinyinOrderOuterClass.PinyinOrder.parseFrom(inputStream)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }finally {
            try {
                inputStream?.close()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        pinyinOrder = order?.ordersList?.toIntArray()
        // 0x4E00..0x9FA5 共 20902 个字符
        loaded = pinyinOrder?.size == 20902
    }
}
