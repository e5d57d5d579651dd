/*
 * RecyclerView adapter that shows one row per storage volume, with its name, a usage bar and size
 * text. Rows are bound by position from the volumes list. Tapping a row posts events on the
 * default EventBus to open that volume's path.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.copy.VolumeInfo
import app.event.EventBus
import app.event.LabelSet
import app.event.StatusCodes
import cn.talbetor.common.FileUtil
import com.tellevo.file.R
import com.minolin.numberprogressbar.NumberProgressBar

class VolumeAdapter(
    var volumes: List<VolumeInfo> = emptyList()
) : RecyclerView.Adapter<VolumeAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The non-null assertions fail at row creation if item_volume lacks any of these ids.
         */
        val volumeNameView: TextView = view.findViewById(R.id.tvVolume)!!
        var volumeSizeView: TextView = view.findViewById(R.id.tvVolumeSize)!!
        var progressBar: NumberProgressBar = view.findViewById(R.id.numberProgressBarVolume)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_volume, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val volume = volumes[position]
        holder.volumeNameView.text = volume.getDisplayName()
        // Progress and size text are written only for a positive total. Otherwise they are
        // cleared.
        if (volume.totalBytes > 0) {
            // Truncates toward zero: 1 byte used of 3 total gives 33.33, shown as 33.
            val percent = (volume.usedBytes * 100f / volume.totalBytes).toInt()
            holder.progressBar.setProgress(percent)
            holder.volumeSizeView.text =
                FileUtil.formatFileSize(volume.usedBytes) + "  /  " + FileUtil.formatFileSizeRaw(
                    volume.totalBytes, 1
                )
        } else {
            holder.progressBar.setProgress(0)
            holder.volumeSizeView.text = ""
        }

        holder.itemView.setOnClickListener { view ->
            openVolume(volume, view)
        }
    }

    override fun getItemCount(): Int {
        return volumes.size
    }

    /**
     * Only replaces the list. The caller must call a notify method afterwards, or the RecyclerView
     * keeps showing the old rows and item count.
     */
    fun updateVolumes(volumes: List<VolumeInfo>) {
        this.volumes = volumes
    }

    companion object {
        /**
         * Posts two events in order: a status with code 20300, then a LabelSet whose first field
         * holds the volume path.
         */
        private fun openVolume(volume: VolumeInfo, view: View) {
            val bus = EventBus.getDefault()
            val status = StatusCodes(20300)
            bus.post(status)
            val pathEvent = LabelSet()
            pathEvent.first = volume.path
            EventBus.getDefault().post(pathEvent)
        }
    }
}
