package favorite;

import Y.i1_2;
import Y.x1_2;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import com.jalrilia.favorite.FavoriteState;

public final class FavoriteHolder {
    /**
     * Final, so each holder keeps one state object, built from the given favorite state.
     */
    public final ParcelableSnapshotMutableState state;

    public FavoriteHolder(FavoriteState favoriteState) {
        ParcelableSnapshotMutableState parcelable = i1_2.f(favoriteState, x1_2.a);
        this.state = parcelable;
    }
}
