/*
 * Shows another member's profile from a Friend passed in the launching Intent. It fills in the
 * avatar, name, level, follower counts and an animated streak and boost ring, then wires three
 * actions: a left boost button, a right button that follows or opens chat, and an unfollow link.
 * The isBoost field and the friend's followed flag together decide what each button does.
 * DisplayButtonsIfFollowers and DisplayButtonsNoFollowers reset both buttons whenever the follow
 * state changes. Follow, unfollow and boost requests run in AsyncTasks that show a HUD, then
 * update the Friend and the counters in onPostExecute on the UI thread. onResume may jump straight
 * into chat.
 */
package com.torlano.fizzup.controller.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.torlano.fizzup.R;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackBoolean;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseMemberCheeredFriends;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.base.FizzupTypes.FizzupBoostColor;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.utils.ChatUtils;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.view.BoostHomeView;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import java.util.ArrayList;
import java.util.List;

public class FriendProfile extends FizzupActivity  {

	/**
	 * Intent extra key for the Serializable Friend to display; goToChat reuses the same key to
	 * hand the friend to ChatActivity.
	 */
	public static String CURRENT_FRIEND = "com.torlano.fizzup.CURRENT_FRIEND";
	/**
	 * Intent extra key for a boolean that asks onResume to open chat once; it defaults to false
	 * when the extra is absent.
	 */
	public static String NEEDS_TO_OPEN_MESSAGES = "com.torlano.fizzup.NEEDS_TO_OPEN_MESSAGES";
	
	ScrollView scrollView;
	LinearLayout AllLayout;
	ImageView ButtonBack;
	ImageView Avatar;
	ImageView StarPicture;
	TextView StraightDays;
	BoostHomeView circularGreenView;
	LinearLayout LayoutStraightDays;

	Button ButtonLeft;
	Button ButtonRight;
	TextView UnFollow;
	/**
	 * When true, a tap on ButtonLeft sends a boost; when false the tap goes to the tooltip branch
	 * instead. Every place that sets it also switches ButtonLeft between the blue and gray
	 * backgrounds so the two stay in step.
	 */
	boolean isBoost = true;

	TextView MemberName;
	TextView MemberLastAction;

	TextView LevelValue;
	TextView FollowersValue;
	TextView FollowingValue;

	LinearLayout ButtonGotoLevel;
	LinearLayout ButtonGotoFollowers;
	LinearLayout ButtonGoToFollowing;

	Friend currentFriend;
	boolean needsToOpenMessages;

	/**
	 * Copies of the friend's streak, boost value and color, taken by UpdateRhythmAnimation so the
	 * delayed Runnable reads these fields.
	 */
	private int straightDays;
	private int boostValue;
	private FizzupBoostColor boostColor;
	private int memberLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; the action bar is then hidden.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		if (getSupportActionBar() != null){
			getSupportActionBar().hide(); 
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_friend_profile);


		this.scrollView = (ScrollView) this.findViewById(R.id.scrollView);

		this.AllLayout = (LinearLayout)this.findViewById(R.id.AllLayout); 
		this.ButtonBack = (ImageView)this.findViewById(R.id.ButtonBack);
		this.Avatar = (ImageView) this.findViewById(R.id.Avatar);
		final ProgressBar progress = (ProgressBar) this.findViewById (R.id.progress);
		this.StarPicture = (ImageView) this.findViewById(R.id.imageStar);
		this.StraightDays = (TextView) this.findViewById(R.id.TextStraightDays);
		StraightDays.setTypeface(SystemUtils.getRobotoBoldFont(this));
		this.circularGreenView = (BoostHomeView)this.findViewById(R.id.circularProgressGreenView);
		this.LayoutStraightDays = (LinearLayout)this.findViewById(R.id.LayoutStraightDays);

		this.ButtonLeft = (Button)this.findViewById(R.id.ButtonLeft);
		this.ButtonRight = (Button)this.findViewById(R.id.ButtonRight);
		this.MemberName = (TextView) this.findViewById(R.id.TextName);
		this.MemberLastAction = (TextView)this.findViewById(R.id.textViewLastAction);
		this.UnFollow = (TextView) this.findViewById(R.id.ButtonUnFollow);
		this.LevelValue = (TextView) this.findViewById(R.id.textViewLevelValue);
		this.FollowersValue = (TextView) this.findViewById(R.id.textViewFollowersValue);
		this.FollowingValue = (TextView) this.findViewById(R.id.textViewFollowingValue);
		this.ButtonGotoLevel = (LinearLayout)this.findViewById(R.id.ButtonGoToLevel);
		this.ButtonGotoFollowers = (LinearLayout)this.findViewById(R.id.ButtonGoToFollowers);
		this.ButtonGoToFollowing = (LinearLayout)this.findViewById(R.id.ButtonGoToFollowing);

		// All listener wiring and view filling below depend on this extra; without a Friend the
		// layout stays bare and no listeners are set.
		currentFriend = (Friend) getIntent().getSerializableExtra(CURRENT_FRIEND);
		needsToOpenMessages = getIntent().getBooleanExtra(NEEDS_TO_OPEN_MESSAGES, false);


		if (currentFriend != null) {


			this.ButtonBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					finish();

				}
			});

			LayoutStraightDays.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(FriendProfile.this, RythmDetail.class);
					startActivity(intent);
				}
			});
			this.LevelValue.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					GotoLevelListActivity();


				}
			});
			this.ButtonGotoLevel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					GotoLevelListActivity();


				}
			});
			this.FollowersValue.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					GotoFollowersActivity();


				}
			});
			this.ButtonGotoFollowers.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					GotoFollowersActivity();


				}
			});
			this.FollowingValue.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					GotoFollowingActivity();


				}
			});
			this.ButtonGoToFollowing.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					GotoFollowingActivity();


				}
			});


			if (currentFriend.isFizzupSubscriber()) {
				this.StarPicture.setVisibility(View.VISIBLE);
			}
			else {
				this.StarPicture.setVisibility(View.INVISIBLE);
			}

			// The progress bar and scroll view are handed to the avatar loader together with the
			// image view.
			ImageUtils.setImageAvatar(this, this.Avatar, currentFriend, progress, this.scrollView);

			// First button state from follow status. It is refined below for the member's own
			// profile and the cheer check, and the Display* helpers set isBoost last.
			if (currentFriend.isFollowedByMember()) 
			{

				this.UnFollow.setVisibility(View.VISIBLE);
				this.ButtonRight.setText(getString(R.string.message_uppercase));
				Drawable b = (Drawable) getResources().getDrawable(R.drawable.button_blue);
				this.ButtonLeft.setBackgroundDrawable(b);
				isBoost = true;
				
			} else {
				this.UnFollow.setVisibility(View.INVISIBLE);
				this.ButtonRight.setText( getString(R.string.follow_uppercase));
				Drawable b = (Drawable)getResources().getDrawable(R.drawable.button_gray_shape);
				this.ButtonLeft.setBackgroundDrawable(b);
				isBoost = false;
			}

			// Starts the delayed streak counter and ring animation from the friend's current
			// values.
			UpdateRhythmAnimation();
			circularGreenView.setAddBackground();

			this.MemberName.setText(currentFriend.getName());
			this.MemberName.setTypeface(SystemUtils.getRobotoBoldFont(this));
			this.MemberLastAction.setText(currentFriend.getLastAction());

			memberLevel = currentFriend.getLevel();
			this.LevelValue.setText(Integer.toString(memberLevel));
			// Counts go through Friend.getValue to be turned into display text rather than shown
			// raw.
			this.FollowersValue.setText(currentFriend.getValue(currentFriend.getCountFollowers()));
			this.FollowingValue.setText(currentFriend.getValue(currentFriend.getCountFollowing()));


			// own profile: no follow, message or boost actions
			if (currentFriend.getIdentifier() == ApplicationState.sharedInstance().getAppMember().getIdentifier()) {

				ButtonLeft.setVisibility(View.INVISIBLE);
				this.ButtonRight.setVisibility(View.INVISIBLE);
				this.UnFollow.setVisibility(View.INVISIBLE);

			}

			// Gray the boost button unless the friend is both followed and cheerable;
			// DisplayButtonsIfFollowers repeats this check and also sets isBoost.
			if(!(currentFriend.isCanBeCheered() && currentFriend.isFollowedByMember())) 
			{

				Drawable b = (Drawable)getResources().getDrawable(R.drawable.button_gray_shape);
				this.ButtonLeft.setBackgroundDrawable(b);

			}


			if (currentFriend.isFollowedByMember()) {

				DisplayButtonsIfFollowers();

			} else {

				DisplayButtonsNoFollowers();

			}

			// Each handler rechecks state at tap time (clickability, isBoost, follow flag), so the
			// same three listeners serve every button state.
			this.ButtonLeft.setOnClickListener(buttonBoostClicked);
			this.ButtonRight.setOnClickListener(buttonRightClicked);
			this.UnFollow.setOnClickListener(buttonUnFollowClicked);

			// Starts a chat connection when a member is present and chat is not yet connected; the
			// completion result is ignored.
			if(ApplicationState.sharedInstance().getAppMember() != null && !ChatUtils.isConnected()){

				ChatUtils.enableChat(this, new BasicCallbackBoolean() {

					@Override
					public void completionHandler(boolean success) {

					}
				});
			}



		}

	}



	/**
	 * Buttons for a followed friend: the right button becomes the message action and is enabled
	 * only when the friend has a non-empty chat login. The unfollow link is shown, and ButtonLeft
	 * and isBoost follow whether the friend can be cheered.
	 */
	void DisplayButtonsIfFollowers() {


		this.ButtonRight.setText(R.string.message_uppercase);

		// A null or empty chat login leaves no chat target, so the message button is disabled and
		// grayed.
		if(this.currentFriend.getXmppLogin() != null && !this.currentFriend.getXmppLogin().equalsIgnoreCase("")){
			setClickableButton(ButtonRight, true);
			this.ButtonRight.setOnClickListener(buttonRightClicked);
		}

		else{
			setClickableButton(ButtonRight, false);
		}

		this.UnFollow.setVisibility(View.VISIBLE);
		this.UnFollow.setOnClickListener(buttonUnFollowClicked);

		if (currentFriend.isCanBeCheered()) {

			isBoost = true;
			Drawable b = (Drawable)getResources().getDrawable(R.drawable.button_blue);
			this.ButtonLeft.setBackgroundDrawable(b);

		} else {

			Drawable b = (Drawable)getResources().getDrawable(R.drawable.button_gray_shape);
			this.ButtonLeft.setBackgroundDrawable(b);
			isBoost = false;

		}

	}

	/**
	 * Buttons for a friend who is not followed: the right button offers follow, unfollow is hidden
	 * and boost is disarmed; a boost tap then shows the no-follow tooltip.
	 */
	void DisplayButtonsNoFollowers() {

		this.UnFollow.setVisibility(View.INVISIBLE);
		this.ButtonRight.setText(R.string.follow_uppercase);
		setClickableButton(ButtonRight, true);
		this.ButtonRight.setOnClickListener(buttonRightClicked);
		Drawable b = (Drawable)getResources().getDrawable(R.drawable.button_gray_shape);
		this.ButtonLeft.setBackgroundDrawable(b);
		isBoost = false;

	}

	/**
	 * Switches a button between an active blue state and an inactive gray state. Disabling also
	 * removes its click listener, so a caller that re-enables a button must attach a listener
	 * again, as both Display* helpers do.
	 */
	public void setClickableButton( Button buttonToBeClickable, Boolean clickable) {


		if(clickable){
			buttonToBeClickable.setClickable(true);
			buttonToBeClickable.setFocusable(true);
			buttonToBeClickable.setEnabled(true);
			Drawable b = (Drawable)getResources().getDrawable(R.drawable.button_blue);
			buttonToBeClickable.setBackgroundDrawable(b);

		}

		else{

			buttonToBeClickable.setClickable(false);
			buttonToBeClickable.setFocusable(false);
			buttonToBeClickable.setEnabled(false);
			Drawable b = (Drawable)getResources().getDrawable(R.drawable.button_gray_shape);
			buttonToBeClickable.setBackgroundDrawable(b);
			buttonToBeClickable.setOnClickListener(null);

		}

	}

	/**
	 * Opens the following list only when the count is above zero and below
	 * User.LimitShowInCounter; for example, 0 following does nothing. It differs from
	 * GotoFollowersActivity only by the extra boolean flag.
	 */
	public void GotoFollowingActivity() {

		if ((currentFriend.getCountFollowing() > 0) && (currentFriend.getCountFollowing() < User.LimitShowInCounter)) {

			Intent intent = new Intent(FriendProfile.this,FollowersListActivity.class);
			intent.putExtra("Memberkey", currentFriend);
			intent.putExtra(FollowersListActivity.BOOLFOLLOWINGFRIENDPROFILE, true);
			this.startActivity(intent);

		}
	}

	/**
	 * Same bounds as GotoFollowingActivity, applied to the follower count; the Friend travels
	 * under the "Memberkey" extra.
	 */
	public void GotoFollowersActivity() {

		if ( (currentFriend.getCountFollowers() > 0) && (currentFriend.getCountFollowers() < User.LimitShowInCounter)) {

			Intent intent = new Intent(FriendProfile.this,FollowersListActivity.class);
			intent.putExtra("Memberkey", currentFriend);
			this.startActivity(intent);

		}
	}

	/**
	 * Unlike the two list screens, the level list opens with no count check.
	 */
	public void GotoLevelListActivity() {

		Intent intent = new Intent(FriendProfile.this,LevelListActivity.class);
		intent.putExtra("Memberkey", currentFriend);
		this.startActivity(intent);

	}

	/**
	 * Passes the Friend under CURRENT_FRIEND, the same key this screen reads its own friend from.
	 */
	public void goToChat(){
		Intent intent = new Intent(FriendProfile.this,ChatActivity.class);
		intent.putExtra(CURRENT_FRIEND, currentFriend);
		this.startActivity(intent);
	}

	private OnClickListener buttonUnFollowClicked = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Acts only while the link is clickable and the friend is still followed.
			if (UnFollow.isClickable() && currentFriend.isFollowedByMember()) { // check if Already Followed (cas improbable, le bouton n'est pas visible si le user n'est pas followed)

				HUDUtils.showHUD(FriendProfile.this, getString(R.string.HUDMessageUnfollowingFriend), FizzupConstants.HUD_FriendUnFollow);

				// The unfollow request runs off the UI thread; onPostExecute runs on the UI
				// thread, where the views and the Friend are updated.
				new AsyncTask<Void, Void, FizzupError>() {

					@Override
					protected FizzupError doInBackground(Void... params) {

						return APISocial.memberUnfollowFriend(FriendProfile.this,  ApplicationState.sharedInstance().getAppMember(), currentFriend);

					}
					@Override
					protected void onPostExecute(FizzupError fizzupError) {

						HUDUtils.dismissHUD();

						// Only success changes state; on any error the HUD is dismissed and the
						// screen stays as it was.
						if (fizzupError == FizzupError.FizzupNoError) {


							currentFriend.setFollowedByMember(false);
							DisplayButtonsNoFollowers();

							// Keeps the follower count from dropping below zero: 1 becomes 0,
							// while 0 stays 0.
							if (currentFriend.getCountFollowers() > 0)  {

								currentFriend.setCountFollowers(currentFriend.getCountFollowers()-1);

							}

							FollowersValue.setText(currentFriend.getValue(currentFriend.getCountFollowers()));

							// Follow state changed, so the shared application state is flagged to
							// refresh the friends list.
							ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);

						}
					}

				}.execute();

			}
		}
	};

	private OnClickListener buttonRightClicked = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (ButtonRight.isClickable()) {

				// Not followed yet means follow, done by sending an invite to the friend's email
				// after special-character conversion. Otherwise the same button is the message
				// action and opens chat.
				if (!currentFriend.isFollowedByMember()) { // check if Already Followed

					HUDUtils.showHUD(FriendProfile.this, getString(R.string.HUDMessageFollowingFriend), FizzupConstants.HUD_FriendFollow);
					final List<String> emailsList = new ArrayList<String>();
					emailsList.add(SystemUtils.convertSpecialCharacters(currentFriend.getEmail()));

					new AsyncTask<Void, Void, FizzupError>() {

						@Override
						protected FizzupError doInBackground(Void... params) {

							return APISocial.memberInviteWithEmails(FriendProfile.this, ApplicationState.sharedInstance().getAppMember(), emailsList);

						}
						@Override
						protected void onPostExecute(FizzupError fuzzupError) {

							HUDUtils.dismissHUD();

							if (fuzzupError == FizzupError.FizzupNoError) {

								currentFriend.setFollowedByMember(true);
								DisplayButtonsIfFollowers();

								// The counter is bumped locally, for example from 4 to 5, instead
								// of being refetched.
								currentFriend.setCountFollowers(currentFriend.getCountFollowers()+1);
								FollowersValue.setText(currentFriend.getValue(currentFriend.getCountFollowers()));

								ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
							}

						}

					}.execute();

				} else {

					// go to chat

					goToChat();

				}
			}
		}
	};


	private OnClickListener buttonBoostClicked = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Armed boost: the friend is sent as a one-element list to the cheer request.
			if (isBoost== true) {

				HUDUtils.showHUD(FriendProfile.this, getString(R.string.HUDMessageSendingBoost), FizzupConstants.HUD_FriendBoost);

				final List<Friend> friendsToMotive = new ArrayList<Friend>();
				friendsToMotive.add(currentFriend);

				// Disarms boost before the request is sent, so a second tap cannot send a
				// duplicate. A failed request arms it again so the boost can be retried.
				Drawable b = (Drawable)getResources().getDrawable(R.drawable.button_gray_shape);
				ButtonLeft.setBackgroundDrawable(b);
				isBoost = false;

				//tracking
				FizzupKissMetrics.recordTriggerBoostFriendProfile();

				// The boost request runs in the background; the response carries both an error
				// code and the friends to notify through Facebook.
				new AsyncTask<Void, Void, ResponseMemberCheeredFriends>() {

					@Override
					protected ResponseMemberCheeredFriends doInBackground(Void... params) {

						return APISocial.memberCheeredFriends(FriendProfile.this, ApplicationState.sharedInstance().getAppMember(), friendsToMotive);

					}
					@Override
					protected void onPostExecute(ResponseMemberCheeredFriends cheerMoodResponse) {

						if (cheerMoodResponse.getFizzupError() == FizzupError.FizzupNoError) {

							HUDUtils.dismissHUDWithSuccessDisplay(getString(R.string.HUDMessageBoostSent));


							// Friends returned for Facebook notification have their Facebook ids
							// collected and joined with ", " for the "to" parameter, so two ids
							// become "a, b".
							if ((cheerMoodResponse.getToNotifyViaFacebook() != null) && (cheerMoodResponse.getToNotifyViaFacebook().size() > 0))  {

								final List<String> friendsFacebookId = new ArrayList<String>();
								for (Friend friend : cheerMoodResponse.getToNotifyViaFacebook()) {

									friendsFacebookId.add(friend.getFacebookId());

								}

								if(friendsFacebookId.size() > 0){

									// Opens or reuses the active Facebook session, allowing the
									// login UI. The callback can run on each session state change,
									// and only an opened session shows the request dialog.
									Session.openActiveSession(FriendProfile.this, true, new Session.StatusCallback() {

										// callback when session changes state
										@Override
										public void call(final Session session, SessionState state, Exception exception) {

											if (session.isOpened()) {

												// build a friend id list for the call

												final String objectId = "293424214170451";
												String friendsIds = TextUtils.join(", ", friendsFacebookId);
												Bundle params = new Bundle();
												// compose the message parameters
												params.putString("message", getString(R.string.TimeToDoYourTraining));
												params.putString("to", friendsIds);
												params.putString("action_type", "send");
												params.putString("object_id", objectId);

												// create the request and send the request to the user
												WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(FriendProfile.this, session, params)).build();
												requestsDialog.show();

											}

										}

									});


								}
							}
						}

						else {

							// On failure the HUD closes, boost is re-armed with the blue
							// background, and the error goes to the shared error handler.
							HUDUtils.dismissHUD();

							ButtonLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));
							isBoost = true;

							FizzupErrorManager.handleFizzupError(FriendProfile.this, cheerMoodResponse.getFizzupError());

						}
					}

				}.execute();


			}
			else {

				if (currentFriend.isFollowedByMember()) {

					if (currentFriend.getBoostColor().equals(FizzupBoostColor.BoostColorRed)) {

						if (!currentFriend.isCanBeCheered()) {


						}
					}
				}
				else {

					// The friend is not followed, so a tooltip over ButtonLeft explains why boost
					// is unavailable.
					ShowTipsOnButton(getString(R.string.NoBoostBecauseNoFollow));

				}
			}
		}
	};

	public int GetNBFollowers() {

		return 10;
	}

	/**
	 * Does nothing if the streak view is missing; otherwise it snapshots the friend's values into
	 * fields for the delayed Runnable.
	 */
	public void UpdateRhythmAnimation() {

		if (this.StraightDays != null) {

			straightDays = currentFriend.getStraightDays();
			boostValue = currentFriend.getFizzupBoost();
			boostColor = currentFriend.getBoostColor();

			Handler handler = new Handler(); 
			
		    // After 100 ms, the streak counts from 0 up to straightDays and the ring animates to
		    // boostValue in boostColor.
		    handler.postDelayed(new Runnable() { 

		         public void run() { 

		        	 User.countDown(StraightDays, 0, straightDays);
					 User.animateCircle(boostValue,boostColor,circularGreenView);
		         } 
		    }, 100); 
		    


		}
	}



	/**
	 * Shows text in a black tooltip with white text anchored to ButtonLeft inside the layout's
	 * tooltip frame. It fades in over 300 ms and is removed after 6000 ms.
	 */
	public void ShowTipsOnButton(String text) {


		ToolTipRelativeLayout toolTipRelativeLayout = (ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipframelayout);

		ToolTip toolTip = new ToolTip()
		.withColor(0xFF000000)
		.withAnimationType(ToolTip.AnimationType.NONE)
		.withTextColor(0xFFFFFFFF);

		TextView viewText  = new TextView (this);

		viewText.setText(text);
		viewText.setTextColor(0xFFFFFFFF);
		viewText.setGravity(Gravity.CENTER);
		toolTip.withContentView(viewText);

		final ToolTipView myToolTipView = toolTipRelativeLayout.showToolTipForView(toolTip, ButtonLeft);

		myToolTipView.setGravity(Gravity.CENTER);


		AlphaAnimation fadeIn = new AlphaAnimation( 0.0f , 1.0f  );
		fadeIn.setDuration(300); 
		myToolTipView.startAnimation( fadeIn );


		Handler handler = new Handler(); 
		handler.postDelayed(new Runnable() { 

			public void run() { 
				AlphaAnimation fadeOut = new AlphaAnimation( 1.0f , 0.0f  );
				fadeOut.setDuration(300); 
				myToolTipView.remove();
				myToolTipView.startAnimation( fadeOut );


			} 

		}, 6000); 

	}
	@Override
	protected void onResume() {

		super.onResume();

		// Opens chat on return when there are unread messages from this friend or the caller asked
		// for it. The request flag is cleared first so it fires only once, and chat opens only for
		// a followed friend.
		int nUnreadMessages = ChatUtils.getTotalNumberOfUnreadMessagesFromUser(this, currentFriend);
		if(nUnreadMessages > 0 || needsToOpenMessages){
			needsToOpenMessages = false;
			if(currentFriend.isFollowedByMember())
				goToChat();
		}
	}


}
