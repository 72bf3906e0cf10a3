/*
 * Shows a photo left in a static holder by an earlier screen and lets the user layer StickerView
 * overlays on it: rendered text, stickers, and gallery photos that pass through a crop screen, all
 * arriving through onActivityResult and addStickerView. Stickers live in mainLayout and in mViews,
 * whose order mirrors their stacking. One sticker at a time is the static mCurrentView in edit
 * mode. Done renders mainLayout to a bitmap and hands it to EffectActivity through a static field,
 * while back opens a dialog that can save the rendering as a JPEG and finish a chain of screens.
 * Each resume reruns the ad consent check.
 */
package jad.wildandimals.frames;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class AnimalMaskEditorActivity extends Activity {
    /**
     * Static reference to this instance, set in onCreate, so HomeScreen can finish this screen
     * along with the other screens it closes.
     */
    public static AnimalMaskEditorActivity animalmask_edit_activity;
    /**
     * Set on every resume and passed to the consent process as the current activity.
     */
    public static Activity activity;

    AnimalMaskEditorActivity mContext;

    ImageView done, addtext, effect,mainImg;
    RelativeLayout drawingcath;
    Dialog saveDialog;

    EditText textmain;
    TextView typedtext;
    Boolean flagsize = false;
    Button textsize, textcolor, textdone, btnsize;

    ImageView mainphoto;

    RelativeLayout textrelativelayout;
    String str, textselected;

    Bitmap rotatedBitmap, src;

    FrameLayout framelayout;
    static String savedPath;
    boolean IsSave;
    File destination;

    Integer[] ArrayTextSizeString = {42, 46, 50, 54, 58, 62, 66, 70, 74, 78, 82, 86, 90};
    int SelectedtextSize = 50;
    int Selectedtextcolor = Color.BLACK;

    public static int witdhScreen, heightScreen;
    Typeface[] tfTypeface = new Typeface[16];
    String textfont;
    Typeface Selectedtextstyle = Typeface.SERIF;
    LinearLayout llHsList;

    HorizontalScrollView HsList, lineffects;
    ProgressDialog pDialog;
    GPUImage mGpuImage;
    Bitmap bitO;
    Gallery gallrystyle, gallrysize;
    /**
     * Added stickers in stacking order, with the last element topmost; addStickerView, the delete
     * callback and the bring-to-top callback keep it in step with mainLayout's children.
     */
    private ArrayList<View> mViews;
    Bitmap bmp, bitSave, stickerbit,mainBit;
    int countright = 0;
    int width, height;
    boolean Ismask = true;
    ArrayList<LinearLayout> ivFilterEffect;
    static Bitmap glybitmap;
    static Boolean flageffect = false;
    RelativeLayout mainLayout;
    Animation push_animation;
    ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<>();
    boolean isOn = true, addEffectThumbsAsync = true;
    /**
     * The sticker currently in edit mode; it is set by setCurrentEdit and the edit callback, and
     * taken out of edit mode before each rendering.
     */
    public static StickerView mCurrentView;
    AdRequest banner_adRequest;
    AdView admob_banner_view;
    boolean isPresent;
    RelativeLayout rel_ad_layout;
    boolean IsBack = false;
    public static int filterIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        mContext = this;
        animalmask_edit_activity = this;

        mainImg = (ImageView) findViewById(R.id.mainImg);
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);


        // Reads the photo from the shared static holder, so an earlier screen must set it before
        // starting this one.
        mainImg.setImageBitmap(BhavikHelper.orignalbitmap);

        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        llHsList = (LinearLayout) findViewById(R.id.llhsList);

        HsList = (HorizontalScrollView) findViewById(R.id.hsFilterList);
        HsList.bringToFront();

        mainBit = BhavikHelper.orignalbitmap;

        // Output folder: a named folder on external storage when storage is mounted, otherwise an
        // app-private directory from getDir, which creates it when absent.
        isPresent = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        if (isPresent) {
            destination = new File(Environment.getExternalStorageDirectory() +
                    "/" + getString(R.string.folder_name));

            if (!destination.exists()) {
                destination.mkdirs();
            }
        } else {
            destination = getDir(getString(R.string.folder_name), MODE_PRIVATE);
        }

        mViews = new ArrayList<View>();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // Sizes the editing area to the full screen width and height/2 - height/8 in integer
        // division, about three eighths of the screen; for a 1920 px screen that is 960 - 240 =
        // 720 px. The params object is changed in place.
        ViewGroup.LayoutParams viewParams = mainLayout.getLayoutParams();
        viewParams.width = width;
        viewParams.height = height / 2 - (height / 8);

    }


    public void OnText(View view) {
        view.startAnimation(push_animation);
        startActivityForResult(new Intent(AnimalMaskEditorActivity.this, TextDialog.class), 8);
    }

    public void OnSticker(View view) {
        view.startAnimation(push_animation);
        startActivityForResult(new Intent(AnimalMaskEditorActivity.this, StickerActivity.class), 9);
    }

    public void OnStart(View view) {
        view.startAnimation(push_animation);
        dispatchGalleryIntent();
    }

    private void dispatchGalleryIntent() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        startActivityForResult(pickPhoto, 10);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens add nothing.
        if (resultCode == RESULT_OK) {

            // Request codes: 8 text, 9 sticker, 10 gallery pick, 11 crop; a gallery result opens
            // the crop screen, and the crop result adds the cropped photo as a sticker.
            switch (requestCode) {

                case 8:  //text
                    try {

                        // Takes the rendered text bitmap that TextDialog left in its static field;
                        // any exception is swallowed and the screen stays as it was.
                        addStickerView(TextDialog.selectedText);

                    } catch (Exception e) {

                        e.toString();
                    }
                    break;

                case 9:                                // for sticker

                    try {

                        // Same pattern, using the bitmap that the sticker screen's adapter left in
                        // its static field.
                        addStickerView(GridAnimalAdapter3.sticker_bitmap);

                    } catch (Exception e) {

                        e.toString();
                    }
                    break;


                case 10: {  // for gallery
                    Uri uri = data.getData();
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inPreferredConfig = Bitmap.Config.RGB_565;

                    try {
                        bmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        if (bmp != null) {

                            bmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                            // Hands the full-size picked photo to CropActivity through the static
                            // cropbitmap; the crop screen's result comes back as request 11.
                            BhavikHelper.cropbitmap = bmp;

                            Intent intent = new Intent(AnimalMaskEditorActivity.this,
                                    CropActivity.class);
                            startActivityForResult(intent, 11);
                        } else
                            Toast.makeText(getApplicationContext(),
                                    "Image could not be loaded..",
                                    Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),
                                "Image could not be loaded..",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                case 11: {  // from crop

                    try {

                        // The cropped result is read from the static finalbitmap and also kept in
                        // glybitmap.
                        glybitmap = BhavikHelper.finalbitmap;
                        addStickerView(glybitmap);

                    } catch (Exception e) {

                        e.toString();
                    }
                    break;
                }

                default:
                    break;
            }
        }


    }

    /**
     * Wraps the bitmap in a StickerView sized to fill mainLayout, wires its delete, edit and
     * bring-to-top callbacks, adds it above every earlier sticker and makes it the one in edit
     * mode; an exception is only logged.
     */
    private void addStickerView(Bitmap bitmap) {
        try {
            final StickerView stickerView = new StickerView(this);
            stickerView.setBitmap(bitmap);
            stickerView.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDeleteClick() {
                    // Removes the sticker from both the list and the layout so the two stay
                    // matched.
                    mViews.remove(stickerView);
                    mainLayout.removeView(stickerView);

                }

                @Override
                public void onEdit(StickerView stickerView) {
                    // mCurrentView is non-null here because every sticker is made current when it
                    // is added.
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    mCurrentView.setInEdit(true);
                }

                @Override
                public void onTop(StickerView stickerView) {
                    // The sticker moves to the end of mViews and to the top of the layout.
                    int position = mViews.indexOf(stickerView);
                    // Already topmost, so nothing changes. Example: with [A, B, C], A at position
                    // 0 is removed and appended, giving [B, C, A], and bringToFront raises it
                    // above B and C on screen.
                    if (position == mViews.size() - 1) {
                        return;
                    }
                    StickerView stickerTemp = (StickerView) mViews.remove(position);
                    mViews.add(mViews.size(), stickerTemp);
                    stickerTemp.bringToFront();
                }
            });

            // Full size, so the sticker can draw and take touches anywhere over the picture.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            mainLayout.addView(stickerView, lp);
            mViews.add(stickerView);
            stickerView.bringToFront();
            setCurrentEdit(stickerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes edit mode from the previous current sticker before giving it to the new one, so at
     * most one sticker shows as editing.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);

            }
            mCurrentView = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void OnDone(View view) {
        view.startAnimation(push_animation);
        EffectsScreen();

    }

    /**
     * Renders a view into a new ARGB_8888 bitmap. A view with no measured height is measured with
     * no size limits and laid out at the origin; a measured view is redrawn at its current bounds
     * and size. Returns null on any exception, for example when a side is 0, since createBitmap
     * rejects zero sizes.
     */
    public static Bitmap loadBitmapFromView(View v) {
        try {
            if (v.getMeasuredHeight() <= 0) {
                v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(),
                        v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                v.draw(c);
                return b;
            } else {
                Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                v.draw(c);
                return b;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Writes a JPEG at quality 100, which drops any transparency. When writing throws, the user is
     * told, no scan broadcast is sent and false is returned.
     */
    public boolean saveImg(Bitmap finalBitmap, String image_name) {

        // Created again here in case the folder was removed after onCreate.
        if (!destination.exists()) {
            destination.mkdirs();
        }

        try {
            // Static, so it keeps the path of the last file written.
            savedPath = destination.toString() + "/" + image_name;
            FileOutputStream out = new FileOutputStream(savedPath);

            BufferedOutputStream bos = new BufferedOutputStream(out);
            try {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws; that
                // IOException is then caught below.
                bos.close();
            }

        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            Toast.makeText(getApplicationContext(), "Image could not be saved..", Toast.LENGTH_LONG).show();
            return false;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            Toast.makeText(getApplicationContext(), "Image could not be saved..", Toast.LENGTH_LONG).show();
            return false;
        }
        // Reached only after writing succeeded, so only finished files are announced to the media
        // scanner.
        RefreshGallery(savedPath);
        return true;
    }

    /**
     * On KitKat and later, asks the media scanner to scan just this file; earlier versions
     * broadcast MEDIA_MOUNTED with the file's URI instead.
     */
    public void RefreshGallery(String savedPathe) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(savedPathe));
            intent.setData(contentUri);
            sendBroadcast(intent);
        } else {

            File file = new File(savedPathe);

            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(file)));
        }
    }

    /**
     * Decodes an image file in two passes, first the bounds only and then the pixels with a
     * power-of-two sample size; returns null on IOException.
     */
    public Bitmap decodeFile(File f) {
        FileInputStream inputStream;
        BitmapFactory.Options option;
        Bitmap bmpDecode;
        int scalePhoto;
        try {

            option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            inputStream = new FileInputStream(f);
            BitmapFactory.decodeStream(inputStream, null, option);
            inputStream.close();

            BitmapFactory.Options outputBmp = option;
            scalePhoto = 1;
            // halve the sample size until either side would drop below 340 px
            while (true) {
                // The sample size doubles while halving the image once more still leaves both
                // sides at least 340 px. Example: for 2000 x 1500, the halved size is 1000 x 750
                // at size 1 and 500 x 375 at size 2, both passing, so the size reaches 4. At 4 the
                // halved width is 250, which fails, so the file decodes at sample size 4, about
                // 500 x 375.
                int outWidthBmp = outputBmp.outWidth / scalePhoto / 2;
                int outHeightBmp = outputBmp.outHeight / scalePhoto / 2;

                if (outWidthBmp < 340 || outHeightBmp < 340) {
                    break;
                }
                scalePhoto *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scalePhoto;
            inputStream = new FileInputStream(f);
            bmpDecode = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();

            return bmpDecode;
        } catch (IOException e) {
            return null;

        }
    }

    /**
     * Looks up the file path in the media store DATA column; returns null when the query finds no
     * row or anything throws, including a null cursor.
     */
    public String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
            String result = cursor.moveToFirst()
                    ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                    : null;
            cursor.close();
            return result;
        } catch (Exception e) {
            e.toString();
            return null;
        }
    }

    /**
     * Clears edit mode first so the capture shows every sticker outside its editing state, then
     * passes the rendering to EffectActivity through the static finalbitmap; this screen stays
     * open beneath it.
     */
    protected void EffectsScreen() {

        try {

            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            BhavikHelper.finalbitmap = loadBitmapFromView(mainLayout);
            Intent editor = new Intent(AnimalMaskEditorActivity.this, EffectActivity.class);
            startActivity(editor);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the exit dialog. Yes renders mainLayout, saves it and goes home only if saving
     * succeeded; no goes home without saving; cancel just closes the dialog and stays on this
     * screen.
     */
    public void SaveDialog() {

        try {

            saveDialog = new Dialog(AnimalMaskEditorActivity.this, R.style.TransparentBackground);
            saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            saveDialog.setContentView(R.layout.dialog_save);

            ImageView yess = (ImageView) saveDialog.findViewById(R.id.btyess);
            ImageView noo = (ImageView) saveDialog.findViewById(R.id.btnoo);
            ImageView cancel = (ImageView) saveDialog.findViewById(R.id.btcancel);

            yess.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    v.startAnimation(push_animation);
                    saveDialog.dismiss();

                    try {
                        if (mCurrentView != null) {
                            // Edit mode is cleared before rendering, as in EffectsScreen.
                            mCurrentView.setInEdit(false);
                        }

                        Bitmap bitmap = loadBitmapFromView(mainLayout);
                        // The file name is the current time in milliseconds followed by ".jpg".
                        String file_name = String.valueOf(Calendar.getInstance().getTimeInMillis())
                                + ".jpg";
                        if (saveImg(bitmap, file_name)) {
                            HomeScreen();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });

            noo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    v.startAnimation(push_animation);
                    saveDialog.dismiss();
                    HomeScreen();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    saveDialog.dismiss();
                }
            });

            Window window = saveDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            // Skipped when the activity is finishing, because a dialog cannot be shown on a window
            // that is going away.
            if (!this.isFinishing()) {

                saveDialog.show();
            }

        } catch (Exception e) {

            e.toString();
        }
    }

    /**
     * Finishes each screen in the chain whose static reference is set, this one included, and then
     * finishes itself directly; overridePendingTransition(0, 0) removes the exit animation.
     */
    protected void HomeScreen() {

        if (AnimalListActivity.animal_list_activity != null) {
            AnimalListActivity.animal_list_activity.finish();
        }
        if (AnimalGridActivity.animal_grid_activity != null) {
            AnimalGridActivity.animal_grid_activity.finish();
        }
        if (EditorAppActivity.editor_app_activity != null) {
            EditorAppActivity.editor_app_activity.finish();
        }
        if (animalmask_edit_activity != null) {
            animalmask_edit_activity.finish();
        }
        if (FinalActivity.final_activity != null) {
            FinalActivity.final_activity.finish();
        }
        finish();
        overridePendingTransition(0, 0);
    }


    /**
     * Runs on every return to this screen, so the ad and consent check repeats each time.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();

            activity = AnimalMaskEditorActivity.this;
            AdMobConsent();

        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * When the ad-removal flag is set or there is no network, the ad area is hidden. Otherwise a
     * banner loads, except for a flagged EEA user with no consent recorded yet, who goes through
     * the consent process instead.
     */
    private void AdMobConsent() {

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (eu_consent_Class.isOnline(AnimalMaskEditorActivity.this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER")) {

                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        eu_consent_Class.DoConsentProcess(AnimalMaskEditorActivity.this, activity);
                    }

                } else {
                    LoadAd();
                }

            } else {
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(RelativeLayout.GONE);
            }

        } else {

            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(RelativeLayout.GONE);
        }
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" = "1" extra asks for non-personalized ads; the request carries it only
            // when that preference flag is set.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }
            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        SaveDialog();
    }

}
