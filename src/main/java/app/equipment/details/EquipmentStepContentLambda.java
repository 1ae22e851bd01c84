package app.equipment.details;

import com.jalrilia.trainingapps.helper.fragment.PlayFragment;

/**
 * The fragment component's injector of the play fragment (PlayerComponentInjector implements it).
 */
public interface EquipmentStepContentLambda {
    void injectPlayFragment(PlayFragment playFragment);
}
