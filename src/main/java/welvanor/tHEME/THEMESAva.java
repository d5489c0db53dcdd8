package welvanor.tHEME;

import java.util.ArrayList;
import java.util.Arrays;

import welvanor.folderGallery.mask.FinalMaskBitmap3DAvery.EFFECT;

/**
 * Slideshow themes, in the order of the theme strip. Each theme is the set of mask effects its
 * transitions take turns with; Shuffle uses all of them in random order. toString() (the constant
 * name) is the name of the theme's frame folder and of the "selected_theme" extra.
 */
public enum THEMESAva {
    Shuffle(EFFECT.values()),
    Fade(EFFECT.Fade_TB, EFFECT.Fade_RL, EFFECT.Fade_BT, EFFECT.Fade_LR),
    CircleInOut(EFFECT.Circle_in, EFFECT.Circle_shape, EFFECT.Circle_in_BT, EFFECT.Circle_shape_BT),
    Drawer(EFFECT.Whole3D_TB, EFFECT.Whole3D_LR, EFFECT.Whole3D_BT, EFFECT.Whole3D_RL),
    Push(EFFECT.Roll2D_LR, EFFECT.Roll2D_TB, EFFECT.Roll2D_RL, EFFECT.Roll2D_BT),
    Fence(EFFECT.Jalousie_LR, EFFECT.Jalousie_BT, EFFECT.Jalousie_RL, EFFECT.Jalousie_TB),
    Slice(EFFECT.Slice_BT, EFFECT.Slice_LR, EFFECT.Slice_Open_BT, EFFECT.Slice_Open_LR,
            EFFECT.Cross_Slice_BT, EFFECT.Cross_Slice_LR, EFFECT.CrossOpenSlice_BT, EFFECT.CrossOpenSlice_LR);

    private final EFFECT[] effects;

    THEMESAva(EFFECT... effects) {
        this.effects = effects;
    }

    public ArrayList<EFFECT> getTheme() {
        return new ArrayList<>(Arrays.asList(effects));
    }
}
