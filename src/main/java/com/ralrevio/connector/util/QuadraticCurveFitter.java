/*
 * Fits y = A*x^2 + B*x + C to the stored points by least squares and reports the fit's R². Callers
 * add points with addPointWithXValue, then call computeCurveParameterAOut. That method solves the
 * three normal equations for A, B and C separately by Cramer's rule, using power sums of x and y,
 * and then compares residual and total sums of squares. Each step recomputes its sums by walking
 * the whole list, and nothing in this class removes points, so each fit covers every point added
 * so far.
 */
package com.ralrevio.connector.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Performs quadratic regression to compute the curve parameters A, B and C of y = A*x^2 + B*x + C
 */
public class QuadraticCurveFitter {
    
    private final List<XYPoint> points = new ArrayList<XYPoint>();

    // XYPoint Class 
    public static class XYPoint {
        
        public static double getX(XYPoint xyPoint) {
            return xyPoint.x;
        }

        public static double getY2(XYPoint xyPoint) {
            return xyPoint.y;
        }

        private final double x;
        private final double y;

        /**
         * Private, so points are created only through addPointWithXValue.
         */
        private XYPoint(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
    
    public static class CurveParams {
        private final double mA;
        private final double mB;
        private final double mC;
        private final double mRsq;

        public CurveParams(double aParam, double bParam, double cParam, double quadraticRSquared) {
            super();
            this.mA = aParam;
            this.mB = bParam;
            this.mC = cParam;
            this.mRsq = quadraticRSquared;
        }
        
        public double getA() {
            return mA;
        }
        
        public double getB() {
            return mB;
        }
        
        public double getC() {
            return mC;
        }
        
        public double getRsq() {
            return mRsq;
        }
        
        /**
         * Evaluates the fitted polynomial; for A=1, B=0, C=1 and x=3 it returns 10.
         */
        public double getY(double x) {
            return (mA * x * x) + (mB * x) + (mC);
        }

        @Override
        public String toString() {
            return "CurveParams [mA=" + mA + ", mB=" + mB + ", mC=" + mC + ", mRsq=" + mRsq + "]";
        }
    }

    /**
     * Adds furthers points to be used for curve fitting.
     */
    public void addPointWithXValue(double x, double y) {
        points.add(new XYPoint(x, y));
    }

    // =======================================================================================
    // Computes curve params
    // =======================================================================================
    private double computeCurveParameterA() {
        // Three coefficients need at least three points, so fewer returns 0. With three or more
        // points but fewer than three distinct x values, K is zero and the double division yields
        // NaN or an infinity instead of throwing.
        if (points.size() < 3) {
            return 0;
        }
        
        double SX4 = getSx4();
        double SX3 = getSx3();
        double SX2 = getSx2();
        double SX = getSx();
        double N = points.size();
        double SX2Y = getSx2y();
        double SXY = getSxy();
        double SY = getSy();
        
        double G = N * SX2 - SX * SX;
        double H = N * SX3 - SX * SX2;
        double I = SX * SX3 - SX2 * SX2;
        double J = (SX2Y * G) - (SXY * H) + (SY * I);
        double K = (SX4 * G) - (SX3 * H) + (SX2 * I);
        double L = J / K;
        return L;
    }

    private double computeCurveParameterB() {
        if (points.size() < 3) {
            return 0;
        }
        
        double SX4 = getSx4();
        double SX3 = getSx3();
        double SX2 = getSx2();
        double SX = getSx();
        double N = points.size();
        double SX2Y = getSx2y();
        double SXY = getSxy();
        double SY = getSy();
        
        // Same Cramer step for B: the numerator replaces the x column with the y sums, and the
        // denominator equals K expanded in another order. The three-point example gives 0 over 4,
        // so B=0.
        double R = (SX2Y * SX) - (SXY * SX2);
        double S = (SXY * N) - (SY * SX);
        double T = (SX2Y * N) - (SY * SX2);
        double U = (SX3 * SX) - (SX2 * SX2);
        double V = (SX2 * N) - (SX * SX);
        double W = (N * SX3) - (SX * SX2);
        double numerator = (R * SX2) + ((S * SX4) - (T * SX3));
        double denominator = (U * SX2) + ((V * SX4) - (W * SX3));
        double B = numerator / denominator;
        return B;
    }

    private double computeCurveParameterC() {
        if (points.size() < 3) {
            return 0;
        }
        
        double SX4 = getSx4();
        double SX3 = getSx3();
        double SX2 = getSx2();
        double SX = getSx();
        double N = points.size();
        double SX2Y = getSx2y();
        double SXY = getSxy();
        double SY = getSy();
        
        // For C the constant column is replaced; the example gives 4 over 4, so C=1.
        double C = (SXY * SX3) - (SX2Y * SX2);
        double D = (SX2 * SY) - (SX * SXY);
        double E = (SY * SX3) - (SX * SX2Y);
        double ZZ = (SX3 * SX) - (SX2 * SX2);
        double X2 = (SX2 * N) - (SX * SX);
        double YY = (N * SX3) - (SX * SX2);
        double numerator = (C * SX2) + ((D * SX4) - (E * SX3));
        double denominator = (ZZ * SX2) + ((X2 * SX4) - (YY * SX3));
        double CC = numerator / denominator;
        return CC;
    }

    
    private double getPredictedYForX(double x, double a, double b, double c) {

        double sub = Math.pow(x, 2);

        double answer = (a * sub) + (b * x) + c;
        return answer;
    }

    /**
     * Sum of squared differences between each stored y and the curve's value at its x; it is 0
     * when every point lies on the curve.
     */
    private double getSSerrWithCurveParamsA(double a, double b, double c) {
        double errSq = 0;
        for (XYPoint pt : points) {
            double predictedY = getPredictedYForX(XYPoint.getX(pt), a, b, c);

            double sub = XYPoint.getY2(pt) - predictedY;
            double sq = Math.pow(sub, 2);

            errSq += sq;
        }
        return errSq;
    }

    private double getSStot() {
        double tot = 0;
        for (XYPoint pt : points) {
            // Squared deviations of y from their mean; in the example the mean is 8/3 and the
            // total is 78/9.
            double subw = XYPoint.getY2(pt) - getYMean();
            double sq = Math.pow(subw, 2);

            tot += sq;
        }

        return tot;
    }

    /**
     * These power sums are the entries of the normal equations, and each is a fresh pass over all
     * points.
     */
    private double getSx() {
        double sum = 0;
        for (XYPoint pt : points) {
            sum += XYPoint.getX(pt);
        }
        return sum;
    }

    private double getSx2() {
        double sumSqX = 0;
        for (XYPoint pt : points) {
            sumSqX += Math.pow(XYPoint.getX(pt), 2);
        }
        return sumSqX;
    }

    private double getSx2y() {
        double sumX2Y = 0;
        for (XYPoint pt : points) {
            double thePow = Math.pow(XYPoint.getX(pt), 2);
            sumX2Y += (thePow * XYPoint.getY2(pt));
        }
        return sumX2Y;
    }

    private double getSx3() {
        double sum = 0;
        for (XYPoint pt : points) {
            sum += Math.pow(XYPoint.getX(pt), 3);
        }
        return sum;
    }

    private double getSx4() {
        double sum = 0;
        for (XYPoint pt : points) {
            sum += Math.pow(XYPoint.getX(pt), 4);
        }
        return sum;
    }

    private double getSxy() {
        double sum = 0;
        for (XYPoint pt : points) {
            double x = XYPoint.getX(pt);
            double y = XYPoint.getY2(pt);
            sum += (x * y);
        }
        return sum;
    }

    private double getSy() {
        double sumY = 0;
        for (XYPoint pt : points) {
            sumY += XYPoint.getY2(pt);
        }
        return sumY;
    }

    private double getYMean() {
        // Reached only through getSStot, which runs only once at least three points exist, so the
        // divisor is never zero here.
        double yMean = (getSy() / points.size());
        return yMean;
    }
    
    /**
     * Computes the final result.
     * @return The curve params and the fit's coefficient of determination
     */
    public CurveParams computeCurveParameterAOut() {

        // Too few points gives all-zero params, including an R² of 0, without computing any sums.
        if (points.size() < 3) {
            return new CurveParams(0,0,0,0);
        }
        
        // curve coefficients
        double calcA = computeCurveParameterA();
        double calcB = computeCurveParameterB();
        double calcC = computeCurveParameterC();

        // now calculate rSquared
        double SSerr = getSSerrWithCurveParamsA(calcA, calcB, calcC);
        double SStot = getSStot();
        
        // In the example SSerr is 0, so R² is 1. If every y is equal, SStot is 0 and the result is
        // NaN or an infinity.
        double quadraticRSquared = 1.0 - (SSerr / SStot);

        CurveParams curveParams = new CurveParams(calcA, calcB, calcC, quadraticRSquared);
        
        return curveParams;
    }

}
