package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.tellevo.base.TimedDialogFragment;
import com.tellevo.file.R;

import java.util.LinkedList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.browser.customtabs.CustomTabsIntent;

import app.logging.Logger2;

import androidx.core.content.res.ResourcesCompat;

import cn.talbetor.common.StringUtils2;

/**
 * Shows text whose http and https links open on tap, optionally finishing the host activity when
 * dismissed.
 */
public class LinkDialogFragment extends TimedDialogFragment {

    public static String KEY_TITLE = "key_title";
    public static String KEY_TEXT = "key_text";
    public static String KEY_DISMISS_FINISH = "dismissFinishActivity";
    /**
     * Read from the arguments in onCreateDialog; stays false when no arguments were given.
     */
    public boolean shouldFinishOnDismiss = false;

    /**
     * Opens its link through TabIntent with the primary colour as toolbar colour.
     */
    public static class ActivityLinkSpan extends ClickableSpan {
        public String url;
        public Activity activity;
        public long lastClickTime;

        public ActivityLinkSpan(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
            // Starting at creation time means taps within 500 ms of building the span are ignored
            // too.
            this.lastClickTime = System.currentTimeMillis();
        }

        @Override
        public void onClick(@NonNull View view) {
            // Nothing happens without an activity or with an empty url.
            if (activity != null && !TextUtils.isEmpty(url)) {
                long now = System.currentTimeMillis();
                // A tap under 500 ms after the last accepted one is dropped, e.g. taps at 1000 and
                // 1300 ms open once.
                if (now - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Uri uri = Uri.parse(url);
                Logger2.log("url:" + url);
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ResourcesCompat.getColor(activity.getResources(), R.color.primary, null));
                builder.build().launchUrl(activity, uri);
            }
        }
    }

    /**
     * Inner class because a click needs the enclosing fragment's activity and startActivity.
     */
    public class ListLinkSpan extends ClickableSpan {
        public String url;
        /**
         * Shared list of every http and https URL in the text, in span order.
         */
        public LinkedList<String> urls;

        public ListLinkSpan(String url, LinkedList<String> urls) {
            this.url = url;
            this.urls = urls;
            Logger2.log("mUrl:" + this.url);
            for (int i = 0; i < this.urls.size(); i++) {
                Logger2.log(this.urls.get(i));
            }
        }

        @Override
        public void onClick(@NonNull View view) {
            LinkedList<String> linkedList = urls;
            // Nothing happens when the list or url is null.
            if (linkedList != null && url != null) {
                String str = null;
                int linkSize = linkedList.size();
                if (linkSize == 1) {
                    str = urls.get(0);
                } else if (linkSize > 1) {
                    String str2 = urls.get(0);
                    str = urls.get(1);
                }
                Logger2.log("mUrl:" + url);
                Uri uri = Uri.parse(url);
                Activity activity = LinkDialogFragment.this.getActivity();
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // Started only when the fragment has an activity and canHandleIntent accepts the
                // intent.
                if (activity != null && StringUtils2.canHandleIntent(activity, intent)) {
                    LinkDialogFragment.this.startActivity(intent);
                }
            }
        }
    }

    /**
     * finishOnDismiss tells whether dismissing finishes the activity.
     */
    public static LinkDialogFragment newInstance(String title, String text, boolean finishOnDismiss) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_TEXT, text);
        bundle.putBoolean(KEY_DISMISS_FINISH, finishOnDismiss);
        LinkDialogFragment linkDialogFragment = new LinkDialogFragment();
        linkDialogFragment.setArguments(bundle);
        return linkDialogFragment;
    }

    public static void linkifyText(Activity activity, TextView textView) {
        // Without this movement method, clickable spans receive no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // Text that is not Spannable has no spans and is left as is.
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) textView.getText();
            int length = text.length();
            URLSpan[] urlSpans = spannable.getSpans(0, length, URLSpan.class);
            // With no URL spans, the text is not replaced.
            if (urlSpans.length != 0) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                for (URLSpan urlSpan : urlSpans) {
                    if (!(urlSpan == null || TextUtils.isEmpty(urlSpan.getURL()) || (urlSpan.getURL().indexOf("http://") != 0 && urlSpan.getURL().indexOf("https://") != 0))) {
                        // The span covers the same range as the URLSpan.
                        spannableStringBuilder.setSpan(new ActivityLinkSpan(activity, urlSpan.getURL()), spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                textView.setText(spannableStringBuilder);
            }
        }
    }

    /**
     * Shows the same dialog without a fragment; finishOnDismiss makes dismissal finish the activity.
     */
    public static void showLinkDialog(Activity activity, String title, String text, boolean finishOnDismiss) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_zxing_text, null);
        TextView textView = (AppCompatTextView) view.findViewById(R.id.tv);
        textView.setText(text);
        linkifyText(activity, textView);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.ic_info);
        builder.setTitle(title);
        builder.setView(view);
        // Finishes the activity on dismiss when asked to
        DialogInterface.OnDismissListener listener = dialogInterface -> {
            // An activity that is already finishing is not finished again.
            if (finishOnDismiss && activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        };
        builder.setOnDismissListener(listener);
        builder.setPositiveButton(R.string.alert_dialog_ok, LinkDialogFragment::dismissOnClick);
        builder.show();
    }

    public static void dismissOnClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    public static void dismissOnPositiveClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        // Finishes the activity before the base dismissal runs; a finishing activity is skipped.
        if (this.shouldFinishOnDismiss) {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        super.onDismiss(dialogInterface);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        String title;
        String text;
        // Missing arguments give a null title and text and leave shouldFinishOnDismiss false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString(KEY_TITLE);
            text = arguments.getString(KEY_TEXT);
            // Set only here, so onDismiss sees it once the dialog has been created.
            this.shouldFinishOnDismiss = arguments.getBoolean(KEY_DISMISS_FINISH);
        } else {
            text = null;
            title = null;
        }
        Activity activity = getActivity();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_zxing_text, null);
        TextView textView = (AppCompatTextView) view.findViewById(R.id.tv);
        textView.setText(text);
        // Only http and https links become tappable; this uses linkifyText, not linkifyTextView.
        linkifyText(activity, textView);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.ic_info);
        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton(R.string.alert_dialog_ok, LinkDialogFragment::dismissOnPositiveClick);
        return builder.create();
    }

    /**
     * Like linkifyText but with ListLinkSpan, each span sharing the list of all web URLs; a null
     * view is ignored.
     */
    public final void linkifyTextView(TextView textView) {
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = textView.getText();
            if (text instanceof Spannable) {
                Spannable spannable = (Spannable) textView.getText();
                int length = text.length();
                URLSpan[] urlSpans = spannable.getSpans(0, length, URLSpan.class);
                if (urlSpans.length != 0) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                    // Filled before any span is made, so every span gets the full list, e.g. three
                    // links give each a list of three.
                    LinkedList webUrls = new LinkedList();
                    for (URLSpan urlSpan : urlSpans) {
                        String url = urlSpan.getURL();
                        if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                            webUrls.add(url);
                        }
                    }
                    for (URLSpan urlSpan : urlSpans) {
                        String url = urlSpan.getURL();
                        if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                            spannableStringBuilder.setSpan(new ListLinkSpan(url, webUrls), spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    textView.setText(spannableStringBuilder);
                }
            }
        }
    }
}
