/*
 * Lets the user type text and style it, then renders the styled text into a bitmap for the calling
 * screen. onCreate wires every button and the font gallery to this activity as listener, sets the
 * starting size, colour and font, and loads the font asset paths that the gallery handler indexes
 * into. Styling acts directly on the edit field: textures attach a tiled bitmap shader to its
 * paint, the colour picker removes that shader and sets a flat colour, and the remaining controls
 * change its typeface and size. Apply draws the field into a static bitmap, sets a result and
 * finishes; clear only finishes.
 */
package jad.wildandimals.frames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextDialog extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener
{
	/**
	 * The edit field's paint holds every styling choice (shader, colour, typeface, size), and the
	 * field itself is what gets drawn into the output bitmap.
	 */
	EditText tvw;
	TextView tvwFontSize;
	ImageButton btnColor, btnSub, btnAdd;
	/**
	 * text_Size is in scaled pixels, starts at 25 and is kept at 10 or above by the minus button;
	 * mColor is the flat text colour used when no texture shader is set.
	 */
	int FontPosition, mColor, text_Size = 25;
	Typeface typeface;
	Context context;
	String[] fontface;
	Activity activity;
	/**
	 * Static so the caller can read the rendered text after this activity has finished; each
	 * successful apply replaces it.
	 */
	static Bitmap selectedText;
	static int RESULT_OK = 1;
	/**
	 * The last texture shader built; it stays on the field's paint until a colour is picked in the
	 * colour picker.
	 */
	Shader myShader;
	String addtext;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_text_dialog);

			// Opaque blue in ARGB, matching the colour the picker opens with.
			mColor = 0xff0000ff;

			tvw = (EditText) findViewById(R.id.tvw);
			tvwFontSize = (TextView) findViewById(R.id.tvwFontSize);
			btnColor = (ImageButton) findViewById(R.id.btnColor);

			Gallery g = (Gallery) findViewById(R.id.fontGalley);
			g.setAdapter(new FontAdapter(this));
			g.setOnItemClickListener(this);

			findViewById(R.id.text1).setOnClickListener(this);
			findViewById(R.id.text2).setOnClickListener(this);
			findViewById(R.id.text3).setOnClickListener(this);
			findViewById(R.id.text4).setOnClickListener(this);
			findViewById(R.id.text5).setOnClickListener(this);
			findViewById(R.id.text6).setOnClickListener(this);
			findViewById(R.id.text7).setOnClickListener(this);
			findViewById(R.id.text8).setOnClickListener(this);
			findViewById(R.id.text9).setOnClickListener(this);
			findViewById(R.id.text10).setOnClickListener(this);

			findViewById(R.id.candy1).setOnClickListener(this);
			findViewById(R.id.candy2).setOnClickListener(this);
			findViewById(R.id.candy3).setOnClickListener(this);
			findViewById(R.id.candy4).setOnClickListener(this);
			findViewById(R.id.candy5).setOnClickListener(this);
			findViewById(R.id.candy6).setOnClickListener(this);
			findViewById(R.id.candy7).setOnClickListener(this);
			findViewById(R.id.candy8).setOnClickListener(this);
			findViewById(R.id.candy9).setOnClickListener(this);
			findViewById(R.id.candy10).setOnClickListener(this);

			btnColor.setOnClickListener(this);

			findViewById(R.id.btnB).setOnClickListener(this);
			findViewById(R.id.btnI).setOnClickListener(this);
			findViewById(R.id.btnBI).setOnClickListener(this);
			findViewById(R.id.btnSub).setOnClickListener(this);
			findViewById(R.id.btnAdd).setOnClickListener(this);
			findViewById(R.id.btnApply).setOnClickListener(this);
			findViewById(R.id.btnClear).setOnClickListener(this);

			// Snapshot of whatever text the layout starts with; it is read again on apply.
			addtext = tvw.getText().toString();
			tvw.setTextSize(text_Size);
			tvw.setTextColor(mColor);
			btnColor.setBackgroundColor(mColor);

			// Only NotFoundException is caught, so a resource lookup failure prints the trace and
			// skips the rest of setup, leaving later fields unset.
			fontface = getResources().getStringArray(R.array.FontFamily);

			// The starting font is entry 7 of the FontFamily array, so the array needs at least
			// eight entries or this throws an index exception that the catch does not handle.
			typeface = Typeface.createFromAsset(getAssets(),fontface[7]);
			tvw.setTypeface(typeface);

		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The gallery position indexes fontface directly, so the gallery's items must stay in the
		// same order and count as the FontFamily array. Picking a font replaces the face outright,
		// dropping any bold or italic applied earlier.
		FontPosition = position;
		typeface = Typeface.createFromAsset(getAssets(),fontface[FontPosition]);
		tvw.setTypeface(typeface);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		FontPosition = position;
		typeface = Typeface.createFromAsset(getAssets(),fontface[FontPosition]);
		tvw.setTypeface(typeface);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}

	@Override
	public void onClick(View view)
	{
		// Texture buttons fill the text with a repeating bitmap pattern
		if (view.getId() == R.id.text1)
		{
			// Decodes the texture and tiles it in both directions, so the pattern covers glyphs of
			// any size. Setting the shader on the paint makes it take precedence over the text
			// colour.
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.text1);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			// Setting the same text again makes the field redraw with the new shader.
			tvw.setText(str);
		}
		else if (view.getId() == R.id.text2)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.text2);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.text3)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.text3);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.text4)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.text4);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.text5)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.text5);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.text6)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.text6);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.text7)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.text7);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.text8)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.text8);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.text9)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.text9);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.text10)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.text10);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}

		else if (view.getId() == R.id.candy1)
		{
			// The candy buttons work the same way as the text buttons, each with its own drawable.
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.candy1);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.candy2)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.candy2);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.candy3)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.candy3);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.candy4)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.candy4);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.candy5)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.candy5);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.candy6)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.candy6);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.candy7)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.candy7);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.candy8)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.candy8);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.candy9)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.candy9);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.candy10)
		{
			Bitmap bmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.candy10);
			myShader = new BitmapShader(bmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			String str = tvw.getText().toString();
			tvw.getPaint().setShader(myShader);

			tvw.setText(str);
		}
		else if (view.getId() == R.id.btnB)
			tvw.setTypeface(tvw.getTypeface(), Typeface.BOLD);
		else if (view.getId() == R.id.btnI)
			tvw.setTypeface(tvw.getTypeface(), Typeface.ITALIC);
		else if (view.getId() == R.id.btnBI)
			tvw.setTypeface(tvw.getTypeface(), Typeface.BOLD_ITALIC);
		else if (view.getId() == R.id.btnColor)
			LaunchColorPicker();
		else if (view.getId() == R.id.btnAdd)
		{
			// There is no upper bound; for example 25 becomes 26 and the label reads "Font Size:
			// 26".
			text_Size = text_Size + 1;
			tvw.setTextSize(text_Size);
			tvwFontSize.setText("Font Size: " + text_Size);
		}
		else if (view.getId() == R.id.btnSub)
		{
			// The floor is 10: at 11 a press gives 10, and at 10 the size stays 10 while the label
			// is still refreshed.
			if (text_Size > 10)
			{
				text_Size = text_Size - 1;
				tvw.setTextSize(text_Size);
				tvwFontSize.setText("Font Size: " + text_Size);
			}
			else
			{
				text_Size = 10;
				tvw.setTextSize(text_Size);
				tvwFontSize.setText("Font Size: " + text_Size);
			}
		}
		else if (view.getId() == R.id.btnApply)
		{
			addtext = tvw.getText().toString();

			// Empty text shows an error on the field and keeps the activity open, so no bitmap or
			// result is produced.
			if (addtext.length() == 0)
			{
				tvw.setError("enter text here !");
			}
			else
			{
				Intent returnIntent = new Intent();
				// The result is set before finish so it reaches the caller.
				setResult(Activity.RESULT_OK, returnIntent);
				// Removing focus and the background leaves only the styled glyphs on a transparent
				// field when it is drawn.
				tvw.setFocusable(false);
				tvw.setBackgroundColor(Color.TRANSPARENT);

				// Render the styled text into a bitmap handed back to the caller
				Bitmap bmp = Bitmap.createBitmap(tvw.getWidth(),
						tvw.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bmp);
				tvw.draw(canvas);
				selectedText = bmp;
				finish();
			}
		}
		else if (view.getId() == R.id.btnClear)
		{
			// Finishes without setting a result or replacing selectedText, so selectedText still
			// holds the previous bitmap, if any.
			finish();
		}
	}

	/**
	 * Opens a colour picker; choosing a colour switches the text from any texture to a flat
	 * colour.
	 */
	public void LaunchColorPicker()
	{
		try
		{
			// The picker always opens on the fixed blue rather than the current mColor.
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, 0xff0000ff,
					new AmbilWarnaDialog.OnAmbilWarnaListener()
					{
						@Override
						public void onOk(AmbilWarnaDialog dialog, int color)
						{
							// The shader must be cleared first or it would keep covering the new
							// colour.
							tvw.getPaint().setShader(null);
							mColor = color;
							tvw.setTextColor(mColor);
							// The colour button's background shows the chosen colour.
							btnColor.setBackgroundColor(mColor);
						}

						// Cancelling leaves the shader, colour and button unchanged.
						@Override
						public void onCancel(AmbilWarnaDialog dialog)
						{
						}
					});
			dialog.show();
		}
		catch (Exception e)
		{
			// An exception while creating or showing the dialog is caught and its text discarded,
			// so no picker appears and the field keeps its styling.
			e.toString();
		}
	}
}
