package app.ui.theme;

import graphics.Color2;
import graphics.ColorFactory;

/**
 * Colors are packed longs built by fromArgb from literals. Every literal is at most 4294967295,
 * which is 2^32 - 1, so each fits in 32 bits.
 */
public final class ColorPalette {
    public static final long swatch1 = ColorFactory.fromArgb(4293256934L);
    public static final long swatch2 = ColorFactory.fromArgb(4291546574L);
    public static final long swatch3 = ColorFactory.fromArgb(4289901493L);
    public static final long swatch4 = ColorFactory.fromArgb(4288191133L);
    public static final long swatch5 = ColorFactory.fromArgb(4286480772L);
    public static final long swatch6 = ColorFactory.fromArgb(4284835690L);
    public static final long swatch7 = ColorFactory.fromArgb(4283190607L);
    public static final long swatch8 = ColorFactory.fromArgb(4281480245L);
    public static final long swatch9 = ColorFactory.fromArgb(4279835162L);
    public static final long swatch10 = ColorFactory.fromArgb(4291348680L);
    public static final long swatch11 = ColorFactory.fromArgb(4294965997L);
    public static final long swatch12 = ColorFactory.fromArgb(4294964442L);
    public static final long swatch13 = ColorFactory.fromArgb(4294961589L);
    public static final long swatch14 = ColorFactory.fromArgb(4294958993L);
    public static final long swatch15 = ColorFactory.fromArgb(4294956140L);
    public static final long swatch16 = ColorFactory.fromArgb(4294953287L);
    public static final long swatch17 = ColorFactory.fromArgb(4291600697L);
    public static final long swatch18 = ColorFactory.fromArgb(4288248107L);
    public static final long swatch19 = ColorFactory.fromArgb(4284895260L);
    public static final long swatch20 = ColorFactory.fromArgb(4294244345L);
    public static final long swatch21 = ColorFactory.fromArgb(4292471293L);
    public static final long swatch22 = ColorFactory.fromArgb(4287544568L);
    public static final long swatch23 = ColorFactory.fromArgb(4285048309L);
    public static final long swatch24 = ColorFactory.fromArgb(4282552307L);
    public static final long swatch25 = ColorFactory.fromArgb(4281692866L);
    public static final long swatch26 = ColorFactory.fromArgb(4280833682L);

    // Computed but not kept.
    static {
        // The numbering skips swatch27 here, so swatch names after this point do not match their
        // position.
        ColorFactory.fromArgb(4279908705L);
    }

    /**
     * Uses the same literal as swatch24, but it is built separately, so changing swatch24 leaves
     * this one unchanged.
     */
    public static final long swatch28 = ColorFactory.fromArgb(4282552307L);
    public static final long swatch29 = ColorFactory.fromArgb(4283940963L);
    public static final long swatch30 = ColorFactory.fromArgb(4294943567L);
    public static final long swatch31 = ColorFactory.fromArgb(4293222232L);
    /**
     * An alias copies the value of the referenced field. Static fields initialize from top to
     * bottom, so the referenced swatch must be declared above.
     */
    public static final long swatch32 = swatch5;
    public static final long swatch33 = swatch24;
    public static final long swatch34 = ColorFactory.fromArgb(2149128730L);
    /**
     * Applies alpha 0.2F to the fromArgb result through withAlpha. The 14 is passed as is.
     */
    public static final long swatch35 = Color2.withAlpha(ColorFactory.fromArgb(4294967295L), 14, 0.2F);
    public static final long swatch36 = ColorFactory.fromArgb(4292537807L);
    public static final long swatch37 = ColorFactory.fromArgb(4285249600L);
    public static final long swatch38 = ColorFactory.fromArgb(4282820112L);
    public static final long swatch39 = ColorFactory.fromArgb(4281894157L);
    /**
     * Resolves to swatch24 through swatch33.
     */
    public static final long swatch40 = swatch33;
    public static final long swatch41 = ColorFactory.fromArgb(4293537837L);
    public static final long swatch42 = ColorFactory.fromArgb(4293554965L);
    public static final long swatch43 = ColorFactory.fromArgb(4290468881L);
    public static final long swatch44 = ColorFactory.fromArgb(4293824324L);
    public static final long swatch45 = swatch16;
    public static final long swatch46 = ColorFactory.fromArgb(4290624957L);
    public static final long swatch47 = ColorFactory.fromArgb(4292372740L);

    // Computed but not kept.
    static {
        // The numbering skips swatch48 here.
        ColorFactory.fromArgb(4294093683L);
    }

    public static final long swatch49 = ColorFactory.fromArgb(4293810519L);

    // Computed but not kept.
    static {
        // The numbering skips swatch50 here.
        ColorFactory.fromArgb(4287328942L);
    }

    public static final long swatch51 = ColorFactory.fromArgb(4284826515L);
    /**
     * Uses the same literal as swatch37 but is built independently. swatch53 likewise matches
     * swatch49.
     */
    public static final long swatch52 = ColorFactory.fromArgb(4285249600L);
    public static final long swatch53 = ColorFactory.fromArgb(4293810519L);
    /**
     * swatch54 and swatch55 both resolve to swatch24 through swatch40 and swatch33.
     */
    public static final long swatch54 = swatch40;
    public static final long swatch55 = swatch54;
    public static final long swatch56 = ColorFactory.fromArgb(4294244594L);
    public static final long swatch57 = ColorFactory.fromArgb(4292668886L);
    public static final long swatch58 = ColorFactory.fromArgb(4290370477L);
    public static final long swatch59 = ColorFactory.fromArgb(4288006275L);
    public static final long swatch60 = ColorFactory.fromArgb(4285707866L);
    public static final long swatch61 = ColorFactory.fromArgb(4283409457L);
    public static final long swatch62 = ColorFactory.fromArgb(4282352423L);
    public static final long swatch63 = ColorFactory.fromArgb(4281295389L);
    public static final long swatch64 = ColorFactory.fromArgb(4280304148L);
}
