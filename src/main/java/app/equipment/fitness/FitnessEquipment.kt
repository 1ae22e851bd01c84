package app.equipment.fitness

/** Equipment that takes its resistance as a fraction, 0 to 1, rather than as a level of its range. */
interface FitnessEquipment
