package favorite;

import androidx.compose.runtime.ParcelableSnapshotMutableState;
import androidx.compose.runtime.SnapshotStateKt;

import com.jalrilia.favorite.FavoriteState;

public final class FavoriteHolder {
    /**
     * Final, so each holder keeps one state object, built from the given favorite state.
     */
    public final ParcelableSnapshotMutableState state;

    public FavoriteHolder(FavoriteState favoriteState) {
        ParcelableSnapshotMutableState parcelable = (ParcelableSnapshotMutableState) SnapshotStateKt.mutableStateOf(favoriteState, SnapshotStateKt.structuralEqualityPolicy());
        this.state = parcelable;
    }
}
