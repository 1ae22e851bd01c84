/*
 * Wraps a FavoriteState in Compose snapshot state with structural equality. Writing a value that
 * equals the current one does not count as a change.
 */
package favorite;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import com.jalrilia.favorite.FavoriteState;

public final class FavoriteHolder {
    public final MutableState<FavoriteState> state;

    public FavoriteHolder(FavoriteState favoriteState) {
        MutableState<FavoriteState> parcelable = SnapshotStateKt.mutableStateOf(favoriteState, SnapshotStateKt.structuralEqualityPolicy());
        this.state = parcelable;
    }
}
