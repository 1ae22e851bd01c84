package me

import Y.MutableState
import Y.MutableStateFactory
import Y.NeverEqualPolicy

object MutableFalseStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        // With NeverEqualPolicy, every assignment counts as a change, even writing false again.
        return MutableStateFactory.mutableStateOf(false, NeverEqualPolicy)
    }
}
