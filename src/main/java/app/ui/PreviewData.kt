/*
 * Holds fixed sample model values, such as events, comments, equipment, users, app configs,
 * devices, rankings, a profile and training data, for use in composable previews. The vals are
 * built once, top to bottom, when PreviewData is first used. sampleUser and sampleTrainingState
 * are functions and build a new object on each call. The ids of previewEvent and of each
 * sampleTrainingState come from Random.nextInt(100), so they fall in 0..99 and can change from one
 * process to the next.
 */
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
import com.jalrilia.equipment.Equipment2
import com.jalrilia.metric.Measure
import com.jalrilia.ranking.Equipment
import com.jalrilia.ranking.Manufacturer
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.Difficulty
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import app.challenge.ui2.EventStatus
import app.core.AppConfig
import app.state.ApplicationState
import app.core.DeviceType2
import app.quality.MediaFormat
import workout.WorkoutMode
import app.data.db.JalriliaProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.random.Random

internal object PreviewData {

    /**
     * Arguments are positional, so their meaning follows EventUIState's constructor order. The
     * random id is picked once, when the object is first initialized.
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
        false,
        false,
    )

    /**
     * Only body, user and id are set, and every other field keeps its default.
     */
    val previewComment =
        CommentsObject(
            body = "Quel kiff! Une balade spectaculaire au coeur de lens",
            user = UserObject(
                fullname = "Camille Roux",
            ),
            id = 4018,
        )

    /**
     * previewRankUIState reads this value, so it must stay declared above it by the same
     * top-to-bottom initialization rule.
     */
    val previewEquipment =
        Equipment(
            id = 21,
            name = "Mock bike",
            manufacturer = Manufacturer(id = 12, name = "Test"),
        )

    /**
     * Calling a function from an initializer is fine even though sampleUser is declared below.
     * This gives one shared instance, while previewRankUIState calls sampleUser again and gets its
     * own object.
     */
    val previewUser = sampleUser()

    /**
     * The id is 0 and image is null, so previews get a country with no flag image.
     */
    val previewCountry =
        Country(
            id = 0,
            name = "France",
            code = "fr",
            image = null,
        )

    /**
     * All credentials and the region are empty, versionCode is 0 and products is empty. Debug and
     * dev-build flags are on and crash reporting is off.
     */
    val previewConfig = AppConfig(
        applicationId = "com.jalrilia.test",
        appName = "",
        applicationToken = "",
        applicationKey = "",
        applicationSecret = "",
        stravaApplicationId = "",
        stravaApplicationSecret = "",
        version = "preview_tester",
        versionCode = 0,
        products = emptySet(),
        region = "",
        isDebug = true,
        isDevBuild = true,
        crashReportingEnabled = false,
        flavorType = DeviceType2.STANDARD,
    )
    /**
     * Initializers run top to bottom, so tvPreviewConfig must stay below previewConfig or its reads
     * would run on an uninitialized value.
     */
    val toto = DeviceType2.JALRILIA_TV

    /**
     * with(previewConfig) makes the base config's properties readable by name, so every field is
     * copied except version and flavorType. "preview_tester".split("-") contains no "-", so it
     * returns a one-element list, and [0] gives back "preview_tester" unchanged.
     */
    val tvPreviewConfig = with(previewConfig) {
        AppConfig(applicationId, appName, applicationToken, applicationKey, applicationSecret,
            stravaApplicationId, stravaApplicationSecret,
            version = "preview_tester".split("-")[0],
            versionCode = 0, products = products, region = region, isDebug = isDebug,
            isDevBuild = isDevBuild, crashReportingEnabled = crashReportingEnabled,
            flavorType = DeviceType2.TECHNOGYM_EMBEDDED,
        )
    }

    /**
     * The device is reported as not connected, with signalStrength 2 and a BTLE transport.
     */
    val previewFoundDevice =
        FoundDevice(
            connectionString = "Connection String",
            name = "Mock found device",
            networkType = Equipment2.ConnectionTransport.BTLE,
            sensorType = 23,
            uniqueId = "FD54-FDSF5-AETG5-H5H7G8",
            connected = false,
            signalStrength = 2,
        )

    /**
     * Arguments are positional, so which float goes to which property follows EquipmentType's
     * constructor order.
     */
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
                    technicalName = "Technical test",
                    technoId = 42,
                )
            ),
            3f,
            "",
        )

    /**
     * The user comes from a fresh sampleUser() call, so it is a different object from previewUser.
     */
    val previewRankUIState =
        RankUIState(
            activityId = 0,
            rankValue = 123456.0,
            equipment = previewEquipment,
            rank = 1,
            user = sampleUser(),
            completion = 11,
        )

    /**
     * JalriliaProfile is built with no arguments and then changed inside also. also returns the
     * same receiver, so the val holds the object with these three names set.
     */
    val previewProfile =
        JalriliaProfile().also {
            it.name = "Test Profile"
            it.modelName = "Test Model"
            it.manufacturerName = "Test Manufacturer"
        }

    /**
     * A single MutableStateFlow starting from ApplicationState(false) lives in this object. Any
     * value written to it is seen by every reader in the same process.
     */
    val previewStateFlow = MutableStateFlow(ApplicationState(false))

    /**
     * Each call builds a new TrainingState with a new random id in 0..99. Distance and elevation
     * are zero and duration is 437.
     */
    fun sampleTrainingState() =
        TrainingState(title = "nouveau",
            description = "Je suis une description pour décrire la vidéo. Enjoy bande de fanfreluche. Je fais exprès d'écrire un long texte pour afficher les trois petits points...",
            label = "Colorado River - Moab, Utah",
            thumbnail = "https://media.example/b/q/bqtsvu_1920x1440.jpg?Expires=1712671858&Signature=SIGNATURE&Key-Pair-Id=KEY_PAIR_ID",
            author = UserObject(),
            country = Country(
                id = 1,
                name = "USA",
                code = "us",
                image = "https://static-assets.example/img/flags/us.png",
            ),
            lang = Lang(
                code = "fr-FR",
                name = "France",
                nativeName = "Français",
                id = 1,
            ),
            sport = JalriliaSport.CYCLING,
            calories = Measure("kcal", 123f),
            chartUrl = "https://static-assets.example/elevation_chart/r-v2.png",
            id = Random.nextInt(100),
            sectionImageUrl = "https://cdn.example/scenic/472327/472327-sectionChart.png",
            mapImageUrl = "https://cdn.example/scenic/474178/474178-map-thumbnail.png",
            isFavorite = true,
            averageSpeed = 25.6f,
            difficultyLevel = Difficulty.Level.MEDIUM,
            hashId = "9jgp2u",
            contentType = ContentType.SCENIC,
            commentsCount = 0,
            sessionFinishedCount = 12345,
            workoutMode = WorkoutMode.SPEED,
            duration = 437,
            distance = 0,
            elevation = 0f,
            downloadedQuality = MediaFormat.FHD,
        )

    /**
     * hashId and email are null and the fullname is long. Each call returns a new UserObject.
     */
    fun sampleUser() = UserObject(
        id = 58,
        hashId = null,
        fullname = "Preview user very very very very long",
        avatarUrl = "https://static.example/avatar/752670_144x144_62fe4d27eff90.png",
        email = null,
    )
}
