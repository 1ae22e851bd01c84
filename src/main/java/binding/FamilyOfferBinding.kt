/*
 * Inflates the family offer layout and finds its dismiss row and the four child cells by id. The
 * constructor is private, so the static inflate is the only way to build the binding.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.jalrilia.trainingapps.helper.R

/**
 * The views of the family offer screen (profile_family_offer_fragment.xml): the four family
 * members' cells and the row that dismisses the offer.
 */
class FamilyOfferBinding private constructor(
    private val rootView: View,
    val rowSeven: View,
    val cellClickChild1View: View,
    val cellClickChild2View: View,
    val cellClickChild3View: View,
    val cellClickChild4View: View
) : ViewBinding {

    /**
     * Returns the inflated layout itself, not the parent it may have been added to.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FamilyOfferBinding {
            // Inflating with attachToRoot false makes the call return the layout's own root rather
            // than the parent, and the id lookups below need that root. Attaching is then done by
            // hand.
            val root = inflater.inflate(R.layout.profile_family_offer_fragment, parent, false)
            // With a null parent, attachToParent has no effect and the view stays detached.
            if (attachToParent) parent?.addView(root)
            return FamilyOfferBinding(
                root,
                root.findViewById(R.id.rowSeven),
                root.findViewById(R.id.cellClickChild1View),
                root.findViewById(R.id.cellClickChild2View),
                root.findViewById(R.id.cellClickChild3View),
                root.findViewById(R.id.cellClickChild4View)
            )
        }
    }
}
