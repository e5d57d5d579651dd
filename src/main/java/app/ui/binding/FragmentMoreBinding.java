/*
 * Wraps the inflated fragment_more layout and exposes each required child view as a typed public
 * final field, so callers do not have to look views up one by one. Both inflate overloads inflate
 * the layout and pass its root to bind. bind looks up every child by its R.id in a fixed order and
 * hands all of them to the constructor. If any lookup finds nothing, bind stops at that id and
 * throws a NullPointerException that names its resource, so a binding returned by bind or inflate
 * has every field set. getRoot and getNestedScrollRoot return the same root object under two
 * static types.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.tellevo.file.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.haibin.calendarview.CalendarView;
import com.minolin.numberprogressbar.NumberProgressBar;
import com.yuyakaido.android.cardstackview.CardStackView;

/**
 * The class is final and every field is final, so an instance's references never change once bind
 * has built it. Working with a freshly inflated root means calling bind or inflate again and
 * getting a new instance. The fields, the constructor parameters and the lookups in bind all
 * follow the same alphabetical order by field name.
 */
public final class FragmentMoreBinding implements ViewBinding {
  /**
   * This is the layout root. bind fills it by casting the view it is given to NestedScrollView,
   * and getRoot and getNestedScrollRoot both return it. It is the only field that is not found
   * through an id lookup.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * This is the first child that bind looks up, under R.id.adLayout. If the layout lacks it, this
   * is the view reported, no matter what else is also missing.
   */
  @NonNull
  public final LinearLayout adLayout;

  /**
   * The two AppCompatButton fields start here. The views under btnAlphaCat and btnBuyOrInstall
   * must be AppCompatButton or a subclass. Any other class fails the typed assignment in bind with
   * a ClassCastException, not with the NullPointerException used for a missing view.
   */
  @NonNull
  public final AppCompatButton btnAlphaCat;

  @NonNull
  public final AppCompatButton btnBuyOrInstall;

  @NonNull
  public final CalendarView calendarView;

  /**
   * It is looked up with R.id.card_stack_view. The id keeps snake_case while the field is
   * camelCase, so renaming that id in the layout means changing the lookup in bind, not this
   * field.
   */
  @NonNull
  public final CardStackView cardStackView;

  /**
   * This starts the six CircularRevealCardView fields, cardViewRAM through cvStorage. bind
   * requires each of their ids to resolve to that class or a subclass, and checks them in this
   * order.
   */
  @NonNull
  public final CircularRevealCardView cardViewRAM;

  @NonNull
  public final CircularRevealCardView cardViewTrash;

  @NonNull
  public final CircularRevealCardView crcvAlphaCat;

  @NonNull
  public final CircularRevealCardView crcvPro;

  @NonNull
  public final CircularRevealCardView crcvShizuku;

  @NonNull
  public final CircularRevealCardView cvStorage;

  /**
   * The field is declared as plain View, so any widget under R.id.dividerStorage satisfies the
   * lookup. Only the absence of that id makes bind fail for this field.
   */
  @NonNull
  public final View dividerStorage;

  /**
   * This is one of three FlexboxLayout fields, along with transferFv and warpshareFv. Each has its
   * own id and its own lookup, so all three must exist in the layout.
   */
  @NonNull
  public final FlexboxLayout flexboxLayout;

  /**
   * This starts the AppCompatImageView fields, running from ivAdClose to ivTreemap in the order
   * bind checks them. Every one is required, so removing any of these ids from the layout makes
   * bind throw.
   */
  @NonNull
  public final AppCompatImageView ivAdClose;

  @NonNull
  public final AppCompatImageView ivAlphaCat;

  @NonNull
  public final AppCompatImageView ivAlphaCatAdClose;

  @NonNull
  public final AppCompatImageView ivAppUsage;

  @NonNull
  public final AppCompatImageView ivApps;

  @NonNull
  public final AppCompatImageView ivDayNight;

  @NonNull
  public final AppCompatImageView ivFiles;

  @NonNull
  public final AppCompatImageView ivNotification;

  @NonNull
  public final AppCompatImageView ivPro;

  @NonNull
  public final AppCompatImageView ivRecent;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivSettings;

  /**
   * Its id is iv_shizuku_help in snake_case, unlike the camelCase ids of the image views around
   * it. The field name and the id therefore differ in spelling.
   */
  @NonNull
  public final AppCompatImageView ivShizukuHelp;

  @NonNull
  public final AppCompatImageView ivSplitS;

  @NonNull
  public final AppCompatImageView ivStorageManager;

  @NonNull
  public final AppCompatImageView ivTrash;

  @NonNull
  public final AppCompatImageView ivTreemap;

  /**
   * This starts the LinearLayout fields. Most come from snake_case ids such as ll_albums.
   * llNotification, llStorage0, llStorage1, llStorageManager and llTrash use ids spelled exactly
   * like their fields.
   */
  @NonNull
  public final LinearLayout llAlbums;

  @NonNull
  public final LinearLayout llAppUsage;

  @NonNull
  public final LinearLayout llApps;

  @NonNull
  public final LinearLayout llAudios;

  @NonNull
  public final LinearLayout llAvRecorder;

  @NonNull
  public final LinearLayout llCropCapture;

  /**
   * Its id ll_dayNight mixes snake_case and camelCase. The lookup in bind must match that spelling
   * exactly, or the view counts as missing.
   */
  @NonNull
  public final LinearLayout llDayNight;

  @NonNull
  public final LinearLayout llDocuments;

  @NonNull
  public final LinearLayout llDonate;

  @NonNull
  public final LinearLayout llDownload;

  @NonNull
  public final LinearLayout llFileWatchdog;

  @NonNull
  public final LinearLayout llFiles;

  @NonNull
  public final LinearLayout llHttp;

  @NonNull
  public final LinearLayout llMemChart;

  @NonNull
  public final LinearLayout llNotification;

  @NonNull
  public final LinearLayout llPro;

  @NonNull
  public final LinearLayout llQr;

  @NonNull
  public final LinearLayout llReceive;

  @NonNull
  public final LinearLayout llRecent;

  @NonNull
  public final LinearLayout llScan;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llSend;

  @NonNull
  public final LinearLayout llSettings;

  @NonNull
  public final LinearLayout llShizuku;

  @NonNull
  public final LinearLayout llSplitS;

  /**
   * llStorage0 and llStorage1 have their own ids and lookups, and each pairs by name with
   * tvStorage0 and tvStorage1 further down. bind requires both.
   */
  @NonNull
  public final LinearLayout llStorage0;

  @NonNull
  public final LinearLayout llStorage1;

  @NonNull
  public final LinearLayout llStorageManager;

  @NonNull
  public final LinearLayout llTransferSettings;

  @NonNull
  public final LinearLayout llTrash;

  @NonNull
  public final LinearLayout llTreemap;

  @NonNull
  public final LinearLayout llVideos;

  @NonNull
  public final LinearLayout llWarpshare;

  /**
   * It is an AppCompatTextView, placed here only because the fields are sorted by name. It is not
   * grouped with the tv text views below.
   */
  @NonNull
  public final AppCompatTextView mediaTv;

  /**
   * It is a LinearLayout placed outside the ll group because of the name sort. bind looks it up
   * under R.id.moreLl between mediaTv and numberProgressBar.
   */
  @NonNull
  public final LinearLayout moreLl;

  /**
   * This starts four NumberProgressBar fields: numberProgressBar, numberProgressBar1,
   * progressAppMem and progressMem. bind checks them in a row, and each must be present with that
   * type.
   */
  @NonNull
  public final NumberProgressBar numberProgressBar;

  @NonNull
  public final NumberProgressBar numberProgressBar1;

  @NonNull
  public final NumberProgressBar progressAppMem;

  @NonNull
  public final NumberProgressBar progressMem;

  @NonNull
  public final AppCompatImageView receiveIv;

  /**
   * It is a LottieAnimationView looked up under R.id.receiveLav, right after receiveIv.
   * tetheringIv and tetheringLav follow the same image-then-animation pattern.
   */
  @NonNull
  public final LottieAnimationView receiveLav;

  @NonNull
  public final AppCompatImageView tetheringIv;

  @NonNull
  public final LottieAnimationView tetheringLav;

  @NonNull
  public final FlexboxLayout transferFv;

  @NonNull
  public final AppCompatTextView transferTv;

  /**
   * This starts the tv AppCompatTextView fields, running through tvTreemap. tvScan and tvScan2,
   * and tvStorage0 and tvStorage0Size, are distinct ids that bind requires separately.
   */
  @NonNull
  public final AppCompatTextView tvAd;

  @NonNull
  public final AppCompatTextView tvAlphaCatAd;

  @NonNull
  public final AppCompatTextView tvAndroid;

  @NonNull
  public final AppCompatTextView tvAppMem;

  @NonNull
  public final AppCompatTextView tvAppSplitS;

  @NonNull
  public final AppCompatTextView tvAppUsage;

  @NonNull
  public final AppCompatTextView tvApps;

  @NonNull
  public final AppCompatTextView tvClean;

  @NonNull
  public final AppCompatTextView tvDay;

  @NonNull
  public final AppCompatTextView tvDayNight;

  @NonNull
  public final AppCompatTextView tvFiles;

  @NonNull
  public final AppCompatTextView tvMem;

  @NonNull
  public final AppCompatTextView tvNotification;

  @NonNull
  public final AppCompatTextView tvRecent;

  @NonNull
  public final AppCompatTextView tvScan;

  @NonNull
  public final AppCompatTextView tvScan2;

  @NonNull
  public final AppCompatTextView tvSearch;

  @NonNull
  public final AppCompatTextView tvSettings;

  @NonNull
  public final AppCompatTextView tvStorage0;

  @NonNull
  public final AppCompatTextView tvStorage0Size;

  @NonNull
  public final AppCompatTextView tvStorage1;

  @NonNull
  public final AppCompatTextView tvStorage1Size;

  @NonNull
  public final AppCompatTextView tvStorageManager;

  @NonNull
  public final AppCompatTextView tvTrashInfo;

  @NonNull
  public final AppCompatTextView tvTreemap;

  /**
   * This is the only RelativeLayout field. bind looks it up with the snake_case id
   * unityads_banner_layout, whose spelling differs from the field name.
   */
  @NonNull
  public final RelativeLayout unityadsBannerLayout;

  @NonNull
  public final FlexboxLayout warpshareFv;

  /**
   * This is the last field and the last lookup in bind. A missing warpshareTv is reported only
   * when every earlier id has resolved.
   */
  @NonNull
  public final AppCompatTextView warpshareTv;

  public FragmentMoreBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout adLayout,
      @NonNull AppCompatButton btnAlphaCat, @NonNull AppCompatButton btnBuyOrInstall,
      @NonNull CalendarView calendarView, @NonNull CardStackView cardStackView,
      @NonNull CircularRevealCardView cardViewRAM, @NonNull CircularRevealCardView cardViewTrash,
      @NonNull CircularRevealCardView crcvAlphaCat, @NonNull CircularRevealCardView crcvPro,
      @NonNull CircularRevealCardView crcvShizuku, @NonNull CircularRevealCardView cvStorage,
      @NonNull View dividerStorage, @NonNull FlexboxLayout flexboxLayout,
      @NonNull AppCompatImageView ivAdClose, @NonNull AppCompatImageView ivAlphaCat,
      @NonNull AppCompatImageView ivAlphaCatAdClose, @NonNull AppCompatImageView ivAppUsage,
      @NonNull AppCompatImageView ivApps, @NonNull AppCompatImageView ivDayNight,
      @NonNull AppCompatImageView ivFiles, @NonNull AppCompatImageView ivNotification,
      @NonNull AppCompatImageView ivPro, @NonNull AppCompatImageView ivRecent,
      @NonNull AppCompatImageView ivScan, @NonNull AppCompatImageView ivSearch,
      @NonNull AppCompatImageView ivSettings, @NonNull AppCompatImageView ivShizukuHelp,
      @NonNull AppCompatImageView ivSplitS, @NonNull AppCompatImageView ivStorageManager,
      @NonNull AppCompatImageView ivTrash, @NonNull AppCompatImageView ivTreemap,
      @NonNull LinearLayout llAlbums, @NonNull LinearLayout llAppUsage,
      @NonNull LinearLayout llApps, @NonNull LinearLayout llAudios,
      @NonNull LinearLayout llAvRecorder, @NonNull LinearLayout llCropCapture,
      @NonNull LinearLayout llDayNight, @NonNull LinearLayout llDocuments,
      @NonNull LinearLayout llDonate, @NonNull LinearLayout llDownload,
      @NonNull LinearLayout llFileWatchdog, @NonNull LinearLayout llFiles,
      @NonNull LinearLayout llHttp, @NonNull LinearLayout llMemChart,
      @NonNull LinearLayout llNotification, @NonNull LinearLayout llPro, @NonNull LinearLayout llQr,
      @NonNull LinearLayout llReceive, @NonNull LinearLayout llRecent,
      @NonNull LinearLayout llScan, @NonNull LinearLayout llSearch, @NonNull LinearLayout llSend,
      @NonNull LinearLayout llSettings, @NonNull LinearLayout llShizuku,
      @NonNull LinearLayout llSplitS, @NonNull LinearLayout llStorage0,
      @NonNull LinearLayout llStorage1, @NonNull LinearLayout llStorageManager,
      @NonNull LinearLayout llTransferSettings, @NonNull LinearLayout llTrash,
      @NonNull LinearLayout llTreemap, @NonNull LinearLayout llVideos,
      @NonNull LinearLayout llWarpshare, @NonNull AppCompatTextView mediaTv,
      @NonNull LinearLayout moreLl, @NonNull NumberProgressBar numberProgressBar,
      @NonNull NumberProgressBar numberProgressBar1, @NonNull NumberProgressBar progressAppMem,
      @NonNull NumberProgressBar progressMem, @NonNull AppCompatImageView receiveIv,
      @NonNull LottieAnimationView receiveLav, @NonNull AppCompatImageView tetheringIv,
      @NonNull LottieAnimationView tetheringLav, @NonNull FlexboxLayout transferFv,
      @NonNull AppCompatTextView transferTv, @NonNull AppCompatTextView tvAd,
      @NonNull AppCompatTextView tvAlphaCatAd, @NonNull AppCompatTextView tvAndroid,
      @NonNull AppCompatTextView tvAppMem, @NonNull AppCompatTextView tvAppSplitS,
      @NonNull AppCompatTextView tvAppUsage, @NonNull AppCompatTextView tvApps,
      @NonNull AppCompatTextView tvClean, @NonNull AppCompatTextView tvDay,
      @NonNull AppCompatTextView tvDayNight, @NonNull AppCompatTextView tvFiles,
      @NonNull AppCompatTextView tvMem, @NonNull AppCompatTextView tvNotification,
      @NonNull AppCompatTextView tvRecent, @NonNull AppCompatTextView tvScan,
      @NonNull AppCompatTextView tvScan2, @NonNull AppCompatTextView tvSearch,
      @NonNull AppCompatTextView tvSettings, @NonNull AppCompatTextView tvStorage0,
      @NonNull AppCompatTextView tvStorage0Size, @NonNull AppCompatTextView tvStorage1,
      @NonNull AppCompatTextView tvStorage1Size, @NonNull AppCompatTextView tvStorageManager,
      @NonNull AppCompatTextView tvTrashInfo, @NonNull AppCompatTextView tvTreemap,
      @NonNull RelativeLayout unityadsBannerLayout, @NonNull FlexboxLayout warpshareFv,
      @NonNull AppCompatTextView warpshareTv) {
    // rootView is the one value that was not located by id. Every later assignment is a view that
    // bind found under this root.
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.btnAlphaCat = btnAlphaCat;
    this.btnBuyOrInstall = btnBuyOrInstall;
    this.calendarView = calendarView;
    this.cardStackView = cardStackView;
    this.cardViewRAM = cardViewRAM;
    this.cardViewTrash = cardViewTrash;
    this.crcvAlphaCat = crcvAlphaCat;
    this.crcvPro = crcvPro;
    this.crcvShizuku = crcvShizuku;
    this.cvStorage = cvStorage;
    this.dividerStorage = dividerStorage;
    this.flexboxLayout = flexboxLayout;
    this.ivAdClose = ivAdClose;
    this.ivAlphaCat = ivAlphaCat;
    this.ivAlphaCatAdClose = ivAlphaCatAdClose;
    this.ivAppUsage = ivAppUsage;
    this.ivApps = ivApps;
    this.ivDayNight = ivDayNight;
    this.ivFiles = ivFiles;
    this.ivNotification = ivNotification;
    this.ivPro = ivPro;
    this.ivRecent = ivRecent;
    this.ivScan = ivScan;
    this.ivSearch = ivSearch;
    this.ivSettings = ivSettings;
    this.ivShizukuHelp = ivShizukuHelp;
    this.ivSplitS = ivSplitS;
    this.ivStorageManager = ivStorageManager;
    this.ivTrash = ivTrash;
    this.ivTreemap = ivTreemap;
    this.llAlbums = llAlbums;
    this.llAppUsage = llAppUsage;
    this.llApps = llApps;
    this.llAudios = llAudios;
    this.llAvRecorder = llAvRecorder;
    this.llCropCapture = llCropCapture;
    this.llDayNight = llDayNight;
    this.llDocuments = llDocuments;
    this.llDonate = llDonate;
    this.llDownload = llDownload;
    this.llFileWatchdog = llFileWatchdog;
    this.llFiles = llFiles;
    this.llHttp = llHttp;
    this.llMemChart = llMemChart;
    this.llNotification = llNotification;
    this.llPro = llPro;
    this.llQr = llQr;
    this.llReceive = llReceive;
    this.llRecent = llRecent;
    this.llScan = llScan;
    this.llSearch = llSearch;
    this.llSend = llSend;
    this.llSettings = llSettings;
    this.llShizuku = llShizuku;
    this.llSplitS = llSplitS;
    this.llStorage0 = llStorage0;
    this.llStorage1 = llStorage1;
    this.llStorageManager = llStorageManager;
    this.llTransferSettings = llTransferSettings;
    this.llTrash = llTrash;
    this.llTreemap = llTreemap;
    this.llVideos = llVideos;
    this.llWarpshare = llWarpshare;
    this.mediaTv = mediaTv;
    this.moreLl = moreLl;
    this.numberProgressBar = numberProgressBar;
    this.numberProgressBar1 = numberProgressBar1;
    this.progressAppMem = progressAppMem;
    this.progressMem = progressMem;
    this.receiveIv = receiveIv;
    this.receiveLav = receiveLav;
    this.tetheringIv = tetheringIv;
    this.tetheringLav = tetheringLav;
    this.transferFv = transferFv;
    this.transferTv = transferTv;
    this.tvAd = tvAd;
    this.tvAlphaCatAd = tvAlphaCatAd;
    this.tvAndroid = tvAndroid;
    this.tvAppMem = tvAppMem;
    this.tvAppSplitS = tvAppSplitS;
    this.tvAppUsage = tvAppUsage;
    this.tvApps = tvApps;
    this.tvClean = tvClean;
    this.tvDay = tvDay;
    this.tvDayNight = tvDayNight;
    this.tvFiles = tvFiles;
    this.tvMem = tvMem;
    this.tvNotification = tvNotification;
    this.tvRecent = tvRecent;
    this.tvScan = tvScan;
    this.tvScan2 = tvScan2;
    this.tvSearch = tvSearch;
    this.tvSettings = tvSettings;
    this.tvStorage0 = tvStorage0;
    this.tvStorage0Size = tvStorage0Size;
    this.tvStorage1 = tvStorage1;
    this.tvStorage1Size = tvStorage1Size;
    this.tvStorageManager = tvStorageManager;
    this.tvTrashInfo = tvTrashInfo;
    this.tvTreemap = tvTreemap;
    this.unityadsBannerLayout = unityadsBannerLayout;
    this.warpshareFv = warpshareFv;
    this.warpshareTv = warpshareTv;
  }

  /**
   * Meets the ViewBinding contract with the plain View type. Callers that need NestedScrollView
   * methods use getNestedScrollRoot instead, which returns this same object.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same instance as getRoot, typed as NestedScrollView so callers need no cast. bind
   * has already checked that cast once, when it built this binding.
   */
  @NonNull
  public NestedScrollView getNestedScrollRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The inflater then has no parent to build LayoutParams from
    // the root's layout_ attributes, and the returned root is attached to nothing.
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only so it can create LayoutParams for the root from the
   * layout's layout_ attributes. Attachment is never left to the inflater; it happens only through
   * the explicit addView below.
   */
  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself rather
    // than parent. bind needs that root, because it casts it to NestedScrollView and searches for
    // children under it.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    // A true attachToParent relies on parent being non-null, because addView is called on it
    // directly with no check.
    if (attachToParent) {
      // addView without an index puts the root after any children parent already has. It keeps the
      // LayoutParams the inflater built from parent.
      parent.addView(root);
    }
    // bind runs after any attachment. If a required view is missing, the exception is thrown after
    // the root has already been added to parent.
    return bind(root);
  }

  /**
   * bind works on any already inflated root of this layout. It walks the required ids in field
   * order, stops at the first one that finds nothing, and builds the binding only when every
   * lookup succeeded.
   */
  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that its last value survives a break. The
    // exception after the block uses it to name the missing view.
    int id;
    // The labelled block serves as a forward jump. Each failed lookup breaks out, skipping the
    // constructor call, while success returns from inside the block. Falling out of the block
    // therefore always means some view was missing.
    missingId: {
      // id is set before each lookup, which keeps it pointing at the view that just failed. If the
      // order were reversed, the message would name the previous, successfully found id.
      id = R.id.adLayout;
      // findChildViewById is generic, so its result is cast to the declared local type on
      // assignment. A view of another class under this id throws ClassCastException here instead
      // of taking the missing-view path.
      LinearLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.btnAlphaCat;
      AppCompatButton btnAlphaCat = ViewBindings.findChildViewById(rootView, id);
      if (btnAlphaCat == null) {
        break missingId;
      }

      id = R.id.btnBuyOrInstall;
      AppCompatButton btnBuyOrInstall = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyOrInstall == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // The snake_case id card_stack_view feeds the camelCase local cardStackView. This mapping is
      // the only link between the layout id and the field.
      id = R.id.card_stack_view;
      CardStackView cardStackView = ViewBindings.findChildViewById(rootView, id);
      if (cardStackView == null) {
        break missingId;
      }

      id = R.id.cardViewRAM;
      CircularRevealCardView cardViewRAM = ViewBindings.findChildViewById(rootView, id);
      if (cardViewRAM == null) {
        break missingId;
      }

      id = R.id.cardViewTrash;
      CircularRevealCardView cardViewTrash = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTrash == null) {
        break missingId;
      }

      id = R.id.crcvAlphaCat;
      CircularRevealCardView crcvAlphaCat = ViewBindings.findChildViewById(rootView, id);
      if (crcvAlphaCat == null) {
        break missingId;
      }

      id = R.id.crcvPro;
      CircularRevealCardView crcvPro = ViewBindings.findChildViewById(rootView, id);
      if (crcvPro == null) {
        break missingId;
      }

      id = R.id.crcvShizuku;
      CircularRevealCardView crcvShizuku = ViewBindings.findChildViewById(rootView, id);
      if (crcvShizuku == null) {
        break missingId;
      }

      id = R.id.cvStorage;
      CircularRevealCardView cvStorage = ViewBindings.findChildViewById(rootView, id);
      if (cvStorage == null) {
        break missingId;
      }

      // Because the local is plain View, any widget type under dividerStorage passes. Only a null
      // result breaks to the missing-view path.
      id = R.id.dividerStorage;
      View dividerStorage = ViewBindings.findChildViewById(rootView, id);
      if (dividerStorage == null) {
        break missingId;
      }

      id = R.id.flexboxLayout;
      FlexboxLayout flexboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayout == null) {
        break missingId;
      }

      id = R.id.ivAdClose;
      AppCompatImageView ivAdClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAdClose == null) {
        break missingId;
      }

      id = R.id.ivAlphaCat;
      AppCompatImageView ivAlphaCat = ViewBindings.findChildViewById(rootView, id);
      if (ivAlphaCat == null) {
        break missingId;
      }

      id = R.id.ivAlphaCatAdClose;
      AppCompatImageView ivAlphaCatAdClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAlphaCatAdClose == null) {
        break missingId;
      }

      id = R.id.ivAppUsage;
      AppCompatImageView ivAppUsage = ViewBindings.findChildViewById(rootView, id);
      if (ivAppUsage == null) {
        break missingId;
      }

      id = R.id.ivApps;
      AppCompatImageView ivApps = ViewBindings.findChildViewById(rootView, id);
      if (ivApps == null) {
        break missingId;
      }

      id = R.id.ivDayNight;
      AppCompatImageView ivDayNight = ViewBindings.findChildViewById(rootView, id);
      if (ivDayNight == null) {
        break missingId;
      }

      id = R.id.ivFiles;
      AppCompatImageView ivFiles = ViewBindings.findChildViewById(rootView, id);
      if (ivFiles == null) {
        break missingId;
      }

      id = R.id.ivNotification;
      AppCompatImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.ivPro;
      AppCompatImageView ivPro = ViewBindings.findChildViewById(rootView, id);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.ivRecent;
      AppCompatImageView ivRecent = ViewBindings.findChildViewById(rootView, id);
      if (ivRecent == null) {
        break missingId;
      }

      id = R.id.ivScan;
      AppCompatImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivSettings;
      AppCompatImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      // The id iv_shizuku_help is spelled differently from the ivShizukuHelp local and field.
      // Renaming it in the layout must be mirrored here.
      id = R.id.iv_shizuku_help;
      AppCompatImageView ivShizukuHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivShizukuHelp == null) {
        break missingId;
      }

      id = R.id.ivSplitS;
      AppCompatImageView ivSplitS = ViewBindings.findChildViewById(rootView, id);
      if (ivSplitS == null) {
        break missingId;
      }

      id = R.id.ivStorageManager;
      AppCompatImageView ivStorageManager = ViewBindings.findChildViewById(rootView, id);
      if (ivStorageManager == null) {
        break missingId;
      }

      id = R.id.ivTrash;
      AppCompatImageView ivTrash = ViewBindings.findChildViewById(rootView, id);
      if (ivTrash == null) {
        break missingId;
      }

      id = R.id.ivTreemap;
      AppCompatImageView ivTreemap = ViewBindings.findChildViewById(rootView, id);
      if (ivTreemap == null) {
        break missingId;
      }

      // From here the LinearLayout lookups mostly use snake_case ids. Each still breaks out on
      // null, in the same order as the fields.
      id = R.id.ll_albums;
      LinearLayout llAlbums = ViewBindings.findChildViewById(rootView, id);
      if (llAlbums == null) {
        break missingId;
      }

      id = R.id.ll_app_usage;
      LinearLayout llAppUsage = ViewBindings.findChildViewById(rootView, id);
      if (llAppUsage == null) {
        break missingId;
      }

      id = R.id.ll_apps;
      LinearLayout llApps = ViewBindings.findChildViewById(rootView, id);
      if (llApps == null) {
        break missingId;
      }

      id = R.id.ll_audios;
      LinearLayout llAudios = ViewBindings.findChildViewById(rootView, id);
      if (llAudios == null) {
        break missingId;
      }

      id = R.id.ll_av_recorder;
      LinearLayout llAvRecorder = ViewBindings.findChildViewById(rootView, id);
      if (llAvRecorder == null) {
        break missingId;
      }

      id = R.id.ll_crop_capture;
      LinearLayout llCropCapture = ViewBindings.findChildViewById(rootView, id);
      if (llCropCapture == null) {
        break missingId;
      }

      // ll_dayNight must match the layout spelling exactly, including its capital N, or this
      // lookup returns null and bind fails here.
      id = R.id.ll_dayNight;
      LinearLayout llDayNight = ViewBindings.findChildViewById(rootView, id);
      if (llDayNight == null) {
        break missingId;
      }

      id = R.id.ll_documents;
      LinearLayout llDocuments = ViewBindings.findChildViewById(rootView, id);
      if (llDocuments == null) {
        break missingId;
      }

      id = R.id.ll_donate;
      LinearLayout llDonate = ViewBindings.findChildViewById(rootView, id);
      if (llDonate == null) {
        break missingId;
      }

      id = R.id.ll_download;
      LinearLayout llDownload = ViewBindings.findChildViewById(rootView, id);
      if (llDownload == null) {
        break missingId;
      }

      id = R.id.ll_file_watchdog;
      LinearLayout llFileWatchdog = ViewBindings.findChildViewById(rootView, id);
      if (llFileWatchdog == null) {
        break missingId;
      }

      id = R.id.ll_files;
      LinearLayout llFiles = ViewBindings.findChildViewById(rootView, id);
      if (llFiles == null) {
        break missingId;
      }

      id = R.id.ll_http;
      LinearLayout llHttp = ViewBindings.findChildViewById(rootView, id);
      if (llHttp == null) {
        break missingId;
      }

      id = R.id.ll_mem_chart;
      LinearLayout llMemChart = ViewBindings.findChildViewById(rootView, id);
      if (llMemChart == null) {
        break missingId;
      }

      // Unlike its snake_case neighbours, this id is camelCase, llNotification, the same as its
      // field.
      id = R.id.llNotification;
      LinearLayout llNotification = ViewBindings.findChildViewById(rootView, id);
      if (llNotification == null) {
        break missingId;
      }

      id = R.id.ll_pro;
      LinearLayout llPro = ViewBindings.findChildViewById(rootView, id);
      if (llPro == null) {
        break missingId;
      }

      id = R.id.ll_qr;
      LinearLayout llQr = ViewBindings.findChildViewById(rootView, id);
      if (llQr == null) {
        break missingId;
      }

      id = R.id.ll_receive;
      LinearLayout llReceive = ViewBindings.findChildViewById(rootView, id);
      if (llReceive == null) {
        break missingId;
      }

      id = R.id.ll_recent;
      LinearLayout llRecent = ViewBindings.findChildViewById(rootView, id);
      if (llRecent == null) {
        break missingId;
      }

      id = R.id.ll_scan;
      LinearLayout llScan = ViewBindings.findChildViewById(rootView, id);
      if (llScan == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_send;
      LinearLayout llSend = ViewBindings.findChildViewById(rootView, id);
      if (llSend == null) {
        break missingId;
      }

      id = R.id.ll_settings;
      LinearLayout llSettings = ViewBindings.findChildViewById(rootView, id);
      if (llSettings == null) {
        break missingId;
      }

      id = R.id.ll_shizuku;
      LinearLayout llShizuku = ViewBindings.findChildViewById(rootView, id);
      if (llShizuku == null) {
        break missingId;
      }

      id = R.id.ll_split_s;
      LinearLayout llSplitS = ViewBindings.findChildViewById(rootView, id);
      if (llSplitS == null) {
        break missingId;
      }

      // llStorage0 and llStorage1 use camelCase ids, as llStorageManager and llTrash do further
      // on.
      id = R.id.llStorage0;
      LinearLayout llStorage0 = ViewBindings.findChildViewById(rootView, id);
      if (llStorage0 == null) {
        break missingId;
      }

      id = R.id.llStorage1;
      LinearLayout llStorage1 = ViewBindings.findChildViewById(rootView, id);
      if (llStorage1 == null) {
        break missingId;
      }

      id = R.id.llStorageManager;
      LinearLayout llStorageManager = ViewBindings.findChildViewById(rootView, id);
      if (llStorageManager == null) {
        break missingId;
      }

      id = R.id.ll_transfer_settings;
      LinearLayout llTransferSettings = ViewBindings.findChildViewById(rootView, id);
      if (llTransferSettings == null) {
        break missingId;
      }

      id = R.id.llTrash;
      LinearLayout llTrash = ViewBindings.findChildViewById(rootView, id);
      if (llTrash == null) {
        break missingId;
      }

      id = R.id.ll_treemap;
      LinearLayout llTreemap = ViewBindings.findChildViewById(rootView, id);
      if (llTreemap == null) {
        break missingId;
      }

      id = R.id.ll_videos;
      LinearLayout llVideos = ViewBindings.findChildViewById(rootView, id);
      if (llVideos == null) {
        break missingId;
      }

      id = R.id.ll_warpshare;
      LinearLayout llWarpshare = ViewBindings.findChildViewById(rootView, id);
      if (llWarpshare == null) {
        break missingId;
      }

      id = R.id.mediaTv;
      AppCompatTextView mediaTv = ViewBindings.findChildViewById(rootView, id);
      if (mediaTv == null) {
        break missingId;
      }

      id = R.id.moreLl;
      LinearLayout moreLl = ViewBindings.findChildViewById(rootView, id);
      if (moreLl == null) {
        break missingId;
      }

      // These are four NumberProgressBar lookups in sequence. Any of them missing stops bind, and
      // the later ones are not checked.
      id = R.id.numberProgressBar;
      NumberProgressBar numberProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (numberProgressBar == null) {
        break missingId;
      }

      id = R.id.numberProgressBar1;
      NumberProgressBar numberProgressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (numberProgressBar1 == null) {
        break missingId;
      }

      id = R.id.progressAppMem;
      NumberProgressBar progressAppMem = ViewBindings.findChildViewById(rootView, id);
      if (progressAppMem == null) {
        break missingId;
      }

      id = R.id.progressMem;
      NumberProgressBar progressMem = ViewBindings.findChildViewById(rootView, id);
      if (progressMem == null) {
        break missingId;
      }

      id = R.id.receiveIv;
      AppCompatImageView receiveIv = ViewBindings.findChildViewById(rootView, id);
      if (receiveIv == null) {
        break missingId;
      }

      // The view must be a LottieAnimationView or a subclass. Otherwise the assignment throws
      // ClassCastException rather than counting the view as missing.
      id = R.id.receiveLav;
      LottieAnimationView receiveLav = ViewBindings.findChildViewById(rootView, id);
      if (receiveLav == null) {
        break missingId;
      }

      id = R.id.tetheringIv;
      AppCompatImageView tetheringIv = ViewBindings.findChildViewById(rootView, id);
      if (tetheringIv == null) {
        break missingId;
      }

      id = R.id.tetheringLav;
      LottieAnimationView tetheringLav = ViewBindings.findChildViewById(rootView, id);
      if (tetheringLav == null) {
        break missingId;
      }

      id = R.id.transferFv;
      FlexboxLayout transferFv = ViewBindings.findChildViewById(rootView, id);
      if (transferFv == null) {
        break missingId;
      }

      id = R.id.transferTv;
      AppCompatTextView transferTv = ViewBindings.findChildViewById(rootView, id);
      if (transferTv == null) {
        break missingId;
      }

      id = R.id.tvAd;
      AppCompatTextView tvAd = ViewBindings.findChildViewById(rootView, id);
      if (tvAd == null) {
        break missingId;
      }

      id = R.id.tvAlphaCatAd;
      AppCompatTextView tvAlphaCatAd = ViewBindings.findChildViewById(rootView, id);
      if (tvAlphaCatAd == null) {
        break missingId;
      }

      id = R.id.tvAndroid;
      AppCompatTextView tvAndroid = ViewBindings.findChildViewById(rootView, id);
      if (tvAndroid == null) {
        break missingId;
      }

      id = R.id.tvAppMem;
      AppCompatTextView tvAppMem = ViewBindings.findChildViewById(rootView, id);
      if (tvAppMem == null) {
        break missingId;
      }

      id = R.id.tvAppSplitS;
      AppCompatTextView tvAppSplitS = ViewBindings.findChildViewById(rootView, id);
      if (tvAppSplitS == null) {
        break missingId;
      }

      id = R.id.tvAppUsage;
      AppCompatTextView tvAppUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUsage == null) {
        break missingId;
      }

      id = R.id.tvApps;
      AppCompatTextView tvApps = ViewBindings.findChildViewById(rootView, id);
      if (tvApps == null) {
        break missingId;
      }

      id = R.id.tvClean;
      AppCompatTextView tvClean = ViewBindings.findChildViewById(rootView, id);
      if (tvClean == null) {
        break missingId;
      }

      id = R.id.tvDay;
      AppCompatTextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvDayNight;
      AppCompatTextView tvDayNight = ViewBindings.findChildViewById(rootView, id);
      if (tvDayNight == null) {
        break missingId;
      }

      id = R.id.tvFiles;
      AppCompatTextView tvFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvFiles == null) {
        break missingId;
      }

      id = R.id.tvMem;
      AppCompatTextView tvMem = ViewBindings.findChildViewById(rootView, id);
      if (tvMem == null) {
        break missingId;
      }

      id = R.id.tvNotification;
      AppCompatTextView tvNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvNotification == null) {
        break missingId;
      }

      id = R.id.tvRecent;
      AppCompatTextView tvRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvRecent == null) {
        break missingId;
      }

      id = R.id.tvScan;
      AppCompatTextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      // tvScan2 is a separate id from tvScan, checked on its own, so both must be in the layout.
      id = R.id.tvScan2;
      AppCompatTextView tvScan2 = ViewBindings.findChildViewById(rootView, id);
      if (tvScan2 == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      AppCompatTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tvSettings;
      AppCompatTextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      id = R.id.tvStorage0;
      AppCompatTextView tvStorage0 = ViewBindings.findChildViewById(rootView, id);
      if (tvStorage0 == null) {
        break missingId;
      }

      // tvStorage0Size follows tvStorage0 and precedes the two tvStorage1 lookups. Each of these
      // four is required.
      id = R.id.tvStorage0Size;
      AppCompatTextView tvStorage0Size = ViewBindings.findChildViewById(rootView, id);
      if (tvStorage0Size == null) {
        break missingId;
      }

      id = R.id.tvStorage1;
      AppCompatTextView tvStorage1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStorage1 == null) {
        break missingId;
      }

      id = R.id.tvStorage1Size;
      AppCompatTextView tvStorage1Size = ViewBindings.findChildViewById(rootView, id);
      if (tvStorage1Size == null) {
        break missingId;
      }

      id = R.id.tvStorageManager;
      AppCompatTextView tvStorageManager = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageManager == null) {
        break missingId;
      }

      id = R.id.tvTrashInfo;
      AppCompatTextView tvTrashInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTrashInfo == null) {
        break missingId;
      }

      id = R.id.tvTreemap;
      AppCompatTextView tvTreemap = ViewBindings.findChildViewById(rootView, id);
      if (tvTreemap == null) {
        break missingId;
      }

      // This is the only RelativeLayout lookup, and its id is snake_case, unityads_banner_layout.
      id = R.id.unityads_banner_layout;
      RelativeLayout unityadsBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (unityadsBannerLayout == null) {
        break missingId;
      }

      id = R.id.warpshareFv;
      FlexboxLayout warpshareFv = ViewBindings.findChildViewById(rootView, id);
      if (warpshareFv == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means every id checked here resolved to
      // a view of the expected type.
      id = R.id.warpshareTv;
      AppCompatTextView warpshareTv = ViewBindings.findChildViewById(rootView, id);
      if (warpshareTv == null) {
        break missingId;
      }

      // The cast assumes the given root is a NestedScrollView. Any other root throws
      // ClassCastException here, but only after every child lookup has already passed. The
      // arguments must follow the constructor's parameter order exactly.
      return new FragmentMoreBinding((NestedScrollView) rootView, adLayout, btnAlphaCat,
          btnBuyOrInstall, calendarView, cardStackView, cardViewRAM, cardViewTrash, crcvAlphaCat,
          crcvPro, crcvShizuku, cvStorage, dividerStorage, flexboxLayout, ivAdClose, ivAlphaCat,
          ivAlphaCatAdClose, ivAppUsage, ivApps, ivDayNight, ivFiles, ivNotification, ivPro, ivRecent,
          ivScan, ivSearch, ivSettings, ivShizukuHelp, ivSplitS, ivStorageManager, ivTrash, ivTreemap,
          llAlbums, llAppUsage, llApps, llAudios, llAvRecorder, llCropCapture, llDayNight, llDocuments,
          llDonate, llDownload, llFileWatchdog, llFiles, llHttp, llMemChart, llNotification, llPro,
          llQr, llReceive, llRecent, llScan, llSearch, llSend, llSettings, llShizuku, llSplitS,
          llStorage0, llStorage1, llStorageManager, llTransferSettings, llTrash, llTreemap, llVideos,
          llWarpshare, mediaTv, moreLl, numberProgressBar, numberProgressBar1, progressAppMem,
          progressMem, receiveIv, receiveLav, tetheringIv, tetheringLav, transferFv, transferTv,
          tvAd, tvAlphaCatAd, tvAndroid, tvAppMem, tvAppSplitS, tvAppUsage, tvApps, tvClean, tvDay,
          tvDayNight, tvFiles, tvMem, tvNotification, tvRecent, tvScan, tvScan2, tvSearch, tvSettings,
          tvStorage0, tvStorage0Size, tvStorage1, tvStorage1Size, tvStorageManager, tvTrashInfo,
          tvTreemap, unityadsBannerLayout, warpshareFv, warpshareTv);
    }
    // This point is reached only through break missingId, with id holding the first id that found
    // nothing. getResourceName turns it into the full resource name in the form package:id/entry.
    String resourceName = rootView.getResources().getResourceName(id);
    // For example, if tvTreemap is absent while all earlier ids resolve, bind stops at tvTreemap.
    // The message then reads "Missing required view with ID: " followed by the package and
    // ":id/tvTreemap", and unityadsBannerLayout, warpshareFv and warpshareTv are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
