package com.jalrilia.equipment;

public interface EquipmentMapper {
}
