package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.thresholds.FtpPmaThresholds
import kotlinx.coroutines.launch

/** The user's FTP and PMA thresholds for the workout screen, loaded by [ProfileLoader]. */
class ProfileViewModel : ViewModel() {
    val thresholds = MutableLiveData<FtpPmaThresholds?>()
    val ftp = MutableLiveData<Int>()
    val pma = MutableLiveData<Int>()

    fun fetchUserProfile() {
        viewModelScope.launch { ProfileLoader(this@ProfileViewModel).load() }
    }
}
