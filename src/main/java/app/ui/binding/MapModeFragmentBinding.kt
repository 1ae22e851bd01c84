/*
 * Binds a map-mode panel to a MapModeViewModel. It shows two integer counts as text in the title
 * and subtitle, and it shows or hides the progress bar from a loading flag. LiveData change
 * callbacks enter through onFieldChange(), which sets bits in dirtyFlags under the object lock.
 * setViewModel() and invalidateAll() set their own bits and request a rebind. executeBindings()
 * then takes and clears those bits in one locked step, re-registers the observers it needs and
 * writes only the views whose mask matches.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel

class MapModeFragmentBinding : ControlPanelBinding {
    constructor(
            bindingComponent: Any?,
            root: View,
            titleView: TextView,
            subtitleView: TextView,
            btnCsv: MaterialButton,
            btnGpx: MaterialButton,
            btnClose: ImageButton,
            lytActions: ConstraintLayout,
            prgProgress: ProgressBar,
            rviItems: RecyclerView
    ) : super(bindingComponent,
            root,
            titleView,
            subtitleView,
            btnCsv,
            btnGpx,
            btnClose,
            lytActions,
            prgProgress,
            rviItems) {
    }

    // bit 0: count, bit 1: secondCount, bit 2: isLoading, bit 4: viewModel, bit 5: full rebind
    private var dirtyFlags: Long = 0L

    /**
     * Slot numbers match the ones executeBindings() passes to updateLiveDataRegistration(): 0 is
     * count, 1 is secondCount and 2 is isLoading, which is marked inline as bit 2. Only a fieldId
     * of 0 counts as a change. Any other fieldId, or an unknown slot, returns false and leaves the
     * flags alone.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onCountChanged(fieldId)
            }
            1 -> {
                return onSecondCountChanged(fieldId)
            }
            2 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x4L
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * This stays true while any bit is set. That includes bits set during executeBindings(),
     * because that method clears the flags before it reads the model.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Each mask joins one value bit with the viewModel bit 0x10 and the full-rebind bit 0x20, so a
     * new model or invalidateAll() refreshes all three views. For example, a count change alone
     * leaves 0x1, so only the title is rewritten and the subtitle and progress bar are untouched.
     * With no model, or a null value, the title reads "0" and the bar is GONE, since safeUnbox
     * turns a null Boolean into false.
     */
    override fun executeBindings() {
        // The flags are copied and cleared in one locked step. A change that lands while views are
        // being written sets a fresh bit and leads to another pass instead of being lost.
        var flag = synchronized(this) {
            val dirty = dirtyFlags
            dirtyFlags = 0L
            dirty
        }
        val model = viewModel
        var count = 0
        var secondCount = 0
        var progressVisibility = 0
        if ((flag and 0x37L) != 0L) {
            if ((flag and 0x31L) != 0L) {
                val countData = model?.count
                // Slot 0 must match the branch of onFieldChange() that calls onCountChanged. Slots 1 and 2
                // below pair the same way.
                updateLiveDataRegistration(0, countData)
                // A null model, LiveData or value keeps the default of 0 for the title.
                val value = countData?.value
                if (value != null) {
                    count = value
                }
            }
            if ((flag and 0x32L) != 0L) {
                val secondCountData = model?.secondCount
                updateLiveDataRegistration(1, secondCountData)
                val value = secondCountData?.value
                if (value != null) {
                    secondCount = value
                }
            }
            val loadingFlag = flag and 0x34L
            if (loadingFlag != 0L) {
                val loadingData = model?.isLoading
                updateLiveDataRegistration(2, loadingData)
                val isLoading = safeUnbox(loadingData?.value)
                if (loadingFlag != 0L) {
                    flag = flag or if (isLoading) 128L else 64L
                }
                progressVisibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }

        if ((flag and 0x31L) != 0L) {
            this.titleView.setText(count.toString())
        }
        if ((flag and 0x32L) != 0L) {
            this.subtitleView.setText(secondCount.toString())
        }
        if ((flag and 0x34L) != 0L) {
            this.progressBar.setVisibility(progressVisibility)
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, leaving only the full-rebind bit, which every mask in
            // executeBindings() includes.
            dirtyFlags = 0x20L
        }
        requestRebind()
    }

    override fun setViewModel(viewModel: MapModeViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // The field is assigned before the bit so executeBindings() sees the new model.
            dirtyFlags = dirtyFlags or 0x10L
        }
        notifyPropertyChanged(20)
        super.requestRebind()
    }

    /**
     * Id 20 is the id that setViewModel() reports through notifyPropertyChanged(). A non-null
     * variable of another type fails the cast with a ClassCastException.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId == 20) {
            setViewModel(variable as MapModeViewModel?)
            return true
        }
        return false
    }

    fun onCountChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
                return true
            }
        }
        return false
    }

    fun onSecondCountChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * The table is filled once when the class loads. Keys are view ids and values are slot
         * indices.
         */
        val VIEW_IDS: SparseIntArray = SparseIntArray()

        init {
            VIEW_IDS.put(R.id.titleView, 4)
            VIEW_IDS.put(R.id.subtitleView, 5)
            VIEW_IDS.put(R.id.btnCsv, 6)
            VIEW_IDS.put(R.id.btnClose, 7)
            VIEW_IDS.put(R.id.lytMain, 8)
            VIEW_IDS.put(R.id.lytActions, 9)
            VIEW_IDS.put(R.id.obj, 10)
            VIEW_IDS.put(R.id.btn, 11)
            VIEW_IDS.put(R.id.vColor, 12)
            VIEW_IDS.put(R.id.vStillsColor, 13)
            VIEW_IDS.put(R.id.rviItems, 14)
        }
    }

}
