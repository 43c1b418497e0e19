/*
 * Turns social API JSON into Friend lists and program-completed notifications. Every friend entry
 * goes through parseFriend, which maps exposed fields with Gson and then applies optional flags
 * and profile data. The list parsers add filtering or optional database inserts on top of that.
 * Failed invites and failed cheers share one scan over the response keys.
 */
package com.torlano.fizzup.model.apiweb.parsing;

import com.torlano.fizzup.model.core.notifications.concrete.ProgramCompletedNotification;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIParsingSocial {

	public static List<Friend> parseGetCheersForMemberResponse(JSONArray jArray) throws JSONException {
		List<Friend> friendsList = new ArrayList<>();

		for(int i = 0; i < jArray.length(); i++){
			JSONObject jsonFriend = jArray.getJSONObject(i);
			friendsList.add(parseFriend(jsonFriend));
		}

		return friendsList;

	}

	/**
	 * Collects each key whose string value is "invitation_facebook". A response carrying
	 * error_code yields an empty list rather than any failures. For example,
	 * {"a":"invitation_facebook","b":"ok"} gives ["a"].
	 */
	public static List<String> parseMemberInviteWithFacebookIDsResponseAndReturnFailedInvites(JSONObject response) {
		List<String> failedInvitesList = new ArrayList<>();
		
		if(!response.has("error_code")) {
			Iterator<String> keys = response.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if ("invitation_facebook".equals(response.optString(key))) {
					failedInvitesList.add(key);
				}
			}
		}

		return failedInvitesList;
		
	}
	
	public static List<String> parseFriendsCheeredAndReturnFailedCheers(JSONObject response) {
		// Cheer responses use the same rule as invites, so a cheer counts as failed only when its
		// value is "invitation_facebook".
		return parseMemberInviteWithFacebookIDsResponseAndReturnFailedInvites(response);
	}
	
	public static List<Friend> parseGetNewFollowersForMemberResponse(JSONArray jArray) throws JSONException {
		List<Friend> followersList = new ArrayList<>();

		for(int i = 0; i < jArray.length(); i++) {
			JSONObject jsonFriend = jArray.getJSONObject(i);
			// Only entries whose status is 4 are kept. A missing status reads as 0 and is skipped.
			if(jsonFriend.optInt("status") == 4)
				followersList.add(parseFriend(jsonFriend));
		}
		return followersList;
	}
	
	public static List<Friend> parseGetFriendForList(JSONArray jArray, boolean shouldPersist)
			throws JSONException {
		
		List<Friend> friendsList = new ArrayList<>();

		for(int i = 0; i < jArray.length(); i++){
			JSONObject jsonFriend = jArray.getJSONObject(i);
			Friend friend = parseFriend(jsonFriend);
			if (shouldPersist) {
				// Each friend is inserted as soon as it is parsed, so a JSONException on a later
				// entry leaves the earlier rows stored.
				friend.insertInDatabase(FizzupDatabase.getInstance().getSQLiteDatabase());
			}
			friendsList.add(friend);
		}
		return friendsList;

	}
	
	public static Friend parseFriend(JSONObject jsonFriend) {
		// A new Gson is built on each call and fills only fields marked with @Expose.
		Friend friend = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
				.fromJson(jsonFriend.toString(), Friend.class);

		if(jsonFriend.has("is_blocked")) {
			friend.setIsBlocked(jsonFriend.optBoolean("is_blocked"));
		}

		eventuallyAddDataToFriend(friend, jsonFriend);
		APIParsingCommon.parseProfileField(jsonFriend, friend);

		return friend;
	}
	
	/**
	 * Each flag is set only when its key exists, so absent keys keep the value Gson produced.
	 * is_blocked is applied here a second time after parseFriend has already set it.
	 */
	private static void eventuallyAddDataToFriend(Friend friend, JSONObject friendJson) {
		if(friendJson.has("is_followed_by_connected")) {
			friend.setFollowedByMember(friendJson.optBoolean("is_followed_by_connected"));
		}
		if(friendJson.has("can_be_cheered_by_connected")) {
			friend.setCanBeCheered(friendJson.optBoolean("can_be_cheered_by_connected"));
		}
		if(friendJson.has("is_blocked")) {
			friend.setIsBlocked(friendJson.optBoolean("is_blocked"));
		}
	}

	public static List<Friend> parseResearchMembersResponse(JSONArray response) throws JSONException {
		// Search results go through the cheers list parser, so each entry is mapped by parseFriend
		// with no filtering.
		return parseGetCheersForMemberResponse(response);
	}

	public static List<ProgramCompletedNotification> parseGetProgramCompletedNotifications(JSONArray response)
			throws JSONException {
		List<ProgramCompletedNotification> notifications = new ArrayList<>();
		for (int i = 0; i < response.length(); i++) {
			JSONObject object = response.getJSONObject(i);
			ProgramCompletedNotification notification = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
					.fromJson(object.toString(), ProgramCompletedNotification.class);
			// The content field arrives as a JSON string and is parsed into an object before
			// initializeFields is called.
			notification.setContent(new JSONObject(object.optString("content")));
			notification.initializeFields();
			notifications.add(notification);
		}
		return notifications;
	}
}
