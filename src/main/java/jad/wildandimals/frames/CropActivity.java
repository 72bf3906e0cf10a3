/*
 * Lets the user choose one of sixty shape masks, place it over a photo, and cut the photo to that
 * shape. onCreate sizes the photo view and the shape layers to the bitmap found in
 * BhavikHelper.cropbitmap. It then calls loadBorder(0) and enableTouchEditing, which put the first
 * shape's outline on templateView with a touch listener attached. Choosing a cell in the grid
 * dialog that BackScreen opens repeats that same pair of calls with the cell's position, and
 * shapeIndex carries the choice forward. The crop path calls CaptureMask, which swaps the outline
 * for the filled mask through loadShapeTemplate and snapshots shapelyt; Shape then masks the
 * photo, and the result is stored in BhavikHelper.finalbitmap before the activity finishes with
 * RESULT_OK.
 */
package jad.wildandimals.frames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Turns off lint's warning about APIs newer than the minimum SDK for the whole class; it has no
 * effect at runtime, so calls made here are not checked for the device's API level.
 */
@SuppressLint("NewApi")
public class CropActivity extends Activity {
    /**
     * Request code given to startActivityForResult in onChangeImageButton; onActivityResult acts
     * only on a result that carries this code and ignores all others.
     */
    public static final int MEDIA_GALLERY = 1;
    /**
     * Sixty grid icons in groups of three for each shape number from 1 to 20: plain, feather, then
     * morefeather. The grid position p goes unchanged to loadBorder, so this order must match its
     * branches. For p = 22, the second icon of the eighth group is feather_icon8; loadBorder(22)
     * shows border_shape8 and loadShapeTemplate later picks feather_shape8, so the three stay
     * consistent.
     */
    public static final Integer[] shapeIconIds = {
            R.drawable.shape_icon1, R.drawable.feather_icon1,
            R.drawable.morefeather_icon1, R.drawable.shape_icon2,
            R.drawable.feather_icon2, R.drawable.morefeather_icon2,
            R.drawable.shape_icon3, R.drawable.feather_icon3,
            R.drawable.morefeather_icon3, R.drawable.shape_icon4,
            R.drawable.feather_icon4, R.drawable.morefeather_icon4,
            R.drawable.shape_icon5, R.drawable.feather_icon5,
            R.drawable.morefeather_icon5, R.drawable.shape_icon6,
            R.drawable.feather_icon6, R.drawable.morefeather_icon6,
            R.drawable.shape_icon7, R.drawable.feather_icon7,
            R.drawable.morefeather_icon7, R.drawable.shape_icon8,
            R.drawable.feather_icon8, R.drawable.morefeather_icon8,
            R.drawable.shape_icon9, R.drawable.feather_icon9,
            R.drawable.morefeather_icon9, R.drawable.shape_icon10,
            R.drawable.feather_icon10, R.drawable.morefeather_icon10,
            R.drawable.shape_icon11, R.drawable.feather_icon11,
            R.drawable.morefeather_icon11, R.drawable.shape_icon12,
            R.drawable.feather_icon12, R.drawable.morefeather_icon12,
            R.drawable.shape_icon13, R.drawable.feather_icon13,
            R.drawable.morefeather_icon13, R.drawable.shape_icon14,
            R.drawable.feather_icon14, R.drawable.morefeather_icon14,
            R.drawable.shape_icon15, R.drawable.feather_icon15,
            R.drawable.morefeather_icon15, R.drawable.shape_icon16,
            R.drawable.feather_icon16, R.drawable.morefeather_icon16,
            R.drawable.shape_icon17, R.drawable.feather_icon17,
            R.drawable.morefeather_icon17, R.drawable.shape_icon18,
            R.drawable.feather_icon18, R.drawable.morefeather_icon18,
            R.drawable.shape_icon19, R.drawable.feather_icon19,
            R.drawable.morefeather_icon19, R.drawable.shape_icon20,
            R.drawable.feather_icon20, R.drawable.morefeather_icon20};
    /**
     * Outer container; onCreate and onActivityResult set it to the photo's pixel width and height.
     */
    RelativeLayout main;
    /**
     * Removed from overlayLayout every time a shape is chosen in the grid.
     */
    SketchView overlayView;
    /**
     * Layout whose drawing cache CaptureMask returns as the mask that Shape applies to the photo.
     */
    RelativeLayout shapelyt;
    RelativeLayout overlayLayout;
    RelativeLayout bottomlayout;
    GridView gridView;
    /**
     * Photo to be cut: the bitmap from BhavikHelper.cropbitmap at first, later replaced by any
     * picture chosen in the gallery.
     */
    Bitmap Orignalbitmap;
    /**
     * Static, so every instance shares it and each onCreate overwrites it; loadShapeTemplate and
     * ShapeItemClickListener reach the views through these fields.
     */
    static ImageView cropImageView;
    static ImageView templateView;
    /**
     * Outline of the current shape, decoded by loadBorder and shown on templateView by
     * enableTouchEditing while the user places it.
     */
    Bitmap borderBitmap = null;
    /**
     * Picker dialog built by BackScreen and dismissed by ShapeItemClickListener once a cell is
     * tapped.
     */
    private Dialog templateDialog;
    /**
     * Gate for enableTouchEditing; onCreate sets it to true, and so does every pick in the grid.
     */
    boolean isActive;
    int baseIndex;
    int lastIndex;
    /**
     * Chosen shape, from 0 to 59. loadBorder writes it and loadShapeTemplate reads it, so an
     * out-of-range index passed to loadBorder leaves the previous choice in place.
     */
    int shapeIndex;
    /**
     * Filled mask decoded by loadShapeTemplate; it replaces the outline just before the capture.
     */
    Bitmap templateBitmap;
    static boolean isCropMode;
    boolean isLoaded;
    Bitmap shapebitmap;
    private Matrix matrix = new Matrix();
    static Bitmap cachedBitmap;

    float scale = 0;
    /**
     * The two buttons set IsShape and IsCrop together, but BackScreen branches on IsShape alone:
     * true opens the picker and false crops and returns.
     */
    boolean IsShape = false;
    boolean IsCrop = false;

    /**
     * Does nothing unless isActive is set. It must run after loadBorder because it shows whatever
     * borderBitmap holds at that moment. Each call attaches a fresh MultiTouchListener in place of
     * any earlier one on templateView and resets matrix to the identity.
     */
    public void enableTouchEditing() {
        if (isActive) {
            lastIndex = baseIndex;
            MultiTouchListener multiTouchListener = new MultiTouchListener();
            templateView.setOnTouchListener(multiTouchListener);
            templateView.setImageBitmap(borderBitmap);
            matrix.reset();
        }
    }

    // Remembers the chosen shape and loads the outline shown while positioning it
    public void loadBorder(int index) {
        // Index i from 0 to 59 picks outline number i/3 + 1, so three indices in a row share one
        // outline: 0, 1 and 2 give border_shape1, and 3 gives border_shape2. Any other index
        // changes neither shapeIndex nor borderBitmap.
        if (index == 0) {
            shapeIndex = 0;
            // The resource is decoded again on every call rather than reused, so picking the same
            // shape twice still allocates a new bitmap.
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape1);
        }
        // This test begins a second if chain instead of continuing the test for 0; because the
        // values exclude each other, index 0 still matches only the first branch.
        if (index == 1) {
            shapeIndex = 1;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape1);
        }
        else if (index == 2) {
            shapeIndex = 2;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape1);
        } else if (index == 3) {
            shapeIndex = 3;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape2);
        } else if (index == 4) {
            shapeIndex = 4;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape2);
        } else if (index == 5) {
            shapeIndex = 5;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape2);
        } else if (index == 6) {
            shapeIndex = 6;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape3);
        } else if (index == 7) {
            shapeIndex = 7;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape3);
        } else if (index == 8) {
            shapeIndex = 8;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape3);
        } else if (index == 9) {
            // Example: index 9 gives 9/3 + 1 = 4, so border_shape4, the same outline used for
            // indices 10 and 11.
            shapeIndex = 9;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape4);
        } else if (index == 10) {
            shapeIndex = 10;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape4);
        } else if (index == 11) {
            shapeIndex = 11;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape4);
        } else if (index == 12) {
            shapeIndex = 12;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape5);
        } else if (index == 13) {
            shapeIndex = 13;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape5);
        } else if (index == 14) {
            shapeIndex = 14;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape5);
        } else if (index == 15) {
            shapeIndex = 15;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape6);
        } else if (index == 16) {
            shapeIndex = 16;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape6);
        } else if (index == 17) {
            shapeIndex = 17;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape6);
        } else if (index == 18) {
            shapeIndex = 18;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape7);
        } else if (index == 19) {
            shapeIndex = 19;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape7);
        } else if (index == 20) {
            shapeIndex = 20;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape7);
        } else if (index == 21) {
            shapeIndex = 21;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape8);
        } else if (index == 22) {
            shapeIndex = 22;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape8);
        } else if (index == 23) {
            shapeIndex = 23;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape8);
        } else if (index == 24) {
            shapeIndex = 24;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape9);
        } else if (index == 25) {
            shapeIndex = 25;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape9);
        } else if (index == 26) {
            shapeIndex = 26;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape9);
        } else if (index == 27) {
            shapeIndex = 27;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape10);
        } else if (index == 28) {
            shapeIndex = 28;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape10);
        } else if (index == 29) {
            shapeIndex = 29;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape10);
        } else if (index == 30) {
            shapeIndex = 30;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape11);
        } else if (index == 31) {
            shapeIndex = 31;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape11);
        } else if (index == 32) {
            shapeIndex = 32;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape11);
        } else if (index == 33) {
            shapeIndex = 33;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape12);
        } else if (index == 34) {
            shapeIndex = 34;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape12);
        } else if (index == 35) {
            shapeIndex = 35;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape12);
        } else if (index == 36) {
            shapeIndex = 36;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape13);
        } else if (index == 37) {
            shapeIndex = 37;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape13);
        } else if (index == 38) {
            shapeIndex = 38;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape13);
        } else if (index == 39) {
            shapeIndex = 39;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape14);
        } else if (index == 40) {
            shapeIndex = 40;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape14);
        } else if (index == 41) {
            shapeIndex = 41;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape14);
        } else if (index == 42) {
            shapeIndex = 42;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape15);
        } else if (index == 43) {
            shapeIndex = 43;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape15);
        } else if (index == 44) {
            shapeIndex = 44;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape15);
        } else if (index == 45) {
            shapeIndex = 45;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape16);
        } else if (index == 46) {
            shapeIndex = 46;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape16);
        } else if (index == 47) {
            shapeIndex = 47;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape16);
        } else if (index == 48) {
            shapeIndex = 48;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape17);
        } else if (index == 49) {
            shapeIndex = 49;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape17);
        } else if (index == 50) {
            shapeIndex = 50;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape17);
        } else if (index == 51) {
            shapeIndex = 51;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape18);
        } else if (index == 52) {
            shapeIndex = 52;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape18);
        } else if (index == 53) {
            shapeIndex = 53;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape18);
        } else if (index == 54) {
            shapeIndex = 54;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape19);
        } else if (index == 55) {
            shapeIndex = 55;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape19);
        } else if (index == 56) {
            shapeIndex = 56;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape19);
        } else if (index == 57) {
            shapeIndex = 57;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape20);
        } else if (index == 58) {
            shapeIndex = 58;
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape20);
        } else if (index == 59) {
            shapeIndex = 59;
            // Index 59, the last grid position, gives 59/3 + 1 = 20, so border_shape20.
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape20);
        }
    }

    // Swaps the outline for the filled mask of the chosen shape
    public void loadShapeTemplate() {
        // Picks the filled mask for shapeIndex. The shape number is shapeIndex/3 + 1, and the
        // variant is shapeIndex % 3, where 0 is shapeN, 1 is feather_shapeN and 2 is
        // morefeather_shapeN. For shapeIndex 22, 22/3 + 1 = 8 and 22 % 3 = 1, which gives
        // feather_shape8. No branch matches an index outside 0 to 59, so templateView keeps the
        // outline and templateBitmap keeps its old value.
        if (shapeIndex == 0) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape1);
            // Replaces the outline on templateView with the filled image, which CaptureMask
            // depends on before it snapshots shapelyt.
            templateView.setImageBitmap(templateBitmap);
        }
        // Starts a new if chain like the one in loadBorder; shapeIndex 0 still takes only the
        // first branch, since the values exclude each other.
        if (shapeIndex == 1) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape1);
            templateView.setImageBitmap(templateBitmap);
        }
        else if (shapeIndex == 2) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape1);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 3) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape2);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 4) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape2);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 5) {
            // Index 5 is 3*1 + 2: the second shape in its morefeather variant.
            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape2);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 6) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape3);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 7) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape3);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 8) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape3);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 9) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape4);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 10) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape4);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 11) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape4);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 12) {

            // Index 12 is 3*4 + 0: the fifth shape in its plain variant.
            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape5);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 13) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape5);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 14) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape5);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 15) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape6);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 16) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape6);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 17) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape6);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 18) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape7);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 19) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape7);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 20) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape7);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 21) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape8);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 22) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape8);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 23) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape8);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 24) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape9);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 25) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape9);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 26) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape9);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 27) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape10);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 28) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape10);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 29) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape10);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 30) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape11);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 31) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape11);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 32) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape11);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 33) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape12);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 34) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape12);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 35) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape12);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 36) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape13);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 37) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape13);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 38) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape13);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 39) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape14);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 40) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape14);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 41) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape14);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 42) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape15);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 43) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape15);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 44) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape15);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 45) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape16);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 46) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape16);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 47) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape16);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 48) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape17);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 49) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape17);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 50) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape17);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 51) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape18);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 52) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape18);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 53) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape18);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 54) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape19);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 55) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape19);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 56) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape19);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 57) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.shape20);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 58) {

            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.feather_shape20);
            templateView.setImageBitmap(templateBitmap);
        } else if (shapeIndex == 59) {

            // Index 59 is 3*19 + 2: morefeather_shape20, the last mask.
            templateBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.morefeather_shape20);
            templateView.setImageBitmap(templateBitmap);
        }
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and nothing is
     * written to BhavikHelper.finalbitmap.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Opens the system picker for images in external media storage; the choice comes back to
     * onActivityResult under request code MEDIA_GALLERY.
     */
    public void onChangeImageButton(View v) {
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                MEDIA_GALLERY);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other request code leaves the current photo and sizes untouched.
        if (requestCode == MEDIA_GALLERY && resultCode == RESULT_OK) {
            try {
                // Decodes the full image behind the returned content URI. A missing intent, a null
                // URI or a failed read throws here; the exception is caught below and the previous
                // photo stays in place.
                Orignalbitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                cropImageView.setImageBitmap(Orignalbitmap);
                // The layers share the layout params that onCreate sized: they take the new picture's size.
                main.getLayoutParams().width = Orignalbitmap.getWidth();
                main.getLayoutParams().height = Orignalbitmap.getHeight();
                // Needed because the params were changed in place rather than set again; without
                // it the new size may wait for some unrelated layout pass.
                main.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the shape picker instead of cropping, by raising IsShape before BackScreen runs.
     */
    public void onChangeTemplateButton(View v) {
        IsShape = true;
        IsCrop = false;
        BackScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception in this block is only printed. If BhavikHelper.cropbitmap is null, the
        // getWidth call further down throws, and the views keep the sizes given in the layout
        // file.
        try {
            // requestWindowFeature must run before setContentView, otherwise the platform throws;
            // the fullscreen flag hides the status bar.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_crop);


            main = (RelativeLayout) findViewById(R.id.mainr);
            overlayLayout = (RelativeLayout) findViewById(R.id.rel);
            cropImageView = (ImageView) findViewById(R.id.cp_img);
            templateView = (ImageView) findViewById(R.id.cp_face_template);
            bottomlayout = (RelativeLayout) findViewById(R.id.bottomlayout);

            // The photo comes in through a static field, not through the intent, so that field
            // must be filled before this activity starts.
            Orignalbitmap = BhavikHelper.cropbitmap;
            isActive = true;

            // Moves the bottom bar to the top of its parent's drawing order, so the photo-sized
            // layers do not cover it.
            bottomlayout.bringToFront();

            shapebitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.border_shape1);
            // Starts on the first shape, with outline border_shape1 and shapeIndex 0; touch
            // editing is turned on because isActive was set just above.
            loadBorder(0);
            enableTouchEditing();

            cropImageView.setImageBitmap(Orignalbitmap);

            shapelyt = (RelativeLayout) findViewById(R.id.shapelyt);


            // One params object, sized to the photo in pixels, is shared by all four views, which
            // is why onActivityResult can resize every one of them through main alone. For
            // example, a 1200 by 900 photo asks for 1200 by 900 on each view, subject to what the
            // parent allows.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    Orignalbitmap.getWidth(), Orignalbitmap.getHeight());
            main.setLayoutParams(lp);
            cropImageView.setLayoutParams(lp);
            shapelyt.setLayoutParams(lp);
            templateView.setLayoutParams(lp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Either opens the shape picker or finishes with the cut photo, depending on IsShape.
     */
    protected void BackScreen() {
        if (IsShape) {
            // A new dialog and grid are built on every call, and templateDialog is pointed at the
            // new dialog.
            templateDialog = new Dialog(CropActivity.this,
                    R.layout.activity_creation_display);
            templateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.activity_creation_display,
                    null);
            templateDialog.setContentView(layout);
            // The dialog is cancelable, so backing out of it closes the picker without a choice
            // and leaves the current shape in place.
            templateDialog.setCancelable(true);
            // The transparent background and the fill-parent size make only the inflated layout
            // visible over the editor.
            templateDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            templateDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.FILL_PARENT;
            templateDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.FILL_PARENT;
            templateDialog.getWindow().setGravity(Gravity.CENTER);
            gridView = (GridView) layout.findViewById(R.id.gridview);
            // The adapter is given shapeIconIds, so the grid position p stands for shapeIconIds[p]
            // and is the exact index later handed to loadBorder.
            gridView.setAdapter(new FaceTemplateAdapter(CropActivity.this,
                    getApplicationContext(), shapeIconIds));

            gridView.setOnItemClickListener(new ShapeItemClickListener(this));
            templateDialog.show();
        } else {
            // CaptureMask must run before Shape, because it swaps in the filled mask and then
            // snapshots shapelyt. The result goes back through the static
            // BhavikHelper.finalbitmap, not the intent. If Shape fails, that field becomes null,
            // yet RESULT_OK is still sent.
            BhavikHelper.finalbitmap = Shape(Orignalbitmap, CaptureMask());
            Intent returnIntent = new Intent();
            // The returned intent carries no extras; the caller has to read the static field.
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    protected Bitmap CaptureMask() {
        // Order matters here: the filled mask has to reach templateView before the cache is built,
        // or the capture would still show the outline.
        loadShapeTemplate();
        shapelyt.setDrawingCacheEnabled(true);
        // Passing true asks for a cache scaled to the view's on-screen size, and that bitmap
        // becomes the mask passed to Shape.
        return shapelyt.getDrawingCache(true);
    }

    // Cuts photo to the opaque area of mask; returns null on failure
    public static Bitmap Shape(Bitmap photo, Bitmap mask) {
        Bitmap bmOut = null;
        try {
            // The photo is stretched to the mask's exact width and height, ignoring aspect ratio,
            // and sampled without filtering. Reassigning photo here changes only the local
            // reference, not the caller's bitmap.
            photo = Bitmap.createScaledBitmap(photo, mask.getWidth(), mask.getHeight(), false);
            // On success the output has the mask's size and uses ARGB_8888, so it has an alpha
            // channel for the transparent area outside the shape.
            bmOut = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOut);
            Paint paint = new Paint();
            // DST_IN keeps the photo pixels already drawn and multiplies their alpha by the mask's
            // alpha, so the mask's own colors never show. Opaque mask pixels keep the photo,
            // transparent ones clear it, and a mask alpha of 128 over an opaque photo pixel leaves
            // an alpha of about 128.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // The photo is drawn first, with no paint, so that it is the destination cut by the
            // masked draw that follows.
            canvas.drawBitmap(photo, 0, 0, null);
            canvas.drawBitmap(mask, 0, 0, paint);
            paint.setXfermode(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bmOut;

    }

    /**
     * Crop path: with IsShape cleared, BackScreen builds the final bitmap and finishes.
     */
    public void onCropImageButton(View v) {
        IsShape = false;
        IsCrop = true;
        BackScreen();

    }

    /**
     * An inner class, so it reaches the activity's fields directly; the constructor ignores its
     * argument and stores nothing.
     */
    class ShapeItemClickListener implements AdapterView.OnItemClickListener {

        ShapeItemClickListener(CropActivity cropActivity) {
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1,
                                int position, long arg3) {
            // templateView is made visible again before the new outline goes onto it.
            templateView.setVisibility(View.VISIBLE);
            overlayLayout.removeView(overlayView);
            // The picker closes before the new shape loads, so the choice is made once per tap.
            templateDialog.dismiss();
            isActive = true;
            // The grid position is used directly as the shape index; setting isActive just before
            // this lets enableTouchEditing attach a new touch listener and show the new outline.
            loadBorder(position);
            enableTouchEditing();
        }
    }
}
