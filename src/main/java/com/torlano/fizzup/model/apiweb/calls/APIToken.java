/*
 * Supplies the authentication token for API calls: a member token when the app has a member,
 * otherwise a generic token. Each kind is first read from stored tokens and only downloaded when
 * none is stored or the stored one is not valid. The generic token comes from /Token/Get and is
 * stored as generic. A member token needs a generic token first; its key goes in the URL of a
 * /Member/LoginHash call that logs in with credentials taken from the member's autologin string,
 * and the returned token is stored for that member.
 */
package com.torlano.fizzup.model.apiweb.calls;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torlano.fizzup.BuildConfig;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorContainer;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingCommon;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingMember;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.notifications.FizzupNotifications;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.api.APIRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class APIToken {

	/*Methods*/
	public static APIResponse<AuthentificationToken> getCurrentToken(){
		// The choice depends on the member held by ApplicationState at call time; a null member
		// means the generic token path.
		Member member = ApplicationState.sharedInstance().getAppMember();
		if(member != null){
			return getTokenForMember(member);
		}else{
			return getGenericToken();
		}
	}

	/** Older callers: the current token, or null with the reason put into errorContainer. */
	public static AuthentificationToken getCurrentToken(android.content.Context context, FizzupErrorContainer errorContainer){
		APIResponse<AuthentificationToken> tokenResponse = getCurrentToken();
		// The container gets the response's error, null on success; callers must check it, because
		// the returned token is null when the download reported an error.
		errorContainer.setError(tokenResponse.getError());
		return tokenResponse.getData();
	}

	private static APIResponse<AuthentificationToken> getGenericToken(){
		APIResponse<AuthentificationToken> tokenResponse = AuthentificationToken.storedGenericToken();
		// A stored token is reused only when present and isValid(); otherwise a network round trip
		// happens, and any error from reading the stored token is dropped.
		if(tokenResponse.getData() == null || !tokenResponse.getData().isValid()){
			return downloadGenericToken();
		}else{
			return tokenResponse;
		}
	}
	
	private static APIResponse<AuthentificationToken> getTokenForMember(Member member) {
		APIResponse<AuthentificationToken> authentificationTokenResponse = AuthentificationToken.storedMemberTokenForMember(member);
		if(authentificationTokenResponse.getData() == null || !authentificationTokenResponse.getData().isValid()){
			return downloadTokenForMember(member);
		}else{
			return authentificationTokenResponse;
		}
	}

	private static APIResponse<AuthentificationToken> downloadGenericToken() {
		String urlString = FizzupConstants.APIBaseURL() + "/Token/Get";
		HashMap<String, Object> params = new HashMap<>();
		// The platform value sent depends on the BuildConfig.HUAWEI build flag.
		if (BuildConfig.HUAWEI) {
			params.put("platform", "HUAWEI_PLATFORM_KEY_PLACEHOLDER");
		} else {
			params.put("platform", "ANDROID_PLATFORM_KEY_PLACEHOLDER");
		}

		HttpURLConnection conn = null;
		try {
			APIRequest req = FizzupAPIBase.getURLEncodedRequestForURL(urlString, "POST", params);
			conn = req.getRequest();
			// Failures in connect, getResponseCode or reading the stream land in the IOException
			// branch and become FizzupErrorCouldNotConnect.
			conn.connect();
			int httpResponse = conn.getResponseCode();
			String response = SystemUtils.convertStreamToString(conn.getInputStream());
			FizzupErrorContainer errorContainer = new FizzupErrorContainer();
			// checkForErrorsInResponse fills errorContainer from the HTTP status and body; the
			// JSON is only walked, as response.content, when it leaves no error.
			JSONObject jsonResponse = APIParsingCommon.checkForErrorsInResponse(response, httpResponse, errorContainer, req);

			AuthentificationToken authentificationToken = null;
			if (errorContainer.getError() == null) {
				JSONObject content = jsonResponse.getJSONObject("response").getJSONObject("content");
				authentificationToken = new AuthentificationToken(content);
				// Storing it lets later getGenericToken calls reuse this token until it stops
				// being valid.
				authentificationToken.storeAsGeneric();
			}
			return new APIResponse<>(errorContainer.getError(), authentificationToken);
		} catch (IOException e) {
			return new APIResponse<>(new com.torlano.utils.errorManagement.Error(com.torlano.utils.errorManagement.Error.Type.FizzupErrorCouldNotConnect));
		} catch (JSONException e) {
			return new APIResponse<>(new com.torlano.utils.errorManagement.Error(com.torlano.utils.errorManagement.Error.Type.FizzupErrorResponseIsNotJSON));
		} finally {
			// conn stays null if building the request threw, so the check keeps disconnect from
			// failing; this runs after success and after both caught exceptions.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	private static APIResponse<AuthentificationToken> downloadTokenForMember(Member member){
		FizzupErrorContainer errorContainer = new FizzupErrorContainer();

		//Getting the generic token
		APIResponse<AuthentificationToken> tokenGenericResponse = getGenericToken();
		// A member login cannot proceed without a generic token, so the failure is wrapped as
		// FizzupErrorUnableToGetToken with the generic error as its cause.
		if(tokenGenericResponse.getData() == null){
			return new APIResponse<>(new com.torlano.utils.errorManagement.Error(com.torlano.utils.errorManagement.Error.Type.FizzupErrorUnableToGetToken, tokenGenericResponse.getError()));
		}
		//Refreshing the member information
		String autologin = member.getAutologin();
		String urlString = FizzupConstants.APIBaseURL() + "/Member/LoginHash";
		HashMap<String, Object> params = new HashMap<>();

		// Without an autologin string there are no credentials, so a login-failed error is
		// returned before any request is made.
		if(TextUtils.isEmpty(autologin))
			return new APIResponse<>(new com.torlano.utils.errorManagement.Error(com.torlano.utils.errorManagement.Error.Type.FizzupErrorLoginFailedWhileRegeneratingToken, tokenGenericResponse.getError()));

		// The autologin string is parsed as a URI whose e and p query parameters hold the email
		// and password; each is sent only when non-empty.
		Uri uri = Uri.parse(autologin);
		String email = uri.getQueryParameter("e");
		String password = uri.getQueryParameter("p");

		if (!TextUtils.isEmpty(email))
			params.put("email", email);

		if (!TextUtils.isEmpty(password))
			params.put("password", password);

		params.put("push_token", ApplicationState.sharedInstance().getNotificationToken());

		params.put("platform", "Android");

		params.put("app_version", String.valueOf(SystemUtils.getVersionNumber()));

		// APIMember.addLoginSpecificParams adds further login fields to the same body map before
		// it is encoded.
		APIMember.addLoginSpecificParams(params);

		// The generic token's key travels in the URL parameters, while the credentials go in the
		// POST body.
		HashMap<String, Object> urlParams = FizzupAPIBase.getBasicParamsInURLWithToken(tokenGenericResponse.getData().getKey());
		HttpURLConnection conn = null;
		try {
			APIRequest req = FizzupAPIBase.getURLEncodedRequestForURL(urlString, "POST", params, urlParams);
			conn = req.getRequest();
			conn.connect();
			int httpResponse = conn.getResponseCode();
			String response = SystemUtils.convertStreamToString(conn.getInputStream());
			JSONObject jsonResponse = APIParsingCommon.checkForErrorsInResponse(response, httpResponse, errorContainer, req);	

			AuthentificationToken responseToken = null;
			if(errorContainer.getError() == null){
				// The content object holds the new token under "token" and member data that
				// parseRefreshResponse reads; a missing key throws JSONException, giving
				// FizzupErrorResponseIsNotJSON.
				JSONObject authentificationToken = jsonResponse.getJSONObject("response").getJSONObject("content").getJSONObject("token");
				APIParsingMember.parseRefreshResponse(jsonResponse.getJSONObject("response").getJSONObject("content"));
				responseToken = new AuthentificationToken(authentificationToken);
				// Storing it for this member lets the next getTokenForMember call reuse it instead
				// of logging in again.
				responseToken.storeForMember(member);
			}else{
				com.torlano.utils.errorManagement.Error.Type errorType = errorContainer.getError().getType();
				// Only these three error types count as bad credentials: they are rewrapped as
				// FizzupErrorLoginFailedWhileRegeneratingToken and an
				// AuthenticationInformationChanged notification carries that type under the
				// ERROR_TYPE key; any other error is returned unchanged with no notification.
				if(	errorType == com.torlano.utils.errorManagement.Error.Type.FizzupErrorWrongAuthenticationInformation
						|| errorType == com.torlano.utils.errorManagement.Error.Type.FizzupErrorWrongParameters
						|| errorType == com.torlano.utils.errorManagement.Error.Type.FizzupErrorItemNotFound){
					//Wrong information
					com.torlano.utils.errorManagement.Error error = new com.torlano.utils.errorManagement.Error(com.torlano.utils.errorManagement.Error.Type.FizzupErrorLoginFailedWhileRegeneratingToken, errorContainer.getError());
					errorContainer.setError(error);
					Bundle userInfo = new Bundle();
					userInfo.putSerializable("com.torlano.fizzup.Connection.ERROR_TYPE", error.getType());
					FizzupNotifications.sendNotification(FizzupApplication.getInstance(), userInfo, "AuthenticationInformationChanged");
				}
			}
			return new APIResponse<>(errorContainer.getError(), responseToken);
		} catch (IOException e) {
			// A connection failure here returns an error but sends no notification.
			return new APIResponse<>(new com.torlano.utils.errorManagement.Error(com.torlano.utils.errorManagement.Error.Type.FizzupErrorCouldNotConnect));
		} catch (JSONException e) {
			return new APIResponse<>(new com.torlano.utils.errorManagement.Error(com.torlano.utils.errorManagement.Error.Type.FizzupErrorResponseIsNotJSON));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
