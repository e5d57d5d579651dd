/*
 * Mutable pair of a touch rectangle and an integer id with plain accessors; touchArea starts as
 * null and touchId as 0 until set.
 */
package com.tellevo.file;

import android.graphics.Rect;

public class TouchAreaHolder {

   public Rect touchArea;
   public int touchId;

   public Rect getTouchArea() {
      return touchArea;
   }

   public int getTouchId() {
      return touchId;
   }

   public void setTouchArea(Rect touchArea) {
      this.touchArea = touchArea;
   }

   public void setTouchId(int touchId) {
      this.touchId = touchId;
   }
}
