/*
 * Maps layout resource ids and layout tag strings to view-binding classes for the Android data
 * binding library. getDataBinder turns R.layout ids into private indexes 1 to 11 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag is the exact expected string
 * before building the matching BindingImpl. getLayoutId does the reverse lookup from tag string to
 * R.layout id, and convertBrIdToString turns the BR ids 0 and 1 back into names. The two lookup
 * tables and the switch list the same eleven layouts, so adding or removing a layout means
 * changing all of them together.
 */
package com.torlano.fizzup;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torlano.fizzup.databinding.ActivityFizzupSettingsBindingImpl;
import com.torlano.fizzup.databinding.ActivityFriendSettingsBindingImpl;
import com.torlano.fizzup.databinding.ActivityProgramListBindingImpl;
import com.torlano.fizzup.databinding.ActivityProgramRatingBindingImpl;
import com.torlano.fizzup.databinding.ActivityWorkoutDetailBindingImpl;
import com.torlano.fizzup.databinding.CardWorkoutWelcomeBindingImpl;
import com.torlano.fizzup.databinding.DumbellpromptBindingImpl;
import com.torlano.fizzup.databinding.FragmentProfileModifyBindingImpl;
import com.torlano.fizzup.databinding.ItemIncomingImageMessageBindingImpl;
import com.torlano.fizzup.databinding.ItemIncomingTextMessageBindingImpl;
import com.torlano.fizzup.databinding.ItemOutcomingTextMessageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indexes start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * uses 0 to mean "not a layout of this mapper".
   */
  private static final int LAYOUT_ACTIVITYFIZZUPSETTINGS = 1;

  private static final int LAYOUT_ACTIVITYFRIENDSETTINGS = 2;

  private static final int LAYOUT_ACTIVITYPROGRAMLIST = 3;

  private static final int LAYOUT_ACTIVITYPROGRAMRATING = 4;

  private static final int LAYOUT_ACTIVITYWORKOUTDETAIL = 5;

  private static final int LAYOUT_CARDWORKOUTWELCOME = 6;

  private static final int LAYOUT_DUMBELLPROMPT = 7;

  private static final int LAYOUT_FRAGMENTPROFILEMODIFY = 8;

  private static final int LAYOUT_ITEMINCOMINGIMAGEMESSAGE = 9;

  private static final int LAYOUT_ITEMINCOMINGTEXTMESSAGE = 10;

  private static final int LAYOUT_ITEMOUTCOMINGTEXTMESSAGE = 11;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // Each R.layout id maps to the index tested by the switch in getDataBinder; an index with no
    // case here would fall through to the null return.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fizzup_settings, LAYOUT_ACTIVITYFIZZUPSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_friend_settings, LAYOUT_ACTIVITYFRIENDSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_program_list, LAYOUT_ACTIVITYPROGRAMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_program_rating, LAYOUT_ACTIVITYPROGRAMRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_workout_detail, LAYOUT_ACTIVITYWORKOUTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_workout_welcome, LAYOUT_CARDWORKOUTWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dumbellprompt, LAYOUT_DUMBELLPROMPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_modify, LAYOUT_FRAGMENTPROFILEMODIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_incoming_image_message, LAYOUT_ITEMINCOMINGIMAGEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_incoming_text_message, LAYOUT_ITEMINCOMINGTEXTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_outcoming_text_message, LAYOUT_ITEMOUTCOMINGTEXTMESSAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An unknown layout id gives 0, skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag set on the layout's root view decides which binding is built, so a view without
      // one is rejected before any case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.dumbellprompt maps to 7, and the tag must then equal
      // "layout/dumbellprompt_0"; any other tag throws IllegalArgumentException quoting the tag
      // received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFIZZUPSETTINGS: {
          if("layout/activity_fizzup_settings_0".equals(tag)) {
            return new ActivityFizzupSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_fizzup_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFRIENDSETTINGS: {
          if("layout/activity_friend_settings_0".equals(tag)) {
            return new ActivityFriendSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_friend_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROGRAMLIST: {
          if("layout/activity_program_list_0".equals(tag)) {
            return new ActivityProgramListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_program_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROGRAMRATING: {
          if("layout/activity_program_rating_0".equals(tag)) {
            return new ActivityProgramRatingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_program_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORKOUTDETAIL: {
          if("layout/activity_workout_detail_0".equals(tag)) {
            return new ActivityWorkoutDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_workout_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDWORKOUTWELCOME: {
          if("layout/card_workout_welcome_0".equals(tag)) {
            return new CardWorkoutWelcomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for card_workout_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_DUMBELLPROMPT: {
          if("layout/dumbellprompt_0".equals(tag)) {
            return new DumbellpromptBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dumbellprompt is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILEMODIFY: {
          if("layout/fragment_profile_modify_0".equals(tag)) {
            return new FragmentProfileModifyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_modify is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINCOMINGIMAGEMESSAGE: {
          if("layout/item_incoming_image_message_0".equals(tag)) {
            return new ItemIncomingImageMessageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_incoming_image_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINCOMINGTEXTMESSAGE: {
          if("layout/item_incoming_text_message_0".equals(tag)) {
            return new ItemIncomingTextMessageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_incoming_text_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOUTCOMINGTEXTMESSAGE: {
          if("layout/item_outcoming_text_message_0".equals(tag)) {
            return new ItemOutcomingTextMessageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_outcoming_text_message is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the table, because every case either returns a
    // binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty view array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked. No layout in this table builds a binding from several
    // views, so this method returns null unless a known layout's first view has no tag, which
    // throws.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/card_workout_welcome_0" returns R.layout.card_workout_welcome; any string
    // missing from the map returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids other than 0 and 1, so unknown BR ids come back as
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The only mapper returned is the base adapters mapper from the androidx data binding library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: Java builds its table on first use of sKeys, so the table is filled only when
   * convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys must match, character for character, the tag strings tested in getDataBinder; this
     * table is built only when getLayoutId is first called.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_fizzup_settings_0", R.layout.activity_fizzup_settings);
      sKeys.put("layout/activity_friend_settings_0", R.layout.activity_friend_settings);
      sKeys.put("layout/activity_program_list_0", R.layout.activity_program_list);
      sKeys.put("layout/activity_program_rating_0", R.layout.activity_program_rating);
      sKeys.put("layout/activity_workout_detail_0", R.layout.activity_workout_detail);
      sKeys.put("layout/card_workout_welcome_0", R.layout.card_workout_welcome);
      sKeys.put("layout/dumbellprompt_0", R.layout.dumbellprompt);
      sKeys.put("layout/fragment_profile_modify_0", R.layout.fragment_profile_modify);
      sKeys.put("layout/item_incoming_image_message_0", R.layout.item_incoming_image_message);
      sKeys.put("layout/item_incoming_text_message_0", R.layout.item_incoming_text_message);
      sKeys.put("layout/item_outcoming_text_message_0", R.layout.item_outcoming_text_message);
    }
  }
}
