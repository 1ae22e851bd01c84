/*
 * Turns a barrier into linear-solver rows. resolve gives each of its four anchors a solver
 * variable, then picks the anchor named by barrierSide and links it to the same-index anchor of
 * every included widget. Sides 0 and 2 add a lower-than row and sides 1 and 3 a greater-than row,
 * each followed by an equality of strength 4 or 5. After the widgets, the barrier anchor is tied
 * to its opposite anchor and to the parent's edges. When allowsUnconstrained is false, widgets
 * whose allowsMeasure returns false are left out.
 */
package constraint;

import solver.ArrayRow;

import solver.LinearSystem;

import solver.SolverVariable;

public final class Barrier extends ConstraintHelper {

    /**
     * Index into anchors: resolve orders them 0 left, 1 right, 2 top, 3 bottom. Any other value
     * makes resolve stop after creating variables.
     */
    public int barrierSide = 0;

    /**
     * When false, resolve skips widgets whose allowsMeasure returns false in both of its loops.
     */
    public boolean allowsUnconstrained = true;

    /**
     * Offset between the barrier and each widget anchor, combined with that anchor's own margin
     * when it targets this barrier.
     */
    public int margin = 0;

    @Override
    public final boolean allowsMeasure() {
        return true;
    }

    @Override
    public final void resolve(LinearSystem linearSystem) {
        // Sets the array order that barrierSide indexes. This must happen before the variable loop
        // and before anchorsArr[barrierArg] is read.
        ConstraintAnchor[] anchorsArr = this.anchors;
        ConstraintAnchor constraintAnchor = this.left;
        anchorsArr[0] = constraintAnchor;
        ConstraintAnchor constraintAnchor2 = this.top;
        anchorsArr[2] = constraintAnchor2;
        ConstraintAnchor constraintAnchor3 = this.right;
        anchorsArr[1] = constraintAnchor3;
        ConstraintAnchor constraintAnchor4 = this.bottom;
        anchorsArr[3] = constraintAnchor4;
        // Every anchor gets a variable, even when barrierSide is out of range.
        for (int i = 0; i < anchorsArr.length; i++) {
            ConstraintAnchor anchor = anchorsArr[i];
            anchor.solverVariable = linearSystem.createVariable(anchor);
        }
        int barrierArg = barrierSide;
        if (barrierArg >= 0 && barrierArg < 4) {
            ConstraintAnchor barrierArgAnchor = anchorsArr[barrierArg];
            int i2 = 0;
            boolean allowsToBeConnected = false;
            // Looks for an included widget that stretches (MATCH_CONSTRAINT) along the barrier's
            // axis with both opposite anchors targeted; one such widget ends the scan.
            while (true) {
                if (i2 < widgetsCount) {
                    ConstraintWidget constraintWidget = widgets[i2];
                    if (!allowsUnconstrained && !constraintWidget.allowsMeasure()) {
                        i2++;
                    } else {
                        int barrierSide = this.barrierSide;
                        if ((barrierSide == 0 || barrierSide == 1) && constraintWidget.dimensionBehaviour[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && constraintWidget.left.target != null && constraintWidget.right.target != null) {
                            allowsToBeConnected = true;
                            break;
                        } else if ((barrierSide == 2 || barrierSide == 3) && constraintWidget.dimensionBehaviour[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && constraintWidget.top.target != null && constraintWidget.bottom.target != null) {
                            allowsToBeConnected = true;
                            break;
                        } else {
                            i2++;
                        }
                    }
                } else {
                    break;
                }
            }
            boolean e = constraintAnchor.isConnected() || constraintAnchor3.isConnected();
            boolean e2 = constraintAnchor2.isConnected() || constraintAnchor4.isConnected();
            // Stronger equality only when no widget stretches and the barrier's own side is connected.
            int i3 = (!allowsToBeConnected && ((this.barrierSide == 0 && e) || (this.barrierSide == 2 && e2) || (this.barrierSide == 1 && e) || (this.barrierSide == 3 && e2))) ? 5 : 4;
            int i4 = 0;
            while (true) {
                // Once every widget is handled, each side ties the barrier to its opposite anchor
                // with strength 8 and to the parent's edges with strengths 4 and 0, then returns.
                if (i4 >= this.widgetsCount) {
                    int i5 = this.barrierSide;
                    if (i5 == 0) {
                        // Side 0: right is made equal to left, and left is related to the parent's
                        // right and then its left.
                        linearSystem.addEquality(constraintAnchor3.solverVariable, constraintAnchor.solverVariable, 0, 8);
                        linearSystem.addEquality(constraintAnchor.solverVariable, this.parent.right.solverVariable, 0, 4);
                        linearSystem.addEquality(constraintAnchor.solverVariable, this.parent.left.solverVariable, 0, 0);
                        return;
                    }
                    if (i5 == 1) {
                        linearSystem.addEquality(constraintAnchor.solverVariable, constraintAnchor3.solverVariable, 0, 8);
                        linearSystem.addEquality(constraintAnchor.solverVariable, this.parent.left.solverVariable, 0, 4);
                        linearSystem.addEquality(constraintAnchor.solverVariable, this.parent.right.solverVariable, 0, 0);
                        return;
                    } else if (i5 == 2) {
                        linearSystem.addEquality(constraintAnchor4.solverVariable, constraintAnchor2.solverVariable, 0, 8);
                        linearSystem.addEquality(constraintAnchor2.solverVariable, this.parent.bottom.solverVariable, 0, 4);
                        linearSystem.addEquality(constraintAnchor2.solverVariable, this.parent.top.solverVariable, 0, 0);
                        return;
                    } else if (i5 != 3) {
                        return;
                    } else {
                        linearSystem.addEquality(constraintAnchor2.solverVariable, constraintAnchor4.solverVariable, 0, 8);
                        linearSystem.addEquality(constraintAnchor2.solverVariable, this.parent.top.solverVariable, 0, 4);
                        linearSystem.addEquality(constraintAnchor2.solverVariable, this.parent.bottom.solverVariable, 0, 0);
                        return;
                    }
                } else {
                    ConstraintWidget constraintWidget2 = widgets[i4];
                    if (allowsUnconstrained || constraintWidget2.allowsMeasure()) {
                        // The widget anchor at the same index as barrierSide gets a fresh
                        // variable, which is also stored on that anchor.
                        SolverVariable solverVariableV = linearSystem.createVariable(constraintWidget2.anchors[barrierSide]);
                        ConstraintAnchor widgetAnchor = constraintWidget2.anchors[barrierSide];
                        widgetAnchor.solverVariable = solverVariableV;
                        ConstraintAnchor targetAnchor = widgetAnchor.target;
                        // The widget anchor's margin counts only when it targets an anchor owned
                        // by this barrier; otherwise it is 0.
                        int i7 = (targetAnchor == null || targetAnchor.owner != this) ? 0 : widgetAnchor.margin;
                        int i8 = barrierSide;
                        if (i8 == 0 || i8 == 2) {
                            SolverVariable barrierVariable = barrierArgAnchor.solverVariable;
                            ArrayRow arrayRow = linearSystem.createRow();
                            SolverVariable slackVariable = linearSystem.createSlackVariable();
                            slackVariable.strength = 0;
                            // Sides 0 and 2 subtract the widget margin: margin 8 and a targeted
                            // margin of 3 give 5.
                            arrayRow.createRowLowerThan(barrierVariable, solverVariableV, slackVariable, this.margin - i7);
                            linearSystem.addConstraint(arrayRow);
                        } else {
                            SolverVariable barrierVariable = barrierArgAnchor.solverVariable;
                            ArrayRow arrayRow = linearSystem.createRow();
                            SolverVariable slackVariable = linearSystem.createSlackVariable();
                            slackVariable.strength = 0;
                            // Sides 1 and 3 add the widget margin: margin 8 and a targeted margin
                            // of 3 give 11.
                            arrayRow.createRowGreaterThan(barrierVariable, solverVariableV, slackVariable, this.margin + i7);
                            linearSystem.addConstraint(arrayRow);
                        }
                        // The equality uses margin + i7 on every side with strength i3, so the
                        // same example gives an offset of 11.
                        linearSystem.addEquality(barrierArgAnchor.solverVariable, solverVariableV, this.margin + i7, i3);
                    }
                    i4++;
                }
            }
        }
    }

    @Override
    public final String toString() {
        // Builds text such as "[Barrier] b {w1, w2}" from the debugName of each widget.
        String sbI = "[Barrier] " + debugName + " {";
        for (int i = 0; i < this.widgetsCount; i++) {
            ConstraintWidget constraintWidget = widgets[i];
            if (i > 0) {
                sbI = sbI + ", ";
            }
            sbI = sbI + constraintWidget.debugName;
        }
        return sbI + "}";
    }
}
