package model;

/**
 * One entry of a bike's power-curve file (SV8810_E350.json, SV8500_IR500.json), as Gson reads it
 * into Session2.items. The code reads none of its fields.
 */
public final class CurveEntry {
}
