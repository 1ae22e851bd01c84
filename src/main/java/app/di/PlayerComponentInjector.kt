/*
 * Fills the fields of four fragment kinds from providers held by component, and passes view-model
 * factory lookup up to parentComponent. Each inject method reads the providers when it runs and
 * keeps nothing between calls, so whether two fragments share an object depends only on what the
 * providers return. Only injectFragment builds a new heavy object on each call: an ExoPlayer whose
 * media source factory reads through the data source factory from component.
 */
package app.di

import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import dagger.internal.Preconditions
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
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
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
        return parentComponent.getHiltInternalFactoryFactory()
    }

    override fun injectPlayFragment(playFragment: PlayFragment) {
        // Each call creates a new DeviceHolder around a new MediaUtils, so no two fragments share
        // them.
        playFragment.mediaUrlProvider = DeviceHolder(MediaUtils())
        playFragment.mediaSourceProvider = VideoSourceFactory(
            component.downloadTrackerProvider.get(),
            component.dataSourceFactoryProvider.get()
        )
        // The provider is queried once more; the result is not used.
        component.downloadTrackerProvider.get()
        playFragment.applicationStateHandler = component.eventTrackerProvider.get()
    }

    override fun injectFragment(basePlayerFragment: BasePlayerFragment) {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)

        // Fails with a null-from-provides error if the module yields no context, before any player
        // object is built.
        Preconditions.checkNotNullFromProvides(context)
        val cache = component.dataSourceFactoryProvider.get()

        val builder = ExoPlayer.Builder(context)

        val dataSourceFactory = DefaultDataSource.Factory(context)
        val extractorsFactory = DefaultExtractorsFactory()

        val factory = DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)
        // Replaces the DefaultDataSource.Factory passed to the constructor with the provider's
        // factory, so media loads through that one, while the extractors factory set above stays
        // in use.
        factory.setDataSourceFactory(cache)

        builder.setMediaSourceFactory(factory)

        // The fragment receives the player built from it.
        basePlayerFragment.player = builder.build()
    }

    override fun injectRankFragment(rankFragment: RankFragment) {
        rankFragment.applicationStateHandler = component.eventTrackerProvider.get()
    }

    /**
     * sportSettings is built the same way as the play fragment's mediaSourceProvider, from fresh
     * provider reads.
     */
    override fun inject(playSettingsFragment: PlaySettingsFragment) {
        playSettingsFragment.sportSettings = VideoSourceFactory(
            component.downloadTrackerProvider.get(),
            component.dataSourceFactoryProvider.get()
        )

        // Both fields come from the download tracker provider, which is queried once for each.
        playSettingsFragment.downloadRepository = component.downloadTrackerProvider.get()
    }
}
