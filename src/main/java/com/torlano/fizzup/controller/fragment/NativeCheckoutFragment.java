/*
 * Shows a checkout screen in two layouts chosen by the member's A/B test value: a short list of
 * selling points with its own background, or a longer scrolling pitch whose buy buttons appear
 * once the reader scrolls far enough. The pitch list is built only after the fragment is both
 * created and attached, so onCreateView and onAttach each call setForPurchase and whichever runs
 * second fills it. Buy buttons come from the store inventory set through setInventory, one per
 * subscription with store details. With no inventory, or fewer than two subscriptions, a
 * background call fetches a web checkout URL and shows one button that opens it. The flag
 * ButtonShow records that a button was built, and onResume checks it three seconds later in the B
 * layout to build buttons if none exist yet.
 */
package com.torlano.fizzup.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torlano.fizzup.R;
import com.torlano.fizzup.billing.Inventory;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.nativecheckout.CheckoutElement;
import com.torlano.fizzup.controller.nativecheckout.CheckoutUtils;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.calls.APISubscription;
import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorContainer;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseGetURLCheckout;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.Subscriptions.Subscriptions;
import com.torlano.fizzup.model.core.localization.Currency;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;

import java.util.ArrayList;
import java.util.List;

public class NativeCheckoutFragment extends RecyclerFragment {

    /**
     * Scroll targets are list indices in the longer pitch: index 4 is the nutrition element and
     * index 5 the targeted-results element built in contentForPurchase.
     */
    public static final int SCROLL_FOCUS = 0;
    public static final int SCROLL_TOP = 0;
    public static final int SCROLL_NUTRITION = 4;
    public static final int SCROLL_RESULTS = 5;
    public static final int TARGETED_RESULT_POSITION = 5;
    /**
     * Index of the "what is" title in the longer pitch (header image 0, header 1, reveal button 2,
     * title 3); it is both the reveal button's scroll target and the threshold used to show the
     * buy buttons.
     */
    private static final int WHAT_IS_FIZZUP_POSITION = 3;

    public static int RequestCode = 4456;
    public static int ResultCode_Close = 178;

    //Static constants
    public static String SCROLL = "Scroll";
    public static String DISCOUNT = "Incentive";
    public static String TRACKING = "Tracking";

    //Data
    private HomeTabActivity mActivity;
    private NativeCheckoutAdapter mButtonAdapter;
    private RecyclerView mButtonRecycler;
    private RelativeLayout mLinearCheckout;
    private Inventory mInventory;
    private Currency mUserCurrency;
    private Member mMember;
    private boolean isIncentive = false;
    /**
     * Mirrors the buy-button list's visibility so showButtons only touches the view when the state
     * actually changes.
     */
    private boolean mButtonsAreVisible = false;
    private boolean isCreated = false;
    private boolean isAttached = false;
    /**
     * Set once any buy or web-checkout button has been built; read by the delayed check in
     * onResume.
     */
    private boolean ButtonShow = false;
    /**
     * True only when the member's A/B test value is exactly "b"; every content and layout branch
     * in this class reads it.
     */
    private boolean BTESTCheckout = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_native_checkout, container, false);

        // bindViews must run first: it creates mRecyclerView and mLayoutManager, which the scroll
        // listener and setupRecyclerViewWithContent use.
        bindViews(v);
        mLinearCheckout = (RelativeLayout) v.findViewById(R.id.CheckoutAll);
        mLinearCheckout.setHorizontalGravity(RelativeLayout.CENTER_HORIZONTAL);

        mButtonRecycler = (RecyclerView) v.findViewById(R.id.buttons_recycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mButtonRecycler.setLayoutManager(layoutManager);

        // A member given through setMember before the view is created takes precedence; otherwise
        // the shared application member is used.
        if(mMember == null){
            mMember = ApplicationState.sharedInstance().getAppMember();
        }

        // The test flag must be set before setForPurchase below, because contentForPurchase picks
        // its elements from it.
        if(mMember.getABTESTCheckout() != null){
            if(mMember.getABTESTCheckout().equals("b")){
                BTESTCheckout = true;
            }
        }

        // Marks creation done so setForPurchase can build the list now if onAttach has already
        // run.
        isCreated = true;
        setForPurchase(isIncentive,mMember.getTrainingObjectiveID());

        //Ui depending on A BTEST
        if(BTESTCheckout){
            //We setup the background

            if( mMember.isMale()) mLinearCheckout.setBackgroundResource(R.drawable.background_homme_2x);
            else                  mLinearCheckout.setBackgroundResource(R.drawable.background_femme_2x);
        }else{

            // In the longer layout the buy buttons start hidden and are revealed by scrolling or
            // by the reveal button.
            mButtonRecycler.setVisibility(View.GONE);

            mRecyclerView.addOnScrollListener( new RecyclerView.OnScrollListener(){

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Re-evaluates button visibility on every scroll step from the first visible
                    // item position.
                    refreshButtonDisplay();

                }
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

            mLinearCheckout.setBackgroundColor(Color.WHITE);

        }

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Only a HomeTabActivity host is accepted; the cast failure propagates, so any other
            // host makes attaching throw.
            mActivity = (HomeTabActivity) context;
            isAttached = true;

            // onAttach normally runs before onCreateView, so here setForPurchase usually returns
            // early and setError's null checks leave its views untouched.
            if (mMember != null) {
                setForPurchase(isIncentive,mMember.getTrainingObjectiveID());
            } else {
                setError("No member for checkout screen, this should never happen...");
            }

        } catch (ClassCastException e) {
            throw e;
        }
    }

    public void setForPurchase(boolean isIncentivized, long objectiveID) {

        // Both flags are needed: content uses string resources and the activity, and it is placed
        // into views bound in onCreateView.
        if(isCreated && isAttached) {

            setNoError();

            // Content is rebuilt from the objective ID each time; the base class reuses its
            // adapter on later calls.
            setupRecyclerViewWithContent(contentForPurchase(objectiveID),BTESTCheckout);
        }
    }

    //Builds the purchase buttons from the inventory, or falls back to the web checkout
    public void setReadyForSale() {

        if(mInventory == null){
            showWebCheckoutButtons();
        }else {

            // Buttons are built with the incentive state set through setIncentive, not the value
            // passed to setForPurchase.
            mButtonAdapter = new NativeCheckoutAdapter(getActivity(), contentForButtons(mInventory,isIncentive),BTESTCheckout);

            if (mButtonRecycler != null) {
                mButtonRecycler.setAdapter(mButtonAdapter);
            }
        }
    }

    private ArrayList<CheckoutElement> contentForButtons(Inventory inventory, boolean isIncentivized) {
        ArrayList<CheckoutElement> content = new ArrayList<>();

        // getString needs an attached fragment, so while not added this returns an empty list and
        // no button is built.
        if(isAdded()) {
            addContentForCTA(inventory,content ,isIncentivized);
        }

        return content;
    }

    private ArrayList<CheckoutElement> contentForPurchase(long trainingObjectiveID) {
        ArrayList<CheckoutElement> content = new ArrayList<>();
        if(BTESTCheckout){
            // The B layout is a title element followed by six bullet-point elements, each tagged
            // with a type code that the adapter reads.
            content.add(new CheckoutElement(69,getString(R.string.CheckoutTitle)));
            content.add(new CheckoutElement(70,getString(R.string.CheckoutFirstPoint)));
            content.add(new CheckoutElement(70,getString(R.string.CheckoutSecondPoint)));
            content.add(new CheckoutElement(70,getString(R.string.CheckoutThirdPoint)));
            content.add(new CheckoutElement(70,getString(R.string.CheckoutFourthPoint)));
            content.add(new CheckoutElement(70,getString(R.string.CheckoutFifthPoint)));
            content.add(new CheckoutElement(70,getString(R.string.CheckoutSixthPoint)));

        }else {

            // Element order matters: index 3 must stay the "what is" title and indices 4 and 5 the
            // nutrition and results elements, since the scroll constants point at them.
            content.add(new CheckoutElement(11,
                    CheckoutUtils.getHeaderImageResourceIdForMember(mMember)));


            content.add(new CheckoutElement(1,
                    getString(R.string.checkout_header_title),
                    getString(R.string.checkout_header_description),
                    R.drawable.muscle_2_icon));


            content.add(new CheckoutElement(61,
                    getString(R.string.checkout_header_button),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shows the buttons before scrolling so they are visible even if the
                            // scroll stays short of the threshold.
                            showButtons(true);
                            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(WHAT_IS_FIZZUP_POSITION, 0);
                        }
                    }));

            content.add(new CheckoutElement(2,
                    getString(R.string.checkout_whatisfizzup_title)));

            content.add(new CheckoutElement(3,
                    getString(R.string.checkout_guide_nutritionel),
                    getString(R.string.checkout_guide_nutritionel_content),
                    R.drawable.nutrition_icon));

            content.add(new CheckoutElement(3,
                    getString(R.string.checkout_resultats_cibles),
                    getString(R.string.checkout_resultats_cibles_content),
                    CheckoutUtils.getFocusImageIdForGender(mMember.isMale())));

            content.add(new CheckoutElement(3,
                    getString(R.string.checkout_new_exercises),
                    getString(R.string.checkout_new_exercises_content),
                    R.drawable.new_workouts_icon));

            content.add(new CheckoutElement(3,
                    getString(R.string.checkout_temps_modulable),
                    getString(R.string.checkout_temps_modulable_content),
                    R.drawable.dashboard_extra_part_min));

            // Testimonial text and image both depend on gender and use the activity as context, so
            // mActivity must be set by onAttach first.
            content.add(new CheckoutElement(4,
                    "",
                    CheckoutUtils.getTestimonialContentForGender(mActivity, mMember.isMale()),
                    CheckoutUtils.getTestimonialImageIdForGender(mMember.isMale())));

            addContentForPress(content);

            // The objective content string is formatted with a description taken from the
            // objective ID and gender.
            content.add(new CheckoutElement(51,
                    getString(R.string.checkout_objective_title),
                    getString(R.string.checkout_objective_content, CheckoutUtils.getTrainingObjectiveDescription(mActivity, trainingObjectiveID, mMember.isMale()))));


            // The final element carries an empty text.
            content.add(new CheckoutElement(6, ""));
        }
        return content;
    }

    public void refreshButtonDisplay() {
        if (mLayoutManager != null) {
            // First visible item at index 3 or later shows the buttons once; scrolling back so
            // that item 0, 1 or 2 is first hides them again; for example a first visible index of
            // 4 shows them and 2 hides them.
            if (!mButtonsAreVisible && mLayoutManager.findFirstVisibleItemPosition() >= WHAT_IS_FIZZUP_POSITION) {
                showButtons(true);
            } else if (mLayoutManager.findFirstVisibleItemPosition() < WHAT_IS_FIZZUP_POSITION) {
                showButtons(false);
            }
        }
    }

    private void showButtons(boolean show) {
        if (show != mButtonsAreVisible) {
            mButtonRecycler.setVisibility(show ? View.VISIBLE : View.GONE);
            mButtonsAreVisible = show;
        }
    }

    public void setMember(Member member) {
        mMember = member;
    }

    private void addContentForPress(ArrayList<CheckoutElement> content) {
        // Adds exactly two press elements, a different pair for male and other members.
        if (mMember.isMale()) {
            content.add(new CheckoutElement(5,
                    "",
                    getString(R.string.checkout_masculin_com_content),
                    R.drawable.logo_masculin_icon));

            content.add(new CheckoutElement(5,
                    "",
                    getString(R.string.checkout_equipe_content),
                    R.drawable.logo_equipe_icon));
        } else {
            content.add(new CheckoutElement(5,
                    "",
                    getString(R.string.checkout_biba_content),
                    R.drawable.biba_icon));

            content.add(new CheckoutElement(5,
                    "",
                    getString(R.string.checkout_express_content),
                    R.drawable.express_icon));
        }
    }


    /**
     * The first currency resolved is cached and returned for every later SKU, so all buttons share
     * one currency.
     */
    private Currency getUserCurrency(Inventory inventory, String SKU) {
        if (mUserCurrency != null) {
            return mUserCurrency;
        } else {
            // With no store details for the SKU and nothing cached, this returns null.
            if (inventory.hasDetails(SKU)) {
                SQLiteDatabase db = FizzupDatabase.getLegacyDatabase();
                // The store's currency code is looked up in the legacy local database to get a
                // Currency that can format amounts.
                mUserCurrency = Currency.getByCode(db, inventory.getSkuDetails(SKU).getPriceCurrencyCode());
            }

            return mUserCurrency;
        }
    }



    private void addContentForCTA(Inventory inventory, ArrayList<CheckoutElement> content,boolean isIncentivized) {

        List<Subscriptions> listSubscription = CheckoutUtils.getSubscriptions(isIncentivized);

        // Fewer than two subscriptions, or no inventory, switches to the single web checkout
        // button instead.
        if(listSubscription.size() < 2 || inventory == null) {

            showWebCheckoutButtons();
        }
        else {
            int buttonType;
            String title, price, strikethroughPrice;

            for (final Subscriptions sub : listSubscription) {
                // The subscription's translated name is preferred; the store product title is used
                // only when no translation exists.
                if (sub.getTranslation() == null) title = null;
                else title = sub.getTranslation().getName();

                // Subscriptions without store details are skipped, so the button count can be
                // lower than the subscription count.
                if (inventory.hasDetails(sub.getStoreProductId())) {

                    if (title == null)
                        title = inventory.getSkuDetails(sub.getStoreProductId()).getTitle();

                    //if there is no incentive
                    if (!isIncentivized) {
                        //Subscriptions of at most one month get the plain button
                        if(sub.getDurationInMonth() <= 1){

                           buttonType = 62;
                            strikethroughPrice = "";

                        //Longer subscriptions also show their total price
                        }else {
                            strikethroughPrice = inventory.getSkuDetails(sub.getStoreProductId()).getPrice();
                            if(BTESTCheckout){
                                buttonType = 63;
                            }
                            else {
                                buttonType = 64;
                            }
                        }

                        // Duration 0 shows the full price: 59,990,000 micros divided by 1,000,000
                        // gives 59.99. Otherwise the price is spread over the months: 59,990,000
                        // micros over 12 months gives about 4.99, then it is wrapped in the
                        // per-month string, which also happens for a one-month plan.
                        if (sub.getDurationInMonth() == 0) {
                            price = getUserCurrency(inventory, sub.getStoreProductId())
                                    .formatValueAsString(   (inventory.getSkuDetails(sub.getStoreProductId()).
                                            getPriceAmountMicros() / 1000000.f ));
                        } else {
                            price = getUserCurrency(inventory, sub.getStoreProductId())
                                    .formatValueAsString(   (float) inventory.getSkuDetails(sub.getStoreProductId()).
                                                    getPriceAmountMicros() /  (1000000.f*((float) sub.getDurationInMonth())));

                            price = getResources().getString(R.string.checkout_by_month, price);
                        }

                    }else{

                        // Incentive offers use type 62 up to one month, otherwise 65 in the B
                        // layout or 66; the shown price is the store's formatted price, not a
                        // monthly figure.
                        if(sub.getDurationInMonth() <= 1){

                            buttonType = 62;

                        }else {
                            if(BTESTCheckout){
                                buttonType = 65;
                            }
                            else {
                                buttonType = 66;
                            }
                        }

                        // The strikethrough is the original subscription's store price, left empty
                        // when there is no original or the store has no details for it.
                        if(sub.getOriginalSubscription()== null || !inventory.hasDetails(sub.getOriginalSubscription().getStoreProductId())){
                            strikethroughPrice = "";
                        }else {
                            strikethroughPrice = inventory.getSkuDetails(sub.getOriginalSubscription().getStoreProductId()).getPrice();
                        }

                        price = inventory.getSkuDetails(sub.getStoreProductId()).getPrice();

                        // When the incentive points back to the same product there is no discount
                        // to show, so it falls back to the plain button with no strikethrough.
                        if(sub.getOriginalSubscription() != null && sub.getOriginalSubscription().getStoreProductId().equals(sub.getStoreProductId())){
                            buttonType = 62;
                            strikethroughPrice = "";
                        }

                    }

                    // The listener holds the final loop variable, so each button buys its own
                    // product; it does nothing while the fragment has no activity.
                    content.add(new CheckoutElement(buttonType,
                            title,
                            price,
                            strikethroughPrice,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mActivity != null) {
                                        mActivity.launchPurchaseFor(sub.getStoreProductId());
                                    }
                                }
                            }));
                    ButtonShow = true;
                }
            }
        }
    }

    private void showWebCheckoutButtons(){

        // The checkout URL is fetched off the main thread; onPostExecute runs on the main thread,
        // where the adapter can be set.
        AsyncTask<Void, Void, ResponseGetURLCheckout> task = new AsyncTask<Void, Void, ResponseGetURLCheckout>() {
            @Override
            protected ResponseGetURLCheckout doInBackground(Void... params) {
                return APISubscription.getURLCheckout(mActivity, isIncentive);
            }

            @Override
            protected void onPostExecute(ResponseGetURLCheckout responseGetURLCheckout) {
                super.onPostExecute(responseGetURLCheckout);
                // A button is built only when there is no error, the URL is present and a current
                // token exists; in any other case nothing is shown.
                if (responseGetURLCheckout.getFizzupError() == null) {
                    if (responseGetURLCheckout.getUrl() != null){
                        final FizzupErrorContainer errorContainer = new FizzupErrorContainer();
                        AuthentificationToken token = APIToken.getCurrentToken(mActivity,errorContainer);
                        if (token != null) {
                            // The auth token key is appended as a query parameter, so the URL is
                            // assumed to carry no query string of its own.
                            final String url = responseGetURLCheckout.getUrl() + "?token=" + token.getKey();
                            ArrayList<CheckoutElement> content = new ArrayList<>();
                            // Type 68 is the default web button and 67 the B-layout version.
                            int Boutton_version = 68;
                            if(BTESTCheckout){
                                Boutton_version = 67;
                            }
                            // The element is added only while attached because getString needs a
                            // context; ButtonShow and the adapter are still set even if the list
                            // stays empty.
                            if(isAdded()) {
                                content.add(new CheckoutElement(Boutton_version,
                                        getString(R.string.checkout_CTA_button_GoToWebsite),
                                        getString(R.string.checkout_CTA_text_GoToWebsite),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens the URL in any app that handles ACTION_VIEW,
                                                // then records an analytics trigger.
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                startActivity(intent);
                                                FizzupKissMetrics.recordTrigger("liwb1");
                                            }
                                        }));
                            }
                            ButtonShow = true;
                            mButtonAdapter = new NativeCheckoutAdapter(getActivity(), content,BTESTCheckout);

                            if (mButtonRecycler != null) {
                                mButtonRecycler.setAdapter(mButtonAdapter);
                                mButtonRecycler.invalidate();
                            }
                        }
                    }
                }
            }
        };
        task.execute();
    }

    public void setScrollView(int scrollPosition) {
        // Positions from 0 up to the adapter's item count are accepted; mAdapter must already
        // exist, because only mRecyclerView is null-checked.
        if (mRecyclerView != null && scrollPosition >= 0 && scrollPosition <= mAdapter.getItemCount()) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, 0);
        }
    }

    public static int getScrollItemId(String Scroll) {
        // Returns SCROLL_FOCUS (0) for any argument.
        return SCROLL_FOCUS;
    }

    public void setIncentive(boolean isIncentive){
        this.isIncentive = isIncentive;
    }
    public void setInventory(Inventory inventory){
        mInventory = inventory;
    }

    @Override
    public void onResume(){
        super.onResume();

        // The Handler is created in onResume on the main thread, so the delayed task runs on the
        // UI thread and can touch views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Shows the purchase buttons if none were shown yet
                if( !ButtonShow && BTESTCheckout){
                    setReadyForSale();
                }
            }
        }, 3000);
    }
}
