package app.ui.binding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityZipBindingTest {
  @Test
  public void inflatesTheArchiveScreenThroughItsBinding() {
    ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar);
    ActivityZipBinding binding = ActivityZipBinding.inflate(LayoutInflater.from(context));
    assertSame(binding.getRoot(), binding.fragmentroot);
    assertNotNull(binding.toolbar.getParent());
    assertSame(binding.appBar, binding.toolbar.getParent());
  }
}
