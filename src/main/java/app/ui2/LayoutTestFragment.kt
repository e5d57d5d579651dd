/*
 * A fragment that only inflates R.layout.layout_test; newInstance gives it an empty arguments
 * Bundle.
 */
package app.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tellevo.base.TimedFragment
import com.tellevo.file.R

class LayoutTestFragment : TimedFragment() {
    companion object Factory {
        @JvmStatic
        fun newInstance(): LayoutTestFragment {
            val args = Bundle()
            val fragment = LayoutTestFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because the parent is null, the layout_ attributes on the layout's root are not applied.
        return inflater.inflate(R.layout.layout_test, null)
    }

}
