/*
 * Builds an AdvertisementViewModel by handing the app config, state handler, settings store and
 * the user, video, playlist and favorite repositories straight to its constructor, in the order
 * received.
 */
package advertisement;

import app.playlist.PlaylistRepository;

import app.discovery.VideoRepository;

import app.feed.UserRepository;

import com.jalrilia.advertisement.AdvertisementViewModel;

import di.ViewModelFactory;

import app.settings.ApplicationStateHandler;

import storage.SettingsDataStore;

import screen.ApplicationSettings;

import app.core.AppConfig;

import favorite.FavoriteRepository;

public final class AdvertisementFactory implements ViewModelFactory<AdvertisementViewModel> {

    /**
     * Static, so callers need no factory instance. Each call makes a new view model with no
     * caching or checks here, so any null argument reaches the constructor as is.
     */
    public static AdvertisementViewModel create(
            AppConfig appConfig,
            ApplicationStateHandler applicationStateHandler,
            SettingsDataStore<ApplicationSettings> settingsDataStore,
            UserRepository userRepository,
            VideoRepository localVideoRepository,
            PlaylistRepository playlistRepository,
            FavoriteRepository favoritesRepository
    ) {
        return new AdvertisementViewModel(
                appConfig,
                applicationStateHandler,
                settingsDataStore,
                userRepository,
                localVideoRepository,
                playlistRepository,
                favoritesRepository
        );
    }
}
