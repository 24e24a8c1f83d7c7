/*
 * Holds static drawable-id tables indexed by theme position, in the order Default, Halloween,
 * Classroom, Natural, Colorful, Candy, Boy vs Girl that OptionActivity.setSpinners uses. Each
 * win-line array has eight entries. By resource name they run top, middle and bottom row, then
 * left, middle and right column, then the two diagonals. winLineImagesList picks one of these
 * arrays per theme.
 */
package com.bralerix.tictactoewear.entities;

import com.bralerix.tictactoewear.R;

public class GameImages {

    public static final int[] winLineImagesDefault = { R.drawable.defaultwinhorizontaltop,
            R.drawable.defaultwinhorizontalmid, R.drawable.defaultwinhorizontalbottom,
            R.drawable.defaultwinverticalleft, R.drawable.defaultwinverticalmid,
            R.drawable.defaultwinverticalright, R.drawable.defaultdiagonalleft,
            R.drawable.defaultdiagonalright };

    public static final int[] winLineImagesColorful = { R.drawable.winhorizontaltop,
            R.drawable.winhorizontalmid, R.drawable.winhorizontalbottom,
            R.drawable.winverticalleft, R.drawable.winverticalmid,
            R.drawable.winverticalright, R.drawable.windiagnalleft,
            R.drawable.windiagonalright };

    public static final int[] winLineImagesHalloween = { R.drawable.winhorizontaltop_h,
            R.drawable.winhorizontalmiddle_h, R.drawable.winhorizontalbottom_h,
            R.drawable.winverticalleft_h, R.drawable.winverticalmiddle_h,
            R.drawable.winverticalright_h, R.drawable.windiagnalleft_h,
            R.drawable.windiagnalrightt_h };

    public static final int[] winLineImagesClassroom = { R.drawable.winhorizontaltop_c,
            R.drawable.winhorizontalmid_c, R.drawable.winhorizontalbottom_c,
            R.drawable.winverticalleft_c, R.drawable.winverticalmid_c,
            R.drawable.winverticalright_c, R.drawable.windiagnallef_ct,
            R.drawable.windiagonalrigh_ct };

    public static final int[] winLineImagesNatural = { R.drawable.winhorizontaltop_n,
            R.drawable.winhorizontalmiddle_n, R.drawable.winhorizontalbottom_n,
            R.drawable.winverticalleft_n, R.drawable.winverticalmiddle_n,
            R.drawable.winverticalright_n, R.drawable.windiagnalleft_n,
            R.drawable.windiagnalrightt_n };

    /**
     * Seven entries, one per theme position; Default at 0, Candy at 5 and Boy vs Girl at 6 all use
     * the Default win lines.
     */
    public static final int[][] winLineImagesList= { winLineImagesDefault,
            winLineImagesHalloween,
            winLineImagesClassroom,
            winLineImagesNatural,
            winLineImagesColorful,
            winLineImagesDefault,
            winLineImagesDefault};

    /**
     * Follows the same seven-entry theme order as winLineImagesList and has a marker for every
     * theme, so an index valid for one table is valid for all three.
     */
    public static final int[] playerMarkerXImages = {
            R.drawable.defaultx,
            R.drawable.halloweenx,
            R.drawable.x_c,
            R.drawable.x_n,
            R.drawable.x,
            R.drawable.candyx,
            R.drawable.bgx
    };

    public static final int[] playerMarkerOImages = {
            R.drawable.defaulto,
            R.drawable.halloweeno,
            R.drawable.o_c,
            R.drawable.o_n,
            R.drawable.o,
            R.drawable.candyo,
            R.drawable.bgo
    };
}
