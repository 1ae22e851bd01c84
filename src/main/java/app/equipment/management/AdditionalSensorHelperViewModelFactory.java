/*
 * Builds an AdditionalSensorHelperViewModel from its eight dependencies; the static
 * createViewModel holds no state and only forwards its arguments.
 */
package app.equipment.management;

import android.content.SharedPreferences;

import app.core.AppConfig;
import app.core.ApplicationMonitoring;
import app.data.db.EquipmentDao;
import app.data.db.JalriliaProfileDao;
import app.sensor.EquipmentRepository;
import app.settings.ApplicationStateHandler;

import com.jalrilia.compose.screens.settings.screens.equipmentManagement.AdditionalSensorHelperViewModel;

import equipment.EquipmentManager;

import inject.ViewModelFactory;

public final class AdditionalSensorHelperViewModelFactory implements ViewModelFactory<AdditionalSensorHelperViewModel>{
  public static AdditionalSensorHelperViewModel createViewModel(
    AppConfig directions,
    ApplicationStateHandler stateHandler,
    ApplicationMonitoring appMonitoring,
    EquipmentRepository repository,
    SharedPreferences sharedPreferences,
    EquipmentManager equipmentManager,
    JalriliaProfileDao profileDao,
    EquipmentDao dao
  ){
    // Passes the arguments unchanged and in the order received, with the AppConfig parameter named
    // directions going first.
    return new AdditionalSensorHelperViewModel(
            directions,
            stateHandler,
            appMonitoring,
            repository,
            sharedPreferences,
            equipmentManager,
            profileDao,
            dao
    );
  }
}
