/*
 * Masks text like a password field, but every character reads as '•' and any sub-range as that
 * many bullets, while length follows the live source so the masked text keeps its length.
 */
package com.tellevo.file.view

import android.text.method.PasswordTransformationMethod
import android.view.View

class BulletTransformationMethod : PasswordTransformationMethod() {
    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        return object : CharSequence {
            override fun get(index: Int): Char {
                return '•'  // 返回点状字符
            }

            override val length: Int
                get() = source.length

            override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
                return "•".repeat(endIndex - startIndex)
            }
        }
    }
}
