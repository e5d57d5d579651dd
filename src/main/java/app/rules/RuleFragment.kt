/*
 * Loads the rule list from the rule.json asset on a worker thread as soon as the fragment is
 * created, then shows it in a RecyclerView through a RuleAdapter. Loading and view creation race
 * each other. The parsed list reaches the adapter either in onViewCreated, if parsing has already
 * finished, or through a post to the main thread.
 */
package app.rules

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.CleanRuleListBinding
import cn.talbetor.common.FileUtil
import com.tellevo.base.TimedFragment
import com.tellevo.file.file.Rule
import com.tellevo.file.R
import com.tellevo.file.vFISHv
import com.google.gson.Gson
import divider.DividerDecoration
import com.google.gson.reflect.TypeToken

class RuleFragment : TimedFragment() {
    /**
     * This stays null until parsing succeeds, and stays null if reading or parsing throws.
     */
    var rules: List<Rule>? = null
    lateinit var binding: CleanRuleListBinding
    /**
     * The adapter is created with the fragment so the loader can hand it data before any view
     * exists.
     */
    var adapter: RuleAdapter = RuleAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadRulesInBackground()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = CleanRuleListBinding.inflate(inflater, null, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding?.rulesRecycler?.apply {
            layoutManager = LinearLayoutManager(context)

            addItemDecoration(
                DividerDecoration.Builder(context)
                    .colorResId(R.color.transparent)
                    .size(18)
                    .build()
            )
        }


        // This covers the case where loading finished before the view was created. Otherwise the
        // loader thread hands dataSet to the main thread.
        rules?.apply {
            adapter.dataSet = this
        }
        binding?.rulesRecycler?.apply {
            // Inside apply, the bare name adapter refers to the RecyclerView's own property, so
            // the fragment's field needs the qualified this.
            adapter = this@RuleFragment.adapter
        }
    }

    fun loadRulesInBackground() {
        Thread {
            try {
                val json = FileUtil.readAssetAsString(vFISHv.getInstance(), "rule.json")
                // The TypeToken keeps the List<Rule> element type, which a plain class literal
                // would lose to erasure.
                rules = Gson().fromJson<List<Rule>>(
                    json,
                    object : TypeToken<List<Rule>>() {
                    }.type
                )
                rules?.apply {
                    // The assignment is posted so the adapter is changed on the main thread, not
                    // on this worker.
                    Handler(Looper.getMainLooper()).post { adapter.dataSet = this }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }.start()
    }
}
