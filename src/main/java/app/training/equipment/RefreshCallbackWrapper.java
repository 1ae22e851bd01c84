package app.training.equipment;

import com.technogym.android.systemlib.RealTimeRepository;

public final class RefreshCallbackWrapper implements RealTimeRepository.b_2 {

    public final EquipmentRepository owner;
    public final RealTimeRepository.b_2 callback;

    public RefreshCallbackWrapper(final EquipmentRepository owner, final RealTimeCallback callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void a(final boolean success) {
        if (success) {
            try {
                // A failure here is swallowed. The callback still receives true while
                // realTimeRepository keeps its previous value.
                this.owner.realTimeRepository = RealTimeRepository.c("EquipmentRepo");
            } catch (Exception e) {
            }
        }

        final RealTimeRepository.b_2 cb = this.callback;
        // A null wrapped callback is allowed. The flag is then not forwarded.
        if (cb != null) {
            cb.a(success);
        }
    }
}
