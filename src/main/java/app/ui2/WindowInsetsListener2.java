/*
 * Window insets listener with no state that hands the view and its insets to
 * DolphinFolderFragment.applyWindowInsets2 and returns that method's insets unchanged as the
 * listener's answer.
 */
package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.DolphinFolderFragment;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class WindowInsetsListener2 implements OnApplyWindowInsetsListener {
   public WindowInsetsListener2() {
   }

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
      return DolphinFolderFragment.applyWindowInsets2(view, insetsCompat);
   }

   public WindowInsetsListener2(int i) {
   }
}
