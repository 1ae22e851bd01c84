package app.equipment.trainer

/** A trainer that keeps its own resistance mode: a workout does not switch it. */
interface PowerTrainer
