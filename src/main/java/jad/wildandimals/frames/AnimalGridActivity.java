/*
 * Shows a grid of every image in the asset folder named by the "folder" intent extra, with a title
 * bar image picked by matching the capitalized folder name against the animal_list resource array.
 * Tapping a cell stores its bitmap in BhavikHelper.orignalbitmap and then opens
 * AnimalMaskEditorActivity; unless the REMOVE_ADS flag is set, an interstitial is shown first.
 * onResume runs the ad consent flow, which either hides the ad layout or loads a banner and an
 * interstitial. IsBack tells BackScreen what to do once an ad closes or cannot show: finish after
 * a back press, or open the editor after a cell tap.
 */
package jad.wildandimals.frames;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AnimalGridActivity extends Activity {
    /**
     * animal_grid_activity is assigned in onCreate, while activity is assigned on every resume and
     * passed to DoConsentProcess.
     */
    public static Activity animal_grid_activity;
    public static Activity activity;
    private GridView gridView;
    private GridAnimalAdapter3 gridAdapter;
    private ArrayList<ImageItem> fileNameList;
    String[] paths;
    AssetManager assets;
    Bitmap bitmap;
    InputStream stream;
    ImageView title_img;
    private String[] animal;
    InterstitialAd admob_interstitial;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest, interstitial_adRequest;
    AdView admob_banner_view;
    /**
     * True after a back press and false after a cell tap. BackScreen reads it either right away or
     * later from onAdClosed, so it must be set before ShowInterstitialAd runs.
     */
    boolean IsBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Any exception thrown during setup is printed and the remaining steps are skipped,
        // leaving the screen with whatever was already set up.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.gridview);

            animal_grid_activity = this;

            gridView = (GridView) findViewById(R.id.gridView);
            fileNameList = new ArrayList<>();

            title_img = (ImageView) findViewById(R.id.title_img);

            assets = getAssets();
        /*Getting Selected Folder From Intent*/

            Intent intent = getIntent();
            // AnimalListActivity sends the tapped animal's name here, and it is used verbatim as
            // the asset folder path. A missing extra makes substring throw, which the outer catch
            // absorbs.
            String folder = intent.getStringExtra("folder");
            /*Capitalized name, only used to pick the title bar image*/
            String title = folder.substring(0, 1).toUpperCase() + folder.substring(1);
            animal = this.getResources().getStringArray(R.array.animal_list);
            // The chain checks indexes 0 to 15 in order and stops at the first match, so the
            // drawables must follow the order of the animal_list entries. For example, folder
            // "bear" becomes "Bear" and picks bear_bar if animal[0] is "Bear". With no match, the
            // title keeps its layout background.
            if (animal[0].equals(title)) {
                title_img.setBackgroundResource(R.drawable.bear_bar);
            } else if (animal[1].equals(title)) {
                title_img.setBackgroundResource(R.drawable.crocodile_bar);
            } else if (animal[2].equals(title))
                title_img.setBackgroundResource(R.drawable.deer_bar);
            else if (animal[3].equals(title))
                title_img.setBackgroundResource(R.drawable.elephant_bar);
            else if (animal[4].equals(title))
                title_img.setBackgroundResource(R.drawable.fox_bar);
            else if (animal[5].equals(title))
                title_img.setBackgroundResource(R.drawable.giraffes_bar);
            else if (animal[6].equals(title))
                title_img.setBackgroundResource(R.drawable.hippopotamous_bar);
            else if (animal[7].equals(title))
                title_img.setBackgroundResource(R.drawable.kangaroo_bar);
            else if (animal[8].equals(title))
                title_img.setBackgroundResource(R.drawable.leopard_bar);
            else if (animal[9].equals(title))
                title_img.setBackgroundResource(R.drawable.lion_bar);
            else if (animal[10].equals(title))
                title_img.setBackgroundResource(R.drawable.monkey_bar);
            else if (animal[11].equals(title))
                title_img.setBackgroundResource(R.drawable.panther_bar);
            else if (animal[12].equals(title))
                title_img.setBackgroundResource(R.drawable.rhinocerous_bar);
            else if (animal[13].equals(title))
                title_img.setBackgroundResource(R.drawable.tiger_bar);
            else if (animal[14].equals(title))
                title_img.setBackgroundResource(R.drawable.wolf_bar);
            else if (animal[15].equals(title))
                title_img.setBackgroundResource(R.drawable.zebra_bar);

            try {
                // If listing fails, the error is only printed and paths keeps its earlier value,
                // so the length read below can throw into the outer catch.
                paths = assets.list(folder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            int len = paths.length;
            // Every asset file is decoded into memory up front, one ImageItem per file, in the
            // order the names were listed.
            for (int i = 0; i < len; i++) {
                ImageItem item = new ImageItem();

                try {
                    stream = assets.open(folder + "/" + paths[i]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // decodeStream returns null for a file it cannot decode, and that cell then holds
                // a null bitmap.
                item.setbitmap(BitmapFactory.decodeStream(stream));
                stream.close();
                fileNameList.add(item);
            }
        /*Setting To Adapter*/
            gridAdapter = new GridAnimalAdapter3(this, R.layout.grid_item_layout, fileNameList);
            gridView.setAdapter(gridAdapter);
        /*On Click Event Listener*/
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext() , R.anim.button_push));
                    // The chosen bitmap is handed over through a shared static. It is set before
                    // any ad is shown, so it is ready whether the editor opens at once or after
                    // the ad closes.
                    BhavikHelper.orignalbitmap = fileNameList.get(position).bitmap;
                    IsBack = false;
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
                    {
                        ShowInterstitialAd();
                    } else {
                        BackScreen();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            activity = this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * REMOVE_ADS or being offline hides ad_layout. Being online and either not an EEA user or an
     * EEA user whose consent is already set loads ads. An EEA user without consent is sent into
     * DoConsentProcess instead. This check runs on every resume.
     */
    private void AdMobConsent() {

        if (FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        } else {
            if (eu_consent_Class.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        eu_consent_Class.DoConsentProcess(this, activity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" = "1" extra asks AdMob for non-personalized ads. It is attached to both
            // requests only when SHOW_NON_PERSONALIZE_ADS is set.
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

            // A fresh interstitial is created and loaded each time LoadAd runs, which is on each
            // resume, and it replaces the previous one.
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            // Only onAdClosed acts, continuing to BackScreen, so navigation waits until the user
            // dismisses the ad. A failed load leaves isLoaded false, and ShowInterstitialAd then
            // skips straight to BackScreen.
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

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
        // This must be set before ShowInterstitialAd so that BackScreen finishes the activity
        // instead of opening the editor.
        IsBack = true;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * If there is no interstitial (ads never loaded, for example offline or still awaiting
     * consent) or it has not finished loading, BackScreen runs immediately. Otherwise the ad is
     * shown and BackScreen is deferred to onAdClosed.
     */
    private void ShowInterstitialAd() {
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
        if (IsBack) {
            finish();
            // Passing 0 for both animations suppresses the exit transition.
            overridePendingTransition(0, 0);
        } else {
            // The intent carries no extras; the chosen bitmap travels only through
            // BhavikHelper.orignalbitmap. This activity stays on the back stack.
            Intent i = new Intent(AnimalGridActivity.this, AnimalMaskEditorActivity.class);
            startActivity(i);
        }
    }
}
