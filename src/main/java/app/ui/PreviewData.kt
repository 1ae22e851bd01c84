package app.ui

import com.jalrilia.ContentType
import com.jalrilia.challenge.EventMode
import com.jalrilia.challenge.EventType
import com.jalrilia.challenge.EventUIState
import com.jalrilia.comment.CommentsObject
import com.jalrilia.common.Country
import com.jalrilia.common.Lang
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.equipment.EquipmentType
import com.jalrilia.equipment.FoundDevice
import com.jalrilia.equipment.Protocol
import com.jalrilia.equipment.connection.EquipmentProtocol
import com.jalrilia.metric.Measure
import com.jalrilia.ranking.Equipment
import com.jalrilia.ranking.Manufacturer
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.Difficulty
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import Sh.b_2
import app.challenge.ui2.EventStatus
import app.core.AppConfig
import app.state.ApplicationState
import app.core.UserType
import app.quality.MediaFormat
import app.metrics.WorkoutMode
import app.data.db.JalriliaProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.random.Random

/**
 * An object initializes its vals once, on first access, so the random IDs here stay fixed for the
 * process lifetime.
 */
private object PreviewData {

    /**
     * Random.nextInt(100) gives an ID from 0 to 99 that can change on every process start.
     */
    val previewEvent = EventUIState(
        Random.nextInt(100),
        JalriliaSport.RUNNING,
        64654654654L,
        45454754646540L,
        EventMode.MULTI_MODE,
        EventType.DISTANCE,
        "https://overclocking.com/wp-content/medias/2023/02/atomic-heart-configs-pc-actualite-act-u-hardware-overclocking.jpg",
        "https://overclocking.com/wp-content/medias/2023/02/atomic-heart-configs-pc-actualite-act-u-hardware-overclocking.jpg",
        null,
        "Event Title",
        false,
        .4f,
        40,
        null,
        "",
        "",
        "",
        25,
        EventStatus.ACTIVE,
    )

    val previewComment =
        CommentsObject(
            backgroundUrl = 0,
            comment = "Quel kiff! Une balade spectaculaire au coeur de lens",
            user = UserObject(
                firstName = "Camille Roux",
            ),
            canDelete = true,
            canEdit = false,
            remoteId = 4018,
        )

    val previewEquipment =
        Equipment(
            id = 21,
            name = "Mock bike",
            manufacturer = Manufacturer(id = 12, name = "Test"),
        )

    /**
     * Function bodies need no initialization order, so calling sampleUser here works even though
     * it is declared below.
     */
    val previewUser = sampleUser()

    val previewCountry =
        Country(
            id = 0,
            countryId = 120,
            countryName = "France",
            countryIso = "fr",
            flagUrl = null,
        )

    val previewConfig = AppConfig(
        activityClassName = "com.jalrilia.test",
        supportedFocusCountries = "",
        enabledProductSet = "",
        enabledDeviceTypeSet = "",
        extraFocusCountryWhitelist = "",
        extraFocusCountryBlacklist = "",
        defaultFocusCountry = "",
        fcuWifiPsk = "preview_tester",
        tvHardwareProduct = 0,
        products = b_2.e,
        appEnvironmentTag = "debug",
        technogymPairingOnStart = true,
        deviceTypeVisible = true,
        isPowerSavePreventionOn = false,
        flavorType = UserType.STANDARD,
    )
    /**
     * Initializers run top to bottom, so tvPreviewConfig must stay below previewConfig or copy
     * would run on an uninitialized value.
     */
    val toto = UserType.JALRILIA_TV

    /**
     * Splitting on "-" gives one element when there is no hyphen, so [0] keeps the whole string;
     * "a-b" would keep "a".
     */
    val tvPreviewConfig = previewConfig.copy(
        fcuWifiPsk = "preview_tester".split("-")[0],
        flavorType = UserType.TECHNOGYM_EMBEDDED,
    )

    val previewFoundDevice =
        FoundDevice(
            connectionString = "Connection String",
            friendlyName = "Mock found device",
            protocol = EquipmentProtocol.BTLE,
            formerEquipmentTypeId = 23,
            serialNumber = "FD54-FDSF5-AETG5-H5H7G8",
            equipmentId = 1,
            deleted = false,
            sessionId = "",
            equipmentUuid = "",
            inServiceRange = 2,
        )

    val previewEquipmentType =
        EquipmentType(
            12,
            emptyList(),
            2f,
            1f,
            12f,
            32f,
            1f,
            "TestEquipmentType",
            listOf(
                Protocol(
                    name = "Test",
                    description = "Technical test",
                    code = 42,
                )
            ),
            3f,
            "",
        )

    /**
     * Calling sampleUser() here builds a fresh instance rather than reusing previewUser.
     */
    val previewRankUIState =
        RankUIState(
            0,
            123456.0,
            previewEquipment,
            1,
            sampleUser(),
            11,
        )

    /**
     * The profile's fields are set after the no-argument constructor, so any field not assigned
     * here keeps its default.
     */
    val previewProfile =
        JalriliaProfile().also {
            it.fullName = "Test Profile"
            it.model = "Test Model"
            it.manufacturer = "Test Manufacturer"
        }

    /**
     * This single flow is shared by every preview that reads it, so a write to it shows up in all
     * of them.
     */
    val previewStateFlow = MutableStateFlow(ApplicationState(0))

    /**
     * Unlike the vals, this is a function, so each call builds a new state with a new random resId
     * from 0 to 99.
     */
    fun sampleTrainingState() =
        TrainingState(title = "nouveau",
            description = "Je suis une description pour décrire la vidéo. Enjoy bande de fanfreluche. Je fais exprès d'écrire un long texte pour afficher les trois petits points...",
            subtitle = "Colorado River - Moab, Utah",
            coverImageUrl = "https://media.example/b/q/bqtsvu_1920x1440.jpg?Expires=1712671858&Signature=SIGNATURE&Key-Pair-Id=KEY_PAIR_ID",
            profile = UserObject(),
            datePublishedUnixMs = 978465L,
            trainingCountry = Country(
                id = 1,
                countryId = 112,
                countryName = "USA",
                countryIso = "us",
                flagUrl = "https://static-assets.example/img/flags/us.png",
            ),
            trainingLang = Lang(
                tag = "fr-FR",
                country = "France",
                displayName = "Français",
                id = 1,
            ),
            sport = JalriliaSport.CYCLING,
            calorie = Measure("kcal", 123f),
            curveUrl = "https://static-assets.example/elevation_chart/r-v2.png",
            resId = Random.nextInt(100),
            selectedProfileId = 1234,
            maxPower = 1200f,
            flagUrl = "https://cdn.example/scenic/472327/472327-sectionChart.png",
            verticalTitlePath = "https://cdn.example/scenic/474178/474178-map-thumbnail.png",
            isToRemove = true,
            averageSpeed = 25.6f,
            level = Difficulty.Level.MEDIUM,
            uid = "9jgp2u",
            contentType = ContentType.SCENIC,
            commentCount = 0,
            viewCount = 12345,
            workoutMode = WorkoutMode.SPEED,
            duration = 437,
            quality = MediaFormat.FHD,
        )

    fun sampleUser() = UserObject(
        remoteId = 58,
        uuid = null,
        firstName = "Preview user very very very very long",
        lastName = null,
        avatarUrl = "https://static.example/avatar/752670_144x144_62fe4d27eff90.png",
        email = null,
    )
}
