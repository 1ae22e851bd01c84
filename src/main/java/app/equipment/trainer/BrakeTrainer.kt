package app.equipment.trainer

/** A trainer that brakes at a resistance level; it goes back to BRAKE mode when a workout ends. */
interface BrakeTrainer
