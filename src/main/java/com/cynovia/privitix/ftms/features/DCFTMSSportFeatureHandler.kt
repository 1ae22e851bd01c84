package com.cynovia.privitix.ftms.features

import com.cynovia.privitix.ftms.core.DCFTMSDataTypePos
import com.cynovia.privitix.ftms.core.DCFTMSFieldData
import com.cynovia.privitix.ftms.core.DCFitnessDataType
import com.cynovia.privitix.ftms.core.DCFitnessFlag
import com.cynovia.privitix.ftms.core.filterAvailableFlags
import com.cynovia.privitix.ftms.core.reBuildValue
import com.cynovia.privitix.ftms.core.subList
import com.cynovia.privitix.ftms.features.configs.DCFTMSEquipmentConfig

import java.util.UUID

class DCFTMSSportFeatureHandler(
    var dcftmsEquipmentConfig: DCFTMSEquipmentConfig
)  {

    /**
     * The next field starts right after the last data type of the last field. An empty list gives
     * the first byte after the flags.
     */
    private fun nextIndexToUse(dataList: List<DCFTMSFieldData>): Int = if (dataList.isNotEmpty() &&
        dataList.last().linkedDataTypes.isNotEmpty()
    ) dataList.last().linkedDataTypes.last().beginIndex +
            dataList.last().linkedDataTypes.last().dataSize else dcftmsEquipmentConfig.flagEndIndex + 1

    private fun addFirstDataField(list: MutableList<DCFTMSFieldData>, flag: DCFitnessFlag) {
        // Bit 0 set: the fields it stands for are absent, and the next field starts after the flags
        if (flag == DCFitnessFlag.MORE_DATA_NOT_PRESENT_FLAG) return
        // add a fake data to be inside the current data field when the first one is not the more not present
        // to be sure to take in account the more data not present flag in all cases
        list.add(0, dcftmsEquipmentConfig.moreDataNotPresentReplacement)
        addDataField(list, flag)
    }

    private fun addDataField(list: MutableList<DCFTMSFieldData>, flag: DCFitnessFlag) {
        var countIndex = nextIndexToUse(list)
        // The !! throws if an active flag has no entry in flagAssociatedDataTypes.
        val associatedDataTypes = dcftmsEquipmentConfig.flagAssociatedDataTypes[flag]
        list.add(DCFTMSFieldData(flag, associatedDataTypes!!.mapIndexedNotNull { _, dataType ->
            DCFTMSDataTypePos(dataType, countIndex, dataType.byteSize, dataType.multiplier, dataType.normalizeMultiplier).apply {
                // Offsets accumulate: a 2-byte type then a 1-byte type starting at 4 get positions
                // 4 and 6, and the next field starts at 7.
                countIndex += dataType.byteSize
            } // next data position
        }))
    }

    private fun deductAvailableData(activeFlags: List<DCFitnessFlag>): List<DCFTMSFieldData> {
        val meanFieldDataList = mutableListOf<DCFTMSFieldData>()
        activeFlags.forEachIndexed { flagIndex, item ->
            if (flagIndex == 0) {
                addFirstDataField(meanFieldDataList, item)
            } else {
                addDataField(meanFieldDataList, item)
            }
        }
        return meanFieldDataList.toList()
    }

    private fun fillValues(dataList: List<DCFTMSFieldData>, rawByteData: ByteArray): List<DCFTMSFieldData> {
        // Fields whose byte range runs past the packet are dropped instead of making subList
        // throw.
        return dataList.filter { field ->
            field.linkedDataTypes.all { dataType ->
                dataType.beginIndex >= 0 && dataType.dataSize >= 0 &&
                        dataType.beginIndex + dataType.dataSize <= rawByteData.size
            }
        }.map {
            fillValues(it, rawByteData)
        }
    }

    private fun fillValues(dcfitnessFieldData: DCFTMSFieldData, rawByteData: ByteArray): DCFTMSFieldData {
        dcfitnessFieldData.linkedDataTypes.forEach { dataType ->
            // take the bytes of the data field & rebuild its value
            rawByteData.subList(dataType.beginIndex,
                    dataType.beginIndex + (dataType.dataSize)).also {
                dataType.rawValue = it.reBuildValue().toDouble()
            }
        }
        return dcfitnessFieldData
    }

    private fun listAllSportData(dataList: List<DCFTMSFieldData>): HashMap<DCFitnessDataType, Double> {
        val allData = HashMap<DCFitnessDataType, Double>()
        dataList.forEach { field ->
            field.linkedDataTypes.forEach {
                // When a data type appears in several fields, the last field's value wins.
                allData[it.dataType] = it.convertedValue
            }
        }
        return allData
    }

    fun getSportData(value: ByteArray) : HashMap<DCFitnessDataType, Double> {
        // The +1 makes flagEndIndex inclusive, because filterAvailableFlags treats its end index
        // as exclusive.
        return listAllSportData(fillValues(deductAvailableData(dcftmsEquipmentConfig.featureFlags.filterAvailableFlags<DCFitnessFlag>(
            value,
            dcftmsEquipmentConfig.flagFirstIndex,
            dcftmsEquipmentConfig.flagEndIndex + 1
        )
        ), value))
    }

    fun sportFeatureMatchingUUID() : UUID {
        return dcftmsEquipmentConfig.sportFeatureUUID
    }
}
