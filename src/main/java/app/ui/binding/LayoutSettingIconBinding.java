/*
 * Binds the layout_setting_icon layout, a LinearLayout root containing a toolbar, a view stub, ten
 * switches, fifteen text views and a nested LinearLayout, each exposed as a final field. inflate
 * builds the view tree and passes it to bind. bind looks up all twenty-eight children in a fixed
 * order and stops at the first one not found; only when all are present does it pass them to the
 * constructor. Callers therefore get either a binding with every field set or an exception naming
 * the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class LayoutSettingIconBinding implements ViewBinding {
	@NonNull
	public final LinearLayout root;

	@NonNull
	public final AppCompatTextView about;

	/**
	 * Once a ViewStub inflates it removes itself from its parent, so this reference then points to
	 * a detached view, and bind run later on that tree would not find cab_stub unless the inflated
	 * view reuses the id.
	 */
	@NonNull
	public final ViewStub cabStub;

	/**
	 * One of ten SwitchCompat fields: every cb field plus checkBoxFullscreen, checkBoxLock and
	 * checkBoxShowHidden.
	 */
	@NonNull
	public final SwitchCompat cbBehavior;

	@NonNull
	public final SwitchCompat cbBiometricAuthentication;

	@NonNull
	public final SwitchCompat cbOpenFolderWithAnimator;

	@NonNull
	public final SwitchCompat cbReadFileHeader;

	@NonNull
	public final SwitchCompat cbRefreshOnResume;

	@NonNull
	public final SwitchCompat cbRoot;

	@NonNull
	public final SwitchCompat cbShowAppIconOnFolder;

	/**
	 * Despite the checkBox prefix this is an AppCompatTextView, not a switch, so it has no checked
	 * state; the layout's view with this id must be a text view or the lookup's cast fails.
	 */
	@NonNull
	public final AppCompatTextView checkBoxDefaultDisplaySetting;

	@NonNull
	public final SwitchCompat checkBoxFullscreen;

	@NonNull
	public final SwitchCompat checkBoxLock;

	@NonNull
	public final SwitchCompat checkBoxShowHidden;

	@NonNull
	public final AppCompatTextView clearOpenType;

	@NonNull
	public final AppCompatTextView color;

	@NonNull
	public final AppCompatTextView darkTheme;

	@NonNull
	public final AppCompatTextView donate;

	@NonNull
	public final AppCompatTextView innerCache;

	@NonNull
	public final AppCompatTextView language;

	@NonNull
	public final AppCompatTextView listEngine;

	/**
	 * A LinearLayout, separate from the cbBiometricAuthentication switch and looked up under its
	 * own id; both must exist for bind to succeed.
	 */
	@NonNull
	public final LinearLayout llBiometricAuthentication;

	@NonNull
	public final AppCompatTextView memorymonitor;

	@NonNull
	public final AppCompatTextView opensource;

	@NonNull
	public final AppCompatTextView privacyPolicy;

	@NonNull
	public final AppCompatTextView rateThisApp;

	@NonNull
	public final AppCompatTextView sizeSetting;

	/**
	 * Looked up as a child like the others; the root itself is the LinearLayout in root.
	 */
	@NonNull
	public final Toolbar toolbar;

	@NonNull
	public final AppCompatTextView translator;

	/**
	 * Takes the twenty-eight children in the same order as bind looks them up; since many adjacent
	 * parameters share a type, swapping two arguments still compiles, so keep the call in bind
	 * aligned with this list.
	 */
	public LayoutSettingIconBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView about,
			@NonNull ViewStub cabStub, @NonNull SwitchCompat cbBehavior,
			@NonNull SwitchCompat cbBiometricAuthentication, @NonNull SwitchCompat cbOpenFolderWithAnimator,
			@NonNull SwitchCompat cbReadFileHeader, @NonNull SwitchCompat cbRefreshOnResume,
			@NonNull SwitchCompat cbRoot, @NonNull SwitchCompat cbShowAppIconOnFolder,
			@NonNull AppCompatTextView checkBoxDefaultDisplaySetting, @NonNull SwitchCompat checkBoxFullscreen,
			@NonNull SwitchCompat checkBoxLock, @NonNull SwitchCompat checkBoxShowHidden,
			@NonNull AppCompatTextView clearOpenType, @NonNull AppCompatTextView color,
			@NonNull AppCompatTextView darkTheme, @NonNull AppCompatTextView donate,
			@NonNull AppCompatTextView innerCache, @NonNull AppCompatTextView language,
			@NonNull AppCompatTextView listEngine, @NonNull LinearLayout llBiometricAuthentication,
			@NonNull AppCompatTextView memorymonitor, @NonNull AppCompatTextView opensource,
			@NonNull AppCompatTextView privacyPolicy, @NonNull AppCompatTextView rateThisApp,
			@NonNull AppCompatTextView sizeSetting, @NonNull Toolbar toolbar, @NonNull AppCompatTextView translator) {
		// Stores references as given with no checks; the NonNull annotations are not enforced at
		// runtime, so callers who bypass bind must supply real views.
		this.root = rootView;
		this.about = about;
		this.cabStub = cabStub;
		this.cbBehavior = cbBehavior;
		this.cbBiometricAuthentication = cbBiometricAuthentication;
		this.cbOpenFolderWithAnimator = cbOpenFolderWithAnimator;
		this.cbReadFileHeader = cbReadFileHeader;
		this.cbRefreshOnResume = cbRefreshOnResume;
		this.cbRoot = cbRoot;
		this.cbShowAppIconOnFolder = cbShowAppIconOnFolder;
		this.checkBoxDefaultDisplaySetting = checkBoxDefaultDisplaySetting;
		this.checkBoxFullscreen = checkBoxFullscreen;
		this.checkBoxLock = checkBoxLock;
		this.checkBoxShowHidden = checkBoxShowHidden;
		this.clearOpenType = clearOpenType;
		this.color = color;
		this.darkTheme = darkTheme;
		this.donate = donate;
		this.innerCache = innerCache;
		this.language = language;
		this.listEngine = listEngine;
		this.llBiometricAuthentication = llBiometricAuthentication;
		this.memorymonitor = memorymonitor;
		this.opensource = opensource;
		this.privacyPolicy = privacyPolicy;
		this.rateThisApp = rateThisApp;
		this.sizeSetting = sizeSetting;
		this.toolbar = toolbar;
		this.translator = translator;
	}

	@Override
	@NonNull
	public View getRoot() {
		// Returns the LinearLayout as a plain View to satisfy ViewBinding; getRootLayout returns
		// the same object with its concrete type.
		return root;
	}

	@NonNull
	public LinearLayout getRootLayout() {
		return root;
	}

	@NonNull
	public static LayoutSettingIconBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent, so the root gets no layout params from a parent and is not
		// attached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutSettingIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Parent only provides layout params; attaching is done below and needs a non-null parent
		// when attachToParent is true.
		View view = inflater.inflate(R.layout.layout_setting_icon, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static LayoutSettingIconBinding bind(@NonNull View rootView) {
		int id;
		// Each level sets id before its lookup and nests the next lookup inside its null check, so
		// the first null ends the chain with id naming exactly that view; later views are never
		// searched.
		missingId: {
			id = R.id.about;
			// findChildViewById is generic, so the assignment casts the found view to the declared
			// type; a view with this id but of another class throws ClassCastException here rather
			// than being reported missing.
			AppCompatTextView about = ViewBindings.findChildViewById(rootView, id);
			if (about != null) {
				id = R.id.cab_stub;
				ViewStub cabStub = ViewBindings.findChildViewById(rootView, id);
				if (cabStub != null) {
					id = R.id.cbBehavior;
					SwitchCompat cbBehavior = ViewBindings.findChildViewById(rootView, id);
					if (cbBehavior != null) {
						id = R.id.cbBiometricAuthentication;
						SwitchCompat cbBiometricAuthentication = ViewBindings.findChildViewById(rootView, id);
						if (cbBiometricAuthentication != null) {
							id = R.id.cbOpenFolderWithAnimator;
							SwitchCompat cbOpenFolderWithAnimator = ViewBindings.findChildViewById(rootView, id);
							if (cbOpenFolderWithAnimator != null) {
								id = R.id.cbReadFileHeader;
								SwitchCompat cbReadFileHeader = ViewBindings.findChildViewById(rootView, id);
								if (cbReadFileHeader != null) {
									id = R.id.cbRefreshOnResume;
									SwitchCompat cbRefreshOnResume = ViewBindings.findChildViewById(rootView, id);
									if (cbRefreshOnResume != null) {
										id = R.id.cbRoot;
										SwitchCompat cbRoot = ViewBindings.findChildViewById(rootView, id);
										if (cbRoot != null) {
											id = R.id.cbShowAppIconOnFolder;
											SwitchCompat cbShowAppIconOnFolder = ViewBindings.findChildViewById(rootView, id);
											if (cbShowAppIconOnFolder != null) {
												id = R.id.checkBoxDefaultDisplaySetting;
												AppCompatTextView checkBoxDefaultDisplaySetting = ViewBindings.findChildViewById(rootView, id);
												if (checkBoxDefaultDisplaySetting != null) {
													id = R.id.checkBoxFullscreen;
													SwitchCompat checkBoxFullscreen = ViewBindings.findChildViewById(rootView, id);
													if (checkBoxFullscreen != null) {
														id = R.id.checkBoxLock;
														SwitchCompat checkBoxLock = ViewBindings.findChildViewById(rootView, id);
														if (checkBoxLock != null) {
															id = R.id.checkBoxShowHidden;
															SwitchCompat checkBoxShowHidden = ViewBindings.findChildViewById(rootView, id);
															if (checkBoxShowHidden != null) {
																id = R.id.clearOpenType;
																AppCompatTextView clearOpenType = ViewBindings.findChildViewById(rootView, id);
																if (clearOpenType != null) {
																	id = R.id.color;
																	AppCompatTextView color = ViewBindings.findChildViewById(rootView, id);
																	if (color != null) {
																		id = R.id.darkTheme;
																		AppCompatTextView darkTheme = ViewBindings.findChildViewById(rootView, id);
																		if (darkTheme != null) {
																			id = R.id.donate;
																			AppCompatTextView donate = ViewBindings.findChildViewById(rootView, id);
																			if (donate != null) {
																				id = R.id.innerCache;
																				AppCompatTextView innerCache = ViewBindings.findChildViewById(rootView, id);
																				if (innerCache != null) {
																					id = R.id.language;
																					AppCompatTextView language = ViewBindings.findChildViewById(rootView, id);
																					if (language != null) {
																						id = R.id.listEngine;
																						AppCompatTextView listEngine = ViewBindings.findChildViewById(rootView, id);
																						if (listEngine != null) {
																							id = R.id.llBiometricAuthentication;
																							LinearLayout llBiometricAuthentication = ViewBindings.findChildViewById(rootView, id);
																							if (llBiometricAuthentication != null) {
																								id = R.id.memorymonitor;
																								AppCompatTextView memorymonitor = ViewBindings.findChildViewById(rootView, id);
																								if (memorymonitor != null) {
																									id = R.id.opensource;
																									AppCompatTextView opensource = ViewBindings.findChildViewById(rootView, id);
																									if (opensource != null) {
																										id = R.id.privacyPolicy;
																										AppCompatTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
																										if (privacyPolicy != null) {
																											// The resource id is rate_this_app while the field
																											// is rateThisApp; an error for this view shows the
																											// underscored name.
																											id = R.id.rate_this_app;
																											AppCompatTextView rateThisApp = ViewBindings.findChildViewById(rootView, id);
																											if (rateThisApp != null) {
																												id = R.id.sizeSetting;
																												AppCompatTextView sizeSetting = ViewBindings.findChildViewById(rootView, id);
																												if (sizeSetting != null) {
																													id = R.id.toolbar;
																													Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
																													if (toolbar != null) {
																														// Last lookup: control reaches the constructor only
																														// when translator is found too.
																														id = R.id.translator;
																														AppCompatTextView translator = ViewBindings.findChildViewById(rootView, id);
																														if (translator != null) {
																															// The root is cast only here, after all lookups
																															// succeed, so a root that is not a LinearLayout
																															// throws ClassCastException only when every child
																															// exists; AppBarMainBinding and AudioItemBinding
																															// cast before their lookups.
																															return new LayoutSettingIconBinding(
																																	(LinearLayout) rootView,
																																	about,
																																	cabStub,
																																	cbBehavior,
																																	cbBiometricAuthentication,
																																	cbOpenFolderWithAnimator,
																																	cbReadFileHeader,
																																	cbRefreshOnResume,
																																	cbRoot,
																																	cbShowAppIconOnFolder,
																																	checkBoxDefaultDisplaySetting,
																																	checkBoxFullscreen,
																																	checkBoxLock,
																																	checkBoxShowHidden,
																																	clearOpenType,
																																	color, darkTheme,
																																	donate,
																																	innerCache,
																																	language,
																																	listEngine,
																																	llBiometricAuthentication,
																																	memorymonitor,
																																	opensource,
																																	privacyPolicy,
																																	rateThisApp,
																																	sizeSetting,
																																	toolbar,
																																	translator);
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// Every failed check falls through to here; the break leaves the block and goes on to
			// build the message below.
			break missingId;
		}
		// Example: if every lookup up to cbRefreshOnResume succeeds and cbRoot returns null, id is
		// R.id.cbRoot, getResourceName yields a name ending in id/cbRoot, and the exception reads
		// Missing required view with ID: followed by that name.
		String missingId = rootView.getResources().getResourceName(id);
		// A NullPointerException is thrown here even though nothing was dereferenced; callers
		// catching a specific type must catch this one.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
