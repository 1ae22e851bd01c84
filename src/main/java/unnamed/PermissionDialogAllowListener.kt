package unnamed

import android.Manifest
import androidx.core.app.ActivityCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.jalrilia.trainingapps.helper.fragment.SearchFragment

/** The map search's permission dialog: "allow" asks for the storage the map tiles are kept in. */
class PermissionDialogAllowListener(private val fragment: SearchFragment) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        ActivityCompat.requestPermissions(fragment.requireActivity(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE)
    }

    private companion object {
        const val REQUEST_CODE = 7
    }
}
