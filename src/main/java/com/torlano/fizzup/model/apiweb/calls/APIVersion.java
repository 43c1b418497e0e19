/*
 * Reads published app versions and global configuration from the API. getLastAppVersion asks
 * /Platform_Version/Index for versions in the environment matching
 * FizzupConstants.AppConfiguration, parses the JSON array into Version objects and folds them into
 * one LastAppVersion: the first entry gives the number and string, any mandatory entry makes the
 * result mandatory, and changelogs are joined. getConfig fetches /Global/Configuration and hands
 * the JSON object to Configuration.setup. Both return errors as values.
 */
package com.torlano.fizzup.model.apiweb.calls;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingVersion;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.apiweb.returnStructures.LastAppVersion;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.version.Version;
import com.torlano.fizzup.utils.Configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIVersion {

	/*Methods*/
	public static APIResponse<LastAppVersion> getLastAppVersion(AuthentificationToken token){
		String urlString = FizzupConstants.APIBaseURL() + "/Platform_Version/Index";
		HashMap<String, Object> params = new HashMap<>();

		params.put("status", 3);

		// PROD_STAGING maps to "prod_staging", EC2_PREPROD to "dev", and every other configuration
		// to "prod".
		params.put("environment", FizzupConstants.AppConfiguration == FizzupConstants.Config.PROD_STAGING ? "prod_staging" : (FizzupConstants.AppConfiguration == FizzupConstants.Config.EC2_PREPROD ? "dev" : "prod"));
		
		FizzupAPIResponse response = FizzupAPIBase.sendAPIRequestToURL(urlString, "GET", params, token);
		com.torlano.utils.errorManagement.Error error = response.getError();

		// On a request error the caller still gets a default LastAppVersion alongside the error.
		if (error != null)
			return new APIResponse<>(error, new LastAppVersion());

		List<Version> versionList = new ArrayList<>();

		if (response.getContent() instanceof JSONArray) {
			try {
				versionList = APIParsingVersion.parseGetLastAppVersionResponse((JSONArray)response.getContent());
			} catch (JSONException e) {
				// A parse failure is only printed; versionList stays empty, so the method falls
				// through to the zero-version result with no error.
				e.printStackTrace();
			}
		} else
			return new APIResponse<>(new com.torlano.utils.errorManagement.Error(com.torlano.utils.errorManagement.Error.Type.FizzupErrorResponseIsNotJSON,
					com.torlano.utils.errorManagement.Error.Severity.Fatal),
					new LastAppVersion());


		// With no versions, LastAppVersion(0) is returned; error is null at this point.
		if (versionList.size() <= 0) {
			LastAppVersion lastAppVersion = new LastAppVersion(0);
			return new APIResponse<>(error, lastAppVersion);
		}

		// The result's number and string come from the first entry as parsed.
		int versionInt = versionList.get(0).getNumber();
		String versionString = versionList.get(0).getString();

		boolean isMandatory = false;
		String changelog = "";

		// Example: entries 3.2 with changelog "A" and 3.1 mandatory with changelog "B" give
		// isMandatory true and changelog "v3.2:\nA\nv3.1:\nB\n"; a single entry gives just "A\n"
		// without the version prefix, and entries with a null or empty changelog add nothing.
		for (Version version : versionList) {
			if (version.isMandatory())
				isMandatory = true;

			if (version.getChangeLog() != null && version.getChangeLog().length() > 0) {
				if (versionList.size() == 1)
					changelog = String.format("%s\n", version.getChangeLog());
				else
					changelog = changelog + String.format("v%s:\n%s\n", version.getString(), version.getChangeLog());
			}
		}

		return new APIResponse<>(error, new LastAppVersion(versionInt, versionString, isMandatory, changelog, versionList.get(0)));
	}

	public static com.torlano.utils.errorManagement.Error getConfig(AuthentificationToken token) {
		String urlString = FizzupConstants.APIBaseURL() + "/Global/Configuration";
		FizzupAPIResponse response = FizzupAPIBase.sendAPIRequestToURL(urlString, "GET", new HashMap<String, Object>(), token);
		com.torlano.utils.errorManagement.Error error = response.getError();
		if (error != null)
			return error;


		// Only object content is accepted; an array or anything else yields
		// FizzupErrorResponseIsNotJSON and Configuration is left untouched.
		if (!(response.getContent() instanceof JSONObject)) {
			return new com.torlano.utils.errorManagement.Error(com.torlano.utils.errorManagement.Error.Type.FizzupErrorResponseIsNotJSON);
		}
		Configuration.setup((JSONObject)response.getContent());

		// error is null here, so returning it signals success.
		return error;
	}
}
