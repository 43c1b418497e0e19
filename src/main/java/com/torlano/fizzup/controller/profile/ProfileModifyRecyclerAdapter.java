/*
 * Builds a RecyclerView form for editing a member's profile. Positions 0 to 8 map to a cover and
 * avatar card, a name field, a description field, five link fields and a save button, but only
 * nine rows are shown for an ambassador or admin and three otherwise. Text watchers copy each edit
 * into the adapter's string fields, which the caller reads back through the getters at the end.
 * Clicks on the cover, avatar and save button all go to the single listener passed in; the cover
 * and save views carry a ViewActionType tag so the listener can tell them apart. Name edits
 * trigger a server check for the username, delayed by one second, through an auth-token promise
 * and a background task.
 */
package com.torlano.fizzup.controller.profile;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.SignInActivity;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.fizzup.utils.view.CircleImageView;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.utils.FizzupTypes;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

public class ProfileModifyRecyclerAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Member member;
    private AppCompatActivity mActivity;
    private View.OnClickListener listenerClick;
    /**
     * The -1 width is LayoutParams.MATCH_PARENT, and 130 is a height in pixels.
     */
    final RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(-1, 130);
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter. It holds
     * the pending username check, so clearing it with removeCallbacksAndMessages(null) cancels any
     * check not yet run.
     */
    private Handler mHandler = new Handler();

    /**
     * Appended to the current length for the description counter, so 42 typed characters show as
     * "42/90".
     */
    private String maximumDescriptionCharacterSize = "/90";

    // textwatcher member variables
    private String newName = null;
    /**
     * Each of these stays null until the watcher from addTextWatcher sees a change in the matching
     * field, so a null getter result means no edit was recorded for that row.
     */
    private String description = null;
    private String instaLink = null;
    private String twitterLink = null;
    private String ytLink = null;
    private String fbLink = null;
    private String personalLink = null;

    /**
     * The name at construction time, used to skip the server check when the typed name equals it;
     * setMember does not refresh it.
     */
    private String memberName;


    /**
     * fizzer must be non-null because its name is read here.
     */
    public ProfileModifyRecyclerAdapter(AppCompatActivity activity, Member fizzer, View.OnClickListener listener) {
        this.mActivity = activity;
        this.listenerClick = listener;
        this.member = fizzer;
        this.memberName = fizzer.getName();
    }

    public Member getMember() {
        return member;
    }

    /**
     * Replaces the member that later binds and getItemCount read; it does not notify the
     * RecyclerView, so visible rows keep their old content until they are rebound.
     */
    public void setMember(Member member) {
        this.member = member;
    }

    /**
     * The ordinals double as the RecyclerView view-type ints. getItemViewType returns them and
     * onCreateViewHolder and onBindViewHolder compare against them, so any constant added here
     * must be handled in all three.
     */
    enum ViewType {ProfileAndCover, Name, Description, Instagram, Facebook, Twitter, Youtube,Website, ActionButton}

    /**
     * Used as view tags so the shared click listener can identify its source; in this adapter only
     * Cover and Save are assigned.
     */
    enum ViewActionType {Profile, Cover, Description, Save}

    /**
     * Inflates one of four layouts. Name and Description share the text layout, and all five link
     * types share the networks layout. An unknown view type falls through to null; the placeholder
     * View in v1 is always replaced before it is used.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProfileModifyRecyclerAdapter.ProfileModifyCoverViewHolder holder;
        ProfileModifyRecyclerAdapter.ProfileModifyTextViewHolder holderGiveFive;
        View v1 = new View(mActivity);
        if (viewType == ViewType.ProfileAndCover.ordinal()) {
            v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_profile_modify_images, parent, false);
            holder = new ProfileModifyRecyclerAdapter.ProfileModifyCoverViewHolder(v1);
            return holder;
        } else if (viewType == ViewType.Name.ordinal() || viewType == ViewType.Description.ordinal()) {
            v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_profile_modify_texts, parent, false);
            holderGiveFive = new ProfileModifyRecyclerAdapter.ProfileModifyTextViewHolder(v1);
            return holderGiveFive;
        } else if (viewType == ViewType.Instagram.ordinal() || viewType == ViewType.Twitter.ordinal() || viewType == ViewType.Youtube.ordinal() ||
                viewType == ViewType.Facebook.ordinal() || viewType == ViewType.Website.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_profile_modify_networks, parent, false);
            ProfileModifyRecyclerAdapter.ProfileModifyNetworksViewHolder holderFivezzNetworks = new ProfileModifyRecyclerAdapter.ProfileModifyNetworksViewHolder(view);
            return holderFivezzNetworks;
        } else if (viewType == ViewType.ActionButton.ordinal()) {
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_profile_action_button, parent, false);
            ProfileModifyRecyclerAdapter.ProfileActionButtonViewHolder holderGiveFiveButton = new ProfileModifyRecyclerAdapter.ProfileActionButtonViewHolder(v2);

            return holderGiveFiveButton;
        }
        return null;
    }


    /**
     * Dispatches on the holder's view type, not on position, and fills the row from member. In
     * every text branch setText runs before the recording watcher is attached, so the initial fill
     * is not recorded as an edit.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder.getItemViewType() == ViewType.ProfileAndCover.ordinal()) {
            final ProfileModifyRecyclerAdapter.ProfileModifyCoverViewHolder holder = (ProfileModifyRecyclerAdapter.ProfileModifyCoverViewHolder) viewHolder;
            // The overlay above the cover, not the image itself, receives the click, tagged Cover.
            ImageUtils.setImageCover(mActivity, holder.coverImage, member, null, null);

            holder.overlayView.setTag(ViewActionType.Cover);
            holder.overlayView.setOnClickListener(listenerClick);

            // Styles the avatar with a 10-wide white border and a black overlay at alpha 80, with
            // the add-photo drawable drawn as its action icon.
            holder.circleImageView.setBorderWidth(10);
            holder.circleImageView.setOverlayColor(Color.BLACK);
            holder.circleImageView.setOverlayAlpha(80);
            holder.circleImageView.setBorderColor(Color.WHITE);

            ImageUtils.setImageAvatar(mActivity, holder.circleImageView, member, null, null, ImageUtils.AvatarSizeProfile);
            Drawable photoProfile = mActivity.getResources().getDrawable(R.drawable.ic_add_photo_profile);
            holder.circleImageView.setImageDrawableAction(photoProfile);
            // The avatar uses the shared listener but gets no tag here.
            holder.circleImageView.setOnClickListener(listenerClick);

        } else if (viewHolder.getItemViewType() == ViewType.Name.ordinal() ) {
            final ProfileModifyRecyclerAdapter.ProfileModifyTextViewHolder profileTextViewHolder = (ProfileModifyRecyclerAdapter.ProfileModifyTextViewHolder) viewHolder;
            // The name row hides the character counter; the 90-character limit applies only to the
            // description.
            profileTextViewHolder.labelNumberCharacters.setVisibility(View.INVISIBLE);
            profileTextViewHolder.etNameDescription.setText(member.getName());
            profileTextViewHolder.etNameDescription.setSingleLine(true);
            // Two watchers end up on the name field: this one records newName, and the next one
            // runs the delayed availability check.
            addTextWatcher(profileTextViewHolder.etNameDescription, ViewType.Name);
            profileTextViewHolder.etNameDescription.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // check username availability once the user stops typing for a second
                    if (!s.toString().equals(memberName)) {
                        // Cancels any check already queued, so only the last keystroke within one
                        // second leads to a request. Typing "abc" quickly posts three checks, but
                        // only the one posted after "c" survives to run.
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the field's text when the runnable fires rather than using
                                // s, so the check sees the final typed value.
                                verifyUsernameUnicity(profileTextViewHolder.etNameDescription.getText().toString(), new BasicCallbackObject() {
                                    @Override
                                    public void completionHandler(Object object) {
                                        // The callback passes Boolean true when the name is
                                        // available, and any other object is the suggested
                                        // alternative name.
                                        if (object.equals(true))  {
                                            profileTextViewHolder.etNameDescription.setHintTextColor(SignInActivity.blackcsl);
                                            profileTextViewHolder.etNameDescription.setTextColor(SignInActivity.blackcsl);
                                            profileTextViewHolder.etNameDescription.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                                            profileTextViewHolder.tvUsernameSuggestion.setVisibility(View.GONE);
                                        } else {
                                            // Marks the name as taken with red text and a warning
                                            // icon, shows the suggestion in bold inside the
                                            // message, and stores it in the tag for the tap
                                            // handler below.
                                            profileTextViewHolder.etNameDescription.setTextColor(ViewUtils.redcsl);
                                            profileTextViewHolder.etNameDescription.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.warning_icon,0);
                                            profileTextViewHolder.tvUsernameSuggestion.setText(Html.fromHtml(mActivity.getResources().getString(R.string.member_username_invalid, "<b>" + object.toString() + "</b>")));
                                            profileTextViewHolder.tvUsernameSuggestion.setVisibility(View.VISIBLE);
                                            profileTextViewHolder.tvUsernameSuggestion.setTag(object.toString());
                                        }
                                    }
                                });

                            }
                        }, 1000);
                    } else {
                        // Typing back the original name cancels any pending check and restores the
                        // normal styling, because the member's own name needs no check.
                        mHandler.removeCallbacksAndMessages(null);
                        profileTextViewHolder.etNameDescription.setHintTextColor(SignInActivity.blackcsl);
                        profileTextViewHolder.etNameDescription.setTextColor(SignInActivity.blackcsl);
                        profileTextViewHolder.etNameDescription.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        profileTextViewHolder.tvUsernameSuggestion.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            profileTextViewHolder.tvUsernameSuggestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the stored suggestion into the field. This setText fires both
                    // watchers again, so newName is updated and a fresh check is queued unless the
                    // suggestion equals memberName.
                    profileTextViewHolder.etNameDescription.setText(v.getTag().toString());
                    profileTextViewHolder.etNameDescription.setHintTextColor(SignInActivity.blackcsl);
                    profileTextViewHolder.etNameDescription.setTextColor(SignInActivity.blackcsl);
                    profileTextViewHolder.etNameDescription.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    profileTextViewHolder.tvUsernameSuggestion.setVisibility(View.GONE);
                }
            });
        } else if (viewHolder.getItemViewType() == ViewType.Description.ordinal()) {
            final ProfileModifyRecyclerAdapter.ProfileModifyTextViewHolder profileTextViewHolder = (ProfileModifyRecyclerAdapter.ProfileModifyTextViewHolder) viewHolder;
            // The description reuses the name layout, relabeled.
            profileTextViewHolder.labelName.setText(R.string.common_description);
            // Truncates the stored bio to at most 90 characters for display; a 120-character bio
            // shows its first 90. Null and empty values pass through unchanged.
            String descriptionBio = member.getUserDescription();
              if (descriptionBio != null) {
                  if (descriptionBio.length() >= 1) {
                      descriptionBio = descriptionBio.substring(0, Math.min(90, member.getUserDescription().length()));
                  }
              }

            profileTextViewHolder.etNameDescription.setText(descriptionBio);
            profileTextViewHolder.etNameDescription.setHint(mActivity.getString(R.string.profile_modify_add_description));
            // Fixes the description area at 300 pixels high and full width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.height = 300;
            profileTextViewHolder.descriptionLayout.setLayoutParams(params);

            profileTextViewHolder.etNameDescription.addTextChangedListener(new TextWatcher() {
              @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after) {

              }

              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {
                  // Live counter, such as "87/90" after 87 characters. It counts characters only,
                  // while the line limit is enforced separately in addTextWatcher.
                  profileTextViewHolder.labelNumberCharacters.setText(String.valueOf(s.length()) + maximumDescriptionCharacterSize);
              }

              @Override
              public void afterTextChanged(Editable s) {

              }
          });

            // The initial counter is set only for a non-empty stored description and uses the
            // truncated length, so a 120-character bio starts at "90/90". Otherwise the label
            // keeps its layout default until the first edit.
            if (member.getUserDescription() != null) {
                if (member.getUserDescription().length() >= 1) {
                    profileTextViewHolder.labelNumberCharacters.setText(String.valueOf(descriptionBio.length()) + maximumDescriptionCharacterSize);
                }
            }

          // Attached after setText so the truncated initial text is not recorded as an edit.
          addTextWatcher(profileTextViewHolder.etNameDescription, ViewType.Description);



        }  else if (viewHolder.getItemViewType() == ViewType.Instagram.ordinal()) {
            // Each link row follows the same pattern: the network label, the stored link as text,
            // a placeholder hint, then a watcher that records edits into that network's field.
            final ProfileModifyRecyclerAdapter.ProfileModifyNetworksViewHolder holderFivezzNetworks = (ProfileModifyRecyclerAdapter.ProfileModifyNetworksViewHolder) viewHolder;
            holderFivezzNetworks.labelTitle.setText(mActivity.getString(R.string.common_instagram));
            holderFivezzNetworks.etNetworkLink.setText(member.getUserLinkInstagram());
            holderFivezzNetworks.etNetworkLink.setHint(mActivity.getString(R.string.profile_modify_instagram_placeholder));

            addTextWatcher(holderFivezzNetworks.etNetworkLink, ViewType.Instagram);


        } else if (viewHolder.getItemViewType() == ViewType.Twitter.ordinal()) {
            // Same as the Instagram row, recording into twitterLink.
            final ProfileModifyRecyclerAdapter.ProfileModifyNetworksViewHolder holderFivezzNetworks = (ProfileModifyRecyclerAdapter.ProfileModifyNetworksViewHolder) viewHolder;
            holderFivezzNetworks.labelTitle.setText(mActivity.getString(R.string.common_twitter));
            holderFivezzNetworks.etNetworkLink.setText(member.getUserLinkTwitter());
            holderFivezzNetworks.etNetworkLink.setHint(mActivity.getString(R.string.profile_modify_twitter_placeholder));

            addTextWatcher(holderFivezzNetworks.etNetworkLink, ViewType.Twitter);


        } else if (viewHolder.getItemViewType() == ViewType.Youtube.ordinal()) {
            // Same pattern, recording into ytLink.
            final ProfileModifyRecyclerAdapter.ProfileModifyNetworksViewHolder holderFivezzNetworks = (ProfileModifyRecyclerAdapter.ProfileModifyNetworksViewHolder) viewHolder;
            holderFivezzNetworks.labelTitle.setText(mActivity.getString(R.string.common_youtube));
            holderFivezzNetworks.etNetworkLink.setText(member.getUserLinkYoutube());
            holderFivezzNetworks.etNetworkLink.setHint(mActivity.getString(R.string.profile_modify_youtube_placeholder));
            addTextWatcher(holderFivezzNetworks.etNetworkLink, ViewType.Youtube);


        } else if (viewHolder.getItemViewType() == ViewType.Facebook.ordinal()) {
            // Same pattern, recording into fbLink.
            final ProfileModifyRecyclerAdapter.ProfileModifyNetworksViewHolder holderFivezzNetworks = (ProfileModifyRecyclerAdapter.ProfileModifyNetworksViewHolder) viewHolder;
            holderFivezzNetworks.labelTitle.setText(mActivity.getString(R.string.common_facebook));
            holderFivezzNetworks.etNetworkLink.setText(member.getUserLinkFacebook());
            holderFivezzNetworks.etNetworkLink.setHint(mActivity.getString(R.string.profile_modify_facebook_placeholder));
            addTextWatcher(holderFivezzNetworks.etNetworkLink, ViewType.Facebook);


        } else if (viewHolder.getItemViewType() == ViewType.Website.ordinal()) {
            // Same pattern, recording into personalLink.
            final ProfileModifyRecyclerAdapter.ProfileModifyNetworksViewHolder holderFivezzNetworks = (ProfileModifyRecyclerAdapter.ProfileModifyNetworksViewHolder) viewHolder;
            holderFivezzNetworks.labelTitle.setText(mActivity.getString(R.string.common_website));
            holderFivezzNetworks.etNetworkLink.setText(member.getUserLinkWebsite());
            holderFivezzNetworks.etNetworkLink.setHint(mActivity.getString(R.string.profile_modify_website_placeholder));
            addTextWatcher(holderFivezzNetworks.etNetworkLink, ViewType.Website);

        } else if (viewHolder.getItemViewType() == ViewType.ActionButton.ordinal()) {
            // The Save tag lets the shared listener recognize the button. Whoever handles the
            // click then reads the getters at the end of this class.
            final ProfileModifyRecyclerAdapter.ProfileActionButtonViewHolder giveFiveActionButtonViewHolder = (ProfileModifyRecyclerAdapter.ProfileActionButtonViewHolder) viewHolder;
            giveFiveActionButtonViewHolder.buttonAction.setTag(ViewActionType.Save);
            giveFiveActionButtonViewHolder.buttonAction.setOnClickListener(listenerClick);
        }
    }

    /**
     * An ambassador or admin gets all nine rows. Anyone else gets only the cover, name and
     * description rows, so no link rows and no save button are bound for them.
     */
    @Override
    public int getItemCount() {
        if (member.getFizzupRole() == FizzupTypes.FizzupRole.RoleAmbassador || member.isAdmin()) return 9;
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType.ProfileAndCover.ordinal();
        } else if (position == 1) {
            return ViewType.Name.ordinal();
        }
        else if (position == 2) {
            return ViewType.Description.ordinal();
        } else if (position == 3) {
            return ViewType.Instagram.ordinal();
        } else if (position == 4) {
            return ViewType.Twitter.ordinal();
        } else if (position == 5) {
            return ViewType.Youtube.ordinal();
        } else if (position == 6) {
            return ViewType.Facebook.ordinal();
        } else if (position == 7) {
            return ViewType.Website.ordinal();
        } else if (position == 8) {
            return ViewType.ActionButton.ordinal();
        }
        return ViewType.ProfileAndCover.ordinal();
    }


    /**
     * Looks up the cover image, the avatar and the tap overlay once per inflated card.
     */
    public static class ProfileModifyCoverViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public CircleImageView circleImageView;
        public View overlayView;

        public ProfileModifyCoverViewHolder(View v) {
            super(v);
            coverImage = (ImageView) v.findViewById(R.id.coverProfile);
            circleImageView = (CircleImageView) v.findViewById(R.id.Avatar);
            overlayView = v.findViewById(R.id.viewTransparentCoverProfile);

        }
    }

    /**
     * Shared by the name and description rows. The counter and the fixed-height layout matter only
     * for the description, and the suggestion text only for the name.
     */
    public static class ProfileModifyTextViewHolder extends RecyclerView.ViewHolder {
        public TextView labelName;
        public EditText etNameDescription;
        public LinearLayout descriptionLayout;
        public TextView labelNumberCharacters;
        public TextView tvUsernameSuggestion;

        public ProfileModifyTextViewHolder(View v) {
            super(v);
            labelName = (TextView) v.findViewById(R.id.labelName);
            labelNumberCharacters = (TextView) v.findViewById(R.id.labelNumberCharacters);
            descriptionLayout = (LinearLayout) v.findViewById(R.id.descriptionLayout);
            etNameDescription = (EditText) v.findViewById(R.id.etUsernameDescription);
            tvUsernameSuggestion = (TextView) v.findViewById(R.id.tvUsernameSuggestion);
        }

    }


    /**
     * Holds the label and the input for one link row, reused across all five networks.
     */
    public static class ProfileModifyNetworksViewHolder extends RecyclerView.ViewHolder {
        public TextView labelTitle;
        public EditText etNetworkLink;
        public ProfileModifyNetworksViewHolder(View v) {
            super(v);
            labelTitle = (TextView) v.findViewById(R.id.labelNetworkType);
            etNetworkLink = (EditText) v.findViewById(R.id.etNetworkLink);

        }

    }

    /**
     * Holds the single button of the save row.
     */
    public static class ProfileActionButtonViewHolder extends RecyclerView.ViewHolder {
        public Button buttonAction;

        public ProfileActionButtonViewHolder(View v) {
            super(v);
            buttonAction = (Button) v.findViewById(R.id.buttonAction);
        }
    }


    /**
     * Registers a watcher that acts only in afterTextChanged and stores the field's full text into
     * the field chosen by vType. An empty name is ignored, so newName keeps its last non-empty
     * value, or null if there was none.
     */
    private void addTextWatcher(final EditText editText, final ViewType vType) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (vType == ViewType.Name) {
                    if (editText.getText().toString().length() == 0) return;
                    newName = editText.getText().toString();
                } else if (vType == ViewType.Description) {
                    // When the description wraps past five lines, the last character is removed
                    // and the cursor moved to the end. The setText call re-enters this same
                    // callback, which checks the line count again, so the removal repeats one
                    // character per pass.
                    if(editText.getLayout().getLineCount() > 5 && editText.getText().toString().length() > 0)
                    {
                        editText.setText(editText.getText().toString().subSequence(0, editText.getText().toString().length()-1));
                        editText.setSelection(editText.getText().toString().length());
                    }
                   // Recorded after any trimming, so the stored description matches what the field
                   // shows.
                   description = editText.getText().toString();
                } else if (vType == ViewType.Instagram) {
                    instaLink = editText.getText().toString();
                } else if (vType == ViewType.Twitter) {
                    twitterLink = editText.getText().toString();
                } else if (vType == ViewType.Youtube) {
                    ytLink = editText.getText().toString();
                } else if (vType == ViewType.Facebook) {
                    fbLink = editText.getText().toString();
                } else if (vType == ViewType.Website) {
                    personalLink = editText.getText().toString();
                }
            }
        });
    }



    /**
     * Resolves an auth token, then asks the server for a suggestion for finalUsername and reports
     * the outcome through callback. If getToken returns null, nothing is scheduled and the
     * callback is never called, which leaves the name field's styling unchanged.
     */
    private void verifyUsernameUnicity(final String finalUsername, final BasicCallbackObject<Object> callback) {
        Promise tokenPromise = FizzupAPIBase.getToken();
        if (tokenPromise != null) {
            tokenPromise.done(new DoneCallback<AuthentificationToken>() {
                @Override
                public void onDone(final AuthentificationToken authToken) {
                    // doInBackground performs the request and onPostExecute turns its reply into
                    // the callback argument.
                    CoroutinesAsyncTask<Void, Void, String> task = new CoroutinesAsyncTask<Void, Void, String>() {
                        @Override
                        public String doInBackground(Void... voids) {
                            return APIMember.getUsernameSuggestion(finalUsername, authToken);
                        }

                        @Override
                        public void onPostExecute(String suggestion) {
                            // A null or empty reply, or one equal to the typed name, counts as
                            // available. Any other reply is passed on as the suggested alternative.
                            if (suggestion == null || suggestion.equals(finalUsername) || suggestion.equals(""))
                                callback.completionHandler(true);
                            else
                                callback.completionHandler(suggestion);
                        }
                    };

                    task.execute();
                }
            });
        }
    }


    /**
     * Read by the save handler. A null value means the field was never edited; for the name it can
     * also mean every edit left the field empty.
     */
    public String getNewName() { return newName; }
    public String getDescription() { return description; }
    public String getInstaLink() { return instaLink; }
    public String getTwitterLink() { return twitterLink; }
    public String getYtLink() { return ytLink; }
    public String getFbLink() { return fbLink; }
    public String getPersonalLink() { return personalLink; }

}
