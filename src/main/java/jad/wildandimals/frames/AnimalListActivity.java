/*
 * Builds a list of animals by pairing each name from animal_list with an icon decoded from the
 * AnimalList asset file named at the same index of imagepath, and shows the list through
 * ListAnimalAdapter. Tapping a row passes that row's name as the "folder" extra to
 * AnimalGridActivity, which shows the asset folder of that name. onResume runs the same consent
 * flow as the grid screen but loads only a banner, and a back press simply finishes without an ad.
 */
package jad.wildandimals.frames;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AnimalListActivity extends Activity
{
	private ListView listView;
    /**
     * animal_list_activity is assigned in onCreate, while activity is assigned on each resume and
     * passed to DoConsentProcess.
     */
    public static Activity animal_list_activity;
    public static Activity activity;
    private ArrayList<AnimalClass> fileNameList;
	String[] listimg;
	/**
	 * Holds the last tapped row's name. The click handler writes it just before AnimalsScreen
	 * reads it.
	 */
	String animal_name;
	String[] animal;
	AssetManager assets;
	Bitmap bmIcon;
	InputStream stream;
	private ListAnimalAdapter listadaptar;

    Animation push_animation;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    AdView admob_banner_view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Only Resources.NotFoundException is caught here; other exceptions propagate out of
		// onCreate.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_animal_list);

            animal_list_activity = this;

            push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

			listView = (ListView) findViewById(R.id.animal_list);
            fileNameList = new ArrayList<AnimalClass>();
	  	  
	  	    animal = this.getResources().getStringArray(R.array.animal_list);
	  	    listimg = this.getResources().getStringArray(R.array.imagepath);
	  	    assets = this.getAssets();
	  	  // The loop runs over imagepath, pairing index i of both arrays, so animal_list needs at
	  	  // least as many entries as imagepath.
	  	  int len = listimg.length;
		  for (int i = 0; i < len; i++)
  	      {
  	    	  bmIcon = null;
  	    	AnimalClass c = new AnimalClass();

  	      try 
  	      {
  		  stream    = assets.open("AnimalList/"+listimg[i]);
  	      } catch (IOException e) 
  	      {
  		e.printStackTrace();
  	      }
  	      // The result is null when the asset cannot be decoded, and that row then gets a null
  	      // icon.
  	      bmIcon = BitmapFactory.decodeStream(stream);
  	      try 
  	      {
  		  // A failure to close the stream is only printed, and the row is still added.
  		  stream.close();
  	      } catch (IOException e) 
  	      {
  		e.printStackTrace();
  	      }
  	      c.setanim_name(animal[i]);
			c.setbitmap(bmIcon);
			fileNameList.add(c);
  	      }

  	      listadaptar = new ListAnimalAdapter( this,R.layout.animal_list_row, fileNameList);
  	      listView.setAdapter(listadaptar);

          /*On Click Event Listener*/
          listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view,
                                      int position, long id) {
                  // A single Animation instance, loaded once in onCreate, is reused for every row.
                  view.startAnimation(push_animation);
                  // The name must match an asset folder exactly, because the grid screen uses it
                  // verbatim as the path. For example, "Bear" opens folder "Bear", whose
                  // capitalized title "Bear" then matches its own animal_list entry.
                  animal_name = (fileNameList.get(position).animal_name);
                  AnimalsScreen();


              }
          });

		} catch (Resources.NotFoundException e) {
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
     * The branching matches the grid screen, but LoadAd here requests only a banner, so no ad ever
     * delays navigation.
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
            // The non-personalized "npa" extra is attached only when SHOW_NON_PERSONALIZE_ADS is
            // set.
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

        BackScreen();
    }

    private void BackScreen() {
        finish();
        // Passing 0 for both animations suppresses the exit transition.
        overridePendingTransition(0, 0);
    }

    protected void AnimalsScreen()
    {
        try {
            Intent i = new Intent(this, AnimalGridActivity.class);
            // The "folder" key must match the key AnimalGridActivity reads.
            i.putExtra("folder", animal_name );
            startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
