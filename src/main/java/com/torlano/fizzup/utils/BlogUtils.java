/*
 * Static helpers for blog content: two fetch the category list (one from the API, one from the
 * local SQLite database), one reports a recommended article as read, and one decides by device
 * language whether the blog is shown. Each network helper first waits on the token promise from
 * FizzupAPIBase.getToken(), then runs the API call in doInBackground of a CoroutinesAsyncTask and
 * hands the result to the optional callback from onPostExecute. When getToken() returns null, or
 * its promise never resolves, nothing is sent and the callback is not called.
 */
package com.torlano.fizzup.utils;

import androidx.annotation.Nullable;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback;
import com.torlano.fizzup.model.apiweb.calls.APIBlog;
import com.torlano.fizzup.model.apiweb.calls.APIPrograms;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.core.Blog.BlogCollection;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;

import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

public class BlogUtils {

    /**
     * The callback gets the whole APIResponse, error included, not just the list of
     * BlogCollection; this method and getLocalBlogArticlesList deliver different payload types
     * through the same raw BasicCallbackObject.
     */
    public static void syncBlogArticlesList(@Nullable final BasicCallbackObject callback){
        Promise promise = FizzupAPIBase.getToken();
        if(promise != null){
            promise.done(new DoneCallback<AuthentificationToken>() {
                @Override
                public void onDone(AuthentificationToken result) {
                    new CoroutinesAsyncTask<Object,Object,APIResponse<List<BlogCollection>>>(){
                        @Override
                        public APIResponse<List<BlogCollection>> doInBackground(Object[] voids) {
                            return APIBlog.getBlogListCategory(result);
                        }

                        @Override
                        public void onPostExecute(APIResponse<List<BlogCollection>> apiResponse) {
                            super.onPostExecute(apiResponse);
                            if(callback != null){
                                callback.completionHandler(apiResponse);
                            }
                        }
                    }.execute();
                }
            });
        }
    }

    /**
     * Reads the cached categories through FizzupDatabase without the network or a token, so it
     * works before any sync; the callback gets the bare list, not an APIResponse.
     */
    public static void getLocalBlogArticlesList(@Nullable final BasicCallbackObject callback){
        new CoroutinesAsyncTask<Object, Object, List<BlogCollection>>(){
            @Override
            public List<BlogCollection> doInBackground(Object[] voids) {
                List<BlogCollection> blogCollections =  BlogCollection.getAll(FizzupDatabase.getInstance().getSQLiteDatabase(),true, true);
                return blogCollections;
            }
            @Override
            public void onPostExecute(List<BlogCollection> blogCollections) {
                super.onPostExecute(blogCollections);
                if(callback != null){
                    callback.completionHandler(blogCollections);
                }
            }
        }.execute();
    }



    /**
     * Sends the seconds spent and the block ID through APIPrograms; the callback receives the
     * Error returned by putMemberCoachingProgramSuggestion, passed on unchanged.
     */
    public static void putRecommendedArticleRead(final int timeSpentInSeconds, final long blockID,
                                              @Nullable final BasicCallback callback){
        Promise promise = FizzupAPIBase.getToken();
        if(promise != null){

            promise.done((DoneCallback<AuthentificationToken>) result ->{
                new CoroutinesAsyncTask<Object,Object,Error>(){
                    @Override
                    public Error doInBackground(Object[] voids) {
                        Error error = APIPrograms.putMemberCoachingProgramSuggestion(result, timeSpentInSeconds, blockID);
                        return error;
                    }
                    @Override
                    public void onPostExecute(Error error) {
                        if(callback != null){
                            callback.completionHandler(error);
                        }

                    }
                }.execute();
            });
        }
    }

    /**
     * True only for French, English or German as reported by SystemUtils; any other language marks
     * the blog as unavailable.
     */
    public static boolean isBlogAvailable(){
        return (SystemUtils.isFrench() || SystemUtils.isEnglish() || SystemUtils.isGerman());
    }

}
