/*
 * Click listener bound to a fixed item index. Each click forwards the position captured at
 * construction to the callback, so one instance per item lets a shared callback tell items apart.
 */
package ui.click;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {
    public final IndexCallback listener;
    public final int position;

    public interface IndexCallback {
        void onItemSelected(int i);
    }

    public IndexClickListener(IndexCallback listener, int itemIndex) {
        this.listener = listener;
        this.position = itemIndex;
    }

    @Override
    public final void onClick(View v) {
        // The listener is not null-checked at construction, so a null callback fails only when a
        // click arrives.
        this.listener.onItemSelected(this.position);
    }
}
