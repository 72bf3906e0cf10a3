/*
 * Lets the user preview one of seventeen GPU photo filters on a shared composed bitmap, apply it,
 * save the shown result as a PNG, and then move on to the final screen or back out. The first time
 * the effects strip is opened, a background task renders every filter onto a 100x100 thumbnail.
 * Each filtered thumbnail comes back through a listener and is added to the strip on the UI
 * thread. Tapping a thumbnail applies the matching filter to the full-size bitmap. Leaving after a
 * save or a back press may pass through an interstitial ad, and the IsBack flag, read when the ad
 * closes, decides which screen comes next.
 */
package jad.wildandimals.frames;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IF1977Filter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFAmaroFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFBrannanFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFEarlybirdFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFHefeFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFHudsonFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFInkwellFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFLomoFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFLordKelvinFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFNashvilleFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFRiseFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFSierraFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFSutroFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFToasterFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFValenciaFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFWaldenFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFXprollFilter;

public class EffectActivity extends Activity{

	ImageView effect_btn;
	ImageView done_btn;
	/**
	 * Clickable thumbnail containers in strip order. Position 0 is the unfiltered "Original" entry
	 * and position n holds the thumb for filter n-1; onclickFilterApply relies on this to map a
	 * tap to a filter.
	 */
	ArrayList<LinearLayout> ivFilterEffect;
	ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();
	LinearLayout llHsList;
	HorizontalScrollView HsList;
	ImageView iv_main;
	int thumbIndex;
	public static int filterIndex = -1;

	private EffectActivity mContext;
	boolean isPresent;
	GPUImage mGpuImage;
	/**
	 * Gates whether listener responses add thumbnails to the strip. It starts true and nothing in
	 * this class clears it.
	 */
	boolean addEffectThumbsAsync = true;
	/**
	 * Full-size source for every filter. It stays unchanged, so each filter applies to the
	 * unfiltered image instead of stacking on the last result.
	 */
	private Bitmap mainBit;
	/**
	 * Set elsewhere. When non-null, it is taken out of edit mode before the main image is captured
	 * for saving.
	 */
	public static StickerView mCurrentView;

	private boolean isOn = true;

	File destination;
	Bitmap stickerbit;

	/**
	 * Published on create so other screens can reach this instance.
	 */
	public static EffectActivity effects_activity;

	Animation push_animation;

	/**
	 * Chooses where BackScreen goes: true after a back press (close the editing screens and this
	 * one), false after a save (open the final screen). It must be set before an ad is shown,
	 * because the ad close callback reads it later.
	 */
	boolean IsBack = false;
	RelativeLayout rel_ad_layout;
	AdView admob_banner_view;
	InterstitialAd admob_interstitial;
	AdRequest banner_adRequest,interstitial_adRequest;


	Dialog saveDialog;
	/**
	 * Set on each resume and passed to the consent flow.
	 */
	public static Activity activity;

	/**
	 * Thumbnail labels in the same order as the filters added by addFilters, so entry k names
	 * fList entry k; both hold 17 entries.
	 */
	String[] thumbName = { "1977","Amaro", "Brannan", "Earlybird", "Hefe", "Hudson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville", "Rise","Sierra","Sutro","Toaster","Valencia","Walden","Xp roll"};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effect);
		effects_activity = this;

		push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

		effect_btn = (ImageView) findViewById(R.id.effect_btn);
		done_btn = (ImageView) findViewById(R.id.done_btn);

		iv_main = (ImageView) findViewById(R.id.iv_main);

		// Shows the composed bitmap that a helper class shares statically; mainBit below keeps the
		// same reference as the filter source.
		iv_main.setImageBitmap(BhavikHelper.finalbitmap);

		// fList is filled before any thumbnail task or tap can read it. The list itself is created
		// by its field initializer, which runs before onCreate.
		addFilters();

		mContext = EffectActivity.this;
		mGpuImage = new GPUImage(mContext);

		llHsList = (LinearLayout) findViewById(R.id.llhsList);
		HsList = (HorizontalScrollView) findViewById(R.id.hsFilterList);
		HsList.bringToFront();

		mainBit = BhavikHelper.finalbitmap;

		done_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				view.startAnimation(push_animation);

				SaveDialog();
			}
		});

		effect_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.startAnimation(push_animation);

				// isOn true means the strip is hidden, and each tap flips the state.
				if (isOn)
				{
					HsList.setVisibility(View.VISIBLE);

					// Thumbnails are built only once. Later opens just show the existing strip
					// again.
					if (llHsList.getChildCount() < 1)
					{
						new AddThumbsTask().execute();
					}

					isOn = false;
				}
				else {
					HsList.setVisibility(View.GONE);
					isOn = true;
				}
			}
		});

	}

	public void SaveDialog() 
	{
		try 
		{
			saveDialog = new Dialog(this, R.style.TransparentBackground);
			// FEATURE_NO_TITLE has to be requested before setContentView.
			saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			saveDialog.setContentView(R.layout.dialog_conform_save);

			ImageView btyes = (ImageView) saveDialog.findViewById(R.id.btyes);
			ImageView btno = (ImageView) saveDialog.findViewById(R.id.btno);

			btyes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					view.startAnimation(push_animation);

					try
					{
						// Takes the shared view out of edit mode so it is captured outside its
						// editing state.
						if(mCurrentView!=null){
							mCurrentView.setInEdit(false);
						}

						// Captures what iv_main currently shows, so the saved file holds the last
						// applied filter rather than the raw source.
						Bitmap resultBitmap = loadBitmapFromView(iv_main);

						// A millisecond timestamp gives successive saves distinct names.
						String fileName = String.valueOf(Calendar.getInstance().getTimeInMillis()) +  ".png";
						// On failure saveImg has already shown a toast, so the dialog just closes
						// and the user stays on this screen.
						if (!saveImg(resultBitmap, fileName)) {
							saveDialog.dismiss();
							return;
						}

						// Marks this as forward navigation, so BackScreen opens the final screen
						// whether it is called directly or from the ad close handler.
						IsBack = false;

						if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
						{
							ShowInterstitialAd();
						}
						else {
							BackScreen();
						}

					} catch (Exception e)
					{
						e.printStackTrace();
					}

					saveDialog.dismiss();
				}
			});

			btno.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					view.startAnimation(push_animation);
					saveDialog.dismiss();
				}
			});

			Window window = saveDialog.getWindow();
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);

			// Skips showing the dialog while the activity is finishing, since its window may
			// already be going away.
			if (!isFinishing())
			{
				saveDialog.show();
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	static String filePath;

	/**
	 * Writes the bitmap as a PNG into a folder named after the app under the public Pictures
	 * directory and records the full path in the static filePath. Returns true only after the
	 * write and the media scan request; file errors log, show a toast and return false.
	 */
	public boolean saveImg(Bitmap imgTobeSaved, String fileNameToBeSaved)
	{
		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				+ "/"
				+ getString(R.string.app_name);

		File folder = new File(path);
		if (!folder.exists()) {
			// The mkdirs result is not checked. If the folder cannot be made, opening the stream
			// below throws FileNotFoundException, which returns false.
			folder.mkdirs();
		}

		try {
			filePath = folder.toString() + "/" +fileNameToBeSaved;
			FileOutputStream out = new FileOutputStream(filePath);
			BufferedOutputStream bos = new BufferedOutputStream(out);
			try {
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				imgTobeSaved.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
			out.close();
		} catch (FileNotFoundException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			Toast.makeText(getApplicationContext(), "Image could not be saved..", Toast.LENGTH_LONG).show();
			return false;
		} catch (IOException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			Toast.makeText(getApplicationContext(), "Image could not be saved..", Toast.LENGTH_LONG).show();
			return false;
		}

		// Asks the media scanner to index the new file so it shows up in gallery apps.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(new File(filePath));
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);
		return true;
	}

	protected void FinalScreen() 
	{
		// Opens the final screen; this activity is not finished here.
		Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
		startActivity(intent);
	}

	/**
	 * Renders a view into a new ARGB_8888 bitmap. A view not yet measured (height 0 or less) is
	 * measured unconstrained and laid out at the origin first; otherwise its current size and
	 * bounds are used. Returns null if drawing throws, for example when a zero width makes
	 * createBitmap fail.
	 */
	public static Bitmap loadBitmapFromView(View v) 
	{
		try {
			if (v.getMeasuredHeight() <= 0) {
				v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b);
				v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
				v.draw(c);
				return b;
			}
			Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			// Re-applies the view's current bounds, so its position is unchanged before drawing.
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(c);
			return b;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	static String savedPath;

	/**
	 * Adds the 17 filters in the same order as thumbName and resets the label counter so the first
	 * response is labelled "1977".
	 */
	public void addFilters() 
	{
		fList.add(new IF1977Filter(getApplicationContext()));
		fList.add(new IFAmaroFilter(getApplicationContext()));
		fList.add(new IFBrannanFilter(getApplicationContext()));
		fList.add(new IFEarlybirdFilter(getApplicationContext()));
		fList.add(new IFHefeFilter(getApplicationContext()));
		fList.add(new IFHudsonFilter(getApplicationContext()));
		fList.add(new IFInkwellFilter(getApplicationContext()));
		fList.add(new IFLomoFilter(getApplicationContext()));
		fList.add(new IFLordKelvinFilter(getApplicationContext()));
		fList.add(new IFNashvilleFilter(getApplicationContext()));
		fList.add(new IFRiseFilter(getApplicationContext()));
		fList.add(new IFSierraFilter(getApplicationContext()));
		fList.add(new IFSutroFilter(getApplicationContext()));
		fList.add(new IFToasterFilter(getApplicationContext()));
		fList.add(new IFValenciaFilter(getApplicationContext()));
		fList.add(new IFWaldenFilter(getApplicationContext()));
		fList.add(new IFXprollFilter(getApplicationContext()));

		thumbIndex = 0;

	}

	/**
	 * onPreExecute runs on the UI thread and puts the "Original" thumb at position 0 before any
	 * filtered thumb can arrive. doInBackground renders all filters, and onPostExecute resets the
	 * label counter.
	 */
	private class AddThumbsTask extends AsyncTask<Void, Void, Bitmap>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute(); 
			// A fresh list for each run; the click handler starts the task only while the strip is
			// empty.
			ivFilterEffect = new ArrayList<LinearLayout>();
			addDefaultThumb();
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{ 
			thumbIndex = 0;
		}

		@Override
		protected Bitmap doInBackground(Void... params)
		{ 

			// extractThumbnail center-crops the source to 100x100. The library calls
			// reponse_listener once per filter from this background thread, which is why the
			// listener posts its view work to the UI thread.
			GPUImage.getBitmapForMultipleFilters(ThumbnailUtils.extractThumbnail(mainBit, 100, 100), fList, reponse_listener);

			// The result is not used; thumbnails reach the UI through the listener.
			return null;
		}
	} 

	/**
	 * Builds the unfiltered entry. Tapping its image restores mainBit. Its container gets tag 0
	 * and the shared handler, but onclickFilterApply starts matching at 1, so a tap there changes
	 * nothing.
	 */
	public void addDefaultThumb() 
	{
		LinearLayout llay = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llay.setLayoutParams(param);
		llay.setGravity(Gravity.CENTER);

		int pad = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
		int pad_left = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
		llay.setPadding(pad_left, pad, pad_left, pad);

		View view = getLayoutInflater().inflate(R.layout.lay_thumb, null);
		LinearLayout llThumb = (LinearLayout) view.findViewById(R.id.llThumb);
		ImageView effectimg = (ImageView) view.findViewById(R.id.ivThumb);

		effectimg.setImageBitmap(ThumbnailUtils.extractThumbnail(mainBit, 100, 100));

		TextView name = (TextView) view.findViewById(R.id.tvEffectName);
		name.setText("Original");

		effectimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				view.startAnimation(push_animation);
				iv_main.setImageBitmap(mainBit);
			}
		});


		llThumb.setTag(0);
		llThumb.setOnClickListener(onclickFilterApply);
		ivFilterEffect.add(llThumb);

		llay.addView(view);
		// The cast assumes lay_thumb wraps ivThumb in a FrameLayout; any other parent throws
		// ClassCastException.
		hsViewsFilterList.add(((FrameLayout) effectimg.getParent()));
		llHsList.addView(llay);
	}

	/**
	 * Finds the tapped container by identity in ivFilterEffect, skipping position 0. Example: the
	 * third entry (i = 2) selects fList.get(1), the Amaro filter. That filter is applied to the
	 * full mainBit, the result is shown, and it is stored in Utils.tempbitmap and Utils.rotbitmap.
	 */
	View.OnClickListener onclickFilterApply = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			for (int i = 1; i < ivFilterEffect.size(); i++) 
			{ 
				if (v == ivFilterEffect.get(i)) 
				{
					Utils.filterIndex = i - 1;
					// Starting from mainBit every time means filters never accumulate.
					Utils.tempbitmap = mainBit;
					mGpuImage.setFilter(fList.get(Utils.filterIndex)); 
					mGpuImage.setImage(Utils.tempbitmap);

					// Renders the full-size image offscreen on the calling UI thread and waits for
					// the result.
					Utils.tempbitmap = mGpuImage.getBitmapWithFilterApplied();

					Utils.rotbitmap = Utils.tempbitmap;
					iv_main.setImageBitmap(Utils.tempbitmap);
				}
			}
		}
	};

	List<GPUImageFilter> fList = new ArrayList<GPUImageFilter>();

	/**
	 * Receives each filtered thumbnail and adds a labelled, clickable entry to the strip.
	 */
	GPUImage.ResponseListener<Bitmap> reponse_listener = new GPUImage.ResponseListener<Bitmap>() {

		@Override
		public void response(final Bitmap item) {

			if (addEffectThumbsAsync)
			{

				runOnUiThread(new Runnable() { 
					@Override
					public void run() {


						LinearLayout llay = new LinearLayout(getApplicationContext());
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
						llay.setLayoutParams(param);
						llay.setGravity(Gravity.CENTER);

						int pad = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
						int pad_left = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
						llay.setPadding(pad_left, pad, pad_left, pad);

						View view = getLayoutInflater().inflate(R.layout.lay_thumb, null);
						LinearLayout llThumb = (LinearLayout) view.findViewById(R.id.llThumb);
						ImageView effectimg = (ImageView) view.findViewById(R.id.ivThumb);

						effectimg.setImageBitmap(item);

						TextView name = (TextView) view.findViewById(R.id.tvEffectName);
						// The k-th response gets thumbName[k], so labels and positions assume
						// responses arrive in fList order.
						name.setText(thumbName[thumbIndex]);

						thumbIndex++;

						// The tag is set after the increment, so the "1977" thumb gets tag 1,
						// matching its position in ivFilterEffect.
						llThumb.setTag(Integer.valueOf(thumbIndex));						
						llThumb.setOnClickListener(onclickFilterApply);

						if (addEffectThumbsAsync) {
							ivFilterEffect.add(llThumb);
							llay.addView(view);
							hsViewsFilterList.add(((FrameLayout) effectimg.getParent()));
							llHsList.addView(llay);
						}


					}
				});


			}
		}
	};


	@Override
	public void onResume()
	{
		try
		{
			super.onResume (); 
			activity = this;
			// Consent and ads are rechecked on every resume, so a new interstitial is requested
			// each time the screen returns.
			AdMobConsent();
		}
		catch (Exception e){
			e.toString();
		}
	}

	/**
	 * Hides the ad area when ads are removed or the device is offline. Otherwise ads load directly
	 * for users outside the EEA or with stored consent, and EEA users without stored consent go
	 * through the consent flow instead.
	 */
	private void AdMobConsent() 
	{
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) 
		{
			if (eu_consent_Class.isOnline(this)) 
			{
				if (FastSave.getInstance().getBoolean("EEA_USER")) 
				{
					if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) 
					{
						LoadAd();
					} 
					else 
					{
						eu_consent_Class.DoConsentProcess(this,activity);
					}
				} 
				else
				{
					LoadAd();
				}
			} 
			else 
			{
				rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.GONE);
			}

		} 
		else 
		{
			rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
			rel_ad_layout.setVisibility(View.GONE);		    
		}
	}

	private void LoadAd() 
	{		
		try
		{
			Bundle extras = new Bundle(); 
			// "npa" set to "1" is the AdMob extra for non-personalized ads. It is attached only
			// when the stored preference asks for them.
			extras.putString("npa", "1");

			if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) 
			{			
				banner_adRequest  = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.build();

				interstitial_adRequest  = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.build();
			} 
			else
			{
				banner_adRequest  = new AdRequest.Builder().build();
				interstitial_adRequest  = new AdRequest.Builder().build();
			}


			admob_banner_view = (AdView)findViewById(R.id.banner_ad);
			admob_banner_view .loadAd(banner_adRequest);

			admob_interstitial = new InterstitialAd(this);
			// The ad unit id comes from the consent helper class.
			admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
			admob_interstitial.loadAd(interstitial_adRequest);		
			admob_interstitial.setAdListener(new AdListener() 
			{
				@Override
				public void onAdLoaded() 
				{

				}

				@Override
				public void onAdFailedToLoad(int errorCode) 
				{

				}

				// Closing the interstitial continues both the save flow and the back flow;
				// BackScreen reads IsBack, which was set before show().
				@Override
				public void onAdClosed() 
				{
					super.onAdClosed();
					BackScreen();
				}
			});	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() 
	{
		// IsBack is set before the ad so that closing it continues down the back path.
		// super.onBackPressed is not called; BackScreen does the finishing.
		IsBack = true; 
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
		{
			ShowInterstitialAd();
		}
		else 
		{
			BackScreen();
		}
	}

	/**
	 * Falls through to BackScreen at once when LoadAd never created the ad (offline, ads removed,
	 * consent pending) or it has not loaded yet, so navigation never waits on an ad.
	 */
	private void ShowInterstitialAd() 
	{
		if(admob_interstitial!=null)
		{
			if (admob_interstitial.isLoaded()) 
			{
				admob_interstitial.show();
			}
			else
			{
				BackScreen();
			}
		}
		else 
		{
			BackScreen();
		}
	}

	/**
	 * On the back path, finishes each editing screen whose static instance is set, then this one.
	 * On the forward path, opens the final screen and leaves this one running.
	 */
	private void BackScreen() 
	{
		if (IsBack) 
		{
			if(AnimalListActivity.animal_list_activity!= null)
			{
				AnimalListActivity.animal_list_activity.finish();
			}
			if(AnimalGridActivity.animal_grid_activity!= null)
			{
				AnimalGridActivity.animal_grid_activity.finish();
			}
			if(EditorAppActivity.editor_app_activity!= null)
			{
				EditorAppActivity.editor_app_activity.finish();
			}
			if(AnimalMaskEditorActivity.animalmask_edit_activity!= null)
			{
				AnimalMaskEditorActivity.animalmask_edit_activity.finish();
			}
			if(FinalActivity.final_activity!= null)
			{
				FinalActivity.final_activity.finish();
			}
			finish();
			// Zero animation resources suppress the exit transition.
			overridePendingTransition(0, 0);
		}
		else
		{
			FinalScreen(); 
		}
	} 
}
