/*
 * Record of one drawn stroke: the Path it shares with SketchView, its color and width, and
 * optional text at textX, textY that onDraw draws instead of the path when isText is set.
 */
package jad.wildandimals.frames;

import android.graphics.Path;

class Stroke {
  private Path path;
  private int color;
  private boolean isText = false;
  String text;
  int textX;
  int textY;
  private int strokeWidth = 20;


  public Stroke(SketchView sketchView, Path path, int color, boolean isText, int strokeWidth) {
    // The path is kept by reference, so later segments added to it show when drawn.
    this.path = path;
    this.color = color;
    this.isText = isText;
    this.strokeWidth = strokeWidth;
  }

  public int getStrokeWidth() {
    return strokeWidth;
  }

  public Path getPath() {
    return path;
  }

  public int getColor() {
    return color;
  }

  public boolean isText() {
    return isText;
  }
}
