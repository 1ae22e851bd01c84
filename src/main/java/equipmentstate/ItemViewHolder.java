package equipmentstate;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.AbstractDialogBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final AbstractDialogBinding binding;

    public ItemViewHolder(AbstractDialogBinding binding) {
        // RecyclerView.ViewHolder rejects a null item view, so binding.getRoot() must be set before
        // construction.
        super(binding.getRoot());
        this.binding = binding;
    }
}
