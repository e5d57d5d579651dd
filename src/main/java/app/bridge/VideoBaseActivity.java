/*
 * AppCompatActivity base class that adds only a shared log tag constant.
 */
package app.bridge;

import androidx.appcompat.app.AppCompatActivity;

public class VideoBaseActivity extends AppCompatActivity {
    public static final String TAG = "VideoActivity";
}
