/*
 * Resolves the profile screen's nine buttons and three text views into typed fields in one pass.
 * inflate creates the tree from the layout resource and passes its root to bind; bind may also be
 * called on a tree that already exists. bind checks all twelve ids in a fixed alphabetical order
 * and builds the instance only when every one is found. As a result, no public field is ever null,
 * and a layout that lacks any id fails at bind time, naming the first id it lacks.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;

/**
 * Views of activity_user_profile: the top bar's two buttons, the three profile texts and the
 * seven menu buttons.
 */
public final class ActivityUserProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; each public field below is a view that bind found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button aboutButton;

  @NonNull
  public final Button aiChatHistoryButton;

  @NonNull
  public final Button analyzedSignsButton;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnMenu;

  @NonNull
  public final Button languageButton;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final Button pendingSignsButton;

  @NonNull
  public final Button supportMessageButton;

  @NonNull
  public final TextView userJoinDateText;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final TextView userPhoneText;

  /**
   * Called only from bind. The arguments are positional and nine share the Button type, so
   * swapping two at the call site would still compile but bind each field to the other's view.
   */
  private ActivityUserProfileBinding(@NonNull LinearLayout rootView, @NonNull Button aboutButton,
      @NonNull Button aiChatHistoryButton, @NonNull Button analyzedSignsButton,
      @NonNull Button btnBack, @NonNull Button btnMenu, @NonNull Button languageButton,
      @NonNull Button logoutButton, @NonNull Button pendingSignsButton,
      @NonNull Button supportMessageButton, @NonNull TextView userJoinDateText,
      @NonNull TextView userNameText, @NonNull TextView userPhoneText) {
    this.rootView = rootView;
    this.aboutButton = aboutButton;
    this.aiChatHistoryButton = aiChatHistoryButton;
    this.analyzedSignsButton = analyzedSignsButton;
    this.btnBack = btnBack;
    this.btnMenu = btnMenu;
    this.languageButton = languageButton;
    this.logoutButton = logoutButton;
    this.pendingSignsButton = pendingSignsButton;
    this.supportMessageButton = supportMessageButton;
    this.userJoinDateText = userJoinDateText;
    this.userNameText = userNameText;
    this.userPhoneText = userPhoneText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into LayoutParams here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the returned View is the layout root rather than parent; when
    // attachToParent is true, addView below attaches it and parent must be non-null.
    View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // With twelve checks, only the first absent id in this order is reported. If aboutButton and
      // userPhoneText were both gone, the message would name aboutButton, and userPhoneText would
      // be reported only once aboutButton is present.
      id = R.id.aboutButton;
      Button aboutButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      id = R.id.aiChatHistoryButton;
      Button aiChatHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (aiChatHistoryButton == null) {
        break missingId;
      }

      id = R.id.analyzedSignsButton;
      Button analyzedSignsButton = ViewBindings.findChildViewById(rootView, id);
      if (analyzedSignsButton == null) {
        break missingId;
      }

      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      Button btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.languageButton;
      Button languageButton = ViewBindings.findChildViewById(rootView, id);
      if (languageButton == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.pendingSignsButton;
      Button pendingSignsButton = ViewBindings.findChildViewById(rootView, id);
      if (pendingSignsButton == null) {
        break missingId;
      }

      id = R.id.supportMessageButton;
      Button supportMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (supportMessageButton == null) {
        break missingId;
      }

      id = R.id.userJoinDateText;
      TextView userJoinDateText = ViewBindings.findChildViewById(rootView, id);
      if (userJoinDateText == null) {
        break missingId;
      }

      id = R.id.userNameText;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.userPhoneText;
      // This is the last check; reaching the return below means all twelve lookups succeeded.
      TextView userPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneText == null) {
        break missingId;
      }

      // A root other than a LinearLayout throws ClassCastException.
      return new ActivityUserProfileBinding((LinearLayout) rootView, aboutButton,
          aiChatHistoryButton, analyzedSignsButton, btnBack, btnMenu, languageButton, logoutButton,
          pendingSignsButton, supportMessageButton, userJoinDateText, userNameText, userPhoneText);
    }
    // The message names the missing view, such as com.zaldanex:id/aboutButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
