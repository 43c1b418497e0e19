/*
 * Holds an API authentication token: the key, the server's issue time, a local request time and a
 * lifetime in seconds. It derives an expiration date from these and persists itself in
 * preferences, either under one generic key or under a per-member key. A token is built from a
 * server JSON object or from a map read back from storage. `toDictionary` and the map constructor
 * use the same column names, so a stored token can be rebuilt. `computeExpirationDate` must run
 * after the request date and lifetime are set, which both constructors do last.
 */
package com.torlano.fizzup.model.core.user;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/*
 * An authentication token is used by our API services to authenticate the user.
 */
public class AuthentificationToken {

    /**
     * These column names are the keys read from the server JSON and also the keys of the stored
     * map, so renaming one breaks reading tokens already saved.
     */
    private static final String KeyColumnName = "hash";
    private static final String ServerRequestDateColumnName = "request_date";
    private static final String LocalRequestDateColumnName = "local_request_date";
    private static final String LifeSpanColumnName = "life_span";
    private static final String SharedPreferences_GenericKey = "APIToken";
    private static final String SharedPreferences_MemberKey = "MemberAPIToken";
    private String key;
    private Date requestDate;
    private Date serverRequestDate;
    private int lifeSpan;
    private Date expirationDate;

    //region Construct
    public AuthentificationToken(JSONObject jsonObject) {
        setKey(jsonObject.optString(KeyColumnName));
        // The server sends seconds, and `Date` needs milliseconds, so the value is multiplied by
        // 1000.
        setServerRequestDate(new Date(jsonObject.optLong(ServerRequestDateColumnName) * 1000));
        setLifeSpan(jsonObject.optInt(LifeSpanColumnName));
        // When the JSON has no local request date, the token is treated as requested 10 seconds
        // ago. That default passes through seconds, so its milliseconds are truncated.
        Date precedence = new Date(new Date().getTime() - (long)10 * 1000);
        setRequestDate(new Date(jsonObject.optLong(LocalRequestDateColumnName,precedence.getTime() / 1000) * 1000));
        computeExpirationDate();
    }

    /**
     * Numbers in the stored map are cast to `Double`, so the map passed in must hold its numeric
     * values as `Double`. Any other numeric type fails the cast.
     */
    private AuthentificationToken(HashMap<String, Object> hashMap) {
        setKey(((String) hashMap.get(KeyColumnName)));
        setServerRequestDate(new Date(((Double) hashMap.get(ServerRequestDateColumnName)).longValue() * 1000));
        setLifeSpan(((Double) hashMap.get(LifeSpanColumnName)).intValue());
        Object dateObjectFromHashMap = hashMap.get(LocalRequestDateColumnName);
        // A stored map without a local request date falls back to now minus 10 seconds, like the
        // JSON constructor.
        if (dateObjectFromHashMap != null) {
            setRequestDate(new Date(((Double) dateObjectFromHashMap).longValue() * 1000));
        } else {
            Date precedence = new Date(new Date().getTime() - (long)10 * 1000);
            setRequestDate(new Date(precedence.getTime()));
        }
        computeExpirationDate();
    }

    /**
     * Dates are written as whole seconds, matching what both constructors read and multiply back
     * by 1000.
     */
    private HashMap<String, Object> toDictionary() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(KeyColumnName, getKey());
        hashMap.put(ServerRequestDateColumnName, getServerRequestDate().getTime() / 1000);
        hashMap.put(LocalRequestDateColumnName, getRequestDate().getTime() / 1000);
        hashMap.put(LifeSpanColumnName, getLifeSpan());
        return hashMap;
    }

    //endregion

    public static APIResponse<AuthentificationToken> storedGenericToken() {
        HashMap<String, Object> hashMap = SystemUtils.fetchHashMap(SharedPreferences_GenericKey);
        // A missing stored map yields a response carrying an `Error` instead of a token.
        return (hashMap == null) ? new APIResponse<AuthentificationToken>(new com.torlano.utils.errorManagement.Error()) : new APIResponse<AuthentificationToken>(new AuthentificationToken(hashMap));
    }

    public static APIResponse<AuthentificationToken> storedMemberTokenForMember(Member member) {
        HashMap<String, Object> hashMap = SystemUtils.fetchHashMap(getSharedPreferenceKeyForMember(member));
        return (hashMap == null) ? new APIResponse<AuthentificationToken>(new com.torlano.utils.errorManagement.Error()) : new APIResponse<AuthentificationToken>(new AuthentificationToken(hashMap));
    }

    public void storeAsGeneric() {
        SystemUtils.storeHashMap(SharedPreferences_GenericKey, toDictionary());
    }

    public void storeForMember(Member member) {
        SystemUtils.storeHashMap(getSharedPreferenceKeyForMember(member), toDictionary());
    }

    private static String getSharedPreferenceKeyForMember(Member member) {
        // For a member with identifier 42 the key is "MemberAPIToken_42". A null member gives the
        // empty string.
        return (member != null) ? SharedPreferences_MemberKey + "_" + String.valueOf(member.getIdentifier()) : "";
    }

    /**
     * A null member clears the generic token instead of a member token.
     */
    public static void cleanToken(Member member) {
        if (member != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FizzupApplication.getInstance()).edit();
            editor.remove(getSharedPreferenceKeyForMember(member));
            editor.commit();
        } else {
            AuthentificationToken.cleanGenericToken();
        }
    }

    public static void cleanGenericToken() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FizzupApplication.getInstance()).edit();
        editor.remove(SharedPreferences_GenericKey);
        editor.commit();
    }

    public boolean isValid() {
        // A token is valid only while its expiration date is strictly after now.
        return getExpirationDate().compareTo(new Date()) > 0;
    }

    private void computeExpirationDate() {
        // The expiration is the request date plus the lifetime. For example, a request at
        // 1,000,000 s with a 3600 s lifetime expires at 1,003,600 s.
        setExpirationDate(new Date(new Date(getLifeSpan() * (long) 1000).getTime() + getRequestDate().getTime()));
    }

    public String getKey() {
        return key;
    }

    private void setKey(String key) {
        this.key = key;
    }

    public Date getRequestDate() {
        return requestDate;
    }

    private void setRequestDate(Date requestDate) {
        this.requestDate = requestDate;
    }

    private Date getServerRequestDate() {
        return serverRequestDate;
    }

    private void setServerRequestDate(Date serverRequestDate) {
        this.serverRequestDate = serverRequestDate;
    }

    private int getLifeSpan() {
        return lifeSpan;
    }

    private void setLifeSpan(int lifeSpan) {
        this.lifeSpan = lifeSpan;
    }

    private Date getExpirationDate() {
        return expirationDate;
    }

    private void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Only the lifetime reaches storage, because `toDictionary` does not write the expiration
     * date. A token reloaded later therefore expires 2 seconds after its stored local request
     * date.
     */
    public static void invalidateToken(Member member) {
        HashMap<String, Object> hashMap = SystemUtils.fetchHashMap(getSharedPreferenceKeyForMember(member));
        if (hashMap != null) {
            AuthentificationToken token = new AuthentificationToken(hashMap);
            token.setExpirationDate(new Date());
            token.setLifeSpan(2);
            token.storeForMember(member);
        }
    }

    @Override
    public String toString() {

        List<String> allStrings = new ArrayList<>();
        allStrings.add(KeyColumnName + " " + getKey());
        allStrings.add(ServerRequestDateColumnName + " " + String.valueOf(getServerRequestDate().getTime() / 1000));
        allStrings.add(LocalRequestDateColumnName + " " + String.valueOf(getRequestDate().getTime() / 1000));
        allStrings.add(LifeSpanColumnName + " " + String.valueOf(getLifeSpan()));
        // The current time in seconds is appended, so the output can be compared with the stored
        // dates.
        allStrings.add("date" + " " + String.valueOf(new Date().getTime() / 1000));

        return TextUtils.join("\n", allStrings);
    }
}
