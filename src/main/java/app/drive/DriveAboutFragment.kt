/*
 * Shows a Drive account summary dialog with the user's name, email, avatar, storage usage bar and
 * trash size, all read from `about`. The caller creates it with newInstance, then sets `about` and
 * the click listeners before the dialog is built, because onCreateDialog reads them only once.
 * Taps on the trash text, logout button, progress bar and storage text each run a caller-supplied
 * listener and then close the dialog through finishDialog.
 */
package app.drive

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.glide.fetch.TypedRequestManager
import app.ui.binding.GdriveAboutBinding
import app.ui2.GlideLoader
import cn.talbetor.common.FileUtil
import com.tellevo.base.BaseFragment
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.google.api.services.drive.model.About
import app.logging.DebugLog
import androidx.appcompat.app.AlertDialog

class DriveAboutFragment : BaseFragment() {

    companion object {
        const val TAG = "GDriveAboutDF"
        const val NAME_KEY = "name"
        const val EMAIL_KEY = "email"

        /**
         * Only non-null values go into the bundle, so a missing key means null was passed.
         */
        fun newInstance(name: String?, email: String?): DriveAboutFragment {
            val bundle = Bundle()
            if (name != null) bundle.putString(NAME_KEY, name)
            if (email != null) bundle.putString(EMAIL_KEY, email)
            val fragment = DriveAboutFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Must be set before onCreateDialog runs; when it is null the layout is still shown, but no
     * text, avatar or click handler is bound.
     */
    var about: About? = null

    var binding: GdriveAboutBinding? = null

    var onFirstClickListener: View.OnClickListener? = null

    var onSecondClickListener: View.OnClickListener? = null

    var onThirdClickListener: View.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an attached activity, the base dialog is returned without the custom layout.
        activity?.let { ctx ->
            val builder = AlertDialog.Builder(ctx, R.style.RoundShapeTheme)
            binding = GdriveAboutBinding.inflate(LayoutInflater.from(ctx), null, false)
            about?.let {
                binding?.apply {
                    tvName?.text = it.user.displayName
                    tvEmail?.text = it.user.emailAddress
                    // The same drawable serves as placeholder, error and fallback image, so a
                    // missing or failing photoLink still shows the icon.
                    ivAvatar?.let { iv ->
                        (GlideLoader.loadInto(iv, iv) as TypedRequestManager)
                            .load(
                                it.user?.photoLink
                            )?.centerCrop()
                            ?.placeholder(R.drawable.ic_baseline_sentiment_very_satisfied_24)
                            ?.error(R.drawable.ic_baseline_sentiment_very_satisfied_24)
                            ?.fallback(R.drawable.ic_baseline_sentiment_very_satisfied_24)
                            ?.into(iv)
                    }
                    // Tapping the trash size text runs onFirstClick.
                    tvTrash?.setOnClickListener(::onFirstClick)
                    it.storageQuota?.let { quota ->
                        val limit: Long? = quota.limit
                        // Multiplying by 100 before dividing keeps precision in whole numbers,
                        // e.g. 3 GB used of a 15 GB limit gives 20; a null or zero limit leaves
                        // the bar at 0 instead of dividing by zero.
                        pbDrive?.progress = if (limit != null && limit > 0) (100L * quota.usage / limit).toInt() else 0
                        // With no limit only the usage is shown, otherwise "usage / limit".
                        tvDriveStorage?.text =
                            FileUtil.formatFileSize(quota.usage) + if (limit == null) "" else " / " + FileUtil.formatFileSizeRaw(
                                limit, 1
                            )
                        tvTrash?.text =
                            FileUtil.formatFileSize(quota.usageInDriveTrash).toString()
                        val usageInDrive = quota.usageInDrive
                        DebugLog.log("usageInDrive:", FileUtil.formatFileSize(usageInDrive), TAG)
                        // The logout button gets its handler only when the quota is present.
                        btnLogout?.setOnClickListener(::onSecondClick)
                    }
                    pbDrive?.setOnClickListener(::onThirdClick)
                    tvDriveStorage?.setOnClickListener(::onFourthClick)
                }
            }
            // binding is always assigned by the inflate call above, so the non-null assertion
            // holds here.
            builder.setView(binding!!.root)
            // The confirm button only dismisses the dialog; no listener is called.
            builder.setPositiveButton(R.string.confirm, ::onConfirmClick)
            builder.setOnDismissListener(::onDismissed)
            return builder.create()
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun handleRequestSuccess(request: Request?, resultData: Bundle?) {

    }

    override fun handleRequestError(request: Request?, resultData: Bundle?, errorCode: Int) {

    }

    private fun onConfirmClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }

    private fun onDismissed(dialogInterface: DialogInterface) {

    }

    /**
     * Each tap handler runs its listener first, if one is set, and then closes the dialog with the
     * same arguments.
     */
    private fun onFirstClick(view: View) {
        onFirstClickListener?.onClick(view)
        finishDialog(false, false, false)
    }

    private fun onSecondClick(view: View) {
        onSecondClickListener?.onClick(view)
        finishDialog(false, false, false)
    }

    private fun onThirdClick(view: View) {
        onThirdClickListener?.onClick(view)
        finishDialog(false, false, false)
    }

    private fun onFourthClick(view: View) {
        onThirdClickListener?.onClick(view)
        finishDialog(false, false, false)
    }

}
