/*
 * Plain data holder for one list entry: a name, a decoded Bitmap and an image string. Each is read
 * and written through its getter and setter pair, and the fields are public, so callers also read
 * them directly.
 */
package jad.wildandimals.frames;

import android.graphics.Bitmap;

public class AnimalClass
{
    public String animal_name = "";
    public Bitmap bm = null;
    public String image = "";

    public String getanim_name() {
        return animal_name;
    }

    public void setanim_name(String a_name) {
        animal_name = a_name;
    }

    public Bitmap getbitmap() {
        return bm;
    }

    public void setbitmap(Bitmap bm) {
        this.bm = bm;
    }

    public String getimage() {
        return image;
    }

    public void setimage(String image) {
        this.image = image;
    }
}
