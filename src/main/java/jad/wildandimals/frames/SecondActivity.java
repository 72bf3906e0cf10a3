/*
 * Lets the user pick an animal face photo from the camera or gallery, crop it square, shrink it to
 * screen width and open the editor, and also routes to an animal list or a saved-work folder, with
 * an ad shown before each move. Both image sources end up in one file under an app-named folder on
 * external storage; the crop screen gets that file's path and getResizedBitmap then reads it.
 * Every move goes through click_code: a click sets it, and ShowInterstitialAd then either shows a
 * loaded interstitial, whose close callback calls BackScreen, or calls BackScreen directly.
 * BackScreen switches on click_code. onResume rebuilds the ads on every return, subject to stored
 * flags for ad removal and consent.
 */
package jad.wildandimals.frames;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SecondActivity extends Activity {
    public static final int PICK_GALLERY_IMAGE = 1;
    public static final int PICK_CAMERA_IMAGE = 2;

    public static final int CROP_IMAGE = 3;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * The REQUEST_CODE_ values equal the PICK_ and CROP_ values (1, 2, 3), so requests started
     * with PICK_GALLERY_IMAGE and PICK_CAMERA_IMAGE are handled in onActivityResult by the
     * REQUEST_CODE_GALLERY and REQUEST_CODE_TAKE_PICTURE cases.
     */
    public static final int REQUEST_CODE_GALLERY = 1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 2;
    public static final int REQUEST_CODE_CROP_IMAGE = 3;
    /**
     * File that a picked photo is copied into and whose path is handed to the crop screen; it is
     * set in onCreate inside the save_location folder.
     */
    private File mFileTemp;
    private Dialog dialog;
    /**
     * Screen width in pixels, used by getResizedBitmap as the side of the square the cropped image
     * is fitted into.
     */
    private int width;
    /**
     * File name used both for mFileTemp and for the camera output file, so both image sources land
     * on the same path.
     */
    String temp_image_name = "Pick_camera_image";

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is only printed, so a failure part way leaves the later views
        // and listeners unset.
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_second);
            push_animation = AnimationUtils.loadAnimation(SecondActivity.this, R.anim.button_push);

            display = getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();

            // Folder named after the app's name string at the external storage root; it is created
            // if missing so the temp file can be written into it.
            save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getString(R.string.app_name);
            File dir = new File(save_location);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

                mFileTemp = new File(dir, temp_image_name);
            } else {
                mFileTemp = new File(dir, temp_image_name);
            }

            animal_face = (ImageView) findViewById(R.id.animal_face);
            start = (ImageView) findViewById(R.id.start);
            mywork = (ImageView) findViewById(R.id.mywork);

            animal_face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);

                    showCameraGalleryDialog();
                }
            });

            // The start and mywork handlers differ only in click_code, which BackScreen later
            // reads to open the animal list (2) or the folder screen (3), whether it is reached at
            // once or after the interstitial closes.
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);

                    // Must be set before ShowInterstitialAd, because the ad's close callback
                    // navigates by this value.
                    click_code = 2;
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                        ShowInterstitialAd();
                    } else {
                        BackScreen();
                    }
                }
            });

            mywork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    click_code = 3;
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                        ShowInterstitialAd();
                    } else {
                        BackScreen();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void FolderScreen() {
        Intent myIntent = new Intent(SecondActivity.this, FolderActivity.class);
        SecondActivity.this.startActivity(myIntent);

    }

    protected void AnimalListScreen() {
        Intent myIntent = new Intent(SecondActivity.this, AnimalListActivity.class);
        SecondActivity.this.startActivity(myIntent);

    }

    /**
     * Shows a titleless dialog with two choices; each choice dismisses the dialog before starting
     * its own activity for result.
     */
    private void showCameraGalleryDialog() {
        dialog = new Dialog(SecondActivity.this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //setting custom layout to dialog
        dialog.setContentView(R.layout.camera_gallery);

        //adding button click event
        dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                dialog.dismiss();
                CameraProcess();
            }
        });

        dialog.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                dialog.dismiss();

                // Request code 1 makes the picked image's result arrive in the
                // REQUEST_CODE_GALLERY case.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent, PICK_GALLERY_IMAGE);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not RESULT_OK returns here, before the switch.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_CODE_GALLERY:

                // Copies the picked content into mFileTemp so the crop screen works on a local
                // file path rather than a content URI; if the URI cannot be opened, the exception
                // is printed and cropping does not start.
                try {

                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();

                    startCropImage();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // The camera was told to write to save_location/temp_image_name, the same path as
            // mFileTemp, so cropping starts on the captured photo.
            case REQUEST_CODE_TAKE_PICTURE:

                FileInputStream fis = null;

                if (resultCode == RESULT_OK) {
                    try {
                        fis = new FileInputStream(new File(picUri.getPath()));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    BufferedInputStream bis = new BufferedInputStream(fis);

                    startCropImage();

                } else if (resultCode == RESULT_CANCELED) {

                    Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();

                }

                break;

            // The crop screen must return an "image-path" extra; without it nothing is decoded and
            // no navigation happens.
            case REQUEST_CODE_CROP_IMAGE:

                String path = data.getStringExtra("image-path");
                if (path == null) {

                    return;
                }

                // Decodes the cropped file fitted to screen width and stores it in a static field
                // of a helper class; the value is null if decoding failed.
                BhavikHelper.orignalbitmap = getResizedBitmap(mFileTemp.getPath());

                // 1 makes BackScreen open the editor.
                click_code = 1;

                if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                    ShowInterstitialAd();
                } else {
                    BackScreen();
                }

                break;
        }
    }

    private void EditorScreen() {
        Intent myIntent = new Intent(SecondActivity.this, EditorAppActivity.class);
        SecondActivity.this.startActivity(myIntent);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller closes both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    String save_location;
    File cropped_file_temp;
    Uri picUri;

    /**
     * Starts the camera with an output URI, so the full-size photo is written to the shared temp
     * file instead of being returned as a thumbnail.
     */
    protected void CameraProcess() {
        try {

            File picture_file = new File(save_location + "/" + temp_image_name);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            cropped_file_temp = picture_file;

            // Wraps the file in a content URI through a FileProvider whose authority is the
            // package name plus ".provider", so the camera app is handed a content URI rather than
            // a raw file path.
            picUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", picture_file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(intent, PICK_CAMERA_IMAGE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the temp file path to CropImage with an aspect of 4 by 4, so the crop is square; its
     * result comes back under request code 3.
     */
    private void startCropImage() {

        Intent intent = new Intent(SecondActivity.this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 4);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    Display display;
    int height;

    /**
     * Two-pass decode: the first pass reads only the bounds, the second decodes with a sample
     * size, and a final scale fits the result inside a width-by-width square while keeping the
     * aspect ratio. Any exception, such as a missing file, is swallowed and null is returned.
     */
    private Bitmap getResizedBitmap(String file_path) {

        InputStream is = null;
        Bitmap bMap = null;
        try {
            is = new FileInputStream(file_path);
            BitmapFactory.Options ob = new BitmapFactory.Options();
            ob.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, ob);
            is.close();

            int inWidth = ob.outWidth;
            int inHeight = ob.outHeight;

            is = new FileInputStream(file_path);
            BitmapFactory.Options options = new BitmapFactory.Options();

            // Integer ratio of each side to screen width, keeping the larger. For a 4000x3000
            // image on a 1080-pixel screen, 4000/1080 = 3 and 3000/1080 = 2, so 3; the decoder may
            // round this down to a power of two. An image narrower than the screen gives 0, which
            // decodes at full size.
            options.inSampleSize = Math.max(inWidth / width, inHeight / width);

            Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();

            // Maps the sampled bitmap into the square with CENTER fit, which uses one scale for
            // both axes: the smaller of width/w and width/h. values[0] and values[4] hold the x
            // and y scale.
            Matrix m = new Matrix();
            RectF inRect = new RectF(0, 0, sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight());
            RectF outRect = new RectF(0, 0, width, width);
            m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
            float[] values = new float[9];
            m.getValues(values);

            // For example, a 2000x1500 sample on a 1080 screen gets scale 1080/2000 = 0.54 and
            // becomes 1080x810.
            bMap = Bitmap.createScaledBitmap(sampledSrcBitmap, (int) (sampledSrcBitmap.getWidth() * values[0]), (int) (sampledSrcBitmap.getHeight() * values[4]), true);
        } catch (Exception exception) {
        }

        return bMap;
    }

    public static final String TAG = "Tag";
    public static Activity activity;

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Static reference to the current instance, passed into the consent process.
            activity = this;

            // Runs on each resume, so ads are requested again and the interstitial is rebuilt
            // every time this screen comes back.
            AdMobConsent();

        } catch (Exception e) {
            e.toString();

        }

    }

    ImageView animal_face;
    ImageView start;
    ImageView mywork;
    int click_code = 0;
    Animation push_animation;

    /**
     * Hides the ad area when ads are removed or the device is offline. EEA users without stored
     * consent go through the consent process instead of loading ads, and every other user loads
     * ads.
     */
    private void AdMobConsent() {

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {

            if (eu_consent_Class.isOnline(this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER")) {

                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {

                        LoadAd();

                    } else {

                        eu_consent_Class.DoConsentProcess(SecondActivity.this, activity);

                    }

                } else {
                    LoadAd();
                }

            } else {

                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);

            }

        } else {

            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);

        }

    }

    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    AdView admob_banner_view;
    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest;

    //AdMob ad integration: builds the requests and loads the banner and interstitial ads

    private void LoadAd() {

        try {

            // Setting "npa" to "1" asks AdMob for non-personalized ads; this bundle is attached
            // only when the stored flag asks for it.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            admob_banner_view = (AdView) findViewById(R.id.banner_ad);

            admob_banner_view.loadAd(banner_adRequest);

            // A new interstitial is built on each call, replacing any earlier one and its
            // listener.
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);

            admob_interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }


                // Closing the ad moves on to the destination already chosen through click_code.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {

        // 0 makes BackScreen finish this screen.
        click_code = 0;

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }

    }

    private void ShowInterstitialAd() {

        // If LoadAd has never run, or the ad has not finished loading, navigation happens at once,
        // so the user never waits on an ad.
        if (admob_interstitial != null) {

            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }

        } else {
            BackScreen();
        }

    }

    private void BackScreen() {

        // Values outside 0 to 3 do nothing.
        switch (click_code) {
            case 0:
                finish();
                // Zero for both resources turns off the exit animation.
                overridePendingTransition(0, 0);
                break;

            case 1:
                EditorScreen();
                break;

            case 2:
                AnimalListScreen();
                break;

            case 3:
                FolderScreen();
                break;
        }

    }

}
