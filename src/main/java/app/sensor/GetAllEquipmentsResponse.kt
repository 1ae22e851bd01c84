package app.sensor

import com.jalrilia.equipment.EquipmentModel

/**
 * The backend's reply to the equipment catalogue request (EquipmentApi.getEquipments): the list of
 * brands and their models, which the onboarding's brand step collects.
 */
class GetAllEquipmentsResponse : ArrayList<EquipmentModel>()
