/*
 * Dialog that lists the activities able to handle an intent and starts the one the user taps.
 * newInstance stores the intent in the arguments. onCreateView queries the package manager, turns
 * each match into a map of names, labels, icon and resolve info, sorts the maps, and binds them to
 * a list whose height follows the row count. With no intent, a detached fragment or no matches it
 * falls back to the base view, dismissing first when nothing matched. onStart then sets every
 * ancestor of the chooser view to wrap its content width.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tellevo.base.TimedDialogFragment;
import com.tellevo.file.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.talbetor.common.StringUtils2;
import androidx.annotation.Nullable;

@Deprecated
public class IntentChooserFragment extends TimedDialogFragment {
    /**
     * Arguments key for the intent to resolve; when newInstance gets null the key is absent and
     * the dialog shows nothing of its own.
     */
    public static final String INTENT_KEY = "intent";
    /**
     * Kept so onStart can resize the ancestors after the view is attached; null when the base view
     * was returned.
     */
    public View chooserView;

    public IntentChooserFragment() {
    }

    public static IntentChooserFragment newInstance(Intent intent) {
        IntentChooserFragment dialog = new IntentChooserFragment();
        Bundle args = new Bundle();
        if (intent != null) {
            args.putParcelable(INTENT_KEY, intent);
        }
        dialog.setArguments(args);
        dialog.setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = null;
        Bundle args = getArguments();
        if (args != null) {
            intent = args.getParcelable(INTENT_KEY);
        }
        if (intent != null && isAdded()) {

            Context ctx = getActivity();
            PackageManager pm = ctx.getPackageManager();
            // Only activities matching the default category are returned, which is what a plain
            // startActivity call would resolve.
            List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            final String pkg = ctx.getPackageName();
            if (resInfos == null || resInfos.isEmpty()) {
                dismiss();
                return super.onCreateView(inflater, container, savedInstanceState);
            }

            // Each map holds name, pkg, label, labelAct, appLabel, icon and ResolveInfo. label and
            // labelAct are omitted when null, while appLabel falls back to an empty string so the
            // comparator's cast and toLowerCase see a String.
            final List<Map<String, Object>> resolvedList = new ArrayList<Map<String, Object>>(resInfos.size());
            for (ResolveInfo resInfo : resInfos) {
                ActivityInfo actInfo = resInfo.activityInfo;
                if (actInfo != null) {
                    final String name = actInfo.name;
                    String pkgName = actInfo.packageName;
                    if (pkgName == null)
                        pkgName = "";
                    CharSequence labelAct = actInfo.loadLabel(pm);
                    Drawable pkgIcon = resInfo.loadIcon(pm);
                    CharSequence label = resInfo.loadLabel(pm);
                    CharSequence appLabel = pm.getApplicationLabel(actInfo.applicationInfo);
                    // Entries with an empty class name are skipped, since the click handler needs
                    // that name to target the activity.
                    if (!TextUtils.isEmpty(name)) {
                        Map<String, Object> item = new HashMap<>();
                        item.put("name", name);
                        item.put("pkg", pkgName);
                        if (label != null)
                            item.put("label", label.toString());
                        if (labelAct != null) {
                            item.put("labelAct", labelAct.toString());
                        }
                        if (appLabel != null)
                            item.put("appLabel", appLabel.toString());
                        else
                            item.put("appLabel", "");
                        item.put("icon", pkgIcon);
                        item.put("ResolveInfo", resInfo);
                        resolvedList.add(item);
                    }
                }
            }
            // Clearing the package manager's list only frees it; the maps already hold every value
            // needed later.
            resInfos.clear();

            // Own package first, then file managers, then by package name
            Collections.sort(resolvedList, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> object1, Map<String, Object> object2) {
                    String pkg1 = "";
                    String label1 = "";
                    String pkg2 = "";
                    String label2 = "";
                    if (object1 != null) {
                        pkg1 = (String) (object1 != null ? object1.get("pkg") : "");

                        // Own-package entries rank before everything else and compare equal to
                        // each other: two own-package items return 0, and an own item against
                        // another returns -1.
                        if (pkg1.equals(pkg)) {
                            return pkg.equals(object2 != null ? object2.get("pkg") : null) ? 0 : -1;
                        }

                        label1 = (String) (object1 != null ? (object1.get("appLabel")) : "");
                    }

                    if (object2 != null) {
                        pkg2 = (String) (object2 != null ? object2.get("pkg") : "");
                        if (pkg2.equals(pkg)) {
                            return 1;
                        }
                        label2 = (String) (object2 != null ? object2.get("appLabel") : "");

                    }

                    // A label holding either keyword ranks before a label without one, and two
                    // such labels fall back to package order. For example, labels "My Files" and
                    // "Gallery" give -1, so the file app sorts first, while "My Files" and "File
                    // Box" compare by package name.
                    if (label1 != null) {
                        label1 = label1.toLowerCase();
                        if (label1.contains("file") || label1.contains("文件")) {
                            return isFileLabel(label2) ? pkg1.compareTo(pkg2) : -1;
                        }
                    }
                    if (label2 != null) {
                        label2 = label2.toLowerCase();
                        if (label2.contains("file") || label2.contains("文件")) {
                            return 1;
                        }
                    }
                    // Neither entry is own-package or file-like, so plain lexicographic package
                    // order decides, with empty strings standing for null maps.
                    return pkg1.compareTo(pkg2);

                }
            });

            // Icon edge in pixels is 36 times the screen density, never below 36; a density of 2.0
            // gives 72, and 0.75 gives 36.
            final int iconSize = (getResources().getDisplayMetrics().density)>1?
                    (int)(getResources().getDisplayMetrics().density*36):36;
            TextView tvTitle;
            chooserView = inflater.inflate(R.layout.layout_intent_chooser, container, false);
            ListView listView = chooserView.findViewById(R.id.listView);
            CheckBox checkBox = chooserView.findViewById(R.id.openDefault);
            tvTitle = chooserView.findViewById(R.id.title);
            tvTitle.setText(R.string.select);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });

            // Both keys map to the same TextView: the label sets its text, and the binder below
            // turns the icon into a left compound drawable on that view.
            SimpleAdapter adapter = new SimpleAdapter(ctx, resolvedList,
                    R.layout.item_intent_chooser,
                    new String[]{"label", "icon",},
                    new int[]{R.id.text, R.id.text
                    });
            adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(android.view.View view, Object data, String textRepresentation) {
                    if (view instanceof TextView && data instanceof Drawable) {
                        TextView tv = (TextView) view;
                        Drawable d = (Drawable) data;
                        // Bounds must be set because setCompoundDrawables draws using the
                        // drawable's existing bounds rather than its intrinsic size.
                        d.setBounds(0, 0, iconSize, iconSize);
                        tv.setCompoundDrawables(d, null, null, null);
                        return true;
                    }
                    // Returning false lets SimpleAdapter bind the label text itself.
                    return false;
                }
            });
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            if (params != null) {
                // Estimated list height is the row count times the icon size plus one, capped at
                // two thirds of the display height. For example, 10 apps at 73 px gives 730, under
                // the 1280 cap of a 1920 px tall screen.
                final int rowHeight = iconSize + 1;
                int measuredHeight = adapter.getCount() * rowHeight;
                Point p = StringUtils2.getDisplaySize(ctx);
                if (p != null) {
                    measuredHeight = Math.min(measuredHeight, 2 * p.y / 3);
                }
                params.height = measuredHeight;
            }
            listView.setAdapter(adapter);
            final Intent intentFinal = intent;
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The position is checked against the sorted list that also backs the adapter,
                    // so positions line up with the shown order.
                    if (position < resolvedList.size()) {
                        Map<String, Object> item = resolvedList.get(position);
                        if (item != null) {
                            ResolveInfo resInfo = (ResolveInfo) item.get("ResolveInfo");
                            final String pkg = (String) item.get("pkg");
                            final String name = (String) item.get("name");
                            if (resInfo != null) {
                                // Pinning package and class makes startActivity launch exactly the
                                // chosen activity instead of resolving the intent again.
                                intentFinal.setClassName(pkg, name);
                            }
                            startActivity(intentFinal);
                        }
                    }
                    // Dismissed on every click, including a position outside the list.
                    dismiss();
                }
            });
            return chooserView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /**
     * Walks up from the view, setting each parent's layout width to wrap content until a parent is
     * missing or not a View, then requests a new layout from the topmost view reached.
     */
    public void wrapAncestorWidths(View view) {
        while (true) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                View parentView;
                try {
                    parentView = (android.view.View) parent;
                } catch (ClassCastException cce) {
                    break;
                }
                ViewGroup.LayoutParams lp = parentView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                view = parentView;
            } else {
                break;
            }
        }
        view.requestLayout();
    }

    private static boolean isFileLabel(String label) {
        if (label == null) {
            return false;
        }
        String lower = label.toLowerCase();
        return lower.contains("file") || lower.contains("文件");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the chooser view's ancestors are adjusted; when the base view was returned there is
        // nothing to resize.
        if (chooserView != null) {
            wrapAncestorWidths(chooserView);
        }
    }
}
