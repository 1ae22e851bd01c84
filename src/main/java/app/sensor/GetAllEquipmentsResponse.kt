package app.sensor

/**
 * The backend's reply to the equipment catalogue request (EquipmentApi.getEquipments). No caller
 * reads its fields yet, so it holds none.
 */
class GetAllEquipmentsResponse
