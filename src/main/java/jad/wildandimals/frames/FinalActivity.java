/*
 * Shows the image saved at EffectActivity.filePath in a square box as wide as the screen, and lets
 * the user share it, open the saved-works folder, or go back. Navigation works through static
 * activity references: final_activity lets other screens finish this one, while FolderScreen and
 * HomeScreen finish the editor-chain screens through their own static fields before leaving. Each
 * onResume stores the instance in activity and reruns the ad-consent check, which loads a banner,
 * starts the consent flow, or hides the ad area.
 */
package jad.wildandimals.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FinalActivity extends Activity {
	ImageView imageView;
	Animation push_animation;
	AdRequest banner_adRequest;
	AdView admob_banner_view;
	RelativeLayout rel_ad_layout;
	int witdhScreen, heightScreen;
	public static Activity activity;
	/**
	 * Set in onCreate so FolderActivity.BackScreen can finish this screen; this class never clears
	 * it.
	 */
	public static Activity final_activity=null;
	boolean IsHome=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_final_page);
		final_activity=this;
		push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		imageView= (ImageView) findViewById(R.id.squreImageView);
		imageView.setImageBitmap(decodeFile(new File(EffectActivity.filePath)));	
		// Both sides take the screen width, so a 1080px-wide screen gets a 1080×1080 image box.
		ViewGroup.LayoutParams ly=imageView.getLayoutParams();
		ly.width=witdhScreen;
		ly.height=witdhScreen;
	}

	public void onHome(View v)
	{
		v.startAnimation(push_animation);
		HomeScreen();
	}

	public void onFolder(View v)
	{
		v.startAnimation(push_animation);
		FolderScreen();
	}	

	/**
	 * Finishes every tracked editor-chain screen and any existing folder screen, then opens a
	 * fresh FolderActivity; unlike HomeScreen it leaves EffectActivity open.
	 */
	protected void FolderScreen() {
		try
		{
			if (AnimalListActivity.animal_list_activity != null)
				AnimalListActivity.animal_list_activity.finish();
			if (AnimalGridActivity.animal_grid_activity != null)
				AnimalGridActivity.animal_grid_activity.finish();
			if (EditorAppActivity.editor_app_activity != null)
				EditorAppActivity.editor_app_activity.finish();
			if (AnimalMaskEditorActivity.animalmask_edit_activity != null)
				AnimalMaskEditorActivity.animalmask_edit_activity.finish();
			if(FolderActivity.folder_activity!=null)
				FolderActivity.folder_activity.finish();
			startActivity(new Intent(FinalActivity.this, FolderActivity.class));
			finish();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public void onShare(View v)
	{
		File imageFile = new File(EffectActivity.filePath);
		v.startAnimation(push_animation);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");
		// The authority is the package name plus ".provider", so it must match the app's declared
		// FileProvider or getUriForFile throws IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(FinalActivity.this,getApplicationContext().getPackageName()+".provider",imageFile);		
		share.putExtra(Intent.EXTRA_STREAM,uri);
		startActivity(Intent.createChooser(share,"My Photo"));
	}

	/**
	 * Reads the file twice: the first pass only fills outWidth and outHeight, the second decodes
	 * with a power-of-two sample size. Returns null if a stream cannot be opened or closed.
	 */
	public Bitmap decodeFile(File f) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			int scale = 1;
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			// double the sample size while both halved dimensions stay at least 340px
			while (o.outWidth / scale / 2 >= 340 && o.outHeight / scale / 2 >= 340) {
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			return b;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Finishes each tracked editing screen, EffectActivity and this one, returning to whatever
	 * screen lies below; the zero transition skips the exit animation.
	 */
	protected void HomeScreen() {
		try
		{
			if (AnimalListActivity.animal_list_activity != null)
				AnimalListActivity.animal_list_activity.finish();
			if (AnimalGridActivity.animal_grid_activity != null)
				AnimalGridActivity.animal_grid_activity.finish();
			if (EditorAppActivity.editor_app_activity != null)
				EditorAppActivity.editor_app_activity.finish();
			if (AnimalMaskEditorActivity.animalmask_edit_activity != null)
				AnimalMaskEditorActivity.animalmask_edit_activity.finish();
			if(FolderActivity.folder_activity!=null)
				FolderActivity.folder_activity.finish();
			if (EffectActivity.effects_activity != null)
				EffectActivity.effects_activity.finish();
			finish();
			overridePendingTransition(0, 0);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {

		try{
			super.onResume();	
			// Stored before the consent check, because DoConsentProcess receives it.
			activity=this;
			AdMobConsent();
		}catch(Exception e){
			e.toString();
		}	
	}

	/**
	 * Ads hide when REMOVE_ADS is set or the device is offline; an EEA user without recorded
	 * consent goes through the consent process; every other case loads the banner.
	 */
	private void AdMobConsent()
	{
		if(!FastSave.getInstance().getBoolean("REMOVE_ADS"))
		{
			if(eu_consent_Class.isOnline(FinalActivity.this))
			{	
				if (FastSave.getInstance().getBoolean("EEA_USER"))
				{	
					if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET"))
					{
						LoadAd();
					}else{
						eu_consent_Class.DoConsentProcess(FinalActivity.this,activity);	
					}
				}else{
					LoadAd();
				}
			}else{
				rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.GONE);
			}
		}else{
			rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
			rel_ad_layout.setVisibility(View.GONE);
		}
	}

	private void LoadAd()
	{
		try
		{
			Bundle extras = new Bundle();
			// The "npa"="1" extra asks AdMob for non-personalized ads and is attached only when
			// SHOW_NON_PERSONALIZE_ADS is set.
			extras.putString("npa", "1");
			if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"))
			{
				banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			}else{
				banner_adRequest = new AdRequest.Builder().build();
			}

			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			admob_banner_view.loadAd(banner_adRequest);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the home button.
		HomeScreen();
	}
}
