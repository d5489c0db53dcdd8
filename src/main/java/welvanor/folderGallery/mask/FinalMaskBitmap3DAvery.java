/*
 * Builds each frame of a two-image transition as a new ARGB_8888 bitmap sized by
 * AppClassChinchilla.VIDEO_WIDTH and VIDEO_HEIGHT, and each constant of the nested EFFECT enum
 * picks one drawing routine for it. initBitmaps must run first: it sets the shared sliceCount,
 * vertical flag, currentEffect, camera and matrix and, for most effects, cuts both images into
 * strips through initTiles. Each getMask call maps a remaining-frame count to a frame index, lets
 * updateProgress derive progress, secondaryProgress and offsetX or offsetY, then draws onto a
 * Canvas over the new bitmap. All state is static, so interleaving calls for two effects changes
 * both results.
 */
package welvanor.folderGallery.mask;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;

import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;

import java.util.Random;

/**
 * All members are static; the EFFECT constants reach the drawing helpers only through the shared
 * fields declared below, so those fields carry one transition's setup from initBitmaps to every
 * later getMask.
 */
public class FinalMaskBitmap3DAvery {

    public static float ANIMATED_FRAME = 22f;
    private static int defaultSliceCount = 8, defaultAngleStep = 30;
    /**
     * Height of one full-width strip, VIDEO_HEIGHT / sliceCount with integer division, set by
     * initTiles; several draw routines also use it as the vertical step between strip rows, so it
     * must match the current tiles.
     */
    private static int tileHeight;
    /**
     * Width of one full-height strip, VIDEO_WIDTH / sliceCount; if the width were 720 with 8
     * strips this is 90, and any remainder columns beyond sliceCount * tileWidth fall in no strip.
     */
    private static int tileWidth;
    /**
     * Slide distances for whole-image moves, written by updateProgress; only one of them is
     * updated per call, depending on vertical, and the other keeps its earlier value.
     */
    private static float offsetX, offsetY;
    /**
     * Strips of the two source images: tiles[0][j] comes from initTiles' first argument and
     * tiles[1][j] from its second. Draw routines index 0..sliceCount-1, so the array must be
     * rebuilt whenever a tile-reading effect changes sliceCount.
     */
    private static Bitmap[][] tiles;
    /**
     * Effect whose frame is being prepared; updateProgress and initTiles branch on it, so it must
     * be set before either runs.
     */
    private static FinalMaskBitmap3DAvery.EFFECT currentEffect;
    /**
     * Main animation value, used as degrees or as a distance depending on the routine;
     * updateProgress scales it linearly with the frame index up to 90, 180 or (sliceCount - 1) *
     * 30 + 90.
     */
    private static float progress;
    /**
     * Half-rate companion of progress, 0 to 90 over the frames; only the two Jalousie routines
     * read it, as a flip angle, and updateProgress writes it only for effects on its 180 list.
     */
    private static float secondaryProgress;
    private static float maxAlpha = 255.0f;
    /**
     * Frame count that maps to the end of an animation: frame / animationFrames reaches 1 when
     * frame equals 21, and getMask either passes remainingFrames as the frame or uses
     * animationFrames - remainingFrames.
     */
    private static int animationFrames = (int) 21.0f;
    private static final Random random = new Random();
    /**
     * Strip count shared by initTiles and every strip routine; each initBitmaps overwrites it with
     * 1, 2, 4, 6, 8 or defaultSliceCount before any tiles are built.
     */
    private static int sliceCount = defaultSliceCount;
    /**
     * Every initBitmaps sets this to 1 or 0; updateProgress then writes offsetY for 1 and offsetX
     * for 0, and each draw routine picks its branch on vertical == 1.
     */
    private static int vertical = 0;
    /**
     * Paint reused by most draws; routines change its alpha or shader, the fade routines put alpha
     * back to 255 afterwards, and a shader set by the circle routines stays on it.
     */
    private static final Paint paint = new Paint();
    /**
     * The camera builds a 3D translation or rotation, getMatrix copies it into matrix, and
     * pre/post translations then move the pivot; each initBitmaps replaces both with new
     * instances.
     */
    private static Camera camera;
    private static Matrix matrix;

    static {
        // Runs once when the class loads; later code changes only this paint's alpha and shader.
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        camera = new Camera();
        matrix = new Matrix();
    }

    /**
     * Copies the region starting at (left, top) with the size of target, ignoring the Rect's own
     * position; Bitmap.createBitmap throws IllegalArgumentException when the region runs past the
     * source, so sources must be at least VIDEO_WIDTH by VIDEO_HEIGHT.
     */
    private static Bitmap cropBitmap(Bitmap bitmap, int left, int top, Rect target) {
        return Bitmap.createBitmap(bitmap, left, top, target.width(), target.height());
    }

    // Computes the rotation/offset state of the current effect for the given frame.
    private static void updateProgress(int frame) {
        // The frame index comes from getMask and is normally 0..animationFrames; values outside
        // that range push progress below 0 or past its end value.
        if (currentEffect == EFFECT.RollInTurn_BT ||
                currentEffect == EFFECT.RollInTurn_LR ||
                currentEffect == EFFECT.RollInTurn_RL ||
                currentEffect == EFFECT.RollInTurn_TB) {
            // RollInTurn needs room for the last strip to finish: with 8 strips the end value is 7
            // * 30 + 90 = 300, so at frame 7 progress is 300 * 7 / 21 = 100, strip 0 is done and
            // strip 3 stands at 10 degrees.
            progress = ((sliceCount - 1) * 30.0f + 90f) * frame / animationFrames;
        } else if (currentEffect == EFFECT.Jalousie_BT ||
                currentEffect == EFFECT.Jalousie_TB ||
                currentEffect == EFFECT.Jalousie_LR ||
                currentEffect == EFFECT.Jalousie_RL ||
                currentEffect == EFFECT.Cross_Slice_BT ||
                currentEffect == EFFECT.CrossOpenSlice_BT
                || currentEffect == EFFECT.Cross_Slice_LR
                || currentEffect == EFFECT.CrossOpenSlice_LR
                || currentEffect == EFFECT.Slice_BT ||
                currentEffect == EFFECT.Slice_Open_BT ||
                currentEffect == EFFECT.Slice_LR ||
                currentEffect == EFFECT.Slice_Open_LR) {
            // Slice, cross and Jalousie effects run to 180 with secondaryProgress at half rate;
            // frame 7 gives 180 * 7 / 21 = 60 and 30.
            progress = 180f * frame / animationFrames;
            secondaryProgress = 90f * frame / animationFrames;
        } else {
            // Every other effect runs progress from 0 to 90, for example 30 at frame 7.
            progress = 90f * frame / animationFrames;
        }
        // The divisor equals the end value of progress for the listed families, so the offset
        // reaches the full height at the last frame; for a 90-range effect with a height of 480,
        // frame 7 gives 30 / 90 * 480 = 160.
        if (vertical == 1) {
            offsetY = progress / (currentEffect == EFFECT.Jalousie_BT ||
                    currentEffect == EFFECT.Jalousie_TB ||
                    currentEffect == EFFECT.Jalousie_LR ||
                    currentEffect == EFFECT.Jalousie_RL ||
                    currentEffect == EFFECT.Circle_shape
                    || currentEffect == EFFECT.Circle_in ||
                    currentEffect == EFFECT.Circle_shape_BT ||
                    currentEffect == EFFECT.Circle_in_BT ||
                    currentEffect == EFFECT.Cross_Slice_BT ||
                    currentEffect == EFFECT.CrossOpenSlice_BT
                    || currentEffect == EFFECT.Cross_Slice_LR
                    || currentEffect == EFFECT.CrossOpenSlice_LR
                    || currentEffect == EFFECT.Slice_BT ||
                    currentEffect == EFFECT.Slice_Open_BT ||
                    currentEffect == EFFECT.Slice_LR ||
                    currentEffect == EFFECT.Slice_Open_LR ? 180
                    : 90) * AppClassChinchilla.VIDEO_HEIGHT;
            // Returns early, so in vertical mode offsetX keeps its previous value.
            return;
        }
        // Horizontal mode: the circle effects are not on this list, so their offsetX is progress /
        // 90 * VIDEO_WIDTH and reaches the full width at the last frame.
        offsetX = progress / (currentEffect == EFFECT.Jalousie_BT ||
                currentEffect == EFFECT.Jalousie_TB ||
                currentEffect == EFFECT.Jalousie_LR ||
                currentEffect == EFFECT.Jalousie_RL ||
                currentEffect == EFFECT.Cross_Slice_BT ||
                currentEffect == EFFECT.CrossOpenSlice_BT
                || currentEffect == EFFECT.Cross_Slice_LR
                || currentEffect == EFFECT.CrossOpenSlice_LR
                || currentEffect == EFFECT.Slice_BT ||
                currentEffect == EFFECT.Slice_Open_BT ||
                currentEffect == EFFECT.Slice_LR ||
                currentEffect == EFFECT.Slice_Open_LR ? 180
                : 90) * AppClassChinchilla.VIDEO_WIDTH;
    }

    /**
     * Draws newBitmap at full opacity, shifted by the integer part of progress along x when
     * vertical is 1 and along the camera's y axis otherwise, then lays oldBitmap unshifted over it
     * at alpha (int) progress * 2. Fade effects use the 0..90 range, so the old image's alpha
     * climbs from 0 to 180 and stays below full opacity; tiles are not read.
     */
    private static void drawFade(Bitmap oldBitmap, Bitmap newBitmap, Canvas canvas) {
        int shift = (int) progress;
        if (vertical == 1) {
            camera.save();
            camera.translate(shift, 0, 0);
            camera.getMatrix(matrix);
            camera.restore();
            paint.setAlpha(255);
            // Pre- and post-translating by opposite amounts applies the camera matrix about a
            // pivot at half the video width.
            matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            matrix.postTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            canvas.drawBitmap(newBitmap, matrix, paint);

            camera.save();
            camera.getMatrix(matrix);
            camera.restore();
            // The cast binds before the multiply, so progress 45.7 gives alpha 45 * 2 = 90.
            paint.setAlpha((int) progress * 2);
            matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            matrix.postTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            canvas.drawBitmap(oldBitmap, matrix, paint);

        } else {
            camera.save();
            camera.translate(0, shift, 0);
            camera.getMatrix(matrix);
            camera.restore();
            paint.setAlpha(255);
            matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            matrix.postTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            canvas.drawBitmap(newBitmap, matrix, paint);

            camera.save();
            camera.getMatrix(matrix);
            camera.restore();
            paint.setAlpha((int) progress * 2);
            matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            matrix.postTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            canvas.drawBitmap(oldBitmap, matrix, paint);

        }
        // Puts the shared paint's alpha back so later draws through paint are not left
        // translucent.
        paint.setAlpha(255);
    }

    // Splits both bitmaps into sliceCount strips; row 0 comes from the first bitmap.
    private static void initTiles(Bitmap firstBitmap, Bitmap secondBitmap, EFFECT effect) {
        // Assigns currentEffect before reading it, so the strip orientation below follows the
        // effect passed in rather than an earlier one.
        currentEffect = effect;
        // When both video dimensions are zero or negative nothing is rebuilt and tiles keeps the
        // array from the previous call.
        if (AppClassChinchilla.VIDEO_HEIGHT > 0 ||
                AppClassChinchilla.VIDEO_WIDTH > 0) {
            // A fresh array per call, sized for the sliceCount the calling initBitmaps just set.
            tiles = new Bitmap[2][sliceCount];
            // Integer division; with sliceCount 1 a strip is the whole frame, so every branch
            // below crops the full image.
            tileWidth = AppClassChinchilla.VIDEO_WIDTH / sliceCount;
            tileHeight = AppClassChinchilla.VIDEO_HEIGHT / sliceCount;
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < sliceCount; j++) {
                    Bitmap tile;
                    // The slice, cross and Jalousie effects on this list cut full-width rows when
                    // vertical is 1 and full-height columns otherwise; all other effects,
                    // including the CrossOpenSlice pair, get the opposite orientation.
                    if (currentEffect == EFFECT.Jalousie_BT ||
                            currentEffect == EFFECT.Jalousie_TB ||
                            currentEffect == EFFECT.Jalousie_LR ||
                            currentEffect == EFFECT.Jalousie_RL ||
                            currentEffect == EFFECT.Cross_Slice_BT || currentEffect == EFFECT.Cross_Slice_LR || currentEffect == EFFECT.Slice_BT ||
                            currentEffect == EFFECT.Slice_Open_BT || currentEffect == EFFECT.Slice_LR ||
                            currentEffect == EFFECT.Slice_Open_LR) {
                        if (vertical == 1) {
                            // Row j spans y from tileHeight * j to tileHeight * (j + 1); with
                            // height 480 and 6 strips, row 2 covers 160 to 240.
                            Rect cropBounds = new Rect(0, tileHeight * j,
                                    AppClassChinchilla.VIDEO_WIDTH, (j + 1) * tileHeight);
                            tile = cropBitmap(i == 0 ? firstBitmap : secondBitmap, 0,
                                    tileHeight * j, cropBounds);
                        } else {
                            Rect cropBounds = new Rect(tileWidth * j, 0, (j + 1) * tileWidth,
                                    AppClassChinchilla.VIDEO_HEIGHT);
                            tile = cropBitmap(i == 0 ? firstBitmap : secondBitmap, tileWidth * j,
                                    0, cropBounds);
                        }
                    } else {
                        if (vertical == 1) {
                            // Column j spans x from tileWidth * j for tileWidth pixels over the
                            // full height; SepartConbine and RollInTurn in vertical mode take this
                            // path.
                            Rect cropBounds = new Rect(tileWidth * j, 0,
                                    (j + 1) * tileWidth, AppClassChinchilla.VIDEO_HEIGHT);
                            tile = cropBitmap(i == 0 ? firstBitmap : secondBitmap, tileWidth * j,
                                    0, cropBounds);
                        } else {
                            Rect cropBounds = new Rect(0, tileHeight * j,
                                    AppClassChinchilla.VIDEO_WIDTH,
                                    (j + 1) * tileHeight);
                            tile = cropBitmap(i == 0 ? firstBitmap : secondBitmap, 0,
                                    tileHeight * j, cropBounds);
                        }
                    }
                    tiles[i][j] = tile;
                }
            }
        }
    }

    /**
     * Same two-layer fade as drawFade, but newBitmap moves by -shift / 2, half the distance in the
     * opposite direction; that is integer division, so shift 45 gives -22.
     */
    private static void drawFadeReverse(Bitmap oldBitmap, Bitmap newBitmap, Canvas canvas) {
        int shift = (int) progress;
        if (vertical == 1) {
            camera.save();
            camera.translate(-shift / 2, 0, 0);
            camera.getMatrix(matrix);
            camera.restore();
            paint.setAlpha(255);
            matrix.preTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            matrix.postTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            canvas.drawBitmap(newBitmap, matrix, paint);

            camera.save();
            camera.getMatrix(matrix);
            camera.restore();
            paint.setAlpha((int) progress * 2);
            matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            matrix.postTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            canvas.drawBitmap(oldBitmap, matrix, paint);

        } else {
            camera.save();
            camera.translate(0, -shift / 2, 0);
            camera.getMatrix(matrix);
            camera.restore();
            paint.setAlpha(255);
            matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            matrix.postTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            canvas.drawBitmap(newBitmap, matrix, paint);

            camera.save();
            camera.getMatrix(matrix);
            camera.restore();
            paint.setAlpha((int) progress * 2);
            matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            matrix.postTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            canvas.drawBitmap(oldBitmap, matrix, paint);
        }
        paint.setAlpha(255);
    }

    /**
     * For each strip, draws the tiles[1] strip as a backdrop and the tiles[0] strip sliding away:
     * strip 0 moves by +progress and the others by -progress along the camera axis, so the two
     * halves part in opposite directions. The Slice effects run progress 0..180, so at the last
     * frame each half has moved 180.
     */
    private static void drawSlice(Canvas canvas) {
        for (int i = 0; i < sliceCount; i++) {
            Bitmap tile1 = tiles[0][i];
            Bitmap tile2 = tiles[1][i];

            if (vertical == 1) {
                camera.save();
                camera.getMatrix(matrix);
                camera.restore();
                // The vertical terms net to tileHeight * i plus 45, or 44 for some odd heights
                // after integer division, since (-height + 90) / 2 and height / 2 nearly cancel.
                matrix.preTranslate(-tile2.getWidth() / 2, (-tile2.getHeight() + 90) / 2);
                matrix.postTranslate(tile2.getWidth() / 2, tile2.getHeight() / 2 + (tileHeight * i));
                canvas.drawBitmap(tile2, matrix, paint);

                camera.save();
                // A second copy of the backdrop strip drifts by progress / 4, so at progress 180
                // it sits 45 from the first copy.
                camera.translate(0, progress / 4, 0);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-tile2.getWidth() / 2, (-tile2.getHeight() + 90) / 2);
                matrix.postTranslate(tile2.getWidth() / 2, tile2.getHeight() / 2 + (tileHeight * i));
                canvas.drawBitmap(tile2, matrix, paint);

                camera.save();
                // Only strip 0 goes the positive way; with two strips this sends the halves in
                // opposite directions.
                if (i == 0) {
                    camera.translate(0, progress, 0);
                } else {
                    camera.translate(0, -progress, 0);
                }
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate((float) (-tile1.getWidth() / Math.sqrt(2)), (float) (-tile1.getHeight() / Math.sqrt(2)));
                matrix.postTranslate((float) (tile1.getWidth() / Math.sqrt(2)), (float) (tile1.getHeight() / Math.sqrt(2) + (tileHeight * i)));
                canvas.drawBitmap(tile1, matrix, paint);
            } else {

                camera.save();
                camera.translate(0, -progress / 4, 0);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-tile2.getWidth() / 2 + ((tileHeight - 61) * i), (-tile2.getHeight() - 90) / 2);
                matrix.postTranslate(tile2.getWidth() / 2 + ((tileHeight - 61) * i), tile2.getHeight() / 2);
                canvas.drawBitmap(tile2, matrix, paint);

                camera.save();
                // Horizontal mirror of the vertical branch: strip 0 gets -progress and the others
                // +progress.
                if (i == 0) {
                    camera.translate(-progress, 0, 0);
                } else {
                    camera.translate(progress, 0, 0);
                }
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-tile1.getWidth() / 2, -tile1.getHeight() / 2);
                // Strip i is placed (tileWidth - 2) * i to the right; for a strip width of 360
                // that is 358 for the second strip.
                matrix.postTranslate(tile1.getWidth() / 2 + ((tileWidth - 2) * i), tile1.getHeight() / 2);
                canvas.drawBitmap(tile1, matrix, paint);
            }
        }
    }

    /**
     * Brings strips in rather than out: tiles[0] is drawn as the backdrop and the tiles[1] strips
     * travel by slide * 1.45. Over progress 0..180 that travel shrinks from 185 * 1.45 = 268.25 to
     * 5 * 1.45 = 7.25, so the strips end just short of their resting places.
     */
    private static void drawSliceOpen(Canvas canvas) {
        float slide = progress - 185;
        for (int i = 0; i < sliceCount; i++) {
            Bitmap tile1 = tiles[0][i];
            Bitmap tile2 = tiles[1][i];
            if (vertical == 1) {

                camera.save();
                camera.translate(0, -progress / 4, 0);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-tile2.getWidth() / 2, -tile2.getHeight() / 2);
                matrix.postTranslate(tile2.getWidth() / 2, tile2.getHeight() / 2 + (tileHeight * i));
                // The backdrop is tile1 while the matrix is sized from tile2; both rows were cut
                // from the same rectangles, so the placement is the same.
                canvas.drawBitmap(tile1, matrix, paint);

                camera.save();
                if (i == 0) {
                    // Strip 0 starts at +268.25 and the others at -268.25 along the camera's y
                    // axis, each closing in as progress grows.
                    camera.translate(0, -(slide * 1.45f), 0);
                } else {
                    camera.translate(0, (slide * 1.45f), 0);
                }
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate((float) (-tile1.getWidth() / Math.sqrt(2)), (float) (-tile1.getHeight() / Math.sqrt(2)));
                matrix.postTranslate((float) (tile1.getWidth() / Math.sqrt(2)), (float) (tile1.getHeight() / Math.sqrt(2) + (tileHeight * i)));
                canvas.drawBitmap(tile2, matrix, paint);
            } else {

                camera.save();
                camera.translate(0, progress / 4, 0);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-tile2.getWidth() / 2 + ((tileHeight - 61) * i), -tile2.getHeight() / 2);
                matrix.postTranslate(tile2.getWidth() / 2 + ((tileHeight - 61) * i), tile2.getHeight() / 2);
                canvas.drawBitmap(tile1, matrix, paint);

                camera.save();
                if (i == 0) {
                    // Horizontal mirror: strip 0 gets slide * 1.45, which is negative, and the
                    // others the positive amount.
                    camera.translate((slide * 1.45f), 0, 0);
                } else {
                    camera.translate(-(slide * 1.45f), 0, 0);
                }
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-tile1.getWidth() / 2, -tile1.getHeight() / 2);
                matrix.postTranslate(tile1.getWidth() / 2 + ((tileWidth - 2) * i), tile1.getHeight() / 2);
                canvas.drawBitmap(tile2, matrix, paint);
            }
        }
    }

    /**
     * Used with sliceCount 1, so each row is a whole frame: the tiles[1] image is drawn behind,
     * shifted by progress / 4 in x, and two pieces filled from the tiles[0] image through a shader
     * slide apart diagonally, one by (-progress, +progress) and the other by (+progress,
     * -progress). With the 0..180 range each piece ends 180 away on both axes.
     */
    private static void drawCrossSlice(Canvas canvas) {
        float slide = progress;
        float slide2 = progress;
        for (int row = 0; row < sliceCount; row++) {
            Bitmap newTile = tiles[0][row];
            Bitmap oldTile = tiles[1][row];

            camera.save();
            camera.translate(progress / 4, 0, 0);
            camera.getMatrix(matrix);
            camera.restore();
            // Net placement of the backdrop is about -55 in x, from (width - 110) / 2 minus width
            // / 2, and tileHeight * row in y, plus the camera shift.
            matrix.preTranslate((oldTile.getWidth() - 110) / 2, oldTile.getHeight() / 2);
            matrix.postTranslate(-oldTile.getWidth() / 2, -oldTile.getHeight() / 2 + (tileHeight * row));
            canvas.drawBitmap(oldTile, matrix, paint);

            camera.save();
            camera.getMatrix(matrix);
            Paint newTilePaint = new Paint();
            newTilePaint.setStyle(Paint.Style.FILL);
            // A BitmapShader paints in canvas coordinates, so translating the canvas moves the
            // image together with the shape; REPEAT tiles the image where the shape runs past the
            // bitmap.
            newTilePaint.setShader(new BitmapShader(newTile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            int stripeHeight = newTile.getHeight();
            int stripeWidth = newTile.getWidth();
            Path newTilePath = new Path();
            newTilePath.moveTo(0, stripeHeight);
            newTilePath.lineTo(stripeWidth + 240, stripeHeight + 310);
            newTilePath.lineTo(100, 0);
            newTilePath.lineTo(100, stripeHeight);
            newTilePath.close();
            canvas.save();
            // This canvas.save pairs with the restore after the bitmap draw, so the (-slide2,
            // slide2) shift applies only to this piece.
            canvas.translate(-slide2, slide2);
            canvas.drawPath(newTilePath, newTilePaint);
            camera.getMatrix(matrix);
            camera.restore();

            // The camera holds no transform here, so matrix is the identity and both translations
            // subtract width / √2 and height / √2, adding up to about -1.414 times the width and
            // height.
            matrix.preTranslate((float) (-newTile.getWidth() / Math.sqrt(2)), (float) (-newTile.getHeight() / Math.sqrt(2)));
            matrix.postTranslate((float) (-newTile.getWidth() / Math.sqrt(2)), (float) (-newTile.getHeight() / Math.sqrt(2)));
            canvas.drawBitmap(newTile, matrix, newTilePaint);
            canvas.restore();

            camera.save();
            camera.restore();

            // Named for the old tile but shaded from newTile again, so both moving pieces show the
            // tiles[0] image.
            Paint oldTilePaint = new Paint();
            oldTilePaint.setStyle(Paint.Style.FILL);
            oldTilePaint.setShader(new BitmapShader(newTile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

            int stripeHeight1 = newTile.getHeight();
            int stripeWidth1 = newTile.getWidth();
            Path newTilePath1 = new Path();
            // Triangle whose top edge runs from x 100 to the full width, with its third corner at
            // (width - 100, height).
            newTilePath1.moveTo(stripeWidth1, 0);
            newTilePath1.lineTo(stripeWidth1 - 100, stripeHeight1);
            newTilePath1.lineTo(100, 0);
            newTilePath1.lineTo(stripeWidth1, 0);
            newTilePath1.close();

            canvas.save();
            // Moves opposite to the first piece, by (+progress, -progress).
            canvas.translate(slide, -slide);
            canvas.drawPath(newTilePath1, oldTilePaint);

            // matrix is not reloaded from the camera here, so these translations stack on those
            // applied above and the bitmap offset doubles to about -2.83 times the width and
            // height.
            matrix.preTranslate((float) (-newTile.getWidth() / Math.sqrt(2)), (float) (-newTile.getHeight() / Math.sqrt(2)));
            matrix.postTranslate((float) (-newTile.getWidth() / Math.sqrt(2)), (float) (-newTile.getHeight() / Math.sqrt(2)));
            canvas.drawBitmap(newTile, matrix, oldTilePaint);
            canvas.restore();
        }
    }

    /**
     * Closing counterpart of drawCrossSlice: tiles[0] is the backdrop, shifted by -progress / 4 in
     * x, and two pieces filled from tiles[1] move by slide * 1.45 with slide = progress - 185,
     * starting 268.25 off on each axis and ending 7.25 off.
     */
    private static void drawCrossOpenSlice(Canvas canvas) {
        float slide = progress - 185;
        float slide2 = progress - 185;
        for (int i = 0; i < sliceCount; i++) {
            Bitmap tile1 = tiles[0][i];
            Bitmap tile2 = tiles[1][i];
            camera.save();
            camera.translate(-progress / 4, 0, 0);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-tile2.getWidth() / 2, -tile2.getHeight() / 2);
            matrix.postTranslate(tile2.getWidth() / 2, tile2.getHeight() / 2 + (tileHeight * i));
            canvas.drawBitmap(tile1, matrix, paint);

            camera.save();
            camera.getMatrix(matrix);

            Paint tile2Paint = new Paint();
            tile2Paint.setStyle(Paint.Style.FILL);
            tile2Paint.setShader(new BitmapShader(tile2, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            // Path sizes come from tile1 while the shader uses tile2; with one slice both are
            // whole frames, so the sizes agree.
            int stripeHeight = tile1.getHeight();
            int stripeWidth = tile1.getWidth();
            Path tile2Path = new Path();
            tile2Path.moveTo(0, stripeHeight);
            tile2Path.lineTo(stripeWidth + 240, stripeHeight + 310);
            tile2Path.lineTo(100, 0);
            tile2Path.lineTo(100, stripeHeight);
            tile2Path.close();
            canvas.save();
            // slide2 is negative over the normal range, so this piece starts at (-268.25, +268.25)
            // and the other at (+268.25, -268.25).
            canvas.translate(slide2 * 1.45f, -(slide2 * 1.45f));
            canvas.drawPath(tile2Path, tile2Paint);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate((float) (-tile1.getWidth() / Math.sqrt(2)), (float) (-tile1.getHeight() / Math.sqrt(2)));
            matrix.postTranslate((float) (-tile1.getWidth() / Math.sqrt(2)), (float) (-tile1.getHeight() / Math.sqrt(2)));
            canvas.drawBitmap(tile2, matrix, tile2Paint);
            canvas.restore();

            camera.save();
            camera.restore();

            Paint tile1Paint = new Paint();
            tile1Paint.setStyle(Paint.Style.FILL);
            tile1Paint.setShader(new BitmapShader(tile2, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            int stripeHeight1 = tile1.getHeight();
            int stripeWidth1 = tile1.getWidth();
            Path tile1Path = new Path();
            tile1Path.moveTo(stripeWidth1, 0);
            tile1Path.lineTo(stripeWidth1 - 100, stripeHeight1);
            tile1Path.lineTo(100, 0);
            tile1Path.lineTo(stripeWidth1, 0);
            tile1Path.close();
            canvas.save();
            canvas.translate(-(slide * 1.45f), slide * 1.45f);
            canvas.drawPath(tile1Path, tile1Paint);
            matrix.preTranslate((float) (-tile1.getWidth() / Math.sqrt(2)), (float) (-tile1.getHeight() / Math.sqrt(2)));
            matrix.postTranslate((float) (-tile1.getWidth() / Math.sqrt(2)), (float) (-tile1.getHeight() / Math.sqrt(2)));
            canvas.drawBitmap(tile2, matrix, tile1Paint);
            canvas.restore();
        }
    }

    /**
     * Horizontal variant of drawCrossSlice: the tiles[1] image is drawn behind, shifted by
     * -progress / 4 on the camera axis and about +55 in x from its pivot terms, and two tiles[0]
     * pieces split along a diagonal, the right one moving by (+progress, +progress) and the left
     * one by (-progress, -progress).
     */
    private static void drawCrossSliceHorizontal(Canvas canvas) {
        float slide = progress;
        for (int row = 0; row < sliceCount; row++) {
            Bitmap newTile = tiles[0][row];
            Bitmap oldTile = tiles[1][row];
            camera.save();
            camera.translate(-progress / 4, 0, 0);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate((-oldTile.getWidth() + 110) / 2, -oldTile.getHeight() / 2);
            matrix.postTranslate(oldTile.getWidth() / 2, oldTile.getHeight() / 2);
            canvas.drawBitmap(oldTile, matrix, paint);

            camera.save();
            Paint newTilePaint = new Paint();
            newTilePaint.setStyle(Paint.Style.FILL);
            newTilePaint.setShader(new BitmapShader(newTile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            int stripeHeight = newTile.getHeight();
            int stripeWidth = newTile.getWidth();

            Path newTilePath = new Path();
            // Right-hand piece: bottom edge from x 100 to the full width, the full right edge, and
            // top edge from width - 100, so its left side is a diagonal from (100, height) to
            // (width - 100, 0).
            newTilePath.moveTo(100, stripeHeight);
            newTilePath.lineTo(stripeWidth, stripeHeight);
            newTilePath.lineTo(stripeWidth, 0);
            newTilePath.lineTo((stripeWidth - 100), 0);
            newTilePath.close();
            canvas.save();
            canvas.translate(slide, slide);
            canvas.drawPath(newTilePath, newTilePaint);

            camera.getMatrix(matrix);
            camera.restore();

            matrix.preTranslate((float) (-newTile.getWidth() / Math.sqrt(2)), (float) (-newTile.getHeight() / Math.sqrt(2)));
            matrix.postTranslate((float) (-newTile.getWidth() / Math.sqrt(2)), (float) (-newTile.getHeight() / Math.sqrt(2)));
            canvas.drawBitmap(newTile, matrix, newTilePaint);
            canvas.restore();

            camera.save();
            Paint oldTilePaint = new Paint();
            oldTilePaint.setStyle(Paint.Style.FILL);
            oldTilePaint.setShader(new BitmapShader(newTile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

            int stripeHeight1 = newTile.getHeight();
            int stripeWidth1 = newTile.getWidth();

            Path newTilePath1 = new Path();
            // Left-hand piece: top edge from 0 to width - 100 and a diagonal down to (0, height +
            // 93) below the bitmap; both pieces share the point (width - 100, 0) before they move.
            newTilePath1.moveTo(0, 0);
            newTilePath1.lineTo(stripeWidth1 - 100, 0);
            newTilePath1.lineTo(0, stripeHeight1 + 93);
            newTilePath1.lineTo(0, stripeHeight1);
            newTilePath1.close();
            canvas.save();
            canvas.translate(-slide, -slide);
            canvas.drawPath(newTilePath1, oldTilePaint);
            // The camera was saved with no transform, so matrix is the identity again before the
            // pivot terms.
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate((float) (-newTile.getWidth() / Math.sqrt(2)), (float) (-newTile.getHeight() / Math.sqrt(2)));
            matrix.postTranslate((float) (-newTile.getWidth() / Math.sqrt(2)), (float) (-newTile.getHeight() / Math.sqrt(2)));
            canvas.drawBitmap(newTile, matrix, oldTilePaint);
            canvas.restore();
        }
    }

    /**
     * Closing counterpart of drawCrossSliceHorizontal: tiles[0] is the backdrop shifted by
     * progress / 4, and the two tiles[1] pieces start 268.25 out on each axis, the right piece
     * toward the bottom right and the left piece toward the top left, shrinking to 7.25 as
     * progress reaches 180.
     */
    private static void drawCrossOpenSliceHorizontal(Canvas canvas) {
        float slide = progress - 185;
        for (int i = 0; i < sliceCount; i++) {
            Bitmap tile1 = tiles[0][i];
            Bitmap tile2 = tiles[1][i];
            camera.save();
            camera.translate(progress / 4, 0, 0);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-tile2.getWidth() / 2, -tile2.getHeight() / 2);
            matrix.postTranslate(tile2.getWidth() / 2, tile2.getHeight() / 2);
            canvas.drawBitmap(tile1, matrix, paint);

            camera.save();
            Paint tile2Paint = new Paint();
            tile2Paint.setStyle(Paint.Style.FILL);
            tile2Paint.setShader(new BitmapShader(tile2, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            int stripeHeight = tile1.getHeight();
            int stripeWidth = tile1.getWidth();

            Path tile2Path = new Path();
            tile2Path.moveTo(100, stripeHeight);
            tile2Path.lineTo(stripeWidth, stripeHeight);
            tile2Path.lineTo(stripeWidth, 0);
            tile2Path.lineTo((stripeWidth - 100), 0);
            tile2Path.close();
            canvas.save();
            canvas.translate(-(slide * 1.45f), -(slide * 1.45f));
            canvas.drawPath(tile2Path, tile2Paint);

            camera.getMatrix(matrix);
            camera.restore();

            matrix.preTranslate((float) (-tile1.getWidth() / Math.sqrt(2)), (float) (-tile1.getHeight() / Math.sqrt(2)));
            matrix.postTranslate((float) (-tile1.getWidth() / Math.sqrt(2)), (float) (-tile1.getHeight() / Math.sqrt(2)));
            canvas.drawBitmap(tile2, matrix, tile2Paint);
            canvas.restore();

            camera.save();
            Paint tile1Paint = new Paint();
            tile1Paint.setStyle(Paint.Style.FILL);
            tile1Paint.setShader(new BitmapShader(tile2, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

            int stripeHeight1 = tile1.getHeight();
            int stripeWidth1 = tile1.getWidth();

            Path tile1Path = new Path();
            tile1Path.moveTo(0, 0);
            tile1Path.lineTo(stripeWidth1 - 100, 0);
            tile1Path.lineTo(0, stripeHeight1 + 93);
            tile1Path.lineTo(0, stripeHeight1);
            tile1Path.close();
            canvas.save();
            canvas.translate((slide * 1.45f), (slide * 1.45f));
            canvas.drawPath(tile1Path, tile1Paint);
            camera.getMatrix(matrix);
            camera.restore();

            matrix.preTranslate((float) (-tile1.getWidth() / Math.sqrt(2)), (float) (-tile1.getHeight() / Math.sqrt(2)));
            matrix.postTranslate((float) (-tile1.getWidth() / Math.sqrt(2)), (float) (-tile1.getHeight() / Math.sqrt(2)));
            canvas.drawBitmap(tile2, matrix, tile1Paint);
            canvas.restore();
        }
    }

    /**
     * Moves both whole images together, without rotation since both camera rotations are 0
     * degrees: firstBitmap is offset by offsetY (or offsetX) and secondBitmap sits one full height
     * above it (or one full width to its left). At offset 0 only firstBitmap shows; at the full
     * height or width only secondBitmap does.
     */
    private static void drawRoll2D(Bitmap firstBitmap, Bitmap secondBitmap, Canvas canvas, boolean unusedFlag) {
        canvas.save();
        if (vertical == 1) {
            camera.save();
            camera.rotateX(0);
            camera.getMatrix(matrix);
            matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            // The pivot terms cancel in x, leaving a downward shift of offsetY.
            matrix.postTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, offsetY);
            canvas.drawBitmap(firstBitmap, matrix, paint);
            camera.save();
            camera.rotateX(0);
            camera.getMatrix(matrix);
            camera.restore();
            // Pre-translating by -VIDEO_HEIGHT places this image directly above the first, at y =
            // offsetY - VIDEO_HEIGHT.
            matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, -AppClassChinchilla.VIDEO_HEIGHT);
            matrix.postTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, offsetY);
            canvas.drawBitmap(secondBitmap, matrix, paint);
        } else {
            camera.save();
            camera.rotateY(0);
            camera.getMatrix(matrix);
            matrix.preTranslate(0, -AppClassChinchilla.VIDEO_HEIGHT / 2);
            matrix.postTranslate(offsetX, AppClassChinchilla.VIDEO_HEIGHT / 2);
            canvas.drawBitmap(firstBitmap, matrix, paint);
            camera.save();
            camera.rotateY(0);
            camera.getMatrix(matrix);
            camera.restore();
            // x = offsetX - VIDEO_WIDTH, directly left of the first image.
            matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH, -AppClassChinchilla.VIDEO_HEIGHT / 2);
            matrix.postTranslate(offsetX, AppClassChinchilla.VIDEO_HEIGHT / 2);
            canvas.drawBitmap(secondBitmap, matrix, paint);
        }
        canvas.restore();
    }

    /**
     * Keeps firstBitmap fixed and draws secondBitmap over it, shifted down by offsetY or right by
     * offsetX, with 0-degree rotations; at offset 0 secondBitmap covers the frame and at the full
     * size it has moved completely off.
     */
    private static void drawWhole3D(Bitmap firstBitmap, Bitmap secondBitmap, Canvas canvas, boolean unusedFlag) {
        canvas.save();
        if (vertical == 1) {
            camera.rotateX(0);
            camera.getMatrix(matrix);
            matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            matrix.postTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            canvas.drawBitmap(firstBitmap, matrix, paint);
            camera.save();
            camera.rotateX(0);
            camera.getMatrix(matrix);
            matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            matrix.postTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, offsetY);
            canvas.drawBitmap(secondBitmap, matrix, paint);
            return;
        }
        camera.save();
        camera.rotateY(0);
        camera.getMatrix(matrix);
        // The pivot terms cancel, so firstBitmap stays at the origin.
        matrix.preTranslate(0, AppClassChinchilla.VIDEO_HEIGHT / 2);
        matrix.postTranslate(0, -AppClassChinchilla.VIDEO_HEIGHT / 2);
        canvas.drawBitmap(firstBitmap, matrix, paint);
        camera.save();
        camera.rotateY(0);
        camera.getMatrix(matrix);
        matrix.preTranslate(0, -AppClassChinchilla.VIDEO_HEIGHT / 2);
        matrix.postTranslate(offsetX, AppClassChinchilla.VIDEO_HEIGHT / 2);
        canvas.drawBitmap(secondBitmap, matrix, paint);
    }

    /**
     * Keeps firstBitmap fixed and brings secondBitmap in from above or from the left: it sits at
     * offsetY - VIDEO_HEIGHT or offsetX - VIDEO_WIDTH, fully off at offset 0 and covering the
     * frame at the full size.
     */
    private static void drawWhole3DReverse(Bitmap firstBitmap, Bitmap secondBitmap, Canvas canvas, boolean unusedFlag) {
        canvas.save();
        if (vertical == 1) {
            camera.rotateX(0);
            camera.getMatrix(matrix);
            matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            matrix.postTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, 0);
            canvas.drawBitmap(firstBitmap, matrix, paint);
            camera.save();
            camera.rotateX(0);
            camera.getMatrix(matrix);
            matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, -AppClassChinchilla.VIDEO_HEIGHT);
            matrix.postTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, offsetY);
            canvas.drawBitmap(secondBitmap, matrix, paint);
            return;
        }
        camera.save();
        camera.rotateY(0);
        camera.getMatrix(matrix);
        matrix.preTranslate(0, -AppClassChinchilla.VIDEO_HEIGHT / 2);
        matrix.postTranslate(0, AppClassChinchilla.VIDEO_HEIGHT / 2);
        canvas.drawBitmap(firstBitmap, matrix, paint);
        camera.save();
        camera.rotateY(0);
        camera.getMatrix(matrix);
        matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH, -AppClassChinchilla.VIDEO_HEIGHT / 2);
        matrix.postTranslate(offsetX, AppClassChinchilla.VIDEO_HEIGHT / 2);
        canvas.drawBitmap(secondBitmap, matrix, paint);
    }

    /**
     * Turns each strip pair like two faces of a box: tiles[0] strips rotate away by progress
     * degrees while tiles[1] strips turn in from 90 degrees, both hinged on the line at offsetY
     * (or offsetX), which is progress / 90 of the frame size. At progress 45 both stand at 45
     * degrees and the hinge is at half the height or width.
     */
    private static void drawSeparateCombine(Canvas canvas) {
        for (int i = 0; i < sliceCount; i++) {
            Bitmap tile1 = tiles[0][i];
            Bitmap tile2 = tiles[1][i];
            canvas.save();
            if (vertical == 1) {
                camera.save();
                camera.rotateX(-progress);
                camera.getMatrix(matrix);
                camera.restore();
                // Pivot at the middle of tile1's top edge, so it turns about the line y = offsetY.
                matrix.preTranslate(-tile1.getWidth() / 2, 0);
                matrix.postTranslate(tile1.getWidth() / 2 + tileWidth * i, offsetY);
                canvas.drawBitmap(tile1, matrix, paint);

                camera.save();
                camera.rotateX(90 - progress);
                camera.getMatrix(matrix);
                camera.restore();
                // Pivot at the middle of tile2's bottom edge, so that edge stays on the same hinge
                // line as tile1's top.
                matrix.preTranslate(-tile2.getWidth() / 2, -tile2.getHeight());
                matrix.postTranslate(tile2.getWidth() / 2 + tileWidth * i, offsetY);
                canvas.drawBitmap(tile2, matrix, paint);
            } else {
                camera.save();
                camera.rotateY(progress);
                camera.getMatrix(matrix);
                camera.restore();
                // Pivot on tile1's left edge, so it swings about the vertical line x = offsetX.
                matrix.preTranslate(0, -tile1.getHeight() / 2);
                matrix.postTranslate(offsetX, tile1.getHeight() / 2 + tileHeight * i);
                canvas.drawBitmap(tile1, matrix, paint);

                camera.save();
                camera.rotateY(progress - 90);
                camera.getMatrix(matrix);
                camera.restore();
                // Pivot on tile2's right edge, which meets tile1's left edge at offsetX.
                matrix.preTranslate(-tile2.getWidth(), -tile2.getHeight() / 2);
                matrix.postTranslate(offsetX, tile2.getHeight() / 2 + tileHeight * i);
                canvas.drawBitmap(tile2, matrix, paint);
            }
            canvas.restore();
        }
    }

    // Each slice starts rolling 30 degrees after the previous one.
    private static void drawRollInTurn(Canvas canvas) {
        // Uses the same hinge drawing as drawSeparateCombine, but each strip gets its own angle
        // and hinge position instead of the shared progress and offsets; offsetX and offsetY are
        // not read.
        for (int i = 0; i < sliceCount; i++) {
            Bitmap tile1 = tiles[0][i];
            Bitmap tile2 = tiles[1][i];
            // Strip i's angle is progress - 30 * i clamped to 0..90: at progress 100 strips 0 to 3
            // stand at 90, 70, 40 and 10 degrees and the rest at 0.
            float angle = progress - i * 30;
            if (angle < 0) {
                angle = 0;
            }
            if (angle > 90) {
                angle = 90;
            }
            canvas.save();
            if (vertical == 1) {
                // The hinge follows the strip's own angle: angle 45 with height 480 puts it at
                // 240; with the angle already in 0..90 and a positive height, the clamps below
                // leave it unchanged.
                float shift = angle / 90 * AppClassChinchilla.VIDEO_HEIGHT;
                if (shift > AppClassChinchilla.VIDEO_HEIGHT) {
                    shift = AppClassChinchilla.VIDEO_HEIGHT;
                }
                if (shift < 0) {
                    shift = 0;
                }
                camera.save();
                camera.rotateX(-angle);
                camera.getMatrix(matrix);
                camera.restore();
                // Pre-translating by the full tile width puts the pivot on the strip's right end
                // of its top edge; the post term adds the width back plus the column offset.
                matrix.preTranslate(-tile1.getWidth(), 0);
                matrix.postTranslate(tile1.getWidth() + tileWidth * i, shift);
                canvas.drawBitmap(tile1, matrix, paint);

                camera.save();
                camera.rotateX(90 - angle);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-tile2.getWidth(), -tile2.getHeight());
                matrix.postTranslate(tile2.getWidth() + tileWidth * i, shift);
                canvas.drawBitmap(tile2, matrix, paint);
            } else {
                float shift = angle / 90 * AppClassChinchilla.VIDEO_WIDTH;
                if (shift > AppClassChinchilla.VIDEO_WIDTH) {
                    shift = AppClassChinchilla.VIDEO_WIDTH;
                }
                if (shift < 0) {
                    shift = 0;
                }
                camera.save();
                camera.rotateY(angle);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(0, -tile1.getHeight() / 2);
                matrix.postTranslate(shift, tile1.getHeight() / 2 + tileHeight * i);
                canvas.drawBitmap(tile1, matrix, paint);

                camera.save();
                camera.rotateY(angle - 90);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-tile2.getWidth(), -tile2.getHeight() / 2);
                matrix.postTranslate(shift, tile2.getHeight() / 2 + tileHeight * i);
                canvas.drawBitmap(tile2, matrix, paint);
            }
            canvas.restore();
        }
    }

    /**
     * Flips each tiles[0] strip about its centre line by secondaryProgress, 0 to 90 degrees, over
     * a backdrop of tiles[1] strips drawn twice with drifts of progress / 6 and -progress / 4. In
     * horizontal mode the roles change: tiles[0] is the drifting backdrop and tiles[1] turns in
     * from 90 - secondaryProgress degrees.
     */
    private static void drawJalousie(Canvas canvas) {
        for (int i = 0; i < sliceCount; i++) {
            Bitmap tile1 = tiles[0][i];
            Bitmap tile2 = tiles[1][i];
            if (vertical == 1) {
                camera.save();
                camera.translate(0, progress / 6, 0);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-tile1.getWidth() / 4, -tile1.getHeight() / 4);
                matrix.postTranslate(tile1.getWidth() / 4, tile1.getHeight() / 4 + tileHeight * i);
                canvas.drawBitmap(tile2, matrix, paint);

                camera.save();
                camera.translate(0, -progress / 4, 0);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-tile1.getWidth() / 2, -tile1.getHeight() / 2);
                matrix.postTranslate(tile1.getWidth() / 2, tile1.getHeight() / 2 + tileHeight * i);
                canvas.drawBitmap(tile2, matrix, paint);

                camera.save();
                // secondaryProgress 45 tilts the strip halfway; at 90 it is edge-on and the
                // backdrop strip shows.
                camera.rotateX(secondaryProgress);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-tile2.getWidth() / 2, -tile2.getHeight() / 2);
                matrix.postTranslate(tile2.getWidth() / 2, tile2.getHeight() / 2 + tileHeight * i);
                canvas.drawBitmap(tile1, matrix, paint);
            } else {
                camera.save();
                camera.translate(progress / 6, 0, 0);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate((float) ((-tile1.getWidth() + 45) / 4) + (tileHeight - 17) * i, -tile1.getHeight() / 4);
                matrix.postTranslate((float) (tile1.getWidth() / 4) + (tileHeight - 17) * i, tile1.getHeight() / 4);
                canvas.drawBitmap(tile1, matrix, paint);

                camera.save();
                // At secondaryProgress 0 the strip is edge-on at 90 degrees, and at 90 it lies
                // flat over its column.
                camera.rotateY(90 - secondaryProgress);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-tile2.getWidth() / 2, -tile2.getHeight() / 2);
                matrix.postTranslate(tile2.getWidth() / 2 + tileWidth * i, tile2.getHeight() / 2);
                canvas.drawBitmap(tile2, matrix, paint);
            }
        }
    }

    /**
     * Mirror of drawJalousie: the vertical branch drifts the tiles[1] backdrop once by -progress /
     * 6 and flips tiles[0] by -secondaryProgress, the other way round; the horizontal branch
     * drifts tiles[1] and turns tiles[0] in from 90 degrees, swapping the rows' roles relative to
     * drawJalousie's horizontal branch.
     */
    private static void drawJalousieReverse(Canvas canvas) {
        for (int i = 0; i < sliceCount; i++) {
            Bitmap tile1 = tiles[0][i];
            Bitmap tile2 = tiles[1][i];
            if (vertical == 1) {
                camera.save();
                camera.translate(0, 0 - progress / 6, 0);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-tile1.getWidth() / 4, -tile1.getHeight() / 4);
                matrix.postTranslate(tile1.getWidth() / 4, tile1.getHeight() / 4 + tileHeight * i);
                canvas.drawBitmap(tile2, matrix, paint);

                camera.save();
                camera.rotateX(-secondaryProgress);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-tile2.getWidth() / 2, -tile2.getHeight() / 2);
                matrix.postTranslate(tile2.getWidth() / 2, tile2.getHeight() / 2 + tileHeight * i);
                canvas.drawBitmap(tile1, matrix, paint);
            } else {
                camera.save();
                camera.translate(0 - progress / 6, 0, 0);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate((float) ((-tile1.getWidth() + 170) / 4) + (tileHeight - 17) * i, -tile1.getHeight() / 4);
                matrix.postTranslate((float) (tile1.getWidth() / 4) + (tileHeight - 17) * i, tile1.getHeight() / 4);
                canvas.drawBitmap(tile2, matrix, paint);

                camera.save();
                camera.rotateY(90 - secondaryProgress);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-tile2.getWidth() / 2, -tile2.getHeight() / 2);
                matrix.postTranslate(tile2.getWidth() / 2 + tileWidth * i, tile2.getHeight() / 2);
                canvas.drawBitmap(tile1, matrix, paint);
            }
        }
    }

    /**
     * Draws background shifted by progress / 4 on the camera's x axis, then fills a circle at the
     * fixed point (360, 240) with circleBitmap through a shader. The radius is the int part of
     * offsetX over 1.9: with width 720 at progress 30, offsetX is 240 and the radius about 126.3.
     */
    private static void drawCircleIn(Bitmap background, Bitmap circleBitmap, Canvas canvas) {
        int diameter = (int) offsetX;
        canvas.save();
        camera.save();
        camera.translate(progress / 4, 0, 0);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, 0);
        matrix.postTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, 0);
        // Either bitmap may be null here; a null one is skipped.
        if (background != null) {
            canvas.drawBitmap(background, matrix, paint);
        }
        if (circleBitmap != null) {
            // The shader stays on the shared paint after this method returns; it uses canvas
            // coordinates, so each pixel inside the circle shows circleBitmap's pixel at the same
            // position.
            paint.setShader(new BitmapShader(circleBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawCircle(360, 240, (float) (diameter / 1.9), paint);
        }
        canvas.restore();
    }

    /**
     * Same as drawCircleIn except that the backdrop drifts by progress / 4 on the camera's y axis
     * and neither bitmap is null-checked; the radius still comes from offsetX, which the circle
     * effects keep updating because they set vertical to 0.
     */
    private static void drawCircleInVertical(Bitmap background, Bitmap circleBitmap, Canvas canvas) {
        int diameter = (int) offsetX;
        canvas.save();
        camera.save();
        camera.translate(0, progress / 4, 0);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-AppClassChinchilla.VIDEO_WIDTH / 2, 0);
        matrix.postTranslate(AppClassChinchilla.VIDEO_WIDTH / 2, 0);
        canvas.drawBitmap(background, matrix, paint);
        paint.setShader(new BitmapShader(circleBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawCircle(360, 240, (float) (diameter / 1.9), paint);
        canvas.restore();
    }

    /**
     * Each constant pairs an initBitmaps that sets the shared static state with a getMask that
     * renders one frame; constants differ in draw routine, strip count, vertical flag, which image
     * goes to tiles row 0, and whether the frame index counts up or down with remainingFrames.
     */
    public enum EFFECT {

        Fade_TB("Fade_TB") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                // The frame index runs opposite to remainingFrames: remainingFrames 21 gives frame
                // 0 and remainingFrames 0 gives frame 21.
                updateProgress(animationFrames - remainingFrames);
                // A new bitmap for each call, returned to the caller; Bitmap.createBitmap throws
                // IllegalArgumentException if either video dimension is 0 or negative.
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawFade(oldBitmap, newBitmap, new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                // Resets sliceCount, vertical, camera and matrix so state left by an earlier
                // effect does not carry over; this must run before the transition's first getMask.
                sliceCount = 2;
                vertical = 1;
                camera = new Camera();
                matrix = new Matrix();
                // New image first: tiles[0] gets the new image and tiles[1] the old one.
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        Fade_RL("Fade_RL") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawFade(oldBitmap, newBitmap, new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 2;
                vertical = 0;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        Fade_BT("Fade_BT") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawFadeReverse(oldBitmap, newBitmap, new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 2;
                vertical = 1;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        Fade_LR("Fade_LR") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawFadeReverse(oldBitmap, newBitmap, new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 2;
                vertical = 0;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        Slice_BT("Slice_BT") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                // drawSlice reads the tiles built in initBitmaps, not the bitmaps passed here, so
                // initBitmaps must have been given the same images.
                drawSlice(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 2;
                vertical = 1;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        Slice_LR("Slice_LR") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawSlice(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 2;
                vertical = 0;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        Slice_Open_LR("Slice_Open_LR") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawSliceOpen(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 2;
                vertical = 0;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        Slice_Open_BT("Slice_Open_BT") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawSliceOpen(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 2;
                vertical = 1;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        Cross_Slice_BT("Cross_Slice_BT") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawCrossSlice(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                // With one slice each tiles row holds the whole frame, and the cross routines draw
                // each piece once.
                sliceCount = 1;
                vertical = 1;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        CrossOpenSlice_BT("CrossOpenSlice_BT") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawCrossOpenSlice(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 1;
                vertical = 1;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        Cross_Slice_LR("Cross_Slice_LR") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawCrossSliceHorizontal(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 1;
                vertical = 0;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        CrossOpenSlice_LR("CrossOpenSlice_LR") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawCrossOpenSliceHorizontal(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 1;
                vertical = 0;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        Roll2D_TB("Roll2D_TB") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                // The frame index is remainingFrames itself, counting the other way from
                // Roll2D_BT; this getMask does not set currentEffect, so updateProgress uses the
                // value initBitmaps stored.
                updateProgress(remainingFrames);
                Bitmap bitmap =
                        Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                                AppClassChinchilla.VIDEO_HEIGHT,
                                Bitmap.Config.ARGB_8888);
                // Old image first: at remainingFrames 0 offsetY is 0 and only the old image shows;
                // at 21 the new image fills the frame.
                drawRoll2D(oldBitmap, newBitmap, new Canvas(bitmap), true);
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                // No tiles are built; drawRoll2D works on the whole bitmaps passed to getMask.
                sliceCount = defaultSliceCount;
                vertical = 1;
                currentEffect = this;
                camera = new Camera();
                matrix = new Matrix();
            }
        },
        Roll2D_BT("Roll2D_BT") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap =
                        Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                                AppClassChinchilla.VIDEO_HEIGHT,
                                Bitmap.Config.ARGB_8888);
                // Images swapped and the frame counted the other way: remainingFrames 21 gives
                // offset 0 with the new image showing, and remainingFrames 0 gives the full offset
                // with the old image covering the frame.
                drawRoll2D(newBitmap, oldBitmap, new Canvas(bitmap), true);
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                sliceCount = defaultSliceCount;
                vertical = 1;
                currentEffect = this;
                camera = new Camera();
                matrix = new Matrix();
            }
        },
        Roll2D_LR("Roll2D_LR") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                updateProgress(remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH, AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawRoll2D(oldBitmap, newBitmap, new Canvas(bitmap), true);
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                sliceCount = defaultSliceCount;
                vertical = 0;
                currentEffect = this;
                camera = new Camera();
                matrix = new Matrix();
            }
        },
        Roll2D_RL("Roll2D_RL") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap =
                        Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                                AppClassChinchilla.VIDEO_HEIGHT,
                                Bitmap.Config.ARGB_8888);
                drawRoll2D(newBitmap, oldBitmap, new Canvas(bitmap), true);
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                sliceCount = defaultSliceCount;
                vertical = 0;
                currentEffect = this;
                camera = new Camera();
                matrix = new Matrix();
            }
        },
        Whole3D_TB("Whole3D_TB") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                updateProgress(remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                // New image fixed underneath, old image on top shifted by offsetY: at
                // remainingFrames 0 the old image covers the frame, and at 21 it has slid a full
                // height away.
                drawWhole3D(newBitmap, oldBitmap, new Canvas(bitmap), true);
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                sliceCount = defaultSliceCount;
                vertical = 1;
                currentEffect = this;
                camera = new Camera();
                matrix = new Matrix();
            }
        },
        Whole3D_BT("Whole3D_BT") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                // drawWhole3DReverse keeps the new image fixed and drops the old one in from
                // above: remainingFrames 21 leaves it fully above the frame and remainingFrames 0
                // brings it down to cover the frame.
                drawWhole3DReverse(newBitmap, oldBitmap, new Canvas(bitmap), true);
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                sliceCount = defaultSliceCount;
                vertical = 1;
                currentEffect = this;
                camera = new Camera();
                matrix = new Matrix();
            }
        },
        Whole3D_LR("Whole3D_LR") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                updateProgress(remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawWhole3D(newBitmap, oldBitmap, new Canvas(bitmap), true);
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                sliceCount = defaultSliceCount;
                vertical = 0;
                currentEffect = this;
                camera = new Camera();
                matrix = new Matrix();
            }
        },
        Whole3D_RL("Whole3D_RL") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawWhole3DReverse(newBitmap, oldBitmap, new Canvas(bitmap), true);
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                sliceCount = defaultSliceCount;
                vertical = 0;
                currentEffect = this;
                camera = new Camera();
                matrix = new Matrix();
            }
        },

        SepartConbine_TB("SepartConbine_TB") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                // Pairs with SepartConbine_BT: this one counts the frame with remainingFrames and
                // puts the old image in tiles[0], the other counts the opposite way with the
                // images swapped, so remainingFrames 0 leaves the old strips flat in both.
                updateProgress(remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawSeparateCombine(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                // Four strips; in vertical mode these are full-height columns, since this effect
                // is not on initTiles' row list.
                sliceCount = 4;
                currentEffect = this;
                vertical = 1;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(oldBitmap, newBitmap, this);
            }
        },
        SepartConbine_BT("SepartConbine_BT") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawSeparateCombine(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                sliceCount = 4;
                currentEffect = this;
                vertical = 1;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        SepartConbine_LR("SepartConbine_LR") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawSeparateCombine(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                sliceCount = 4;
                currentEffect = this;
                vertical = 0;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(oldBitmap, newBitmap, this);
            }
        },
        SepartConbine_RL("SepartConbine_RL") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawSeparateCombine(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                sliceCount = 4;
                currentEffect = this;
                vertical = 0;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },

        RollInTurn_TB("RollInTurn_TB") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                // remainingFrames 21 gives progress 300, enough for all eight strips to reach 90
                // degrees, and remainingFrames 0 leaves every strip at 0.
                updateProgress(remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawRollInTurn(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                // Eight strips match the 7 * 30 + 90 = 300 end value updateProgress computes from
                // sliceCount.
                sliceCount = 8;
                currentEffect = this;
                vertical = 1;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(oldBitmap, newBitmap, this);
            }
        },
        RollInTurn_BT("RollInTurn_BT") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawRollInTurn(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 8;
                vertical = 1;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        RollInTurn_LR("RollInTurn_LR") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawRollInTurn(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 8;
                vertical = 0;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(oldBitmap, newBitmap, this);
            }
        },
        RollInTurn_RL("RollInTurn_RL") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawRollInTurn(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 8;
                vertical = 0;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },

        Jalousie_BT("Jalousie_BT") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                // With the new image in tiles[0], remainingFrames 21 leaves the new strips flat
                // and remainingFrames 0 turns them edge-on over the old backdrop.
                drawJalousie(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                // Six strips, so each full-width row is VIDEO_HEIGHT / 6 high, for example 80 for
                // a height of 480.
                sliceCount = 6;
                vertical = 1;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        Jalousie_TB("Jalousie_TB") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawJalousieReverse(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 6;
                vertical = 1;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(newBitmap, oldBitmap, this);
            }
        },
        Jalousie_LR("Jalousie_LR") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                // The frame index follows remainingFrames; with the new image in tiles[1],
                // remainingFrames 21 gives secondaryProgress 90 and the new columns lie flat,
                // while 0 leaves them edge-on over the old ones.
                updateProgress(remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawJalousie(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 8;
                vertical = 0;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(oldBitmap, newBitmap, this);
            }
        },
        Jalousie_RL("Jalousie_RL") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                // In drawJalousieReverse's horizontal branch tiles[0], here the old image, turns
                // over the new backdrop: remainingFrames 21 lays the old columns flat and
                // remainingFrames 0 turns them edge-on.
                updateProgress(remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawJalousieReverse(new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 8;
                vertical = 0;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(oldBitmap, newBitmap, this);
            }
        },

        Circle_in("Circle_in") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                // Old image as backdrop and new image inside the circle; the frame index follows
                // remainingFrames, so the circle is largest at remainingFrames 21 and has radius 0
                // at remainingFrames 0.
                drawCircleIn(oldBitmap, newBitmap, new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 8;
                vertical = 0;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(oldBitmap, newBitmap, this);
            }
        },
        Circle_in_BT("Circle_in_BT") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                currentEffect = this;
                updateProgress(remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                // vertical stays 0 so updateProgress keeps updating offsetX, which sets the
                // circle's radius in drawCircleInVertical.
                drawCircleInVertical(oldBitmap, newBitmap, new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                currentEffect = this;
                sliceCount = 8;
                vertical = 0;
                camera = new Camera();
                matrix = new Matrix();
                initTiles(oldBitmap, newBitmap, this);
            }

        },
        Circle_shape("Circle_shape") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                // This getMask does not set currentEffect and uses the value from initBitmaps; the
                // frame counts up, so the old image fills the largest circle at remainingFrames 0,
                // over the new backdrop.
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawCircleIn(newBitmap, oldBitmap, new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                sliceCount = 8;
                vertical = 0;
                currentEffect = this;
                camera = new Camera();
                matrix = new Matrix();
            }
        },
        Circle_shape_BT("Circle_shape_BT") {
            @Override
            public Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames) {
                updateProgress(animationFrames - remainingFrames);
                Bitmap bitmap = Bitmap.createBitmap(AppClassChinchilla.VIDEO_WIDTH,
                        AppClassChinchilla.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                drawCircleInVertical(newBitmap, oldBitmap, new Canvas(bitmap));
                return bitmap;
            }

            @Override
            public void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap) {
                sliceCount = 8;
                vertical = 0;
                currentEffect = this;
                camera = new Camera();
                matrix = new Matrix();
            }
        };
        /**
         * Text passed to the constructor; each constant passes its own name.
         */
        String label = "";

        EFFECT(String name) {
            this.label = name;
        }

        /**
         * Renders the frame for remainingFrames, normally 0..animationFrames, with each constant
         * choosing whether the index counts up or down; tile-based effects need a prior
         * initBitmaps on the same images.
         */
        public abstract Bitmap getMask(Bitmap oldBitmap, Bitmap newBitmap, int remainingFrames);

        /**
         * Prepares the shared state for this constant's effect; most constants also crop strips
         * from the two images here, so these must be at least the video size.
         */
        public abstract void initBitmaps(Bitmap oldBitmap, Bitmap newBitmap);
    }
}
