/*
 * Supplies the pages of a ViewPager2: a filter list at position 0, a document fragment for
 * primary:Android/data at 1, and one for primary:Android/obb at any later position. All three
 * fragments are built once, when the adapter is constructed, and are exposed as fields;
 * createFragment returns those same instances. The page count starts at 2, drops to 1 when
 * VersionUtils.isScopedStorage() returns true, and can be reset through setPageCount.
 */
package app.bridge

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.garvarex.DocumentViewModel
import app.garvarex.GarvaRexFragment
import cn.talbetor.common.VersionUtils
import com.tellevo.file.fragment.DolphinFolderFragment
import java.util.ArrayList
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pager adapter with the filter list and the Android/data and Android/obb folders.
 */
class StoragePagerAdapter(fragmentActivity: FragmentActivity) :  FragmentStateAdapter(fragmentActivity) {
    @JvmField
    var filterFragment = DolphinFolderFragment.newInstance("filter", false, false, false, false, false, false)
    @JvmField
    var primaryFragment: GarvaRexFragment
    @JvmField
    var obbFragment: GarvaRexFragment
    private var pageCount = 2

    init {
        if (VersionUtils.isScopedStorage()) {
            pageCount = 1
        }
        primaryFragment = GarvaRexFragment.newUriInstance(DocumentViewModel.buildUri("primary:Android/data", true), null, "filter")
        obbFragment = GarvaRexFragment.newUriInstance(DocumentViewModel.buildUri("primary:Android/obb", true), null, "filter")
    }

    override fun getItemCount(): Int {
        return pageCount
    }

    override fun createFragment(position: Int): Fragment {
        when (position) {
            0 -> {
                // The filter page is handed back with an empty list and marked user-visible each
                // time it is requested.
                filterFragment.showFileList(ArrayList())
                filterFragment.userVisibleHint = true
                return filterFragment
            }
            1 -> return primaryFragment
        }
        return obbFragment
    }

    fun setPageCount(pageCount: Int) {
        // Only 1 or 2 are accepted; 0 or 3, for example, leaves the current count unchanged.
        if (1 > pageCount || 3 <= pageCount) {
            return
        }
        this.pageCount = pageCount
    }
}
