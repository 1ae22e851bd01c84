/*
 * Binds one list row to a MapModeObject: name, author name and avatar, sport icon, start-country
 * flag, thumbnail, and distance and elevation text formatted through UnitFormatter. setMapMode()
 * and setMapModel() store their value, set a dirty bit and request a rebind. executeBindings()
 * later clears the bits and rewrites every row view when the object bit or the full-rebind bit is
 * set. A tap on the inner layout reaches onItemSelected(), which hands the current object to the
 * stored MapModeCallbackHolder.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.flags.FlagImageLoader
import app.image.loadImageWithPlaceholder
import app.image.setSportIcon
import app.mapmode.MapModeCallbackHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalrilia.common.Country
import com.jalrilia.content.MapModeObject
import com.jalrilia.training.user.UserObject
import checksum.UnitFormatter
import ui.click.IndexClickListener

class MapModeItemBinding : AbstractMapModeBinding, IndexClickListener.IndexCallback {
    /**
     * mapBindings() fills an 18-slot array from the root view and places the views listed in
     * VIEW_IDS at their given slots. The private constructor then reads that array.
     */
    constructor(
            bindingComponent: androidx.databinding.DataBindingComponent?,
            root: View
    ) : this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, VIEW_IDS)) {
    }

    private constructor(
            bindingComponent: androidx.databinding.DataBindingComponent?,
            root: View,
            bindings: Array<Any?>
    ) : super(bindingComponent,
            root,
            bindings[8] as TextView,
            bindings[9] as TextView,
            bindings[10] as TextView,
            bindings[11] as TextView,
            bindings[2] as ImageView,
            bindings[7] as TextView,
            bindings[4] as TextView,
            bindings[3] as ImageView,
            bindings[5] as ImageView,
            bindings[6] as ImageView) {
        // Tags are cleared on every view this class binds, plus the layouts in slots 0 and 1.
        tvDistance.setTag(null)
        tvDistanceUnit.setTag(null)
        tvElevation.setTag(null)
        tvElevationUnit.setTag(null)
        ivThumbnail.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        mboundView1 = bindings[1] as ConstraintLayout
        mboundView1.setTag(null)
        tvName.setTag(null)
        tvAuthor.setTag(null)
        ivAuthorAvatar.setTag(null)
        ivSport.setTag(null)
        ivFlag.setTag(null)
        setRootTag(root)
        // invalidateAll() runs after this assignment because the full-rebind pass it triggers
        // attaches mCallback5.
        mCallback5 = IndexClickListener(this, 1)
        invalidateAll()
    }

    // bit 0: mapMode, bit 1: mapModel, bit 2: full rebind
    private var dirtyFlags: Long = -1L

    private val mboundView1: ConstraintLayout

    private val mCallback5: IndexClickListener

    /**
     * executeBindings() never registers LiveData here, so there is no field change to record.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Mask 5 is the mapMode bit plus the full-rebind bit. The mapModel bit 0x2 drives no view,
     * because the callback holder is read only when the row is tapped. With a null object, each
     * text gets null or zero and each image loader gets a null source. For example, a
     * positiveSlope of 12.7 becomes 12 through toInt() before convertElevation(), and a distance
     * of 0 is still formatted.
     */
    override fun executeBindings() {
        val flag = synchronized(this) {
            val dirty = dirtyFlags
            dirtyFlags = 0L
            dirty
        }
        val mapModeObject = mapMode
        var slope = 0.0f
        var thumbnails: String? = null
        var countryCode: String? = null
        var sport: String? = null
        var distance = 0
        var name: String? = null
        var authorName: String? = null
        var authorAvatar: String? = null
        val mapModeChanged = flag and 5L
        if (mapModeChanged != 0L) {
            var author: UserObject? = null
            var countryStart: Country? = null
            var positiveSlope: Float? = null
            if (mapModeObject != null) {
                sport = mapModeObject.sport
                thumbnails = mapModeObject.thumbnails
                author = mapModeObject.author
                countryStart = mapModeObject.countryStart
                positiveSlope = mapModeObject.positiveSlope
                distance = mapModeObject.distance
                name = mapModeObject.name
            }
            if (author != null) {
                authorName = author.username
                authorAvatar = author.avatarUrl
            }
            if (countryStart != null) {
                countryCode = countryStart.code
            }
            if (positiveSlope != null) {
                slope = positiveSlope
            }
        }
        if (mapModeChanged != 0L) {
            tvDistance.setText(UnitFormatter.getInstance().formatDistance(distance, true))
            tvDistanceUnit.setText(UnitFormatter.getInstance().getDistanceUnit(distance))
            tvElevation.setText(UnitFormatter.getInstance().convertElevation(slope.toInt()).toString())
            tvElevationUnit.setText(UnitFormatter.getInstance().getElevationUnit().toString())
            // Glide loads the thumbnail string into the view, centre-cropped, and shows the
            // placeholder drawable while the request is pending.
            Glide.with(ivThumbnail.context)
                    .asDrawable()
                    .load(thumbnails)
                    .apply(RequestOptions().centerCrop())
                    .placeholder(2131231709)
                    .into(ivThumbnail)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(tvName, name)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(tvAuthor, authorName)
            loadImageWithPlaceholder(ivAuthorAvatar, authorAvatar)
            setSportIcon(ivSport, sport)
            FlagImageLoader.setFlagImage(ivFlag, countryCode)
        }
        // The listener is attached only on a full rebind. The constructor's invalidateAll() sets bit 2 once,
        // so this runs on the first pass and not when either setter runs.
        if ((flag and 4L) != 0L) {
            mboundView1.setOnClickListener(mCallback5)
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L
        }
        requestRebind()
    }

    /**
     * The new holder needs no view update. The rebind this setter requests only clears the 0x2
     * bit, and onItemSelected() reads the field at tap time.
     */
    override fun setMapModel(mapModel: MapModeCallbackHolder?) {
        this.mapModel = mapModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x2L
        }
        notifyPropertyChanged(1)
        super.requestRebind()
    }

    override fun setMapMode(mapMode: MapModeObject?) {
        this.mapMode = mapMode
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        // The field is assigned before the dirty bit, so the next executeBindings() reads the new value.
        notifyPropertyChanged(13)
        super.requestRebind()
    }

    /**
     * Ids 1 and 13 match the ids the two setters report through notifyPropertyChanged(). Any other
     * id returns false without a cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId == 1) {
            setMapModel(variable as MapModeCallbackHolder?)
        } else if (variableId == 13) {
            setMapMode(variable as MapModeObject?)
        } else {
            return false
        }
        return true
    }

    /**
     * position is ignored, and the row's own mapMode is passed on instead. Nothing happens while
     * no holder is set. Once a holder is set, mapMode must be set too, because it is passed with
     * !!.
     */
    override fun onItemSelected(position: Int) {
        val callbackHolder = mapModel
        val mapModeObject = mapMode
        if (callbackHolder != null) {
            callbackHolder.mapModeCallback(mapModeObject!!)
        }
    }

    companion object {
        /**
         * mapBindings() reads this table to place the six listed views at slots 12 to 17 of the
         * 18-slot array.
         */
        val VIEW_IDS: SparseIntArray = SparseIntArray()

        init {
            VIEW_IDS.put(2131362193, 12)
            VIEW_IDS.put(2131363890, 13)
            VIEW_IDS.put(2131362385, 14)
            VIEW_IDS.put(2131362386, 15)
            VIEW_IDS.put(2131362073, 16)
            VIEW_IDS.put(2131362401, 17)
        }
    }
}
