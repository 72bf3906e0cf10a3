/*
 * Lists the images in the app's folder under the public Pictures directory, newest first, in a
 * grid backed by MyWorkAdapter. The sorted files become two parallel arrays of paths and names
 * whose indexes match grid positions, so every click handler finds its file by position. Tapping a
 * cell opens a full-screen dialog with share, delete and home buttons; a confirmed delete removes
 * the file and restarts the activity so onCreate rebuilds the lists. Static fields let other
 * screens finish this one, and each onResume repeats the banner-ad consent check used by
 * FinalActivity.
 */
package jad.wildandimals.frames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

@SuppressLint("NewApi")
public class FolderActivity extends Activity {
	GridView gvimage,gvsticker;
	File destination;
	File file;
	/**
	 * Absolute paths in the same newest-first order as listFile; index i is grid position i.
	 */
	private String FilePathStrings[];
	private String FileNameStrings[];
	private File[] listFile;
	MyWorkAdapter adapter;
	Animation push_animation;	
	static LinearLayout txt_nofav;
	AdRequest banner_adRequest;
	AdView admob_banner_view;
	RelativeLayout rel_ad_layout;
	public static Activity activity;
	public static Activity folder_activity=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_folder);
			folder_activity=this;
			push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
			txt_nofav= (LinearLayout)findViewById(R.id.ll_nofav);
			// If storage is not mounted, destination stays null and the isDirectory call below
			// throws into the outer catch, so the grid is never built.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
			} else {
				Log.i("in else of sd","else");
				// mkdirs also creates any missing parent directories.
				destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/"+ getString(R.string.app_name));
				if (!destination.exists()) {
					destination.mkdirs();
				}
			}		
			if(destination.isDirectory()){
				listFile = destination.listFiles();
				// Descending by lastModified, so the newest file comes first; equal times compare
				// as 0 and keep their relative order, since Arrays.sort on objects is stable.
				Arrays.sort(listFile,new Comparator<File>() {
					public int compare(File f1, File f2) {
						return (f1.lastModified() > f2.lastModified() ? -1
								: (f1.lastModified() < f2.lastModified()) ? 1 : 0);
					}
				});
				FilePathStrings = new String[listFile.length];
				FileNameStrings = new String[listFile.length];
				for (int i = 0; i < listFile.length; i++) {
					FilePathStrings[i] = listFile[i].getAbsolutePath();
					FileNameStrings[i] = listFile[i].getName();
				}
			}		
			// An empty folder shows the no-items layout; the adapter is still created, with
			// zero-length arrays.
			if(listFile.length==0){
				SetTEXTNOFAV();
			}
			gvimage = (GridView) findViewById(R.id.gridviewimage);
			adapter = new MyWorkAdapter(FolderActivity.this, FilePathStrings,FileNameStrings);
			gvimage.setAdapter(adapter);
			gvimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
					view.startAnimation(push_animation);
					zoomImage(position);
				}
			});	
		}catch(Exception e){
			e.toString();
		}	
	}

	/**
	 * Same two-pass downsampling as FinalActivity.decodeFile but with a 390px floor: a 2000×1500
	 * file halves once (1000 and 750 both reach 390) and stops at scale 2 because 375 does not,
	 * giving about 1000×750.
	 */
	public Bitmap decodeFile(File f) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			int scale = 1;
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			// double the sample size while both halved dimensions stay at least 390px
			while (o.outWidth / scale / 2 >= 390 && o.outHeight / scale / 2 >= 390) {
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			return b;
		} catch (IOException e) {
			e.toString();
			return null;
		}
	}

	/**
	 * Builds a transparent, untitled dialog for the file at position; its share, delete and home
	 * buttons each read FilePathStrings[position] when clicked.
	 */
	private void zoomImage(final int position) {
		try {
			final Dialog dialog = new Dialog(FolderActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.setContentView(R.layout.image_zoomdialog);
			ImageView im = (ImageView) dialog.findViewById(R.id.imageView1);
			im.setImageBitmap(decodeFile(new File(FilePathStrings[position])));
			ImageView img_share=(ImageView)dialog.findViewById(R.id.share);
			img_share.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					File imageFile = new File(FilePathStrings[position]);
					v.startAnimation(push_animation);
					try {
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("image/jpeg");
						// Same authority rule as FinalActivity.onShare; any failure here is
						// swallowed by the catch.
						Uri uri = FileProvider.getUriForFile(FolderActivity.this,getPackageName()+".provider",imageFile);						
						share.putExtra(Intent.EXTRA_STREAM, uri);
						startActivity(Intent.createChooser(share, "Share image using"));			
					} catch (Exception e) {
						e.toString();
					}	
				}
			});

			ImageView img_delete=(ImageView)dialog.findViewById(R.id.delete);	
			img_delete.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					v.startAnimation(push_animation);
					showAlertDialog(position);
				}
			});

			ImageView img_home=(ImageView)dialog.findViewById(R.id.home);

			img_home.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					v.startAnimation(push_animation);
					// onBackPressed runs BackScreen, which finishes this activity along with the
					// tracked editor screens; the dialog is dismissed afterwards.
					onBackPressed();
					dialog.dismiss();
				}
			});

			dialog.show();
			// Sizing the window after show makes the dialog fill the screen.
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		} catch (Exception e) {
			e.toString();
		}		
	}

	/**
	 * Reuses the yes/no confirmation layout, swapping in the delete prompt image.
	 */
	private void showAlertDialog(final int position)
	{
		try
		{
			final Dialog deleteDialog = new Dialog(this);
			deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			deleteDialog.setContentView(R.layout.dialog_conform_save);

			ImageView imageView=(ImageView)deleteDialog.findViewById(R.id.text);
			imageView.setBackgroundResource(R.drawable.are_you_sure_delte);

			ImageView btYes = (ImageView)deleteDialog.findViewById(R.id.btyes);
			btYes.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					v.startAnimation(push_animation);		
					deleteDialog.dismiss();
					File fdelete = new File(FilePathStrings[position]);						

					// The path arrays still list the deleted file, so the restart below, not the
					// adapter refresh, is what drops it: relaunching the same intent reruns
					// onCreate, which reads the folder again.
					fdelete.delete();
					adapter.notifyDataSetChanged();
					gvimage.setAdapter(adapter);                    
					Intent intent = getIntent();	
					finish();
					startActivity(intent);
				}
			});

			ImageView btNo = (ImageView)deleteDialog.findViewById(R.id.btno);
			btNo.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					v.startAnimation(push_animation);
					deleteDialog.dismiss();
				}
			});
			deleteDialog.show();

		}catch(Exception e){
			e.toString();
		}
	}

	/**
	 * Inserts the bitmap into the MediaStore image collection under the title "Title" and parses
	 * the returned content string into a Uri.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),inImage, "Title", null);
		return Uri.parse(path);
	}	

	/**
	 * Static so callers without an instance can reach it; it acts on the view stored by the latest
	 * onCreate.
	 */
	public static void SetTEXTNOFAV() {
		txt_nofav.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		try{
			super.onResume();
			// Set before the consent check, which passes it to DoConsentProcess.
			activity=this;
			AdMobConsent();
		}catch(Exception e){
			e.toString();
		}	
	}

	/**
	 * Same decision as FinalActivity: ads hidden for REMOVE_ADS or offline, the consent process
	 * for an EEA user without recorded consent, otherwise a banner load.
	 */
	private void AdMobConsent()
	{
		if(!FastSave.getInstance().getBoolean("REMOVE_ADS"))
		{
			if(eu_consent_Class.isOnline(FolderActivity.this))
			{
				if (FastSave.getInstance().getBoolean("EEA_USER"))
				{	
					if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET"))
					{
						LoadAd();
					}else{
						eu_consent_Class.DoConsentProcess(FolderActivity.this,activity);	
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
			// "npa"="1" requests non-personalized ads and is sent only when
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
	public void onBackPressed(){
		BackScreen();
	}

	/**
	 * Finishes each tracked editor-chain screen, FinalActivity and EffectActivity, then itself,
	 * returning to whatever screen lies below.
	 */
	protected void BackScreen() {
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
			if(FinalActivity.final_activity!=null)
				FinalActivity.final_activity.finish();
			if (EffectActivity.effects_activity != null)
				EffectActivity.effects_activity.finish();
			finish();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
