/*
 * Runs a sticker editor over the picture in BhavikHelper.orignalbitmap: sticker images come from
 * the "Face" assets, and each one the user picks becomes a StickerView laid over the picture in
 * mainLayout. The mViews list and AppHelper.worklist are kept in the same order, so one index
 * names both a sticker and its thumbnail in the layer strip. Much of the state is static (current
 * sticker, lock flag, background, zoom view, layer adapter) so that the static gallarytop can
 * change it from outside. While locked, a lock icon covers the background, the current sticker
 * takes touches and zoom is off. Tapping the background unlocks. Done renders mainLayout into
 * BhavikHelper.finalbitmap and opens EffectActivity.
 */
package jad.wildandimals.frames;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class EditorAppActivity extends Activity{
	
	/**
	 * Static handle to the running editor, set in onCreate.
	 */
	public static  Activity editor_app_activity;
	AssetManager assets;
	
	/**
	 * Selects layer i from the layer strip and locks editing onto that sticker. i must be a valid
	 * index into mViews, and it matches the worklist thumbnail because both lists share one order.
	 */
	public static void gallarytop(int i){
		
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = (StickerView) mViews.get(i);
		mCurrentView.setInEdit(true);
		mCurrentView.bringToFront();
		layerAdapter.notifyDataSetChanged();
		
		
		background.setImageBitmap(icon);
		mCurrentView.setPassThrough(false);
		zoomview.setIsZoomEnable(false);
		lock = true;
	}	
	String[] paths;
	InputStream stream;
	int click;
	 RelativeLayout mainLayout;
	  /**
	   * Stickers in stacking order, where the last entry is the topmost. Each index matches the
	   * same index in AppHelper.worklist.
	   */
	  private static ArrayList<View> mViews = new ArrayList<View>();
	  /**
	   * The sticker in edit mode. It is null until the first sticker is added, and the colour
	   * picker and lock handlers act on it.
	   */
	  public static StickerView mCurrentView;
	  boolean swithch = true;
	  boolean layout = true;
	  Animation push_animation;
	  ImageView btncolor1,btncolor2,btncolor3,btncolor4
		,btncolor5,btncolor6,btncolor7,btncolor8,btncolor9,
		btncolor10,none,st1,done,main_iv,colorpicker;
	  Dialog localDialog;
	  static String savedPath;
	
	  /**
	   * Last colour picked, passed back to the picker as its starting colour; it starts as opaque
	   * yellow in ARGB.
	   */
	  int color = 0xffFFFF00;
	 public static int  witdhScreen,heightScreen;
	 RelativeLayout  center_rel,layer_rel,bottombar;
	 Gallery gallery;
	
	 private GridAnimalAdapter3 gridAdapter;
	 private static GridAnimalAdapter3 layerAdapter;
	 static HorizontalView horizontalview;
 	static ZoomLayout zoomview;
 	static Bitmap icon;
 	/**
 	 * True while the lock icon is shown over the background and zoom is disabled; the background
 	 * click handler only acts when it is set.
 	 */
 	static boolean lock;
 	static ImageView background;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.edit_page);
		editor_app_activity=this;
		push_animation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
		assets = getAssets();
		// Both lists are static and outlive earlier instances of this screen, so they are emptied
		// to keep indexes matching the new, empty layout.
		mViews.clear();
		AppHelper.worklist.clear();
		LoadStickers();
		CreatFolder();
		// Find must run before DisplayWidthHight, which resizes main_iv, mainLayout and zoomview
		// that Find looks up.
		Find();

		
		DisplayWidthHight();
		Click();
		
}
	
private void LoadStickers() {
		// Stickers from the "Face" asset folder are decoded once into the shared stickerlist.
		// Later launches reuse that list.
		if (AppHelper.stickerlist.size() == 0) {

			try {
				paths = assets.list("Face");
			} catch (IOException e1) {

				e1.printStackTrace();
			}
			for (int i = 0, length = paths.length; i < length; i++) {
				ImageItem image = new ImageItem();
				try {
					stream = assets.open("Face/" + paths[i]);
				} catch (IOException e) {

					e.printStackTrace();
				}
				try {

					image.setbitmap(BitmapFactory
							.decodeStream(stream));
					AppHelper.stickerlist.add(image);
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	private void DisplayWidthHight(){
		
		 Display display =  getWindowManager().getDefaultDisplay();
		 // Kept in static fields so other classes can read the screen size.
		 EditorAppActivity.witdhScreen   = display.getWidth(); 
		 EditorAppActivity.heightScreen  = display.getHeight();
		
		 ViewGroup.LayoutParams laycmain = main_iv.getLayoutParams();
		 // The picture view and the sticker layout both take the bitmap's pixel size, so the
		 // capture on Done matches the original; an 800x600 bitmap gives an 800x600 layout.
		 laycmain.width =  BhavikHelper.orignalbitmap.getWidth();
		 laycmain.height = BhavikHelper.orignalbitmap.getHeight();
		 
		 ViewGroup.LayoutParams laymain = mainLayout.getLayoutParams();
		 laymain.width =  BhavikHelper.orignalbitmap.getWidth();
		 laymain.height = BhavikHelper.orignalbitmap.getHeight();
	   
	    
	    ViewGroup.LayoutParams laycenter = zoomview.getLayoutParams();
	    // The zoom area is a square as wide as the screen, for example 1080x1080 on a
	    // 1080-pixel-wide display.
	    laycenter.width = witdhScreen;
	    laycenter.height = witdhScreen;
	            
	            
	    
	}
	boolean isPresent;
	File destination ;
	private void CreatFolder(){
		 // When external storage is mounted, a folder is made under its root; otherwise an
		 // app-private directory named after the app name is used.
		 isPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			if (isPresent) {
				destination= new File(android.os.Environment.getExternalStorageDirectory() + "/GangsterPhoto");
				if (!destination.exists()) {
					destination.mkdirs();
				}
			}else{
				destination = getDir(getString(R.string.app_name), MODE_PRIVATE);
			}
	}
	
	
	/**
	 * Builds a sticker, wires its delete, edit and bring-to-front callbacks, fills mainLayout with
	 * it, appends it to mViews and makes it current. The matching worklist entry is appended by
	 * the gallery click handler right after this call.
	 */
	private void addStickerView(Bitmap bitmap) {
        try{
		 final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
        
            	
            	// The index is read before the sticker leaves mViews, so the worklist entry at the
            	// same position is the one removed.
            	int i = mViews.indexOf(stickerView);
            	AppHelper.worklist.remove(i);
            	
                mViews.remove(stickerView);
                mainLayout.removeView(stickerView);
                
                layerAdapter =new GridAnimalAdapter3(EditorAppActivity.this, R.layout.stickergrid, AppHelper.worklist); 
        		layerAdapter.notifyDataSetChanged();
        		horizontalview.setAdapter(layerAdapter);
        		
        		// With no layers left, editing unlocks: the lock icon is cleared, touches pass
        		// through and zoom returns. Otherwise the lock is re-applied.
        		if(AppHelper.worklist.size()==0){
        			background.setImageBitmap(null);
        			mCurrentView.setPassThrough(true);
        			zoomview.setIsZoomEnable(true);
        			lock =false;
        		}else{
        			background.setImageBitmap(icon);
        			mCurrentView.setPassThrough(false);
        			zoomview.setIsZoomEnable(false);
        			lock =true;
        		}
        		
            }

            @Override
            public void onEdit(StickerView stickerView) {
            	
                mCurrentView.setInEdit(false);               
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            
            	
            }

            @Override
            public void onTop(StickerView stickerView) {
            
            	
            	// Moves the sticker to the end of mViews, and so to the top, and makes the same
            	// move in the worklist. With three stickers, moving position 0 gives the order 1,
            	// 2, 0 in both lists. A sticker already on top is left alone.
            	int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
                stickerTemp.bringToFront();
                AppHelper.worklist.add(AppHelper.worklist.remove(position));
                horizontalview.setAdapter(layerAdapter);
            
            	
            }
        });

        // Each sticker view fills the whole layout, and the view draws its bitmap within that
        // area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mainLayout.addView(stickerView, params);
        mViews.add(stickerView);
        stickerView.bringToFront();
        
        setCurrentEdit(stickerView);
      
        
        }
        
        catch(Exception e){
        	e.printStackTrace();
        }
        
    }
    /**
     * Takes edit mode off the previous sticker before giving it to the new one, so only one
     * sticker is in edit mode.
     */
    private void setCurrentEdit(StickerView stickerView) {
    	try{
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    	}
        catch(Exception e){e.printStackTrace();}
    }
	private void Click(){
		
		
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				arg0.startAnimation(push_animation);
				zoomview.setIsZoomOut();
				// Edit mode is turned off before the layout is rendered, so the capture shows the
				// sticker in its non-edit state.
				if (mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
				BhavikHelper.finalbitmap = loadBitmapFromView(mainLayout);
				// The lists are emptied once the capture is stored, and the effects screen starts
				// afterwards.
				mViews.clear();
				AppHelper.worklist.clear();
				EffectsScreen();
				
			}
		});
		
		
		colorpicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens only when at least one sticker exists, because confirming a colour
				// recolours mCurrentView.
				if (!mViews.isEmpty()) {
					openDialog(false);
				}
			}
		});

		st1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				arg0.startAnimation(push_animation);
				// Toggles the sticker bar. Opening it sets click to 1, which the gallery handler
				// checks, and fills the gallery from the sticker list.
				if (bottombar.getVisibility() == View.GONE) {
					bottombar.setVisibility(View.VISIBLE);
					if (mCurrentView != null) {
						mCurrentView.setInEdit(false);

					}
					click = 1;
					swithch = true;
					gridAdapter = new GridAnimalAdapter3(
							EditorAppActivity.this, R.layout.stickergrid,
							AppHelper.stickerlist);
					gallery.setAdapter(gridAdapter);

				} else {
					bottombar.setVisibility(View.GONE);
				}
				
			}
		});
		
		
		
		
		
		
		
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				arg1.startAnimation(push_animation);
				
				 GridAnimalAdapter3.alllock = false;
				 Bitmap bt = null;
				 ImageItem st = new ImageItem();
				  // A sticker view is created only when the bar was opened through st1, which set
				  // click to 1.
				  if(click==1){
					  bt=AppHelper.stickerlist.get(position).bitmap;
					  addStickerView(bt);  
				  }
				   				   
				  st.setbitmap(bt);
			    
				  // Appended after addStickerView so the worklist index matches the new sticker's
				  // index in mViews.
				  AppHelper.worklist.add(st);
	        	  layerAdapter =new GridAnimalAdapter3(EditorAppActivity.this, R.layout.stickergrid2, AppHelper.worklist); 
	        	  layerAdapter.notifyDataSetChanged();
	        		horizontalview.setAdapter(layerAdapter);
	        		
	        		if(AppHelper.worklist.size()==0){
	        			background.setImageBitmap(null);
	        			mCurrentView.setPassThrough(true);
	        			zoomview.setIsZoomEnable(true);
	        			lock =false;
	        		}else{
	        			background.setImageBitmap(icon);
	        			mCurrentView.setPassThrough(false);
	        			zoomview.setIsZoomEnable(false);
	        			lock =true;
	        		}
	        		
				
			}
		});
		
	}
	
	
	/**
	 * Starts EffectActivity, which is expected to use BhavikHelper.finalbitmap set just before.
	 */
	protected void EffectsScreen() {
		startActivity(new Intent(this,EffectActivity.class));
	}
	private void Find(){
		
		zoomview = (ZoomLayout)findViewById(R.id.zoomview);
		center_rel = (RelativeLayout)findViewById(R.id.center_rel);
		
		main_iv = (ImageView)findViewById(R.id.main_iv);
		
		bottombar = (RelativeLayout)findViewById(R.id.bottombar);
		done = (ImageView)findViewById(R.id.done);
		layer_rel = (RelativeLayout)findViewById(R.id.layer_rel);
		
		st1 = (ImageView)findViewById(R.id.st1);
		colorpicker = (ImageView)findViewById(R.id.colorpicker);
		gallery = (Gallery)findViewById(R.id.gallery1);
		horizontalview = (HorizontalView)findViewById(R.id.gallarytop);
		
		gallery.setSpacing(10);
		 WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		    Display display = wm.getDefaultDisplay();

		    final int screenWidth = display.getWidth();
		    // Sizes in dp turned into pixels. At density 3, itemDim is 150, padding is 60, and a
		    // 1080-pixel screen gives a negativeSpace of 810.
		    final int itemDim = getsize(50);
		    int padding = getsize(20);
		    int negativeSpace = screenWidth - itemDim;

		    // Shift the gallery left so its first item starts near the screen edge
		    if (screenWidth <= itemDim) {
		        negativeSpace = (screenWidth / 2) - (itemDim / 2) - padding;
		    } else {
		        negativeSpace = screenWidth - itemDim - (padding * 2);
		    }
		    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
		    // A negative left margin pulls the gallery to the left, so its first item sits at the
		    // screen's left edge instead of centred.
		    mlp.setMargins(-negativeSpace, 0, 0, 0);
		
		
		
	
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		main_iv.setImageBitmap(BhavikHelper.orignalbitmap);
		background = (ImageView) findViewById(R.id.background);
		 // The original picture is the background drawable, while the image slot holds the lock
		 // icon when locked or nothing when unlocked.
		 BitmapDrawable drawable = new BitmapDrawable(getResources(),
				 BhavikHelper.orignalbitmap);
		  background.setBackgroundDrawable(drawable);
		  
		  icon = BitmapFactory.decodeResource(getResources(), R.drawable.lock);
		  
		  
		  background.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Unlocks editing: the current sticker lets touches through, zoom is re-enabled
				// and the layer adapter redraws with alllock set.
				if(lock){
					
					if (mCurrentView != null) {
						mCurrentView.setInEdit(false);
					}
					mCurrentView.setPassThrough(true);
					background.setImageBitmap(null);	
					zoomview.setIsZoomEnable(true);
					GridAnimalAdapter3.alllock = true;
					layerAdapter.notifyDataSetChanged();
					lock =false;
				}
				
				
			}
		});
	    }
	  /**
	   * Turns dp into pixels, rounding to nearest: 50 at density 1.5 gives 75.5, which becomes 75.
	   */
	  public int getsize(int i){
		  
	      float density = getResources().getDisplayMetrics().density;
	     return (int)(i * density + 0.5);
	  }
	void openDialog(boolean supportsAlpha) {
	
	
		
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,color,supportsAlpha,new AmbilWarnaDialog.OnAmbilWarnaListener() {
		                @Override
		                public void onOk(AmbilWarnaDialog dialog, int color) {
		                        // color is the color selected by the user.
		                	EditorAppActivity.this.color = color;
		                	// Recolours the current sticker and keeps the colour as the picker's
		                	// next starting value.
		                	mCurrentView.setcolor(color);
		                }
		                        
		                @Override
		                public void onCancel(AmbilWarnaDialog dialog) {
		                        // cancel was selected by the user
		                }
		        });
		        
		        dialog.show();
		         
		}
	@SuppressWarnings("unused")
	public static Bitmap loadBitmapFromView(View v) {
		
		Bitmap b = null;
		try{
		 // A view that has never been measured is measured at its natural size and laid out at the
		 // origin. Otherwise its current size and position are used. Each pixel takes four bytes,
		 // so 800x600 needs 1,920,000 bytes.
		 if(v.getMeasuredHeight() <= 0) {
		        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		        b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		        Canvas c = new Canvas(b);
		        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		        v.draw(c);
		    } else {
		        b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		        Canvas c = new Canvas(b);
		        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		        v.draw(c);
		       
		    }
		 
		}catch(Exception e){
			// Any failure, such as a zero width or height that Bitmap.createBitmap rejects,
			// returns null to the caller.
			e.printStackTrace();
			return null;
		}

		 return b;
		    
		}

}
