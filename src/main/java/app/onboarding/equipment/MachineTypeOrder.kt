package app.onboarding.equipment

import app.sensor.MachineType

/** Orders the machine types of the onboarding's first equipment step as MachineType lists them. */
internal class MachineTypeOrder : Comparator<MachineType> {
    override fun compare(a: MachineType, b: MachineType): Int = a.ordinal.compareTo(b.ordinal)
}

/** The order of the same step on the mobile build, which has no home trainer: also MachineType's. */
internal class MobileMachineTypeOrder : Comparator<MachineType> {
    override fun compare(a: MachineType, b: MachineType): Int = a.ordinal.compareTo(b.ordinal)
}
