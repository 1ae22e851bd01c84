package app.di

import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import app.di.ServiceUtils
import app.di.ActivityComponent
import app.media.DeviceHolder
import app.media2.VideoSourceFactory
import app.play.listeners.PlaySettingsFragment
import app.play.callbacks.BasePlayerFragment
import app.serial2.MediaUtils
import com.jalrilia.trainingapps.helper.activity.play.RankFragment
import com.jalrilia.trainingapps.helper.fragment.PlayFragment

class PlayerComponentInjector(
    val component: AppComponent,
    val parentComponent: ActivityComponentImpl
) : ServiceComponentBase() {
    /**
     * The view model factory is created by the parent activity component.
     */
    override fun provideState(): ActivityComponent.ViewModelFactory {
        return parentComponent.createViewModelFactory()
    }

    override fun injectPlayFragment(playFragment: PlayFragment) {
        playFragment.mediaUrlProvider = DeviceHolder(MediaUtils())
        // Each injection builds a new VideoSourceFactory from the current video DAO and download
        // cache.
        playFragment.mediaSourceProvider = VideoSourceFactory(
            component.videoDaoProvider.get(),
            component.downloadCacheProvider.get()
        )
        // The provider is queried once more; the result is not used.
        component.videoDaoProvider.get()
        playFragment.applicationStateHandler = component.storageProvider.get()
    }

    override fun injectFragment(basePlayerFragment: BasePlayerFragment) {
        val context = component.contextHolder.context

        // The context is checked before any player object is built from it.
        ServiceUtils.checkContext(context)
        val cache = component.downloadCacheProvider.get()

        val builder = ExoPlayer.Builder(context)

        val dataSourceFactory = DefaultDataSource.Factory(context)
        val extractorsFactory = DefaultExtractorsFactory()

        val factory = DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)
        // This replaces the data source factory passed to the constructor, so media is loaded
        // through the download cache's factory.
        factory.setDataSourceFactory(cache)

        builder.setMediaSourceFactory(factory)

        // The fragment receives the builder, not a built player.
        basePlayerFragment.player = builder
    }

    override fun injectRankFragment(rankFragment: RankFragment) {
        rankFragment.applicationStateHandler = component.storageProvider.get()
    }

    override fun inject(playSettingsFragment: PlaySettingsFragment) {
        playSettingsFragment.sportSettings = VideoSourceFactory(
            component.videoDaoProvider.get(),
            component.downloadCacheProvider.get()
        )

        // Both fields come from the video DAO provider, which is queried once for each.
        playSettingsFragment.downloadRepository = component.videoDaoProvider.get()
    }
}
