package app.ui.theme;

import typography.ConnexionViewModel;
import typography.EntryFactory;
import typography.ErrorText;
import typography.ProfileDetails;

import util.ByteRangeCodec;

public final class IconSets {

    /**
     * Entries keep the array order. The first entry passes null in place of an ErrorText value and
     * uses 14, while the others pass 0 and 12.
     */
    public static final ConnexionViewModel primaryIcons = new ConnexionViewModel(ByteRangeCodec.toList(
            new EntryFactory[]{

                    ProfileDetails.font(2131296257,null,
                            0, 14),
                    ProfileDetails.font(2131296262,
                            ErrorText.black, 0, 12),


                    ProfileDetails.font(2131296258,
                            ErrorText.extraLight, 0, 12),
                    ProfileDetails.font(2131296259,
                            ErrorText.light, 0, 12),
                    ProfileDetails.font(2131296261,
                            ErrorText.bold, 0, 12),
                    ProfileDetails.font(2131296260,
                            ErrorText.semiBold, 0, 12),
                    ProfileDetails.font(2131296265,
                            ErrorText.medium, 0, 12)
            }));


    /**
     * Same shape as primaryIcons with three extra entries. Those last three pass 1 and 8, and
     * extraLight appears twice with different values.
     */
    public static final ConnexionViewModel secondaryIcons = new ConnexionViewModel(
            ByteRangeCodec.toList(
            new EntryFactory[]{

                    ProfileDetails.font(2131296268,
                            null, 0, 14),
                    ProfileDetails.font(2131296280,
                            ErrorText.black, 0, 12),
                    ProfileDetails.font(2131296270,
                            ErrorText.extraLight, 0, 12),
                    ProfileDetails.font(2131296273,
                            ErrorText.light, 0, 12),
                    ProfileDetails.font(2131296278,
                            ErrorText.bold, 0, 12),
                    ProfileDetails.font(2131296275,
                            ErrorText.semiBold, 0, 12),
                    ProfileDetails.font(2131296285,
                            ErrorText.medium, 0, 12),
                    ProfileDetails.font(2131296277,
                            ErrorText.extraBold, 1, 8),
                    ProfileDetails.font(2131296271,
                            ErrorText.extraLight, 1, 8),
                    ProfileDetails.font(2131296279,
                            ErrorText.bold, 1, 8)
            }));
}
