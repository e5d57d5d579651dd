package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.DolphinFolderFragment;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

public final class WindowInsetsListener2 implements OnApplyInsetsListener {
   public WindowInsetsListener2() {
   }

   /**
    * Lets applyWindowInsets2 handle the insets for the view and returns the insets it gives back.
    */
   @Override
   public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
      return DolphinFolderFragment.applyWindowInsets2(view, insetsCompat);
   }

   public WindowInsetsListener2(int i) {
   }
}
