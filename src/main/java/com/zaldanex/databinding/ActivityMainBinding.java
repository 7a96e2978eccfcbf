/*
 * Holds typed references to the main screen's views, all under a RelativeLayout root: an image,
 * the bottom navigation, several cards, category rows, a search field, a guideline and the layout
 * containers. The inflate methods build the tree and hand its root to bind, which looks up all
 * nineteen ids in a fixed order. bind throws with the resource name of the first missing id, so a
 * constructed instance has every field set. Resource ids mix snake_case and camelCase, and each
 * maps to a camelCase field, e.g. R.id.card_ai_ask to cardAiAsk, while R.id.ctaAsk keeps its name.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The layout root, distinct from the nested contentRoot; bind casts to RelativeLayout, so any
   * other root type throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView aiCharacter;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final CardView cardAiAsk;

  @NonNull
  public final CardView cardCategoryAraclar;

  @NonNull
  public final CardView cardCategoryHaritalar;

  @NonNull
  public final CardView cardExpertChat;

  @NonNull
  public final CardView cardImageAnalysis;

  /**
   * Typed as ImageView unlike the other card fields, so the view with this id must be an
   * ImageView, and CardView methods are not available on it.
   */
  @NonNull
  public final ImageView cardLiveAnalysis;

  /**
   * A plain View: any view type with this id passes bind, and callers get only View methods.
   */
  @NonNull
  public final View cardSignSearch;

  @NonNull
  public final LinearLayout categoriesRow;

  @NonNull
  public final LinearLayout categoryAraclar;

  @NonNull
  public final LinearLayout categoryHaritalar;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final TextView ctaAsk;

  /**
   * A ConstraintLayout guideline is not drawn and only positions constrained views, yet bind still
   * requires it to be present.
   */
  @NonNull
  public final Guideline guideMid;

  @NonNull
  public final LinearLayout leftColumn;

  @NonNull
  public final CardView searchBar;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final LinearLayout topContent;

  /**
   * The nineteen child parameters follow the field order; several share a type, e.g. the
   * CardViews, so swapping two in the call below would still compile but assign the wrong views.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView aiCharacter,
      @NonNull BottomNavigationView bottomNavigation, @NonNull CardView cardAiAsk,
      @NonNull CardView cardCategoryAraclar, @NonNull CardView cardCategoryHaritalar,
      @NonNull CardView cardExpertChat, @NonNull CardView cardImageAnalysis,
      @NonNull ImageView cardLiveAnalysis, @NonNull View cardSignSearch,
      @NonNull LinearLayout categoriesRow, @NonNull LinearLayout categoryAraclar,
      @NonNull LinearLayout categoryHaritalar, @NonNull ConstraintLayout contentRoot,
      @NonNull TextView ctaAsk, @NonNull Guideline guideMid, @NonNull LinearLayout leftColumn,
      @NonNull CardView searchBar, @NonNull EditText searchEditText,
      @NonNull LinearLayout topContent) {
    this.rootView = rootView;
    this.aiCharacter = aiCharacter;
    this.bottomNavigation = bottomNavigation;
    this.cardAiAsk = cardAiAsk;
    this.cardCategoryAraclar = cardCategoryAraclar;
    this.cardCategoryHaritalar = cardCategoryHaritalar;
    this.cardExpertChat = cardExpertChat;
    this.cardImageAnalysis = cardImageAnalysis;
    this.cardLiveAnalysis = cardLiveAnalysis;
    this.cardSignSearch = cardSignSearch;
    this.categoriesRow = categoriesRow;
    this.categoryAraclar = categoryAraclar;
    this.categoryHaritalar = categoryHaritalar;
    this.contentRoot = contentRoot;
    this.ctaAsk = ctaAsk;
    this.guideMid = guideMid;
    this.leftColumn = leftColumn;
    this.searchBar = searchBar;
    this.searchEditText = searchEditText;
    this.topContent = topContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root instead of the parent, so bind's
    // RelativeLayout cast applies to the right view and addView below attaches it only once.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it naming the failing view; with
    // bottom_navigation and top_content both absent, bottom_navigation is checked first and is the
    // only one reported.
    missingId: {
      id = R.id.ai_character;
      ImageView aiCharacter = ViewBindings.findChildViewById(rootView, id);
      if (aiCharacter == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.card_ai_ask;
      CardView cardAiAsk = ViewBindings.findChildViewById(rootView, id);
      if (cardAiAsk == null) {
        break missingId;
      }

      id = R.id.card_category_araclar;
      CardView cardCategoryAraclar = ViewBindings.findChildViewById(rootView, id);
      if (cardCategoryAraclar == null) {
        break missingId;
      }

      id = R.id.card_category_haritalar;
      CardView cardCategoryHaritalar = ViewBindings.findChildViewById(rootView, id);
      if (cardCategoryHaritalar == null) {
        break missingId;
      }

      id = R.id.card_expert_chat;
      CardView cardExpertChat = ViewBindings.findChildViewById(rootView, id);
      if (cardExpertChat == null) {
        break missingId;
      }

      id = R.id.card_image_analysis;
      CardView cardImageAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (cardImageAnalysis == null) {
        break missingId;
      }

      id = R.id.card_live_analysis;
      // The generic result is cast to ImageView on assignment, so a view of another type under
      // this id throws ClassCastException instead of failing the null check.
      ImageView cardLiveAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (cardLiveAnalysis == null) {
        break missingId;
      }

      id = R.id.card_sign_search;
      View cardSignSearch = ViewBindings.findChildViewById(rootView, id);
      if (cardSignSearch == null) {
        break missingId;
      }

      id = R.id.categories_row;
      LinearLayout categoriesRow = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRow == null) {
        break missingId;
      }

      id = R.id.category_araclar;
      LinearLayout categoryAraclar = ViewBindings.findChildViewById(rootView, id);
      if (categoryAraclar == null) {
        break missingId;
      }

      id = R.id.category_haritalar;
      LinearLayout categoryHaritalar = ViewBindings.findChildViewById(rootView, id);
      if (categoryHaritalar == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      ConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.ctaAsk;
      TextView ctaAsk = ViewBindings.findChildViewById(rootView, id);
      if (ctaAsk == null) {
        break missingId;
      }

      id = R.id.guide_mid;
      Guideline guideMid = ViewBindings.findChildViewById(rootView, id);
      if (guideMid == null) {
        break missingId;
      }

      id = R.id.left_column;
      LinearLayout leftColumn = ViewBindings.findChildViewById(rootView, id);
      if (leftColumn == null) {
        break missingId;
      }

      id = R.id.search_bar;
      CardView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.top_content;
      LinearLayout topContent = ViewBindings.findChildViewById(rootView, id);
      if (topContent == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, aiCharacter, bottomNavigation,
          cardAiAsk, cardCategoryAraclar, cardCategoryHaritalar, cardExpertChat, cardImageAnalysis,
          cardLiveAnalysis, cardSignSearch, categoriesRow, categoryAraclar, categoryHaritalar,
          contentRoot, ctaAsk, guideMid, leftColumn, searchBar, searchEditText, topContent);
    }
    // Runs only after a break and gives the message a full name such as the app package followed
    // by :id/guide_mid, not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
