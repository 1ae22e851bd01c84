package equipmentstate;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.AbstractDialogBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final AbstractDialogBinding binding;

    public ItemViewHolder(AbstractDialogBinding binding) {
        // RecyclerView.ViewHolder rejects a null item view, so binding.d must be set before
        // construction.
        super(binding.d);
        this.binding = binding;
    }
}
