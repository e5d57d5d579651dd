/*
 * Shows a text file in an editable text view one byte window at a time; it also previews a font
 * file passed as a "font" extra, or shows text passed directly in the intent. For a data Uri,
 * handleIntent resolves a local path on an IO thread, and openFile then runs on the main thread:
 * it records the file, sizes the page with calcPageSize and calls loadContent. loadContent queues
 * LoadTextTask on a single-thread executor. The task reads pageSize bytes at byteOffset, detects
 * the charset once, decodes and trims the page edges, then sets the text, the page indicator and
 * the scroll position. Scrolling to either edge, the seek dialog, the encoding dialog and the font
 * and colour menus all change the same shared fields and reload.
 */
package com.tellevo.file.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.talbetor.common.CharsetDetector;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;

import com.tellevo.base.BaseActivity;
import com.tellevo.file.CrashHandler;
import com.tellevo.file.R;
import com.tellevo.file.StatusBarHelper;
import com.tellevo.file.editor.TextEditorActivity;
import com.tellevo.file.view.InteractiveScrollView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.garvarex.DocumentViewModel;

import org.mozilla.universalchardet.UniversalDetector;

import androidx.annotation.NonNull;

import app.ui2.ColorPickerDialogFragment;
import app.ui2.ProgressDialogFragment;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import io.reactivex.rxjava3.core.Observable;

import app.io.IoUtil;

/**
 * The activity keeps its state in public fields that both the UI callbacks and LoadTextTask read
 * and write; byteOffset and pageSize together define the visible window into the file.
 */
@SuppressWarnings("deprecation")
public class TextViewer extends BaseActivity implements ColorPickerDialogFragment.OnColorChangedListener {

    public static final String TAG = "TextViewer";
    public final static String EXTRA_TEXT = "text";
    /**
     * Menu item ids; each one after MENU_FONT_SIZE is one more than the one before, so
     * MENU_TEXT_COLOR is 3 and MENU_EDIT is 7. ENCODING_DIALOG_ID also equals 1, but it is used as
     * a dialog id, not a menu id.
     */
    public static final int MENU_ENCODING = 1;
    public static final int MENU_FONT_SIZE = 2;
    public static final int MENU_TEXT_COLOR = MENU_FONT_SIZE + 1;
    public static final int MENU_BACKGROUND_COLOR = MENU_TEXT_COLOR + 1;
    public static final int MENU_INSPECT = MENU_BACKGROUND_COLOR + 1;
    public static final int MENU_PROPERTY = MENU_INSPECT + 1;
    public static final int MENU_EDIT = MENU_PROPERTY + 1;
    /**
     * Number of bytes read per page; openFile sets it through calcPageSize, and LoadTextTask
     * overwrites it with the possibly shortened length it actually read.
     */
    public int pageSize;
    /**
     * Start of the current window in bytes; the scroll and seek handlers clamp it so it never goes
     * below zero.
     */
    public int byteOffset;
    /**
     * Refreshed from the file each time loadContent runs; while it is zero, onPostExecute leaves
     * the page indicator text unchanged.
     */
    public long fileLength;
    public Typeface typeface;
    public int textColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public int fontSize = 14;
    public TextView pageInfoView;
    public InteractiveScrollView scrollView;
    public EditText textEditor;
    public File file;
    public View rootView;
    /**
     * Time of the last edge-triggered page move; edge events within one second of it are ignored.
     */
    public long lastScrollTime;
    public com.afollestad.materialdialogs.MaterialDialog propertyDialog;
    public Toolbar toolbar;
    public ActionBar actionBar;
    /**
     * Tells onColorChanged whether the shared picker callback applies to the background (true) or
     * to the text colour (false); it is set just before each picker is shown.
     */
    public boolean pickingBackground = false;
    /**
     * Once true, LoadTextTask stops running detection and keeps the current charset, so a charset
     * picked from the encoding dialog stays in force for later pages.
     */
    public boolean charsetDetected = false;
    public String charset = "UTF-8";// fallback charset
    public static final int ENCODING_DIALOG_ID = 1;
    public Uri uri = null;
    public ZoomControls zoomControls;
    public static void doNothing(String... args){

    }
    /**
     * A single thread, so page loads run one after another in submission order instead of
     * overlapping.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Moves the app bar clear of the insets selected by the given type mask by setting its left,
     * right and bottom margins; the top margin is not changed. Returning CONSUMED stops these
     * insets from being passed on to child views.
     */
    public static WindowInsetsCompat applyAppBarInsets(View view, WindowInsetsCompat insets) {
        androidx.core.graphics.Insets systemInsets = insets.getInsets(519);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = systemInsets.left;
        layoutParams.bottomMargin = systemInsets.bottom;
        layoutParams.rightMargin = systemInsets.right;
        view.setLayoutParams(layoutParams);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Pads the content root on all four sides by the insets of the given type mask and consumes
     * them, so the text is kept out of those areas once the coordinator no longer fits system
     * windows.
     */
    public static WindowInsetsCompat applyContentInsets(View view, WindowInsetsCompat insets) {
        androidx.core.graphics.Insets systemInsets = insets.getInsets(129);
        view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    public static void printError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Feeds the stream to UniversalDetector in 4096-byte chunks until the detector reports done or
     * the stream ends. It returns a one-element array holding the detected name, or UTF-8 when
     * nothing is detected. A null stream returns UTF-8 at once. The stream is closed in the
     * finally block of the first attempt.
     */
    public static String[] detectCharset(InputStream inputStream) {
        if (inputStream == null) {
            String charset = "UTF-8";// fallback charset
            return new String[]{charset};
        }
        try {
            byte[] buf = new byte[4096];

            UniversalDetector detector = new UniversalDetector(null);

            int len;
            while ((len = inputStream.read(buf)) > 0) {
                // Stops reading as soon as the detector has enough data; the bytes that remain are
                // not consumed.
                if (detector.isDone()) {
                    break;
                }
                detector.handleData(buf, 0, len);
            }
            // dataEnd makes the detector settle on its best guess for input that ended before
            // isDone became true.
            detector.dataEnd();

            String encoding = detector.getDetectedCharset();

            if (encoding == null) {
                encoding = "UTF-8";// fallback charset
            }

            String[] charsetInfos = new String[]{encoding};
            detector.reset();
            return charsetInfos;
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            IoUtil.close(inputStream);
        }
        // detector failed, fallback
        try {
            // Reached only when the first attempt threw. It then asks CharsetDetector, with UTF-8
            // as the default, and logs every candidate name it returns.
            String encoding = "UTF-8";// fallback charset
            String[] charsetInfos;
            charsetInfos = CharsetDetector.detectCharset(inputStream, encoding);
            if (charsetInfos.length > 0) {
                for (String charsetName : charsetInfos) {
                    Log.v(TAG, charsetName);
                }
                return charsetInfos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Last fallback, used when the second attempt throws or returns an empty array.
        return new String[]{"UTF-8"};
    }

    /**
     * Derives the page size from the screen area: width times height divided by 64, raised to at
     * least 12040 bytes, then capped at the file length. For example, a 1080x2400 screen gives
     * 2592000 / 64 = 40500 bytes, and a 5000-byte file gets a 5000-byte page. With no screen size,
     * the 12040 default is used.
     */
    public static int calcPageSize(Context context,long fileLength) {
        final int defaultPageSize = 12040;
        int pageSize = defaultPageSize;

        Point size = StringUtils2.getScreenSize(context);

        if (size != null) {
            pageSize = size.x * size.y / 64;
        }
        
        pageSize = Math.max(pageSize, defaultPageSize);
        
        // Lets a short file load in one page; an empty file gives a page size of zero.
        if (fileLength < pageSize) {
            pageSize = (int) fileLength;
        }
        return pageSize;
    }

    /**
     * Decodes with the named charset, or with the platform default charset when the name is null
     * or empty. It returns null for a null buffer or an unsupported charset name, and
     * onPostExecute then keeps the previous text.
     */
    public static String decodeBytes(byte[] byteBuffer, String charset) {
    	// 如果拿不到文件编码，就随便找一个常用编码
        String str = null;
        if (byteBuffer != null) {
        	if (TextUtils.isEmpty(charset)) {
        		str = new String(byteBuffer);
        	} else {
        		try {
        			str = new String(byteBuffer, charset);
        		} catch (UnsupportedEncodingException e) {
        			e.printStackTrace();
        		}
        	}
        }

        return str;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Turns on fullscreen in landscape and forces non-fullscreen in portrait; any other
        // orientation value leaves the window flags as they are.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.v(TAG, "portrait");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.v(TAG, "landscape");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before the toolbar is installed below, so this styles any action bar that exists
        // at that point, not the toolbar.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(0x66FFFFFF));
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);

        }
        // / if called by ttf font viewer
        String fontPath = null;
        Intent intent = getIntent();
        if (intent != null) {
            // A font path extra puts the screen into font preview mode further down.
            fontPath = intent.getStringExtra("font");
        }
        setContentView(R.layout.font_viewer);
        rootView = findViewById(R.id.fvc);
        // With sdkGuard set, the layout stops fitting system windows and insets are applied by
        // hand: margins on the app bar and padding on the content root. The status bar helper is
        // then called with false.
        if (sdkGuard) {
            final CoordinatorLayout decorView = findViewById(R.id.clTextViewer);
            decorView.setFitsSystemWindows(false);
            final View appBar = findViewById(R.id.appBar);
            ViewCompat.setOnApplyWindowInsetsListener(appBar, TextViewer::applyAppBarInsets);
            appBar.setBackgroundResource(R.color.primary);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, TextViewer::applyContentInsets);
            final Window window = getWindow();
            final View decorView1 = window.getDecorView();
            StatusBarHelper.setLightStatusBar(window, decorView1, false);
        }
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.text_viewer);
            toolbar.setElevation(0);
            setSupportActionBar(toolbar);
            // Reuses the theme's up-arrow drawable as the toolbar navigation icon when a drawer
            // toggle delegate is available.
            ActionBarDrawerToggle.Delegate ddt = getDrawerToggleDelegate();
            if (ddt != null) {
                Drawable d = ddt.getThemeUpIndicator();
                toolbar.setNavigationIcon(d);
            }
        }
        // The same background colour goes on the root, the scroll view and the text view so that
        // no layer shows a different colour; onColorChanged keeps all three in step.
        rootView.setBackgroundColor(backgroundColor);
        pageInfoView = (TextView) findViewById(R.id.pageInfo);
        scrollView = (InteractiveScrollView) findViewById(R.id.fv);
        scrollView.setBackgroundColor(backgroundColor);
        textEditor = findViewById(R.id.text);
        textEditor.setTextColor(textColor);
        textEditor.setBackgroundColor(backgroundColor);
        textEditor.setTextSize(fontSize);
        
        textEditor.setPadding(3, 3, 3, 3);
        
        // The sliding window: reaching the bottom moves forward half a page and reaching the top
        // moves back half a page. Each reload scrolls near the middle of the new text, where the
        // content the reader just saw now sits.
        scrollView.setOnBottomTopReachedListener(new InteractiveScrollView.OnBottomTopReachedListener() {
            @Override
            public void onBottomReached(int currentY, int measuredHeight, int l, int t) {
                // Drops edge events within one second of the last move, since the reload and the
                // re-scroll can themselves report an edge.
                if (System.currentTimeMillis() - lastScrollTime < 1000L) {
                    return;
                }
                // Moves only while the current window ends before the end of the file. For
                // example, pageSize 40000 at offset 0 in a 100000-byte file steps to offset 20000.
                if (byteOffset + pageSize < fileLength) {
                    // move forward by half a page
                    byteOffset += pageSize / 2;
                    lastScrollTime = System.currentTimeMillis();
                    // The old bottom half becomes the top half of the new window, so the target is
                    // half the old content height minus 300 pixels.
                    loadContent(measuredHeight / 2 - 300);
                }
            }

            @Override
            public void onTopReached(int l, int t, int oldl, int oldt) {
                if (System.currentTimeMillis() - lastScrollTime < 1000L) {
                    return;
                }
                if (byteOffset > 0) {
                    // move back by half a page
                    byteOffset -= pageSize / 2;
                    // Clamped so that a step back from an offset smaller than half a page lands on
                    // 0; for example, 15000 minus 20000 becomes 0.
                    byteOffset = Math.max(0, byteOffset);
                    lastScrollTime = System.currentTimeMillis();

                    // The target is the middle of the scrollable range plus 300 pixels, because
                    // the old top half is now in the lower half of the new window; the heights are
                    // measured on the old text, before the new text is set.
                    int height = scrollView.getHeight();
                    int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
                    int measlatentY = scrollViewMeasuredHeight - height;
                    int y = measlatentY / 2 + 300;
                    loadContent(y);
                }
            }
        });
        // Font preview mode: the page indicator is hidden and the text view shows sample lines
        // drawn in the loaded typeface.
        if (fontPath != null) {
            pageInfoView.setVisibility(View.GONE);
            File fontFile = null;
            try {
                fontFile = new File(fontPath);
            } catch (Exception e) {
                e.printStackTrace();
                CrashHandler.reportToCrashlytics(e);
            }
            if (fontFile != null && fontFile.exists()) {
                setToolbarTitles(fontFile.getName(), fontFile.getAbsolutePath());
            }
            Exception re = null;
            // A missing or unreadable font makes createFromFile throw; the exception is kept so
            // its text can be shown in place of the sample.
            try {
                this.typeface = Typeface.createFromFile(fontPath);
            } catch (RuntimeException e) {
                e.printStackTrace();
                re = e;
            } catch (Exception e) {
                e.printStackTrace();
                re = e;
            }

            // The sample text is a pangram, digits, lower- and upper-case letters, CJK sample
            // strings and the font path, followed by blank lines.
            if (this.typeface != null) {
                textEditor.setTypeface(typeface);
                textEditor.setText(R.string.The_quick_brown_fox_jumps_over_the_lazy_dog);
                textEditor.append("\n");
                String zeroToNine = getString(R.string.int0_9);
                textEditor.append(zeroToNine);
                textEditor.append("\n");
                String abcdefg = getString(R.string.abcdefg);
                textEditor.append(abcdefg);
                textEditor.append("\n");
                textEditor.append(getString(R.string.abcdefg).toUpperCase());
                textEditor.append("\n");

                String someChineseCharacter = getString(R.string.someChineseCharacter);
                textEditor.append(someChineseCharacter);
                textEditor.append("\n");
                String someChineseCharacter2 = getString(R.string.someChinese2Character);
                textEditor.append(someChineseCharacter2);
                textEditor.append("\n");
                String japancharacter = getString(R.string.someJanpanCharacter);
                textEditor.append(japancharacter);
                textEditor.append("\n");
                textEditor.append("Font:" + fontPath);
                textEditor.append("\n");
                textEditor.append("Linux Android Google");
                textEditor.append("\n");
                textEditor.append("\n");
                textEditor.append("\n");
            } else if (re != null) {
                textEditor.setText(re.toString());
            } else {
                textEditor.setText("Font not found :" + fontPath);
            }
        }
        // Runs in both modes; with no text extra and no data Uri it changes nothing, so a font
        // preview stays as it was set above.
        handleIntent(intent);

        zoomControls = (ZoomControls) findViewById(R.id.zoombutton);
        zoomControls.setOnZoomInClickListener(this::zoomIn);
        zoomControls.setOnZoomOutClickListener(this::zoomOut);
        // The zoom buttons are wired but start hidden; zoomIn and zoomOut keep the size between 1
        // and 1000.
        zoomControls.setVisibility(View.GONE);

        // The listener only logs and returns false, so the text view still handles every touch
        // itself.
        textEditor.setOnTouchListener(TextViewer::logTouch);

        // Asks the input method to hide the soft keyboard for the text view's window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Builds the encoding chooser for showDialog(ENCODING_DIALOG_ID) from the
        // txt_viewer_encodings array; any other id goes to the superclass.
        switch (id) {
            case ENCODING_DIALOG_ID:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.RoundShapeTheme);
                builder.setTitle(R.string.encoding);
                builder.setItems(R.array.txt_viewer_encodings, this::onEncodingSelected);
                return builder.create();
        }
        return super.onCreateDialog(id);
    }

    /**
     * Maps the tapped index back into the same array that built the list, so the order of that
     * array defines what each row means. Choosing the current charset does nothing; otherwise the
     * window at the current byteOffset is reloaded at the current scroll position. Once detection
     * has run, the choice is kept for later pages.
     */
    public final void onEncodingSelected(DialogInterface dialog, int which) {
        String selectedEncoding = getResources().getStringArray(R.array.txt_viewer_encodings)[which];
        if (!selectedEncoding.equals(charset)) {
            charset = selectedEncoding;
            // 重新加载当前页文档，按新字符编码显示
            loadContent(scrollView.getScrollY());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The encoding item is added only if a file is set; openFile rebuilds the menu then.
        if (file != null) {
            menu.add(0, MENU_ENCODING, 0, R.string.encoding);
        }
        // The edit item is added on every build; onPrepareOptionsMenu hides it when there is no
        // uri.
        menu.add(0, MENU_FONT_SIZE, 0, R.string.fontSize);
        menu.add(0, MENU_TEXT_COLOR, 0, R.string.textcolor);
        menu.add(0, MENU_BACKGROUND_COLOR, 0, R.string.backgroundcolor);
        menu.add(0, MENU_INSPECT, 0, R.string.menu_inspect);

        MenuItem menuItem = menu.add(0, MENU_EDIT, 0, R.string.edit);
        menuItem.setIcon(R.drawable.ic_edit_white_24dp);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Opens a seek bar set to the percentage of the file up to the end of the current window. For
     * example, offset 20000 plus page 40000 in a 120000-byte file starts the bar at 50.
     */
    public final void showSeekDialog(View view) {
        int currentPosPercent;
        if (fileLength != 0) {
            // Widened to long before multiplying by 100 so that large offsets do not overflow int.
            currentPosPercent = (int) (((long) byteOffset + pageSize) * 100L / fileLength);
        } else {
            currentPosPercent = 0;
        }
        if (currentPosPercent < 0) {
            currentPosPercent = 0;
        }
        String newInstance = getString(R.string.select);
        ProgressDialogFragment newInstance2 = ProgressDialogFragment.Companion .newInstance(newInstance, currentPosPercent);
        SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int percent, boolean fromUser) {
                // Ignores progress set by code, such as the starting position, and reacts only to
                // user drags.
                if (!fromUser) {
                    return;
                }
                // Maps the percentage to a byte offset, then steps back half a page so the target
                // lands mid-window. For example, 25 percent of 120000 is 30000, minus 20000 gives
                // offset 10000.
                byteOffset = (int) (fileLength * percent / 100L);
                byteOffset -= pageSize / 2;
                if (byteOffset < 0) {
                    byteOffset = 0;
                }
                int height = scrollView.getHeight();
                int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
                int measlatentY = scrollViewMeasuredHeight - height;
                int y = measlatentY / 2;
                loadContent(y);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };

        newInstance2.setProgressListener(progressListener);
        newInstance2.show(getSupportFragmentManager(), "seekbar");
    }

    /**
     * Shows Edit only when the screen was opened with a data Uri, because MENU_EDIT hands that Uri
     * to the editor.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            MenuItem editItem = menu.findItem(MENU_EDIT);
            if (editItem != null && uri != null) {
                editItem.setVisible(true);
            } else if (editItem != null) {
                editItem.setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item != null) {
            int featureId = item.getItemId();
            switch (featureId) {
                // Home finishes the activity, then still reaches the superclass handler after the
                // switch.
                case android.R.id.home:
                    finish();
                    break;
                case MENU_ENCODING:
                    showDialog(ENCODING_DIALOG_ID);
                    return true;
                case MENU_FONT_SIZE: {
                    // The dialog keeps an EditText and a SeekBar in step: typing a size moves the
                    // bar when it is below the bar's maximum and applies the size, and moving the
                    // bar writes the size into the field and applies it.
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog, null);
                    final EditText fontSizeEdit = dialogView.findViewById(R.id.fontSize);
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.RoundShapeTheme);
                    final AlertDialog.Builder dialog = builder;
                    builder.setTitle(R.string.fontSize);
                    final SeekBar seekBar = dialogView.findViewById(R.id.seek);
                    String fontSizeText = this.fontSize + "";
                    fontSizeEdit.setText(fontSizeText);
                    fontSizeEdit.setSelection(fontSizeText.length());
                    fontSizeEdit.addTextChangedListener(new TextWatcher() {
                        public CharSequence lastText;
                        // Starts true so that normal typing shows no toast; it becomes false once
                        // an over-long entry is trimmed, and from then on every change shows the
                        // text as a toast.
                        public boolean ignoreChange = true;

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            String fontSizeStr = s.toString();
                            if (fontSizeStr != null && fontSizeStr.length() >= 1) {
                                int newSize = fontSize;
                                try {
                                    // If parsing fails, the current fontSize is used instead.
                                    newSize = Integer.parseInt(fontSizeStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                fontSizeStr = "" + newSize;
                                fontSizeEdit.setSelection(fontSizeStr.length());
                                // Sizes at or above the bar's maximum are applied to the text but
                                // leave the bar where it is.
                                if (newSize < seekBar.getMax()) {
                                    seekBar.setProgress(newSize);
                                }
                                applyFontSize(newSize);
                                if (!ignoreChange) {
                                    Toast.makeText(TextViewer.this, s, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            // Records the pre-edit text for the length check in afterTextChanged.
                            this.lastText = s;
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // cap the input at five characters
                            if (this.lastText.length() > 5) {
                                ignoreChange = false;
                                // Deletes the last character and writes the text back into the
                                // field, which runs this watcher again.
                                s.delete(lastText.length() - 1, lastText.length());
                                fontSizeEdit.setText(s);
                            }
                        }

                    });
                    // The secondary progress keeps the size the dialog opened with; Cancel passes
                    // the bar to onFontSizeConfirmed, which reapplies that size.
                    seekBar.setSecondaryProgress(fontSize);
                    seekBar.setProgress(fontSize);
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        // Every seek bar event comes here; progress 0 is raised to 1, so the text
                        // never gets size zero. Setting the field's text also fires its watcher,
                        // which applies the same size again.
                        public final void updateFontSize(SeekBar seekBar) {
                            fontSize = seekBar.getProgress();
                            fontSize = Math.max(1, fontSize);
                            fontSizeEdit.setText(fontSize + "");
                            applyFontSize(fontSize);
                            dialog.setTitle(getString(R.string.fontSize) + ":" + fontSize);
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            updateFontSize(seekBar);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            updateFontSize(seekBar);
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            updateFontSize(seekBar);
                        }
                    });
                    builder.setView(dialogView);
                    // Confirm has no listener, so it just closes the dialog and keeps whatever
                    // size was applied live; Cancel restores the starting size through
                    // onFontSizeConfirmed.
                    dialog.setPositiveButton(R.string.confirm, null).setNegativeButton(R.string.cancel, (dialog1, which) -> {
                        onFontSizeConfirmed(seekBar, dialog1, which);
                    }).show();
                    break;
                }
                case MENU_TEXT_COLOR: {
                    // Both colour items use this activity as the listener, so the flag set before
                    // showing tells onColorChanged which colour to change.
                    pickingBackground = false;
                    ColorPickerDialogFragment colorWindow = ColorPickerDialogFragment.newInstance(textColor);
                    colorWindow.listener = this;
                    colorWindow.show(getSupportFragmentManager(), "colorPicker");
                }
                return true;
                case MENU_BACKGROUND_COLOR: {
                    pickingBackground = true;
                    ColorPickerDialogFragment colorWindow = ColorPickerDialogFragment.newInstance(backgroundColor);
                    colorWindow.listener = this;
                    colorWindow.show(getSupportFragmentManager(), "colorBackgroundPicker");
                }
                return true;
                case MENU_PROPERTY:
                    return true;
                // Builds the info text from the file size, the best known path, the Uri and the
                // charset. For a content Uri, a non-null path from DocumentViewModel replaces the
                // local file path. With no file, the size and path lines are left out.
                case MENU_INSPECT: {
                    StringBuilder info = new StringBuilder();
                    File fileCopy = file;

                    String path = fileCopy == null ? null : fileCopy.getAbsolutePath();
                    Uri uri = this.uri;
                    if (uri != null && "content".equalsIgnoreCase(uri.getScheme())) {
                        String resolvedPath = DocumentViewModel.resolvePath(this, uri);
                        if (resolvedPath != null) {
                            path = resolvedPath;
                        }
                    }
                    if (fileCopy != null) {
                        info.append(FileUtil.formatFileSize(fileCopy.length()));
                        info.append("\n\n");
                        info.append(path);
                        info.append('\n');
                    }
                    if (uri != null) {
                        info.append('\n');
                        info.append(uri.toString());
                        info.append('\n');
                    }
                    info.append("\nCharset:").append(charset).append('\n');
                    com.afollestad.materialdialogs.MaterialDialog.Builder propertyDialogBuilder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
                    propertyDialogBuilder.title(R.string.property);
                    propertyDialogBuilder.content(info.toString());
                    propertyDialogBuilder.positiveText(R.string.confirm);
                    propertyDialogBuilder.onPositive(TextViewer::dismissDialog);
                    propertyDialog = propertyDialogBuilder.build();
                    propertyDialog.show();
                    break;
                }
                case MENU_EDIT:
                    // Hands the same Uri to TextEditorActivity and closes the viewer; with no Uri,
                    // nothing happens.
                    Intent editIntent = new Intent(this, TextEditorActivity.class);
                    if (uri != null) {
                        editIntent.setData(uri);
                        this.startActivity(editIntent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Positive-button callback for the property dialog; it logs and closes the dialog.
     */
    public static void dismissDialog(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction action) {
        Log.i(TAG, "confirm onClick ");
        dialog.dismiss();
    }

    /**
     * Reapplies the seek bar's secondary progress, which holds the size the font dialog opened
     * with; the dialog's Cancel button calls this.
     */
    public final void onFontSizeConfirmed(SeekBar seekBar, DialogInterface dialog, int which) {
        Log.i(TAG, "font size confirm onClick: " + which);
        applyFontSize(seekBar.getSecondaryProgress());
    }

    private void zoomIn(View view) {
        if (fontSize < 1000) {
            fontSize++;
            applyFontSize(fontSize);
        }
    }

    private void zoomOut(View view) {
        if (fontSize > 1) {
            fontSize--;
            applyFontSize(fontSize);
        }
    }
    /**
     * Background colour goes to the root, the scroll view and the text view together, matching
     * onCreate; text colour goes only to the text view.
     */
    @Override
    public void onColorChanged(int color) {
        if (pickingBackground == true) {
            backgroundColor = color;
            rootView.setBackgroundColor(backgroundColor);
            scrollView.setBackgroundColor(backgroundColor);
            textEditor.setBackgroundColor(backgroundColor);
        } else {
            textColor = color;
            textEditor.setTextColor(color);
        }
    }

    /**
     * Runs on the IO scheduler from handleIntent; anything it throws reaches the error callback
     * there, which shows the message in the text view.
     */
    public final String resolveFilePath(Uri uri) throws Exception {
        return FileUtil.getPathOrCacheCopy(this, uri);
    }

    /**
     * Reloads the window at the current byteOffset: it refreshes fileLength from disk, then queues
     * a LoadTextTask. The second parameter, 0, makes the task compute its own page size; scrollToY
     * is where the view scrolls once the text is set. Does nothing before a file is set or once
     * that file no longer exists.
     */
    public final void loadContent(int scrollToY) {
        if (file != null && file.exists()) {
            fileLength = file.length();
            new LoadTextTask(this, scrollToY).executeOnExecutor(executor, new Integer[]{byteOffset, 0});
        }
    }
    public static boolean logTouch(View v, MotionEvent event) {
        Log.i(TAG, "onTouch: " + event);
        return false;
    }
    /**
     * A non-empty text extra takes precedence and is shown directly, with no file behind it.
     * Otherwise the data Uri is stored, a progress indicator is shown and the path is resolved on
     * an IO thread, after which openFile runs on the main thread. AutoDispose ties the
     * subscription to the lifecycle, so a result that arrives after the activity is destroyed is
     * dropped.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            String text = intent.getStringExtra(EXTRA_TEXT);

            if (!TextUtils.isEmpty(text)) {
                textEditor.setText(text);
                return;
            } else if ((uri = intent.getData()) != null) {
                Log.i(TAG, "uri: " + uri);
                showProgress("... " + uri);
                TextViewer me = this;
                // resolve the path off the main thread, open it on the main thread
                Observable<String> source = Observable.just(uri).map(me::resolveFilePath).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
                source.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle()))).subscribe(me::openFile, e -> {
                    printError(e);
                    dismissProgress();
                    // On failure, the error text replaces the content.
                    textEditor.setText(e.toString());
                });
            }
        }
    }

    /**
     * Called on the main thread with the resolved path. When the file exists, it sets the titles,
     * refreshes fileLength and rebuilds the menu; it then sizes the page and loads the first
     * window.
     */
    public final void openFile(String path) throws Exception {
        dismissProgress();
        setToolbarTitle(path);
        try {
            this.file = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.reportToCrashlytics(e);
        }

        File file = this.file;
        if (file != null && file.exists()) {
            // The title is taken from the Uri's path, not from the resolved local path; the
            // subtitle is the absolute path, or the resolved content path when one is found.
            String filename = uri.getPath() == null ? null : FileUtil.getFileName(uri.getPath());
            String subtitle = this.file == null ? null : this.file.getAbsolutePath();
            Uri uri = this.uri;
            if (uri != null && "content".equalsIgnoreCase(uri.getScheme())) {
                try {
                    String resolvedPath = DocumentViewModel.resolvePath(this, this.uri);
                    if (!TextUtils.isEmpty(resolvedPath)) {
                        subtitle = resolvedPath;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            setToolbarTitles(filename, subtitle);
            this.fileLength = file.length();
            // The menu is built before the file is read; rebuilt now, it gets the encoding item.
            invalidateOptionsMenu();
        }
        // The page indicator is made visible and tappable for seeking only when the file is larger
        // than one page; for example, a 5000-byte file gets pageSize 5000 and its visibility is
        // not changed here.
        pageSize = calcPageSize(this, this.fileLength);
        if (pageSize < fileLength) {
            pageInfoView.setVisibility(View.VISIBLE);
            TextViewer me = this;
            pageInfoView.setOnClickListener(me::showSeekDialog);
        }
        // The first window starts at the current byteOffset, which is zero on a fresh activity.
        loadContent(0);
    }
    /**
     * Stores the size, applies it to the text view (in sp, the default unit of setTextSize) and
     * shows it in the toolbar title, replacing the file name there.
     */
    public final void applyFontSize(int fontSize) {
        this.fontSize = fontSize;
        textEditor.setTextSize(fontSize);
        setToolbarTitle(getString(R.string.fontSize) + this.fontSize);
    }
    public void setToolbarTitle(String title) {
        if (toolbar != null)
            toolbar.setTitle(title);
    }

    public void setToolbarTitles(String title, String subtitle) {
        if (toolbar == null)
            return;
        toolbar.setTitle(title);
        toolbar.setSubtitle(subtitle);
    }

    /**
     * Loads one window of bytes off the main thread. It reaches the activity through a
     * WeakReference and returns null when the activity is gone, the file is missing or the offset
     * is at or past the end of the file.
     */
    public class LoadTextTask extends AsyncTask<Integer, Void, String> {

        public final static String TAG = "TxtLoadAsyncTask";
        public final static boolean DEBUG = false;
        public WeakReference<TextViewer> viewerPointer;
        public ProgressDialog progressDialog;
        public int scrollToY;

        public LoadTextTask(TextViewer bookViewer, int scrollToY) {
            viewerPointer = new WeakReference<TextViewer>(bookViewer);
            this.scrollToY = scrollToY;
        }

        @Override
        public void onCancelled() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            if (viewerPointer != null) {
                TextViewer txtViewer = viewerPointer.get();
            }
            super.onPreExecute();
        }

        /**
         * Params are the byteOffset and the pageSize; loadContent passes pageSize 0, so the size
         * is recomputed here from the screen and the current file length. The size is then
         * shortened so the read stops at the end of the file: offset 30000 with a 40500-byte page
         * in a 50000-byte file reads 20000 bytes.
         */
        @Override
        public String doInBackground(Integer... params) {
            int byteOffset = 0;
            int pageSize = 0;
            if (params != null && params.length == 1) {
                byteOffset = params[0];
            } else if (params != null && params.length > 1) {
                byteOffset = params[0];
                pageSize = params[1];
            }
            TextViewer textViewer = null;
            File file = null;
            if (viewerPointer != null) {
                textViewer = viewerPointer.get();
                if (textViewer != null) {
                    file = textViewer.file;
                }
            }
            if (textViewer == null || file == null || !file.exists()) {
                return null;
            }
            long fileLen = file.length();
            if (pageSize <= 0) {
                pageSize = calcPageSize(textViewer, fileLen);
            }

            String str = null;
            RandomAccessFile randomAccessFile = null;
            if (byteOffset < fileLen) {
                long sumLen = byteOffset + pageSize;
                if (sumLen > fileLen) {
                    pageSize = (int) (fileLen - byteOffset);
                }
            } else {
                Log.e(TAG, "byteOffset >= fileLength!!!");
                return null;
            }

            try {
                randomAccessFile = null;
                try {
                    randomAccessFile = new RandomAccessFile(file, "r");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If opening the File fails and a Uri is stored, it tries again through a path
                // derived from that Uri.
                if (randomAccessFile == null && textViewer.uri != null) {
                    String ipath = null;
                    try {
                        ipath = FileUtil.getPathFromUri(textViewer, textViewer.uri);
                        randomAccessFile = new RandomAccessFile(ipath, "r");
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Log.e(TAG, "error read: " + ipath);
                    }
                }
                byte[] byteBuffer = new byte[pageSize];
                if (randomAccessFile != null) {
                    randomAccessFile.seek(byteOffset);
                    randomAccessFile.read(byteBuffer, 0, pageSize);

                    // Detection runs on the first page read, using the buffer already in memory;
                    // later pages use the stored charset, including one chosen in the encoding
                    // dialog.
                    if (!textViewer.charsetDetected) {
                        String[] charsetInfo = detectCharset(new ByteArrayInputStream(byteBuffer));
                        if (charsetInfo.length > 0) {
                            textViewer.charset = charsetInfo[0];
                        }
                        textViewer.charsetDetected = true;
                    }
                    // Writes the possibly shortened size back, so the page indicator and the next
                    // edge move use the number of bytes actually requested.
                    textViewer.pageSize = pageSize;
                    str = decodeBytes(byteBuffer, textViewer.charset);
                }
                // drop a few characters at page edges that may be cut in the middle
                if (byteOffset > 0) {
                    // Every page except the one at offset 0 loses its first four characters;
                    // strings of three characters or fewer are left whole.
                    if (str != null && !TextUtils.isEmpty(str) && str.length() > 3) {
                        str = str.substring(4, str.length());
                    }
                }

                // A window that ends exactly at the end of the file keeps its last characters; for
                // example, offset 10000 with page 40000 in a 50000-byte file is not trimmed at the
                // end.
                if (byteOffset + pageSize != fileLen) {
                    if (str != null && !TextUtils.isEmpty(str) && str.length() > 3) {
                        str = str.substring(0, str.length() - 4);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                IoUtil.close(randomAccessFile);
            }

            return str;
        }

        public final void scrollToSaved(ScrollView bookScrollView) {
            bookScrollView.scrollTo(0, scrollToY);
        }

        /**
         * Runs on the main thread: it writes the page indicator, replaces the text when there is a
         * result, and scrolls to scrollToY after 500 ms so the new text is laid out first.
         */
        @Override
        public void onPostExecute(String result) {
            TextViewer txtViewer = null;
            if (viewerPointer != null) {
                txtViewer = viewerPointer.get();
            }
            if (txtViewer != null) {
                EditText txtview = txtViewer.textEditor;
                TextView pageInfo = txtViewer.pageInfoView;
                ScrollView bookScrollView = txtViewer.scrollView;
                // The indicator is skipped when fileLength is zero, which also avoids dividing by
                // it below.
                if (txtViewer.fileLength != 0) {
                    StringBuffer pageInfos = new StringBuffer();
                    int currentPage = 0;
                    try {
                        // Counts the page that ends at the window end: offset 20000 with page
                        // 40000 gives 60000 / 40000 = 1. A zero pageSize throws
                        // ArithmeticException, which is caught, leaving the count at 0.
                        currentPage = (txtViewer.byteOffset + txtViewer.pageSize) / txtViewer.pageSize;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    long pagesSum = 0;
                    try {
                        // The total rounds down: 100000 / 40000 gives 2.
                        pagesSum = txtViewer.fileLength / txtViewer.pageSize;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pageInfos.append(currentPage).append("/").append(pagesSum).append("    ");
                    float percent = 0;
                    try {
                        // Percentage at the window end; for example, 60000 of 100000 bytes gives
                        // 60.0.
                        percent = 100.0f * (txtViewer.byteOffset + txtViewer.pageSize) / txtViewer.fileLength;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pageInfos.append(percent + "%");
                    pageInfos.append("    ");
                    if (!TextUtils.isEmpty(txtViewer.charset)) {
                        pageInfos.append(txtViewer.charset);
                    }
                    pageInfo.setText(pageInfos.toString());
                }
                if (txtview != null) {

                    // A null result, from a failed read or decode, keeps the previous text.
                    if (result != null) {

                        txtview.setText(result);
                    }

                }

                if (bookScrollView != null) {
                    bookScrollView.invalidate();
                    // The lambda reads this task's scrollToY, so each reload scrolls to the
                    // position its caller chose.
                    bookScrollView.postDelayed(() -> scrollToSaved(bookScrollView), 500);
                }

            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

    }
}
